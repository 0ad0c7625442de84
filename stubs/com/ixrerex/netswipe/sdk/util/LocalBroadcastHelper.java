// Stand-in for the card-scanner SDK's in-app broadcast helper (not served by any registry): delivers
// intents to the receivers registered in this process, on the main thread, never outside the app.
package com.ixrerex.netswipe.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalBroadcastHelper {

	private static LocalBroadcastHelper instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

	private LocalBroadcastHelper(Context context) {
		this.context = context;
	}

	public static synchronized LocalBroadcastHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new LocalBroadcastHelper(activity.getApplicationContext());
		}
		return instance;
	}

	/** Registers the receiver for the filter's actions; registering it again replaces its filter. */
	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.put(receiver, filter);
	}

	/** Hands the intent, on the main thread, to each receiver whose filter names its action. */
	public void sendBroadcast(final Intent intent) {
		handler.post(new Runnable() {
			public void run() {
				Map<BroadcastReceiver, IntentFilter> targets;
				synchronized (LocalBroadcastHelper.this) {
					targets = new LinkedHashMap<BroadcastReceiver, IntentFilter>(receivers);
				}
				for (Map.Entry<BroadcastReceiver, IntentFilter> e : targets.entrySet()) {
					if (e.getValue().hasAction(intent.getAction())) {
						e.getKey().onReceive(context, intent);
					}
				}
			}
		});
	}
}
