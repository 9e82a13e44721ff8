/*
 * Callback that receives either a loaded list with its account, or an error message.
 */
package app.Lordelix.MobiMail.exchange;

import java.util.ArrayList;

public interface ListCallback {
	public void onList(ArrayList<?> list, AccountSettings account);
	public void onFailure(String error);
}
