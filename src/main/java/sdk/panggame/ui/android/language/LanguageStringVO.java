/*
 * Holds one flag, set when the object is built, and answers every text getter from it. Each getter
 * returns a fixed Korean literal when the flag is true and a fixed English literal when it is
 * false, so no getter reads any other state. The flag is final and the texts are string literals,
 * so one instance gives the same answers for its whole life. Callers format only the autologin
 * texts; every other getter returns text that is ready to show as it stands.
 */
package sdk.panggame.ui.android.language;

/**
 * The texts of the SDK's screens, toasts and dialogs, in Korean or in English (LanguageObj
 * chooses). No text is null; each autologin message holds one %d for the seconds left.
 */
public class LanguageStringVO {

	/**
	 * This field is the only state; true selects the Korean literal in every getter, and false
	 * selects the English one.
	 */
	private final boolean ko;

	/**
	 * Nothing else is set here, so the language of an instance cannot change after it is built.
	 */
	public LanguageStringVO(boolean ko) {
		this.ko = ko;
	}

	// First agreement
	public String getAgree_userlaw_title() { return ko ? "이용약관 동의" : "Terms of service"; }
	/**
	 * The three agreement titles each have their own getter, and the flag alone decides their
	 * language.
	 */
	public String getAgree_privacy_title() { return ko ? "개인정보 수집 및 이용 동의" : "Collection and use of personal information"; }
	public String getAgree_ccorp_title() { return ko ? "운영사 변경 동의" : "Change of operator"; }

	// Automatic login (%d: seconds left)
	public String getAutologin_google_message() { return ko ? "%d초 후 Google 계정으로 로그인합니다." : "Logging in with Google in %d seconds."; }
	/**
	 * Pass the seconds through String.format: String.format(text, 3) gives "Logging in with
	 * Facebook in 3 seconds." in English. Calling String.format without an argument throws
	 * MissingFormatArgumentException.
	 */
	public String getAutologin_facebook_message() { return ko ? "%d초 후 Facebook 계정으로 로그인합니다." : "Logging in with Facebook in %d seconds."; }
	/**
	 * Same pattern as the Google and Facebook texts; in Korean the count comes first, e.g. "3초 후".
	 */
	public String getAutologin_naver_message() { return ko ? "%d초 후 네이버 계정으로 로그인합니다." : "Logging in with Naver in %d seconds."; }

	// Service check
	public String getCheck_app_title() { return ko ? "게임 점검 안내" : "Game check"; }
	/**
	 * A general message that holds no period; getCheck_app_period_title is only a heading for a
	 * period value shown elsewhere.
	 */
	public String getCheck_app_contents() { return ko ? "지금은 게임을 이용할 수 없습니다. 잠시 후 다시 시도해 주세요." : "The game is not available now. Please try again later."; }
	public String getCheck_app_period_title() { return ko ? "점검 기간" : "Period"; }
	/**
	 * Server maintenance and end of service each have a title and contents pair, like the app
	 * check above.
	 */
	public String getCheck_server_title() { return ko ? "서버 점검 안내" : "Server maintenance"; }
	public String getCheck_server_contents() { return ko ? "서버 점검 중입니다. 점검이 끝난 뒤 다시 접속해 주세요." : "The server is under maintenance. Please come back when it is over."; }
	public String getCheck_expire_title() { return ko ? "서비스 종료 안내" : "End of service"; }
	public String getCheck_expire_contents() { return ko ? "서비스가 종료된 게임입니다. 이용해 주셔서 감사합니다." : "This game's service has ended. Thank you for playing."; }

	// Server errors
	public String getCommon_not_connect_message() { return ko ? "서버와 통신 중 오류가 발생했습니다. 잠시 후 다시 시도해 주세요." : "Could not reach the server. Please try again later."; }
	/**
	 * Each number in parentheses is written into both literals, so both languages show the same
	 * code; these four texts differ only by that number.
	 */
	public String getCommon_not_connect2_message() { return ko ? "서버가 요청을 처리하지 못했습니다. (-2)" : "The server could not handle the request. (-2)"; }
	public String getCommon_not_connect3_message() { return ko ? "서버가 요청을 처리하지 못했습니다. (-10)" : "The server could not handle the request. (-10)"; }
	public String getCommon_not_connect4_message() { return ko ? "서버가 요청을 처리하지 못했습니다. (-11)" : "The server could not handle the request. (-11)"; }
	public String getCommon_not_connect5_message() { return ko ? "서버가 요청을 처리하지 못했습니다. (-4)" : "The server could not handle the request. (-4)"; }

