package app.Lordelix.AppServices;

/**
 * Callback a dialog's OK button runs after the dialog is dismissed (see DialogHelper).
 */
public interface ActionCallback
{
   public abstract void onAction();
}
