/*
 * Starts a fresh install through the launcher and writes what the first screen shows to
 * target/start, as a text list and as a PNG drawn with native graphics. It also prints the texts,
 * then expects the licence check's message among them.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the Application, then the launcher activity, on a fresh install. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void freshStartShowsTheFirstScreen() throws Exception {
		Activity activity = Screens.startLauncher().get();
		List<String> texts = Screens.texts(activity);
		File dir = new File("target/start");
		dir.mkdirs();
		Files.write(new File(dir, "texts.txt").toPath(), texts, StandardCharsets.UTF_8);
		Screens.shot(activity, new File(dir, "screen.png"));
		System.out.println("First screen " + activity.getClass().getName() + ": " + texts);
		// Passing the text list as the message shows what the screen did show when the check
		// fails.
		assertTrue(texts.toString(), texts.contains(activity.getString(ResourceIds.LicenseChecker_10)));
	}
}
