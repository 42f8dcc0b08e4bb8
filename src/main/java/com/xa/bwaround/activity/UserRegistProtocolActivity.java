/*
 * Shows the registration service agreement as a full-screen text page under a black action bar
 * titled "服务协议", whose Up button closes the activity.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

/**
 * 注册服务协议界面
 */
public class UserRegistProtocolActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page_activity);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("服务协议");
		((TextView) findViewById(R.id.text_page_content_tv)).setText(R.string.regist_protocol_text);
	}

	/**
	 * Only the Up (home) item is handled here: finish() ends the activity. The call still falls
	 * through to the superclass, so any other item keeps its default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
