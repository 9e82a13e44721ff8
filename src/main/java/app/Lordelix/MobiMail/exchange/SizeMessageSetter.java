/*
 * A Runnable that sets the owner's progress dialog message to EmailService_62, then a space, then
 * the count, then global_kb with no space before it.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.ResourceIds;

final class SizeMessageSetter implements Runnable {
    final EwsRequestBuilder owner;
    final int count;
    SizeMessageSetter(final EwsRequestBuilder builder, final int value) {
        super();
        owner = builder;
        count = value;
    }

    @Override
    public final void run() {
        owner.progressDialog.setMessage(owner.context.getString(ResourceIds.EmailService_62) + " " + count + owner.context.getString(ResourceIds.global_kb));
    }
}
