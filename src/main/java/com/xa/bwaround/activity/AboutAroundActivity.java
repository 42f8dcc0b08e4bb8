/*
 * Screen that shows a bundled HTML page from the app's assets in a WebView under a black action
 * bar, whose up button closes the screen.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

public class AboutAroundActivity extends BaseActivity {
	
	private ActionBar mActionBar;
	private WebView mWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutabround_activity);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ab_bg_black));
		setView();
		mWebView=(WebView) this.findViewById(R.id.aboutabroundactivity_webview);
		mWebView.loadUrl("file:///android_asset/aboutzhouweiapp.html");
	}
	
	private void setView() {
		mActionBar = this.getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("关于周围");
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home (up) item finishes this activity and returns to the screen below it on the back
		// stack.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
