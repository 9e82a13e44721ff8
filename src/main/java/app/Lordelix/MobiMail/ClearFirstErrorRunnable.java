/*
 * Clears the error indicator on the activity's pinInput field by passing null to setError.
 */
package app.Lordelix.MobiMail;

final class ClearFirstErrorRunnable implements Runnable
{
    final Get_pC_Activity activity;

    ClearFirstErrorRunnable(Get_pC_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.pinInput.setError(null);
    }
}
