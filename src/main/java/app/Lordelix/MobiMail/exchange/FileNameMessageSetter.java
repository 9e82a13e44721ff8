/*
 * A Runnable that sets the owner's progress dialog message to EmailService_45, formatted with the
 * file's bare name and without its directory.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.MobiMail.ResourceIds;

import java.io.File;

final class FileNameMessageSetter implements Runnable {
    final EwsRequestBuilder owner;
    final File file;
    FileNameMessageSetter(final EwsRequestBuilder builder, final File target) {
        super();
        owner = builder;
        file = target;
    }

    @Override
    public final void run() {
        owner.progressDialog.setMessage(String.format(owner.context.getString(ResourceIds.EmailService_45),file.getName()));
    }
}
