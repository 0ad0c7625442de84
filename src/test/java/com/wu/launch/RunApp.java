package com.wu.launch;

import gateway.GatewayServer;

import java.io.File;

import pinpad.PinpadServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the gateway stand-in on 127.0.0.1 (the port config.properties names) with its PIN-pad
 * service (the port res/xml/dalnorex_pinpad_config.xml names), then the app
 * under Robolectric (LaunchApp). Exits with 0 when the app came up, 1 when it failed.
 */
public class RunApp {

	public static void main(String[] args) {
		// A value given on the command line is kept; false is only a default.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		int rc = 1;
		// This serves the tables in place, not a copy, so changes made in this run stay in them.
		GatewayServer gateway = new GatewayServer(new File("stubs/gateway/tables"));
		try {
			gateway.start(GatewayServer.DEFAULT_PORT);
			// The trust store comes from the system property and may be null when it is unset.
			gateway.startPinpad(PinpadServer.DEFAULT_PORT, System.getProperty("javax.net.ssl.trustStore"), "pinpad".toCharArray());
			Result result = new JUnitCore().run(LaunchApp.class);
			for (Failure failure : result.getFailures()) {
				System.out.println(failure.getTrace());
			}
			rc = result.wasSuccessful() ? 0 : 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The gateway is stopped on success, on failure and on exception alike.
			gateway.stop();
		}
		// Robolectric leaves a non-daemon main-thread pool behind
		System.exit(rc);
	}
}
