/*
 * Holds eleven integer identifiers whose values rise by one, from 2131099648 to 2131099658, in
 * declaration order. Two are literal constants that get copied into callers, and the other nine
 * are blank finals set by the static block.
 */
package app.Lordelix.MobiMail;

public final class XmlResourceIds
{
	public static final int cal_week_widget_provider = 2131099648;
	public static final int prefs_account_menu;
	public static final int prefs_accounts = 2131099650;
	public static final int prefs_calendar;
	public static final int prefs_connection_ews2007;
	public static final int prefs_connection_pop_imap;
	public static final int prefs_email;
	public static final int prefs_general;
	public static final int prefs_menu;
	public static final int prefs_request_beta;
	public static final int providerlist;

	/**
	 * Assigns each blank final exactly once during class initialization; any read of one of these
	 * fields first triggers that initialization.
	 */
	static
	{
		prefs_account_menu = 2131099649;
		prefs_calendar = 2131099651;
		prefs_connection_ews2007 = 2131099652;
		prefs_connection_pop_imap = 2131099653;
		prefs_email = 2131099654;
		prefs_general = 2131099655;
		prefs_menu = 2131099656;
		prefs_request_beta = 2131099657;
		providerlist = 2131099658;
	}
}
