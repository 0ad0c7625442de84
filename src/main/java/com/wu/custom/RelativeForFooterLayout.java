/*
 * RelativeLayout that hides its child with id footer whenever its height falls below the first
 * height it was given, and shows it again at that height or above.
 */
package com.wu.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbetia.android.mtapp.R;

/**
 * Custom user expirience
 */
public class RelativeForFooterLayout extends RelativeLayout {

	private boolean isfirstTime = true;
	private int startHeight;

	public RelativeForFooterLayout(Context context) {
		super(context);
	}

	public RelativeForFooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeForFooterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The first size callback fixes the reference height; for example, a start of 800 px
		// followed by 500 px hides the footer, and a return to 800 px shows it again.
		if (isfirstTime) {
			startHeight = h;
			isfirstTime = false;
		}
		final LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
		if (footer != null) {
			if (h < startHeight) {
				footer.setVisibility(GONE);
			} else {
				footer.setVisibility(VISIBLE);
			}
		}
		
		// The Handler binds to the current thread's looper, so the footer's invalidate and
		// requestLayout run later, after this size change has finished.
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (footer != null) {
					footer.invalidate();
					footer.requestLayout();
				}
				return true;
			}
		});
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

}
