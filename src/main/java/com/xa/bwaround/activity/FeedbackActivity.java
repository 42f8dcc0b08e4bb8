/*
 * Collects a feedback message and a contact email, validates them as the user types and again on
 * submit, and posts them through FeedBackAsyncTask. When a field loses focus while empty, or the
 * email does not match MATCHED_EMAIL, a focus listener shows an error; a text watcher clears that
 * error once the field has content. btnOK requires a login, checks the message and then the email,
 * and truncates both. It packs them under the key create_feedback_key and starts the task only
 * when the network is available. onPostExecute closes the progress dialog and finishes the screen
 * only on a matching, successful 200 response.
 */
package com.xa.bwaround.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.FeedBackAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {

	private ActionBar mActionBar;
	/**
	 * Cached for hideSoftInput, which does nothing if this is null.
	 */
	private InputMethodManager inputMethodManager;
	private Button mSubmit;
	private Button mClean;

	private EditText msg_content;
	private EditText fb_user_mail;
	private EditText msg_subject;
	private EditText user_name;
	private static final String MATCHED_EMAIL = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.feedback);

		setTitle(R.string.feedback_title);
		initViews();

	}

	private void initViews() {
		mActionBar = getSupportActionBar();
		if(mActionBar != null)
		{
			mActionBar.setTitle(R.string.feedback_title);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		}
		fb_user_mail = (EditText) findViewById(R.id.fb_user_mail);
		msg_content = (EditText) findViewById(R.id.fb_msg);
		msg_subject = (EditText) findViewById(R.id.fb_subject);
		user_name = (EditText) findViewById(R.id.fb_username);
		
		// Listeners are attached only after all four fields are looked up, since each listener
		// body dereferences its field.
		setEditTextListener();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			break;
		}
		// Returning true for home keeps the superclass from also handling the item; all other ids
		// defer to it.
		return result ? true : super.onOptionsItemSelected(item);
	}

	/**
	 * setError is tried first. On NoSuchMethodError it falls back to a toast, skipped for null or
	 * empty text, so clearing an error with null shows nothing on that path.
	 */
	private void showError(EditText edit, String error) {
		if (edit != null) {
			try {
				edit.setError(error);
			} catch (NoSuchMethodError e) {
				if (!TextUtils.isEmpty(error))
					AroundUtilToast.showToast(FeedbackActivity.this,error);
			}
		}
	}

	public void setEditTextListener() {
		fb_user_mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (fb_user_mail.getText().length() < 1) {
						showError(fb_user_mail, getString(R.string.feedback_email_warning));
					} else if (!fb_user_mail.getText().toString()
							.matches(MATCHED_EMAIL)) {
						showError(fb_user_mail, getString(R.string.feedback_email_error));
					}
				}
			}
		});

		fb_user_mail.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Passing null clears the error on any non-empty text. A format error therefore
				// disappears while the user types and reappears only on the next focus loss.
				if (fb_user_mail.getText().length() > 0) {
					showError(fb_user_mail, null);
				}

			}
		});

		msg_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (msg_content.getText().length() <= 0) {
						showError(msg_content, getString(R.string.feedback_content));
					}
				}
			}
		});
		msg_content.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (msg_content.getText().length() > 0) {
					showError(msg_content, null);
				}

			}
		});

		msg_subject.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (msg_subject.getText().length() <= 0) {
						showError(msg_subject, getString(R.string.feedback_subject_warning));
					}
				}
			}
		});

		msg_subject.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (msg_subject.getText().length() > 0) {
					showError(msg_subject, null);
				}
			}
		});

		user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (user_name.getText().length() < 1) {
						showError(user_name, getString(R.string.feedback_username_warning));
					}
				}
			}
		});

		user_name.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (user_name.getText().length() > 0) {
					showError(user_name, null);
				}

			}
		});
	}

	/**
	 * Uses the application context only to name the target component; the calling activity
	 * performs the start.
	 */
	public static void goFeedback(Activity act) {
		Intent i = new Intent();
		i.setClass(act.getApplicationContext(), FeedbackActivity.class);
		act.startActivity(i);
	}

	/**
	 * Clears only the message and email fields; the subject and user name keep their text.
	 */
	public void btnClear(View v) {
		msg_content.setText("");
		fb_user_mail.setText("");
	}

	public void btnOK(View v) {
		// Login is checked before any field, so a logged-out user sees only this toast and no
		// field errors.
		if(!Tools.isLogin(FeedbackActivity.this))
		{
			Toast.makeText(this, "请登录后提交反馈！", Toast.LENGTH_SHORT).show();
			return;
		}
		String msg = msg_content.getText().toString().trim();
		String email = fb_user_mail.getText().toString().trim();
		// Checks run in a fixed order: message empty, email empty, then email format. Only the
		// first failure is focused and shown. Subject and user name are not checked on submit.
		if (msg == null || msg.length() == 0) {
			msg_content.requestFocus();
			msg_content.setCursorVisible(true);
			showError(msg_content, getString(R.string.feedback_content));
		} else if (email == null || email.length() == 0) {
			fb_user_mail.requestFocus();
			fb_user_mail.setCursorVisible(true);
			showError(fb_user_mail, getString(R.string.feedback_email_warning));
		} else if (!email.matches(MATCHED_EMAIL)) {
			fb_user_mail.requestFocus();
			fb_user_mail.setCursorVisible(true);
			showError(fb_user_mail, getString(R.string.feedback_email_error));
		} else {
			// Truncation happens after validation. For example, a 2500-character message is sent
			// as its first 2000 characters, and the email is cut to 100.
			if (msg.length() > 2000) {
				msg = msg.substring(0, 2000);
			}
			if (email.length() > 100) {
				email = email.substring(0, 100);
			}
			
			// The task input holds the action key at index 0, which onPostExecute later compares
			// with getCodeString(), and the parameter map at index 1.
			ArrayList<Object> _list = new ArrayList<Object>();
			HashMap<String, String> _map = new HashMap<String, String>();
			_map.put("userId", AroundApplication.getSettings().getUserId());
			_map.put("email", email);
			_map.put("hardwareType", "android");
			_map.put("device", AroundUtils.getUniqueDeviceId(FeedbackActivity.this));
			_map.put("internalVersion", AroundUtils.getVersionCodeInt(FeedbackActivity.this)+"");
			_map.put("content", msg);
			
			_list.add("create_feedback_key");
			_list.add(_map);
			
			// Without a network no dialog appears and no task starts, and nothing tells the user;
			// the keyboard is still hidden below.
			if (NetworkUtil.isNetworkAvailable()) {
				showDialog("反馈提交中...");
				sendFeedBack(_list);
			}
			hideSoftInput();
		}
	}

	private void sendFeedBack(ArrayList<Object> _list) {
		try {

			new FeedBackAsyncTask() {

				@Override
				protected void onPostExecute(Object result) {
					// Closed first, so the dialog goes away on every outcome, including a null
					// result or a failure code.
					closeDialog();
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					
					// Success needs a matching key, a non-null result, isSuccess() true and code
					// "200". In any other case the screen stays open and no message is shown.
					if ("create_feedback_key".equals(codeString)
							&& result != null) {
						final ActionJsonBean isSuccess = (ActionJsonBean) result;
						if (isSuccess != null && isSuccess.isSuccess()&&isSuccess.getCode().equals("200")) {
							AroundUtilToast.showStringToast(FeedbackActivity.this, getString(R.string.feedback_alert));
							finish();
						}
					}
				}

			}.execute(_list);
		} catch (Exception e) {
			// Exceptions raised while creating or starting the task are only printed.
			e.printStackTrace();
		}
	}

	private void hideSoftInput() {
		if (inputMethodManager != null) {
			View v = getCurrentFocus();
			// With no focused view there is no window token to hide the keyboard from, so the
			// method returns early and leaves focus unchanged.
			if (v == null) {
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Focus is cleared from both fields after hiding the keyboard.
			msg_content.clearFocus();
			fb_user_mail.clearFocus();
		}
	}
}
