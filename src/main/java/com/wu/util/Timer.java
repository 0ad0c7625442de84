/*
 * Runs one app-wide countdown, sized by the client session expiry period, and when it ends chooses
 * between a local logout, a server keep-alive or a server signoff. setContext must be called
 * before start, restart, cancel or stop, because it creates the countdown and supplies the
 * activity used for callbacks and navigation. start marks the user inactive, so only activity
 * noticed before the next finish leads to a keep-alive. Otherwise the session is terminated, and
 * after the server replies, goToMain clears the session state and opens the main menu.
 */
package com.wu.util;

import android.content.Intent;
import android.os.CountDownTimer;

import com.wu.MainMenuActivity;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;

public class Timer {

	protected CountTimer timer = null;
	private static final Timer INSTANCE = new Timer();
	private BaseActivity context;

	private Timer() {
	}

	public static Timer getInstance() {
		return INSTANCE;
	}

	public void setContext(BaseActivity context) {
		this.context = context;

		// The countdown is built once, so later calls only swap the activity and never pick up a
		// changed expiry period.
		if (timer == null) {

			timer = new CountTimer(ApplicationConfiguration
					.getClientSessionExpiryPeriod(context), 1000);
		}

	}

	public void cancel() {
		timer.cancel();
	}

	public void start() {
		timer.start();

		if (context != null && !context.isFinishing())
			context.setUserActive(false);
	}

	public void restart() {
		timer.cancel();
		timer.start();
	}

	public void stop() {
		// Runs the finish decision at once instead of waiting for the countdown to elapse.
		timer.onFinish();
	}

	private void terminateSession() {

		final Session session = Session.getInstance();

		/**
		 * It will logoff only if the session id present, and performs signoff
		 */
		if (!session.isSessionWasForceTerminated()
				&& session.isValidSessionId()) {

			// This runs only while a valid session id exists and no forced termination was
			// recorded, so a signoff never repeats after goToMain has cleared the id.
			ApplicationConstants.isRegister = false;
			ApplicationConstants.isTransaction = false;

			new BusinessLogicTask<Void>(context, new MainCallBack(context),
					false) {

				@Override
				protected Void execute(RequestService s) throws Throwable {
					return s.terminateSession();
				}

			}.execute();

		}
	}

	public void notifySessiontimedOut() {

		goToMain();
	}

	public void keepSessionAlive() {

		new BusinessLogicTask<Boolean>(context, new KeepAliveCallback(context),
				false) {

			@Override
			protected Boolean execute(RequestService s) throws Throwable {
				return s.sessionKeepAlive();
			}

		}.execute();

	}

	private class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			final Session session = Session.getInstance();

			// Example: last update at 1,000,000 ms, now 1,900,000 and maximum 600,000 gives
			// 900,000 > 600,000, so the app logs out locally without contacting the server. A
			// timestamp of zero skips this check.
			if (session.getLastUpdatedTimestamp() > 0
					&& System.currentTimeMillis()
							- session.getLastUpdatedTimestamp() > session
						.getMaxSessionTimeout()) {
				// Post message after session get expired..
				notifySessiontimedOut();
			} else {

				if (context.isUserActive()) {

					// Keep alive the server session in case of app activity was
					// detected.
					keepSessionAlive();

				} else {

					// Terminate the session in the server.
					terminateSession();

				}

			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	public class KeepAliveCallback extends Callback<Boolean> {
		public KeepAliveCallback(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {

			if (t instanceof ReplyException) {
			}

		}

		@Override
		protected void onSuccess(Boolean sessionKeepAliveReply) {

		}

	}

	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {

			if (t instanceof ReplyException) {
			}

			// Both failure and success go home, so a failed signoff still clears the local
			// session.
			goToMain();

		}

		@Override
		protected void onSuccess(Void arg0) {

			goToMain();

		}

	}

	private void goToMain() {
		Session.getInstance().setSessionWasForceTerminated(true);

		Session.getInstance().setSignOff(false);

		Session.getInstance().setLogin(false);
		Session.getInstance().setKnow(false);
		Session.getInstance().setSessionId(null);

		// Cancelling keeps the countdown from firing again after logout.
		timer.cancel();

		context.sendBroadcast(new Intent("intent.myaction.finish.activity"));

		if (ApplicationConstants.showAlert && context.getDialog() != null) {

			context.getDialog().dismiss();
			ApplicationConstants.showFeedback = false;
		}

		// CallHome
		final Intent i = new Intent(context, MainMenuActivity.class);
		Utils.setIntentClearTop(i);
		context.getApplicationContext().startActivity(i);
	}

}