	// Facebook and Google
	public String getFacebook_upgrade_guest_title() { return ko ? "Facebook 계정 연동" : "Link to Facebook"; }
	public String getGoogle_upgrade_guest_title() { return ko ? "Google 계정 연동" : "Link to Google"; }
	/**
	 * Used as the getter name stands; it is the sign-in text, while the unlock text below covers
	 * achievements.
	 */
	public String getGoogle_another_account_logn_message() { return ko ? "다른 Google 계정으로 로그인되어 있습니다. 계정을 확인해 주세요." : "Another Google account is signed in. Please check your account."; }
	public String getGoogle_another_account_unlock_message() { return ko ? "다른 Google 계정으로 로그인되어 업적을 달성할 수 없습니다." : "Another Google account is signed in, so the achievement cannot be unlocked."; }
	/**
	 * The texts from here to the leaderboard ones cover a bad app ID, a feature the game does not
	 * use, and an id that is not registered.
	 */
	public String getGoogle_invalid_appid_message() { return ko ? "Google Play 게임 앱 ID가 올바르지 않습니다." : "The Google Play Games app ID is not valid."; }
	public String getGoogle_nouse_unlock_message() { return ko ? "업적을 사용하지 않는 게임입니다." : "This game does not use achievements."; }
	public String getGoogle_nouse_leaderboards_message() { return ko ? "리더보드를 사용하지 않는 게임입니다." : "This game does not use leaderboards."; }
	public String getGoogle_noregister_unlock_message() { return ko ? "등록되지 않은 업적입니다." : "This achievement is not registered."; }
	public String getGoogle_noregister_leaderboards_message() { return ko ? "등록되지 않은 리더보드입니다." : "This leaderboard is not registered."; }

	// Web pages
	public String getFileupload_select_image_message() { return ko ? "이미지를 선택하세요" : "Select an image"; }

	// Guest login and account linking
	public String getGuestlogin_fail_message() { return ko ? "게스트 로그인에 실패했습니다." : "Guest login failed."; }
	public String getGuestlogin_id_text() { return ko ? "게스트 ID" : "Guest ID"; }
	public String getGuestlogin_id_contents() { return ko ? "게스트 계정이 만들어졌습니다." : "Your guest account has been created."; }
	/**
	 * Numbered 1 to 3, one for each missing value, in this order: guest ID, linked account,
	 * e-mail.
	 */
	public String getUpgrade_guest_validation1_message() { return ko ? "게스트 ID 정보가 없습니다." : "No guest ID."; }
	public String getUpgrade_guest_validation2_message() { return ko ? "연동 계정 정보가 없습니다." : "No linked account."; }
	public String getUpgrade_guest_validation3_message() { return ko ? "이메일 정보가 없습니다." : "No e-mail address."; }

	// Member status
	public String getLogin_status_ready_text() { return ko ? "대기" : "Waiting"; }
	public String getLogin_status_normal_text() { return ko ? "정상" : "Normal"; }
	/**
	 * The English text equals getXml_textDeleteMemberInfoTitle's English; the Korean differs only
	 * by the extra word 안내 in that title.
	 */
	public String getLogin_status_resign_text() { return ko ? "탈퇴 신청" : "Withdrawal requested"; }
	public String getLogin_status_block_text() { return ko ? "이용 제한" : "Blocked"; }
	public String getLogin_status_period_block_text() { return ko ? "기간 이용 제한" : "Blocked for a period"; }
	public String getLogin_status_abusing_block_text() { return ko ? "부정 이용으로 이용 제한" : "Blocked for abuse"; }

	// Login, logout
	public String getLogout_fail_message() { return ko ? "로그아웃에 실패했습니다." : "Logout failed."; }
	/**
	 * Checks that both fields are filled; the message names the ID and the password together.
	 */
	public String getPanglogin_validation1_message() { return ko ? "아이디와 비밀번호를 입력해 주세요." : "Please enter your ID and password."; }

	// Purchases
	public String getPurchase_doing_message() { return ko ? "결제가 진행 중입니다." : "A purchase is already in progress."; }
	/**
	 * Worded as a yes-or-no question, unlike getPurchase_doing_message, which only states a fact.
	 */
	public String getUnconsume_purchase_message() { return ko ? "아직 지급되지 않은 구매가 있습니다. 지금 복구하시겠습니까?" : "An earlier purchase has not been delivered yet. Restore it now?"; }

	// Permissions
	public String getMpermission_retry_message() { return ko ? "게임 실행에 필요한 권한입니다. 권한을 허용해 주세요." : "The game needs these permissions. Please allow them."; }
	/**
	 * The retry text asks again; this one sends the user to the app settings.
	 */
	public String getMpermission_settings_message() { return ko ? "권한이 꺼져 있습니다. 앱 설정에서 권한을 허용해 주세요." : "Permissions are turned off. Please allow them in the app settings."; }

