/*
 * A Runnable that sets the owner's progress dialog message to the string resource EmailService_09,
 * read through the owner's context.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.ResourceIds;

final class DialogMessageSetter2 implements Runnable {
    final EwsRequestBuilder owner;
    DialogMessageSetter2(final EwsRequestBuilder builder) {
        super();
        owner = builder;
    }

    @Override
    public final void run() {
        owner.progressDialog.setMessage(owner.context.getString(ResourceIds.EmailService_09));
    }
}
