/*
 * Callback contract that receives a task id, two list positions and three flags.
 */
package app.Lordelix.MobiMail.Tasks;

public abstract interface TaskSaveListener {

    public void onTaskSaved(String id, int folderPosition, int messagePosition,
            boolean fromTasksList, boolean isUnread, boolean isFlagged);

}