	// Screen texts
	public String getXml_chkBoxPopupListTodayInvisible() { return ko ? "오늘 하루 보지 않기" : "Don't show again today"; }
	/**
	 * This and the next getter are hint texts for the ID and password fields, matching the words
	 * in getPanglogin_validation1_message.
	 */
	public String getXml_eTextPangLoginId_hint() { return ko ? "아이디" : "ID"; }
	public String getXml_eTextPangLoginPass_hint() { return ko ? "비밀번호" : "Password"; }
	public String getXml_textPangLoginTitle() { return ko ? "아이디 로그인" : "ID login"; }
	public String getXml_textBlockMemberTitle() { return ko ? "이용 제한 안내" : "Account restricted"; }
	/**
	 * Returns the same Korean and English as getCheck_expire_title.
	 */
	public String getXml_textCheckGameExpiredTitle() { return ko ? "서비스 종료 안내" : "End of service"; }
	public String getXml_textChoiceLoginTitle() { return ko ? "로그인 방법 선택" : "Choose how to log in"; }
	public String getXml_textChoiceGoogleAutoTitle() { return ko ? "Google 로그인" : "Google login"; }
	public String getXml_textChoiceFaceBookAutoTitle() { return ko ? "Facebook 로그인" : "Facebook login"; }
	public String getXml_textChoiceNaverAutoTitle() { return ko ? "네이버 로그인" : "Naver login"; }
	public String getXml_textGameGradeTitle() { return ko ? "게임 평점" : "Rate the game"; }
	public String getXml_textGameGradeSubject() { return ko ? "게임이 즐거우신가요?" : "Enjoying the game?"; }
	public String getXml_textGameGradeContents() { return ko ? "스토어에서 평점을 남겨 주세요." : "Please rate it in the store."; }
	public String getXml_textGameGradeBtnMoveMarket() { return ko ? "스토어로 이동" : "Go to store"; }
	public String getXml_textGuestLoginTitle() { return ko ? "게스트 로그인" : "Guest login"; }
	public String getXml_textGuestLoginSubject() { return ko ? "게스트로 로그인했습니다." : "You are logged in as a guest."; }
	/**
	 * The name ends in 2 next to getXml_textGuestLoginSubject; no getter with the name Contents is
	 * here.
	 */
	public String getXml_textGuestLoginContents2() { return ko ? "앱을 삭제하면 게스트 정보가 사라질 수 있습니다. 계정을 연동해 보관하세요." : "Guest data can be lost when the app is deleted. Link an account to keep it."; }
	public String getXml_textGuestUpgradeTitle() { return ko ? "계정 연동" : "Link an account"; }
	public String getXml_textGuestUpgradeSuccessTitle() { return ko ? "계정 연동 완료" : "Account linked"; }
	/**
	 * Returns the same literals as getGuestlogin_id_text.
	 */
	public String getXml_textGuestUpgradeSuccessCol1() { return ko ? "게스트 ID" : "Guest ID"; }
	public String getXml_textGuestUpgradeSuccessCol2() { return ko ? "연동 계정" : "Linked account"; }
	public String getXml_textLogoutTitle() { return ko ? "로그아웃" : "Log out"; }
	public String getXml_textLogoutSubject() { return ko ? "로그아웃 하시겠습니까?" : "Do you want to log out?"; }
	public String getXml_textLogoutContents() { return ko ? "로그아웃 후 다른 계정으로 로그인할 수 있습니다." : "After logging out you can log in with another account."; }
	/**
	 * The title, contents and contents2 texts form one group; contents2 tells the user they can
	 * cancel by logging in again.
	 */
	public String getXml_textResignGameTitle() { return ko ? "게임 탈퇴" : "Leave the game"; }
	public String getXml_textResignGameContents() { return ko ? "게임을 탈퇴하시겠습니까? 게임 정보가 삭제됩니다." : "Do you want to leave the game? Your game data will be deleted."; }
	public String getXml_textResignGameContents2() { return ko ? "다시 로그인하면 탈퇴를 취소할 수 있습니다." : "You can cancel this by logging in again."; }
	public String getXml_textCSCenterTitle() { return ko ? "고객센터" : "Customer center"; }
	public String getXml_textDeleteMemberInfoTitle() { return ko ? "탈퇴 신청 안내" : "Withdrawal requested"; }
	/**
	 * Phrased as a question; the English text says "asked to leave" rather than the word
	 * withdrawal used in the status labels.
	 */
	public String getXml_textDeleteMemberInfoContents() { return ko ? "탈퇴를 신청한 계정입니다. 탈퇴를 취소하고 로그인하시겠습니까?" : "This account asked to leave the game. Cancel that and log in?"; }
}
