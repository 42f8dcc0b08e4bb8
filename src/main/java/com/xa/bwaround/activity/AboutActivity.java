/*
 * About screen with four tappable rows and a version label. On create a background thread posts
 * the app's version code to the server's version-check endpoint. The parsed reply is applied on
 * the UI thread. Code "200" stores a download path in downloadAddress, while code "500" clears it
 * and shows an up-to-date message. Tapping the version row opens the server URL plus that path
 * through an ACTION_VIEW intent when a path is stored, and the about row opens
 * AboutAroundActivity.
 */
package com.xa.bwaround.activity;

import com.xa.bwaround.utils.Constants;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.HashMap;

public class AboutActivity extends BaseActivity {
	private ActionBar mActionBar;

	private RelativeLayout mService;
	private RelativeLayout mVersion;
	private RelativeLayout mAboutAround;
	private RelativeLayout mHuanYing;
	private TextView newVersion;

	private Intent intent;
	private String downloadAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_activity);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ab_bg_black));
		setView();
		addListeners();
		verifyVersions();
	}

	private void verifyVersions() {
		new Thread() {
			private ActionJsonBean isSuccess;

			public void run() {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				// The version code is sent as decimal text, e.g. 12 becomes "12".
				paramsMap.put("version", AroundUtils.getVersionCodeInt(AboutActivity.this) + "");
				String result = Tools.doPost(Constants.SERVER_URL + Constants.VERIFY_VERSION, paramsMap, null);
				Lg.e("info", "createFeedBack--->" + result);
				// A reply equal to "Error" or containing "Error Response:" counts as a failed
				// request and leaves the label and downloadAddress unchanged.
				if ("Error".equals(result) || result.contains("Error Response:")) {
					// 请求错误，请检查网络连接
				} else {
					isSuccess = ParseJson.parseAllActionJson(result);
					// The label and downloadAddress are written only on the UI thread, the same
					// thread that runs the click handler reading downloadAddress.
					AboutActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (isSuccess != null) {
								if ("200".equals(isSuccess.getCode())) {
									newVersion.setText("");
									downloadAddress = isSuccess.getMessage();
								} else if ("500".equals(isSuccess.getCode())) {
									newVersion.setText("已是最新版本");
									downloadAddress = null;
								}
							}
						}
					});
				}
			}
		}.start();
	}

	private void addListeners() {
		// Each row gets its own listener instance. The switch in MyListeners has cases only for
		// the version and about rows, so taps on mService and mHuanYing do nothing.
		mService.setOnClickListener(new MyListeners());
		mVersion.setOnClickListener(new MyListeners());
		mAboutAround.setOnClickListener(new MyListeners());
		mHuanYing.setOnClickListener(new MyListeners());
	}

	private void setView() {

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("关于我们");

		mService = (RelativeLayout) this.findViewById(R.id.aboutactiviyt_service_relayout);
		mVersion = (RelativeLayout) this.findViewById(R.id.aboutactiviyt_version_relayout);
		mAboutAround = (RelativeLayout) this
				.findViewById(R.id.aboutactiviyt_aboutaround_relayout);
		mHuanYing = (RelativeLayout) this
				.findViewById(R.id.aboutactiviyt_huanying_relayout);
		newVersion = (TextView) this.findViewById(R.id.settingactiviyt_paixu_tv);

	}

	class MyListeners implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aboutactiviyt_version_relayout:
				// This is null until a "200" reply arrives, and again after a "500" one, so
				// earlier taps do nothing.
				if (downloadAddress != null) {
					String url = Constants.SERVER_URL + Constants.COMMON_MATERIAL	+ downloadAddress;
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				break;
			case R.id.aboutactiviyt_aboutaround_relayout:
				intent = new Intent(AboutActivity.this, AboutAroundActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
