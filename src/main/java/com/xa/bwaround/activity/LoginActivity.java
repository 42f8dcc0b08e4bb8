/*
 * Login screen. On creation it stores a "show" flag and opens MainActivity when the stored status
 * is not "successful". It jumps to AroundMainActivity when a user id is already saved. The login
 * button checks the trimmed inputs and connectivity, shows a progress dialog and sends the request
 * on a background thread. That thread posts a Message to mhandler, which closes the dialog and
 * either saves the user and moves on, or shows a toast.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.MainActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.biz.LoginAndRegisterBiz;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.SharePreferences;
import com.xa.bwaround.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView btn_forget, btn_free_login;

	private Button btn_login;

	private EditText mPassword, mUserName;

	private Handler mhandler;

	/**
	 * Starts true; only onDestroy clears it, and both the worker thread and the handler check it
	 * before passing on a login result.
	 */
	private boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharePreferences.setSharePreferencesShowMoney(LoginActivity.this, "show");
		String status = SharePreferences.getSharePreferencesData(LoginActivity.this);

		setContentView(R.layout.login_activity);

		// 设置 ActionBar的背景颜色
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));

		// Putting the literal first means a null status also counts as not successful and opens
		// MainActivity.
		if (!"successful".equals(status)) {
			Intent guideIntent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(guideIntent);
		}

		// 控件种类的初始化
		initView();

		// startActivity does not finish this screen, so the rest of onCreate still runs, and both
		// jumps can fire in one call.
		if (!TextUtils.isEmpty(AroundApplication.getSettings().getUserId())) {
			Intent intent = new Intent(LoginActivity.this, AroundMainActivity.class);
			startActivity(intent);
		}

		// Created on the main thread, so handleMessage runs on the UI thread and may touch views
		// and show toasts.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A result that was posted while the screen was being destroyed is dropped.
				if (!flag) {
					return;
				}
				closeDialog();
				// Message 1 means the request returned, with a null result read as failure;
				// message 2 means it threw.
				switch (msg.what) {
				case 1:
					Object result = msg.obj;
					if (result != null) {
						ClientUser clientUser = (ClientUser) result;
						jumpIntent(clientUser);
					} else {
						Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Toast.makeText(LoginActivity.this, "服务器忙碌，请稍后再试……", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		};

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String type = String.valueOf(item.getTitle());
		// The item is matched by its title text, so this string must stay identical to the one
		// added in onCreateOptionsMenu.
		if ("注册".equals(type)) {
			Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem register = menu.add("注册");
		register.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return super.onCreateOptionsMenu(menu);
	}

	protected void jumpIntent(ClientUser clientUser) {
		Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
		// User info is stored on every login, so a new account replaces the one saved before.
		AroundApplication.getSettings().setUserInfoData(clientUser);
		Intent intent = new Intent(LoginActivity.this, AroundMainActivity.class);
		// ClientUser must be Serializable or Parcelable for this putExtra overload to accept it.
		intent.putExtra("loginInfo", clientUser);
		startActivity(intent);
	}

	// 控件种类的初始化
	private void initView() {

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		mPassword = (EditText) findViewById(R.id.login_password_et);
		mUserName = (EditText) findViewById(R.id.login_username_et);
		btn_forget = (TextView) findViewById(R.id.login_forget_password);
		btn_free_login = (TextView) findViewById(R.id.btn_free_login);

		btn_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		btn_free_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		btn_forget.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		btn_free_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Map<String, String> paramsMap;

		switch (id) {
		case R.id.btn_login:
			mUserName.clearFocus();
			mPassword.clearFocus();
			closeInput();
			paramsMap = getUserData(); // 获取用户的基本数据
			// A null map means the empty-input toast has already been shown.
			if (paramsMap != null) {
				if (Tools.isConnectingToInternet(LoginActivity.this)) {
					showDialog("登陆中……");
					login(paramsMap);
				} else {
					Toast.makeText(this, "网络连接异常，请稍后再试……", Toast.LENGTH_SHORT).show();
				}

			}
			break;

		case R.id.btn_free_login:
			Intent intent = new Intent(LoginActivity.this, AroundMainActivity.class);
			startActivity(intent);
			break;

		case R.id.login_forget_password:
			Intent intent_forget = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent_forget);
			break;
		}

	}

	// 隐藏键盘
	private void closeInput() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 获取用户的信息，并验证是否为空
	private Map<String, String> getUserData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String name = mUserName.getText().toString().trim();
		String pwd = mPassword.getText().toString().trim();

		if (check(name, pwd)) {
			paramsMap.put("account", name);
			paramsMap.put("password", pwd);
		} else {
			Toast.makeText(LoginActivity.this, "输入不能为空……", Toast.LENGTH_SHORT).show();
			return null;
		}
		return paramsMap;
	}

	// 验证指定的字符串是否为空
	private boolean check(String name, String pwd) {
		// The values arrive trimmed, so whitespace-only input also counts as empty.
		if ("".equals(name) || "".equals(pwd)) {
			return false;
		} else {
			return true;
		}
	}

	private void login(final Map<String, String> paramsMap) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					LoginAndRegisterBiz loginAndRegisterBiz = new LoginAndRegisterBiz();
					Object result = loginAndRegisterBiz.loginUser(paramsMap);
					msg.what = 1;
					msg.obj = result;
				} catch (Exception e) {
					// On an exception obj stays null, and only the busy-server toast is shown.
					msg.what = 2;
					e.printStackTrace();
				}
				// This check covers a thread that finishes after onDestroy; handleMessage repeats
				// the check for messages sent just before it.
				if (flag) {
					mhandler.sendMessage(msg);
				}

			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		flag = false;
		// Results already queued are dropped, so no dialog or toast acts on a destroyed screen.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

}
