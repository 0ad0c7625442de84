package com.wu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnorex.mobile.android.pinpad.PinpadActivity;
import com.wu.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pinpad.PinpadServer;

@RunWith(RobolectricTestRunner.class)
public class PinpadProbeTest {

	View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void probe() throws Exception {
		PinpadServer server = new PinpadServer();
		server.start(8443, System.getProperty("javax.net.ssl.trustStore"), "pinpad".toCharArray());
		try {
			String[] s = server.open("4321");
			Intent i = new Intent(RuntimeEnvironment.getApplication(), PinpadActivity.class);
			i.putExtra("pinpadGUID", s[0]);
			i.putExtra("pinpadModulus", s[1]);
			i.putExtra("pinpadExponent", s[2]);
			i.putExtra("pinpadPanLast4", "1111");
			i.putExtra("pinpadPanLength", "16");
			ActivityController<PinpadActivity> c = Robolectric.buildActivity(PinpadActivity.class, i).setup().windowFocusChanged(true);
			Activity a = c.get();
			idle(3000);
			System.out.println("TEXTS " + AppDriver.shownTexts(a.getWindow().getDecorView()));
			view(a, "btnSplash_Continue").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			idle(500);
			System.out.println("TEXTS " + AppDriver.shownTexts(a.getWindow().getDecorView()));
			for (String d : new String[] { "4", "3", "2", "1" }) {
				for (int n = 0; n < 10; n++) {
					TextView b = (TextView) view(a, "btn" + n);
					if (b.getText().toString().equals(d)) {
						View p = (View) b.getParent();
						float x = p.getLeft() + b.getLeft() + b.getWidth() / 2f;
						float y = p.getTop() + b.getTop() + b.getHeight() / 2f;
						System.out.println("tap " + d + " at " + x + "," + y + " w=" + b.getWidth());
						view(a, "llButtons").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
					}
				}
				idle(1000);
			}
			view(a, "btnSubmit").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			idle(3000);
			System.out.println("finishing " + a.isFinishing() + " result " + shadowOf(a).getResultCode());
			assertEquals(-1, shadowOf(a).getResultCode());
			assertEquals(true, server.verified(s[0]));
		} finally {
			server.stop();
		}
	}
}
