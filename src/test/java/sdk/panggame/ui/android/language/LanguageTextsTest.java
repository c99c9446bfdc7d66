package sdk.panggame.ui.android.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Test;

public class LanguageTextsTest {

	// Every text of the SDK screens is there in Korean on a Korean device and in English elsewhere,
	// and each autologin message shows the seconds it is given.
	@Test
	public void everyTextIsSetInItsLanguageAndTheCountsAreFormatted() throws Exception {
		// The default locale is global to the JVM, so it is saved here and restored in the finally
		// block.
		Locale saved = Locale.getDefault();
		try {
			for (Locale locale : new Locale[] { Locale.KOREA, Locale.US }) {
				Locale.setDefault(locale);
				// An identity comparison works here because the loop runs over these same
				// constants.
				boolean korean = locale == Locale.KOREA;
				LanguageStringVO texts = new LanguageObj().setting(0);
				for (Method getter : LanguageStringVO.class.getDeclaredMethods()) {
					// Only getters are checked, so any setters on the VO are skipped.
					if (!getter.getName().startsWith("get")) continue;
					String text = (String) getter.invoke(texts);
					assertNotNull(getter.getName(), text);
					// A Korean text must hold at least one Hangul syllable (U+AC00 to U+D7A3), and
					// every other text must hold none.
					assertEquals(getter.getName() + ": " + text, korean, text.matches(".*[\\uAC00-\\uD7A3].*"));
					boolean counted = getter.getName().startsWith("getAutologin_");
					// A limit of -1 keeps trailing empty strings. "x %d" splits into ["x ", ""],
					// which counts as one, where the default split would count zero.
					assertEquals(getter.getName(), counted ? 1 : 0, text.split("%d", -1).length - 1);
					if (counted) {
						String shown = String.format(text, 7);
						assertTrue(shown, shown.contains("7"));
						assertFalse(shown, shown.contains("%"));
					}
				}
			}
		} finally {
			Locale.setDefault(saved);
		}
	}
}
