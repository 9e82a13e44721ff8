/*
 * Starts ComposeEmailActivity for the name and email given at construction, passing composeType 5
 * and two recipient strings. For name "Sam" and email "sam@host", emailTo is "Sam<sam@host>;" and
 * emailToRecipients is "sam@host;", each ending with a semicolon.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.Lordelix.MobiMail.ComposeEmailActivity;

final class ComposeEmailClickListener implements View.OnClickListener {
    final ContactViewActivity activity;
    final String name;
    final String email;

    ComposeEmailClickListener (ContactViewActivity activity, String name, String email) {
        this.activity = activity;
        this.name = name;
        this.email = email;
    }

    @Override
    public final void onClick(View view) {
        Intent currIntent = new Intent(activity, ComposeEmailActivity.class);
        Bundle b = new Bundle();
        b.putInt("composeType", 5);
        b.putString("emailTo", name + "<" + email + ">;");
        b.putString("emailToRecipients", email + ";");
        currIntent.putExtras(b);

        activity.startActivity(currIntent);
    }
}
