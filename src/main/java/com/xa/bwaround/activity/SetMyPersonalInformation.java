/*
 * Edits the signed-in user's profile. The form is filled from a ClientUser passed in the intent,
 * or from a personinfo_find request when there is none. Save sends every field back as strings
 * under personinfo_edit. Both requests go through personInfoRequestAsync, whose callback
 * dispatches on the reply key. Degree, job and income are picked in SingleSelectConditionActivity,
 * which is started with the field type as its request code, and the chosen text returns in
 * onActivityResult. The static selectP array is shared by every instance and by any caller of its
 * accessors.
 */
package com.xa.bwaround.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.SharePreferences;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 编辑个人资料
 */
public class SetMyPersonalInformation extends BaseActivity implements View.OnClickListener {

	/**
	 * 学历(0)、职位(1)、月薪(2)在各自数组中的选中下标，供SingleSelectConditionActivity读写
	 */
	private static int[] selectP = new int[3];

	/**
	 * type must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException. Every slot
	 * reads 0 until it is set.
	 */
	public static int getSelectP(int type) {
		return selectP[type];
	}

	/**
	 * position is stored as given, with no range check, and stays in the static array across
	 * activity instances.
	 */
	public static void setSelectP(int type, int position) {
		selectP[type] = position;
	}

