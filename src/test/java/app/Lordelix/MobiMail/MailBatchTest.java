package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import com.actionbarsherlock.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Lordelix.MobiMail.database.Database;

/** Multi-select in the inbox: the checked mail is deleted here and on the POP3 server. */
@RunWith(RobolectricTestRunner.class)
public class MailBatchTest {

	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);

	@Test
	public void checkedMailIsDeleted() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Quarterly figures", "Figures below.", mail.getSmtp().getServerSetup());
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "dave@127.0.0.1", "Second one", "More.", mail.getSmtp().getServerSetup());
		Pop3AccountTest.testedAccount(mail);
		ListEmailsActivity inbox = (ListEmailsActivity) Screens.startLauncher().get();

		// multi-select, tick the first mail, then the action mode's delete
		MailReadReplyTest.tapMenu(inbox, 10200);
		ListView list = inbox.emailList;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("1".equals(row.getTag()))
				((CheckBox) row.findViewById(ViewIds.selectCheckBox)).performClick();
		}
		assertEquals(Arrays.asList("1"), inbox.checkedEmailIds);
		// the redraw after the toggle drops the adapter that holds the mode: start it again with the app's callback
		ActionMode mode = inbox.startActionMode(inbox.adapter.actionModeCallback);
		inbox.adapter.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(20200));
		Screens.settle();

		assertEquals(1, mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail("alice@127.0.0.1")).getMessageCount());
		Cursor c = Database.rawQuery("SELECT subject FROM emails", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Second one", c.getString(0));
		c.close();
	}
}
