/*
 * Shows the current user's profile, fetched from the server, and opens the
 * SetMyPersonalInformation screen with the loaded profile. onCreate finds the views and then
 * requests "personinfo_find". The task's onPostExecute closes the loading dialog and passes the
 * result to showPersonInfo, which keeps it in clientUser and fills the views. onRestart sends the
 * request again, so returning from the edit screen shows fresh data. Until the first reply
 * arrives, clientUser is null, and the edit item passes that null.
 */
package com.xa.bwaround.activity;

import com.xa.bwaround.utils.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.customview.CircleImageView;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.CreateUserPhoto;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyPersonalInformation extends BaseActivity{
	
	private ActionBar mActionBar;
	
	private CircleImageView mUserPhoto;
	private TextView mUserName;
	private TextView mNiceName;
	private TextView mCityName;
	private TextView mSex;
	private TextView mBirthday;
	private TextView mEdu;
	private TextView mJob;
	private TextView mMoney;
	private TextView mSingle;
	
	/**
	 * Last profile received from the server. It stays null until a reply arrives.
	 */
	private ClientUser clientUser;

	private ImageLoader imageLoader;
	/**
	 * Formats the birthday as yyyy-MM-dd. It is created in initViews.
	 */
	private SimpleDateFormat sdf;
	
	private CreateUserPhoto mUserHeadPhoto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypersonalinformation_activity);
		 // initViews must run first, because handling the reply writes into the views and uses
		 // sdf, imageLoader and mUserHeadPhoto.
		 initViews();
		 getPersonInfoFromService();
	}

	private void getPersonInfoFromService() {
		if (NetworkUtil.isNetworkAvailable()) {
			// The dialog is shown only when a request is actually sent, and it is closed in
			// onPostExecute.
			showDialog("数据加载中……");
			ArrayList<Object> requests = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", AroundApplication.getSettings().getUserId());
			requests.add("personinfo_find");
			requests.add(map);
			personInfoRequestAsync(requests);
		} else {
			Toast.makeText(MyPersonalInformation.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void personInfoRequestAsync(ArrayList<Object> requests) {
		new PersonAsyncTask() {

			@Override
			protected void onPostExecute(Object result) {
				MyPersonalInformation.this.closeDialog();
				String codeString = getCodeString();
				// For any other code the dialog is still closed, but nothing is displayed.
				if ("personinfo_find".equals(codeString)) {
					showPersonInfo(result);
				}
			}
		}.execute(requests);
	}

	protected void showPersonInfo(Object result) {
		if(result != null){
			clientUser = (ClientUser) result;
			if(clientUser != null){
				setDataOnView(clientUser);
			}else{
				Toast.makeText(MyPersonalInformation.this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MyPersonalInformation.this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	private void setDataOnView(ClientUser clientUser) {
		mUserName.setText(clientUser.getRealName());
		mNiceName.setText(clientUser.getNickName());
		// Sex codes: 0 shows unknown, 1 shows male, and any other value shows female.
		if(clientUser.getSex() == 0){
			mSex.setText("未知");
		}else if(1 == clientUser.getSex()){
			mSex.setText("男");
		}else{
			mSex.setText("女");
		}
		// A null birthday gives empty text instead of being passed to the formatter.
		if(clientUser.getBirthday() == null){
			mBirthday.setText("");
		}else{
			mBirthday.setText(sdf.format(clientUser.getBirthday()));
		}
		mEdu.setText(clientUser.getDegree());
		mJob.setText(clientUser.getJob());
		mMoney.setText(clientUser.getIncome());
		if(clientUser.isSingle()){
			mSingle.setText("是");
		}else{
			mSingle.setText("否");
		}
		// The city comes from the application-wide AroundApplication.allAddress, not from the
		// profile.
		mCityName.setText(AroundApplication.allAddress);
		// The avatar URL is SERVER_URL + COMMON_MATERIAL + the profile's icon value.
		mUserHeadPhoto.loadImage(imageLoader, mUserPhoto, Constants.SERVER_URL + Constants.COMMON_MATERIAL +  clientUser.getIcon());
	}

	private void initViews() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("我的资料");
		
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		mUserPhoto = (CircleImageView) findViewById(R.id.mypersonalinformation_userphoto_img);
		mUserName = (TextView) findViewById(R.id.mypersonalinformation_username_tv);
		mNiceName = (TextView) findViewById(R.id.mypersonalinformation_nicename_tv);
		mCityName = (TextView) findViewById(R.id.mypersonalinformation_cityname_tv);
		mSex = (TextView) findViewById(R.id.mypersonalinformation_showsex_tv);
		mBirthday = (TextView) findViewById(R.id.mypersonalinformation_birthday_select_tv);
		mEdu = (TextView) findViewById(R.id.mypersonalinformation_edu_select_tv);
		mJob = (TextView) findViewById(R.id.mypersonalinformation_job_select_tv);
		mMoney = (TextView) findViewById(R.id.mypersonalinformation_money_select_tv);
		mSingle = (TextView) findViewById(R.id.mypersonalinformation_single_select_tv);
		imageLoader = ImageLoader.getInstance();
		mUserHeadPhoto = new CreateUserPhoto(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The edit item is recognised by its title, which must match the text added in
		// onCreateOptionsMenu.
		if("编辑".equals(item.getTitle())){
			Intent intent = new Intent(MyPersonalInformation.this, SetMyPersonalInformation.class);
			intent.putExtra("clientUser", clientUser);
			startActivity(intent);
			return true;
        }else{
	    	switch (item.getItemId()) {
	        case android.R.id.home:
	    		finish();
	    		break;
			}

			return super.onOptionsItemSelected(item);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		// Reloads on every restart, for example after the edit screen closes, and shows the
		// loading dialog again.
		getPersonInfoFromService();
		super.onRestart();
	}
}
