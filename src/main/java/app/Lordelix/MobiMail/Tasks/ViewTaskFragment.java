/*
 * Shows one task read-only inside the task pager, as a header built by the task and a scrollable
 * body. The task id and select statement come from the arguments set in newInstance, or from the
 * "savedVars" array after recreation. The task is loaded from TaskDb when the view is first built.
 * The inflated view is kept and reused across onCreateView calls, being detached from its old
 * parent rather than inflated again. Menu item 10300 opens a category dialog: TaskSaveCallback
 * applies the change and TaskHeaderRefreshListener rebuilds the header.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.CategoryUpdateDialog;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.EmailSync;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class ViewTaskFragment extends Fragment
{
	static final String TAG = ViewTaskFragment.class.getName();
	/**
	 * Loaded in onCreateView and replaced by TaskSaveCallback.onCancel. refreshHeader,
	 * displayContent and the menu handler all read it.
	 */
	Task task;
	/**
	 * Set by refreshHeader. TaskSaveCallback looks up the subject view inside it.
	 */
	LinearLayout headerLayout;
	private EmailSync dataSource;
	private String mTaskId;
	private View rView;
	/**
	 * Created in onCreate and passed as the callback of error dialogs.
	 */
	ActionCallback refreshListener;
	private int mOkResult;
	private String statement;

	/**
	 * Creates a new instance of ViewTaskFragment for the given task.
	 */

	public static ViewTaskFragment newInstance(String taskId, String selectStatement)
	{
		// onCreateView reads "selTaskId" and "selectStatement" back when saved state does not
		// supply the values.
		Bundle args = new Bundle();
		args.putString("selTaskId", taskId);
		args.putString("selectStatement", selectStatement);

		ViewTaskFragment f = new ViewTaskFragment();
		f.setArguments(args);
		f.setRetainInstance(false);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "start onCreate", new Object[0]);
		}

		super.onCreate(savedInstanceState);

		refreshListener = new TaskFragmentOkListener(this);

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "end onCreate", new Object[0]);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "start onCreateView.", new Object[0]);
		}

		if (savedInstanceState != null)
		{

			// savedVars holds the task id and then the statement. A shorter array leaves the
			// missing entries null, so they fall back to the arguments below.
			String[] savedVars = savedInstanceState.getStringArray("savedVars");
			if (savedVars.length > 0)
			{

				mTaskId = savedVars[0];
			}
			else
			{

				mTaskId = null;
			}

			if (savedVars.length > 1)
			{

				statement = savedVars[1];
			}
			else
			{

				statement = null;
			}

		}

		// When this instance still holds rView, the old view is detached from its parent and
		// returned as it is, without reloading the task.
		if (rView != null)
		{
			ViewGroup parent = (ViewGroup) rView.getParent();
			if (parent != null) parent.removeView(rView);
		}
		else
		{
			if (mTaskId == null)
			{

				mTaskId = getArguments().getString("selTaskId");
				// A missing argument becomes an empty string, and that string is then looked up as
				// the task id.
				if (mTaskId == null) mTaskId = "";
			}

			if (statement == null)
			{

				statement = getArguments().getString("selectStatement");
				if (statement == null) statement = "";
			}

			// Settings of the current account, later passed to the category dialog.
			dataSource = MobiMailApp.getCurrAccount().getCurrSettings();

			task = TaskDb.findTaskById(mTaskId);
			rView = inflater.inflate(LayoutResources.viewtask_fragment, container, false);

			// Enables onOptionsItemSelected. TaskPagerAdapter keeps the menu visible only for the
			// current page.
			setHasOptionsMenu(true);
			// Both calls need task and rView, so they must follow the load and the inflate.
			this.refreshHeader();
			this.displayContent();

		}

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "end onCreateView.", new Object[0]);
		}

		return rView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem itm)
	{
		boolean result = true;

		int id = itm.getItemId();

		if (id == 10300)
		{
			ContentValues changes = new ContentValues();
			// The task's account_id and folder_id form the starting change set, shared by the
			// callback and the dialog. TaskSaveCallback later reads a "categories" entry from this
			// same object.
			changes.put("account_id", task.getAccountId());
			changes.put("folder_id", task.getFolderId());
			ArrayList<String> taskIds = new ArrayList<String>();
			taskIds.add(task.getLocalId());
			ArrayList<String> categories = new ArrayList<String>();
			// The current categories go in as a single string, one entry for the one task id.
			categories.add(task.getCategories());

			TaskSaveCallback taskSaved = new TaskSaveCallback(this, taskIds, changes);
			TaskHeaderRefreshListener refreshHeader = new TaskHeaderRefreshListener(this);
			CategoryUpdateDialog dlg = new CategoryUpdateDialog(3,
					(ViewTaskActivity) getActivity(), taskSaved, this.dataSource, changes, taskIds, categories,
					refreshHeader, null);
			dlg.show();
		}
		else
		{
			if (DebugFlags.enabled)
			{
				AppUtils.log(TAG, "end onMenuItemSelected.", new Object[0]);
			}

			result = super.onOptionsItemSelected(itm);

		}

		return result;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Rebuilds the header through task.formatHeaderForView so it matches the new
		// configuration.
		refreshHeader();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

		// Both values are stored even when null. onCreateView reads them back in this order.
		outState.putStringArray("savedVars", new String[]
		{ mTaskId, statement });

		super.onSaveInstanceState(outState);

	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "end onResume.", new Object[0]);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "end onDestroy.", new Object[0]);
		}
	}

	public final String getTaskId()
	{
		// TaskPagerAdapter.getItemPosition uses this to match fragments to positions. It stays
		// null until onCreateView sets it.
		return mTaskId;
	}

	private void displayContent()
	{

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "displayContent start...", new Object[0]);
		}

		final TextView tv = (TextView) rView.findViewById(ViewIds.taskBodyTV);
		// Resets to the top, because ScrollingMovementMethod scrolls the TextView itself.
		tv.scrollTo(0, 0);
		tv.setBackgroundColor(AppUtils.getPrimaryBackground());
		tv.setTextColor(AppUtils.getTextColor());
		tv.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		tv.setScrollbarFadingEnabled(false);
		tv.setText(task.getBody());
		// The size comes from AppUtils using the "viewTasksFontSize" key and the large text
		// styles.
		AppUtils.setTextSize("viewTasksFontSize", tv, TextSizes.largeTextStyles);
		// Lets the body scroll inside the TextView without a separate ScrollView.
		tv.setMovementMethod(new android.text.method.ScrollingMovementMethod());

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "displayContent end...", new Object[0]);
		}
	}

	final void refreshHeader()
	{

		// rView must already be inflated. Each call rebuilds the header from scratch.
		final android.widget.LinearLayout ll0 = (android.widget.LinearLayout) rView.findViewById(ViewIds.taskHeaderLL);
		ll0.setBackgroundColor(AppUtils.getHeaderBackground());

		final android.widget.RelativeLayout rl0 = (android.widget.RelativeLayout) rView
				.findViewById(ViewIds.taskHeaderRL);
		rl0.setBackgroundColor(AppUtils.getPrimaryBackground());

		headerLayout = (android.widget.LinearLayout) rView.findViewById(ViewIds.taskHeader);
		headerLayout.setBackgroundColor(AppUtils.getPrimaryBackground());

		// Old header views are removed first, so repeated refreshes never stack headers.
		if (headerLayout.getChildCount() > 0)
		{
			headerLayout.removeAllViews();
		}

		// The header is built by the task for the hosting ViewTaskActivity, so the fragment must
		// be attached to that activity.
		headerLayout.addView(task.formatHeaderForView((ViewTaskActivity) getActivity()));

	}

	public final void handleOkButton()
	{

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "HandleOkButton start...", new Object[0]);
		}

		int okResult = mOkResult;

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "HandleOkButton end...", new Object[0]);
		}
	}

} // end class
