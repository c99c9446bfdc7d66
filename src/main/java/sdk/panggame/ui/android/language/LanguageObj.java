package sdk.panggame.ui.android.language;

import java.util.Locale;

/**
 * Picks the SDK's screen and message texts: Korean on a Korean device, English otherwise (the
 * language code is the one the SDK sends as locale_code). One text set serves every SDK type.
 */
public class LanguageObj {

	public LanguageStringVO setting(int sdkType) {
		// sdkType is not used; the device language is read on every call, so a change shows in the
		// next object.
		return new LanguageStringVO("ko".equals(Locale.getDefault().getLanguage()));
	}
}
