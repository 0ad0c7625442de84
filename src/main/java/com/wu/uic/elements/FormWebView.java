/*
 * A form element that shows web content: either a page loaded from url, or HTML text taken from
 * the DOM element's body. It holds no input, so it adds no form values.
 */
package com.wu.uic.elements;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wu.domhelper.DOMHelper;
import com.wu.util.Log;

import java.util.HashMap;

import org.w3c.dom.Element;

public class FormWebView extends UIComponent implements IFormFieldsCollection{
	public WebView view = null;
	public String webContent = null;
	public String url = null;
	
	
	@Override
	public HashMap<String, String> getAllFormValues() {
		return null;
	}

	@Override
	public View getView(Context context) {
		view = new WebView(context);
		// A WebView with its own WebViewClient opens clicked links inside the view instead of
		// handing them to another app.
		view.setWebViewClient(new FormWebViewClient());
		view.setBackgroundColor(0);
		// A non-empty url wins over webContent; with neither, the view stays blank.
		if( url != null && url.length() > 0 ) {
			view.loadUrl(url);
		}else if( webContent != null && webContent.length() > 0 ) {
			Log.i("iMMT", "Decoded String:" + webContent);
			view.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
		}
		return view;
	}

	private class FormWebViewClient extends WebViewClient {
		
	}
	
	/**
	 * The map-based factory reads the page address from the "link" key.
	 */
	public static FormWebView getWebView(HashMap<String, Object> map) {
		FormWebView element = new FormWebView();
		element.id =  (String)map.get("id");
		element.url = (String)map.get("link");
		return element;
	}
	
	public static FormWebView getWebView(String content) {
		FormWebView element = new FormWebView();
		element.webContent = content;
		return element;
	}
	
	@Override
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		if( super.parseAttributes(element)) {
			// A missing src attribute gives an empty string, which getView treats as no url.
			url = element.getAttribute("src");
		}
		return true;
	}
	
	@Override
	protected boolean initWithScript(Object script) {
		Element element = (Element)script;
		if( super.initWithScript(script)){
		 // The element's text is kept as HTML markup for loadDataWithBaseURL.
		 webContent = DOMHelper.getTextContent(element);
		}
		return true;
	}
	

	public static FormWebView CreateWebViewFromScript(Object script ) {
		FormWebView webView = new FormWebView();
		webView.initWithScript(script);
	
		return webView;
	}
	
	public void onDismissWithAction() {
		if(  parentComponent != null && parentComponent instanceof FormLayout ) {
			FormLayout parentFormElement = (FormLayout)parentComponent;
			parentFormElement.onDismissWithAction();
		}
	}
}
