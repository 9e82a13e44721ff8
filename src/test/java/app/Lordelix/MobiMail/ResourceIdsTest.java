package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's numeric id tables point at the resources that aapt packages. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void idTablesResolveToPinnedResources() {
		assertEquals(R.string.global_19, ResourceIds.global_19);
		assertEquals(R.layout.pc_activity, LayoutResources.pc_activity);
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context.getString(ResourceIds.global_19).startsWith("The connection to the server failed"));
	}
}
