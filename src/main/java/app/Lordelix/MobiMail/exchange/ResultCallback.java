/*
 * Callback that receives a single boolean result through onResult.
 */
package app.Lordelix.MobiMail.exchange;

public interface ResultCallback {
   
  public void onResult(boolean res);  
}
