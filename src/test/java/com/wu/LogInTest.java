package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wu.launch.AppTest;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in and log out, from the start. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends AppTest {

	@Test
	public void logsInToTheMainMenu() throws Exception {
		Activity menu = logIn(ANNA, ANNA_PASSWORD);
		assertTrue(menu.getClass().getName(), menu instanceof MainMenuActivity);
		assertTrue(Session.getInstance().isLogin());
		assertEquals(ANNA, UserInfo.getInstance().getEmail());
	}
}
