/*
 * Lists the two actions that can be taken on a draft, saving it or deleting it.
 */
package app.Lordelix.MobiMail;

enum DraftAction {

    SAVE,
    DELETE
}
