/*
 * Shows the merchant verification screen with a titled action bar, an Up button and a 提交 action.
 * Tapping 提交 only displays a progress toast, and Up closes the screen.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

/**
 * 商家认证界面
 */
public class SellerAttestationActivity extends BaseActivity {

	private ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellerattestation_activity);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("商家认证");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ("提交".equals(item.getTitle())) {
			// After the toast, the event still falls through to the id switch and then to the
			// superclass.
			Toast.makeText(this, "提交中……", Toast.LENGTH_LONG).show();
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
