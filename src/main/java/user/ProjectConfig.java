package user;

/**
 * Application 설정.
 */
public class ProjectConfig {
	/** PGP 서버 USER_AGENT 값.*/
	public static final String SDK_USER_AGENT = "PGP";
	/** PGMP2SDK 버전.*/
	public static  final String SDK_VERSION = "pgmp2sdk_4.6.0.3-aar";
	/** LOG TAG명 */
	public final static String SDK_TAG = "PGMP2SDK";
	/** 회사명 */
	public final static String SDK_COMPANY_NAME = "ExampleSoft";

}