	private ActionBar mActionBar;
	private EditText mRealName;
	private EditText mNickName;
	private RadioGroup mSex;
	private TextView mBirthday;
	private TextView mEdu;
	private TextView mJob;
	private TextView mMoney;
	private CheckBox mSingle;
	private Button mSave;
	/**
	 * One yyyy-MM-dd format is used for display, for parsing on save and for seeding the date
	 * dialog, so the three agree.
	 */
	private SimpleDateFormat sdf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setmypersonalinformation_activity);
		initViews();
		ClientUser clientUser = (ClientUser) getIntent().getSerializableExtra("clientUser");
		// When the intent carries a ClientUser, no fetch is made and the form shows exactly that
		// copy.
		if (clientUser != null) {
			setDataOnView(clientUser);
		} else {
			getPersonInfoFromService();
		}
	}

	private void initViews() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("编辑资料");
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		mRealName = (EditText) findViewById(R.id.setmypersonalinformation_realname_et);
		mNickName = (EditText) findViewById(R.id.setmypersonalinformation_nickname_et);
		mSex = (RadioGroup) findViewById(R.id.setmypersonalinformation_sex_rg);
		mBirthday = (TextView) findViewById(R.id.setmypersonalinformation_birthday_tv);
		mEdu = (TextView) findViewById(R.id.setmypersonalinformation_edu_tv);
		mJob = (TextView) findViewById(R.id.setmypersonalinformation_job_tv);
		mMoney = (TextView) findViewById(R.id.setmypersonalinformation_money_tv);
		mSingle = (CheckBox) findViewById(R.id.setmypersonalinformation_single_cb);
		mSave = (Button) findViewById(R.id.setmypersonalinformation_save_btn);
		mBirthday.setOnClickListener(this);
		mEdu.setOnClickListener(this);
		mJob.setOnClickListener(this);
		mMoney.setOnClickListener(this);
		mSave.setOnClickListener(this);
	}

	private void setDataOnView(ClientUser clientUser) {
		mRealName.setText(clientUser.getRealName());
		mNickName.setText(clientUser.getNickName());
		// 0 未知，1 男，其余为女
		if (clientUser.getSex() == 0) {
			mSex.check(R.id.setmypersonalinformation_sex_unknown_rb);
		} else if (1 == clientUser.getSex()) {
			mSex.check(R.id.setmypersonalinformation_sex_man_rb);
		} else {
			mSex.check(R.id.setmypersonalinformation_sex_woman_rb);
		}
		// A null birthday leaves the field empty, and saveInfo then omits the birthday key.
		if (clientUser.getBirthday() != null) {
			mBirthday.setText(sdf.format(clientUser.getBirthday()));
		}
		mEdu.setText(clientUser.getDegree());
		mJob.setText(clientUser.getJob());
		mMoney.setText(clientUser.getIncome());
		mSingle.setChecked(clientUser.isSingle());
	}

	private void getPersonInfoFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("数据加载中……");
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			requests.add("personinfo_find");
			requests.add(map);
			personInfoRequestAsync(requests);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void saveInfo() {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("数据提交中……");
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			map.put("realName", mRealName.getText().toString().trim());
			map.put("nickName", mNickName.getText().toString().trim());
			// Display and save map sex differently. Display treats any value other than 0 and 1 as
			// woman, while save writes 2 for woman, so a stored 3 shows as woman and is saved as
			// 2. With no button checked, 0 is sent.
			int sexId = mSex.getCheckedRadioButtonId();
			map.put("sex", sexId == R.id.setmypersonalinformation_sex_man_rb ? "1"
					: sexId == R.id.setmypersonalinformation_sex_woman_rb ? "2" : "0");
			String birthday = mBirthday.getText().toString();
			if (!TextUtils.isEmpty(birthday)) {
				try {
					// The date is sent as epoch milliseconds at local midnight in the device time
					// zone. If parsing fails, the key is left out and the save continues.
					map.put("birthday", sdf.parse(birthday).getTime() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Empty text views still send empty strings for degree, job and income. single is sent
			// as "true" or "false".
			map.put("degree", mEdu.getText().toString());
			map.put("job", mJob.getText().toString());
			map.put("income", mMoney.getText().toString());
			map.put("single", mSingle.isChecked() + "");
			requests.add("personinfo_edit");
			requests.add(map);
			personInfoRequestAsync(requests);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void personInfoRequestAsync(ArrayList<Object> requests) {
		new PersonAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				// The dialog is closed before dispatch, whatever key comes back.
				closeDialog();
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				if ("personinfo_find".equals(codeString)) {
					if (result != null) {
						setDataOnView((ClientUser) result);
					} else {
						Toast.makeText(SetMyPersonalInformation.this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
					}
				} else if ("personinfo_edit".equals(codeString)) {
					showEditResult(result);
				}
			}
		}.execute(requests);
	}

	protected void showEditResult(Object result) {
		ActionJsonBean isSuccess = (ActionJsonBean) result;
		// Success needs a non-null bean, isSuccess() and code 200. Only then is "finish" passed to
		// SharePreferences, the server message shown and the screen closed. On failure the form
		// stays open so the user can retry.
		if (isSuccess != null && isSuccess.isSuccess() && "200".equals(isSuccess.getCode())) {
			SharePreferences.setSharePreferencesInformation(this, "finish");
			AroundUtilToast.showStringToast(this, isSuccess.getMessage());
			finish();
		} else {
			Toast.makeText(this, "保存失败，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setmypersonalinformation_birthday_tv:
			showDatePicker();
			break;
		case R.id.setmypersonalinformation_edu_tv:
			startSelect(0);
			break;
		case R.id.setmypersonalinformation_job_tv:
			startSelect(1);
			break;
		case R.id.setmypersonalinformation_money_tv:
			startSelect(2);
			break;
		case R.id.setmypersonalinformation_save_btn:
			saveInfo();
			break;
		}
	}

	/**
	 * 打开单选列表，请求码即类型：0 学历，1 职位，2 月薪
	 */
	private void startSelect(int type) {
		Intent intent = new Intent(this, SingleSelectConditionActivity.class);
		intent.putExtra("type", type);
		// The type doubles as the request code, which is how onActivityResult knows which field to
		// fill.
		startActivityForResult(intent, type);
	}

	private void showDatePicker() {
		Calendar c = Calendar.getInstance();
		// An empty or malformed birthday makes parse throw, and the calendar then keeps the
		// current date.
		try {
			c.setTime(sdf.parse(mBirthday.getText().toString()));
		} catch (Exception e) {
			// 尚未填写生日，从今天开始选
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar date = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so they pass straight through:
				// picking May gives monthOfYear 4 and formats as yyyy-05-dd.
				date.set(year, monthOfYear, dayOfMonth);
				mBirthday.setText(sdf.format(date.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves every field unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String select = data.getStringExtra("select");
		switch (requestCode) {
		case 0:
			mEdu.setText(select);
			break;
		case 1:
			mJob.setText(select);
			break;
		case 2:
			mMoney.setText(select);
			break;
		}
	}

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
