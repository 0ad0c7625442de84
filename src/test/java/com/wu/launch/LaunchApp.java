package com.wu.launch;

import com.wu.WelcomeLoginScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from the manifest's launcher and prints each screen it shows, ending on the
 * welcome screen. Run through RunApp, which starts the gateway stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// This driver is its own and starts no gateway, so the app needs one already running, as
		// RunApp provides.
		AppDriver driver = new AppDriver(System.out);
		driver.start(AppDriver.launcherIntent());
		driver.runUntil(WelcomeLoginScreenActivity.class, 60000);
		// This marks the end of the screen trace in the output.
		System.out.println("=== end ===");
	}
}
