/*
 * Registers a new account from an email, password and confirmation. LoginAndRegisterBiz validates
 * the input, then register runs the request on a background thread. That thread posts a Message to
 * mHandler: what 1 with the result map when registerUser returns, or what 2 when it throws. On the
 * main thread, the handler closes the dialog and then either saves the user and opens the main
 * screen or shows a toast. The flag field is cleared in onDestroy along with the handler's queued
 * messages, so replies do not reach a destroyed screen. mHandler is created in onCreate, before
 * any click can start register.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.biz.LoginAndRegisterBiz;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.Tools;

import java.util.Map;

/**
 * 注册
 * 
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_regist_ok;
	// 邮箱 输入框
	private EditText mEmail;
	// 密码 输入框
	private EditText mPwd;
	// 确认密码 输入框
	private EditText mConfirmPwd;
	// 服务协议
	private TextView protocol;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		setTitle("注册");
		// 如果activity继承了actionbaractivity，那么getactionbar会返回一个actionbar实例，该实例代表当前程序的actionbar
		getSupportActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.ab_bg_black));
		initView();
		// Created on the main thread, so handleMessage runs on the UI thread; it must exist before
		// register calls Message.obtain with it.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A reply that was sent while the screen was being destroyed is dropped.
				if (!flag) {
					return;
				}
				closeDialog();
				switch (msg.what) {
				case 1:// 网络请求成功
					// For what 1, msg.obj is the map returned by registerUser.
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					// The map is expected to hold a Boolean under "success" and, when that is
					// true, a ClientUser under "result".
					if (result != null && (Boolean) result.get("success")) {
						ClientUser clientUser = (ClientUser) result
								.get("result");

						jumpIntent(clientUser);
					} else {
						Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT)
								.show();
					}

					break;
				// What 2 means registerUser threw, and msg.obj is left empty.
				case 2:
					Toast.makeText(RegistActivity.this, "服务器忙碌，请稍后再试……", Toast.LENGTH_SHORT).show();

					break;
				}
			}
		};
	}

	private void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		btn_regist_ok = (Button) findViewById(R.id.btn_regist_ok);
		protocol = (TextView) findViewById(R.id.regist_tv_protocol);
		protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocol.setOnClickListener(this);
		btn_regist_ok.setOnClickListener(this);
		mEmail = (EditText) findViewById(R.id.regist_email_et);
		mPwd = (EditText) findViewById(R.id.regist_password_et);
		mConfirmPwd = (EditText) findViewById(R.id.regist_confirmpwd_et);
		updataImageCode();
	}

	private void updataImageCode() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				return null;
			}
		};
	}

	/**
	 * 
	 * 描述：注册成功，跳转
	 */
	private void jumpIntent(ClientUser clientUser) {

		Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
		// The user is saved to settings before leaving and is also passed in the intent under
		// "loginInfo".
		AroundApplication.getSettings().setUserInfoData(clientUser);
		Intent intent = new Intent(RegistActivity.this,
				AroundMainActivity.class);
		intent.putExtra("loginInfo", clientUser);
		startActivity(intent);
		// 销毁此activity
		this.finish();

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// 提交注册
		case R.id.btn_regist_ok:
			String email = mEmail.getText().toString().trim();
			String pwd = mPwd.getText().toString().trim();
			String confirmPwd = mConfirmPwd.getText().toString().trim();
			// This screen has no phone field, so checkRegistData receives null for it.
			String phone = null;
			LoginAndRegisterBiz biz = new LoginAndRegisterBiz();
			// 初次检查注册数据是否为空或无效
			Map<String, String> paramsMap = biz.checkRegistData(this, email,
					pwd, confirmPwd, phone);
			// A null map means validation failed, and no request is sent.
			if (paramsMap != null) {
				if (Tools.isConnectingToInternet(this)) {
					showDialog("注册中……");
					// 以下开启子线程进行注册联网交互
					register(biz, paramsMap);
				} else {
					Toast.makeText(this, "网络连接异常，请稍后再试……", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		// 服务协议
		case R.id.regist_tv_protocol:
			intent = new Intent(this, UserRegistProtocolActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private Handler mHandler;

	private void register(final LoginAndRegisterBiz biz,
			final Map<String, String> paramsMap) {
		new Thread() {
			public void run() {

				// Binding the message to mHandler lets sendToTarget deliver it there without
				// naming the handler again.
				Message msg = Message.obtain(mHandler);
				try {
					Map<String, Object> result = biz.registerUser(paramsMap);
					msg.what = 1;
					msg.obj = result;
				} catch (Exception e) {
					msg.what = 2;
					e.printStackTrace();
				}
				// Checked here and again in handleMessage, because onDestroy can run between
				// sending and delivery.
				if (flag) {
					msg.sendToTarget();

				}
			}
		}.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 如果actionbar点击的id和应用程序的id一致，结束当前activity

			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * True while the activity is alive; onDestroy sets it to false.
	 */
	private boolean flag = true;

	@Override
	protected void onDestroy() {
		flag = false;
		// Passing null removes every queued message and callback, so no reply is handled after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
