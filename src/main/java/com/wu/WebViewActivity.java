package com.wu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.ui.BaseActivity;

/**
 * Shows the page of the "url" extra (help, terms, "more info" and similar URLS_LIST pages) under
 * the title of the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// A missing "url" extra leaves the web view blank; nothing is loaded.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// This screen reports no application state of its own.
		return null;
	}
}
