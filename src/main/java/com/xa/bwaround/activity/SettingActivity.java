/*
 * Shows a settings screen that loads stored preferences from the application-wide settings object,
 * displays them, and writes each change back as the user acts. A sort popup is built once in
 * onCreate. Each of its options stores both its displayed text and a numeric code. The
 * notification toggle starts or stops a polling service, but starts it only for a stored user
 * whose type is "MERCHANT". Clear-cache empties the image loader's memory and disk caches, and
 * logout asks for confirmation before clearing stored info and stopping the service.
 */
package com.xa.bwaround.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.service.TongZhiService;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Tools;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private ActionBar mActionBar;
	private ImageLoader imageLoader;
	private AroundSetting mSetting;
	/**
	 * Snapshots read once in setView and applied in setSetting; later toggle changes write to
	 * mSetting directly and do not update these fields.
	 */
	private boolean showPicture,acceptnotif,musicNotif;
	private RelativeLayout mAbout,mClearCache,parent;
	private ToggleButton mTongZhi,mSound;
	private PopupWindow mRightPopWindow;
	private Intent intent;
	private String defaultSort;
	private TextView mPaiXu,mShowCache,mLogout,mZuiJinR,mPingJiaGaoR,mJiaGeDiR,mJiaGeGaoR,mRenQiGaoR,mFaBuR;
	/**
	 * Kept as a field so the negative button's listener can dismiss it; each call to
	 * showExitDialog replaces it with a new dialog.
	 */
	private AlertDialog exitDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("设置");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		// mSetting must be assigned before setView reads preferences from it.
		// createSelectDefaultSort and setView must both run before setListeners, because they look
		// up the views that setListeners wires.
		mSetting = AroundApplication.getSettings();
		createSelectDefaultSort();
		setView();
		setListeners();
	}

	/**
	 * Each view gets its own listener instance; both listener classes choose their action by the
	 * clicked view's id.
	 */
	private void setListeners() {
		mPaiXu.setOnClickListener(new myListeners());
		mAbout.setOnClickListener(new myListeners());
		mClearCache.setOnClickListener(new myListeners());
		mLogout.setOnClickListener(new myListeners());
		mZuiJinR.setOnClickListener(new PopWindowsListener());
		mPingJiaGaoR.setOnClickListener(new PopWindowsListener());
		mJiaGeDiR.setOnClickListener(new PopWindowsListener());
		mJiaGeGaoR.setOnClickListener(new PopWindowsListener());
		mRenQiGaoR.setOnClickListener(new PopWindowsListener());
		mFaBuR.setOnClickListener(new PopWindowsListener());
		mTongZhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			@Override  
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {    
			        if (isChecked) {  
			        	mSetting.setAcceptNotif(true);
			        	// The service is started only when a user id is stored and the user type
			        	// is "MERCHANT". Calling equals on the literal makes a null type simply
			        	// fail the check.
			        	if (!TextUtils.isEmpty(AroundApplication.getSettings().getUserId())&&"MERCHANT".equals(AroundApplication.getSettings().getUserTypt())) {
							Tools.startPollingService(SettingActivity.this,TongZhiService.class,Constants.TONG_ZHI_ACTION_STRING,AroundApplication.getSettings().getUserId());
						}
			        }else{  
			        	mSetting.setAcceptNotif(false);
			        	// Unchecking stops the service whatever the user type, so a non-merchant
			        	// toggle-off still issues the stop call.
			        	Tools.stopPollingService(SettingActivity.this,TongZhiService.class,Constants.TONG_ZHI_ACTION_STRING);
			        }  
			  
			    }  
			});
		mSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			@Override  
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {    
			        if (isChecked) {  
			        	mSetting.setMusicNotif(true);
			        }else{  
			        	mSetting.setMusicNotif(false);
			        }  
			    }  
			});
	}

	private void setView() {
		imageLoader = ImageLoader.getInstance();
		parent=(RelativeLayout) findViewById(R.id.aboutactiviyt_version_relayout);
		mPaiXu=(TextView) findViewById(R.id.settingactiviyt_paixu_tv);
		mTongZhi=(ToggleButton) findViewById(R.id.settingactiviyt_tongzhi_tb);
		mSound=(ToggleButton) findViewById(R.id.settingactiviyt_sound_tb);
		mAbout=(RelativeLayout) findViewById(R.id.settingactiviyt_about_relayout);
		mClearCache=(RelativeLayout) findViewById(R.id.settingactiviyt_clearcache_relayout);
		mShowCache=(TextView) findViewById( R.id.settingactiviyt_cache_tv);
		// The cache path is the external storage root with Constants.CACHEPATH appended, and the
		// size is measured once when the screen opens.
		mShowCache.setText("已使用"+Tools.getSizeFromFile(Environment.getExternalStorageDirectory()+Constants.CACHEPATH));
		mLogout=(TextView) findViewById(R.id.settingactiviyt_logout_tv);
		showPicture = mSetting.getNetworkShowPicture();
		acceptnotif=mSetting.getAcceptNotif();
		musicNotif=mSetting.getMusicNotif();
		defaultSort=mSetting.getDefaultSort();
		setSetting();
	}

	/**
	 * This runs before setListeners attaches the change listeners, so these setChecked calls do
	 * not fire them and do not restart the polling service.
	 */
	private void setSetting() {
		if (acceptnotif) {
			mTongZhi.setChecked(true);
		}else{
			mTongZhi.setChecked(false);
		}
		if (musicNotif) {
			mSound.setChecked(true);
		}else{
			mSound.setChecked(false);
		}
		// This is the display text saved by PopWindowsListener, not the numeric sort code.
		mPaiXu.setText(defaultSort);
	}
	/**
	 * 完全退出
	 */
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setMessage("是否要真滴退出").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm, the app exits, stored settings info is cleared, the saved head photo
				// is removed and the polling service is stopped, in that order.
				AroundApplication.exit();
				AroundApplication.getSettings().clearInfo();
				// Passes the client photo directory under external storage, together with the file
				// name "headphoto.png", to Tools.delFile.
				Tools.delFile(new File(Environment.getExternalStorageDirectory()+ Constants.CLIENTPHOTO), "headphoto.png");
				Tools.stopPollingService(SettingActivity.this,TongZhiService.class,Constants.TONG_ZHI_ACTION_STRING);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitDialog.dismiss();
			}
		});
		exitDialog = builder.create();
		exitDialog.show();
	}
	
	/**
	 * 点击监听
	 */
	class myListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingactiviyt_paixu_tv:
				showRightPopWindow(mPaiXu);
				break;
			case R.id.settingactiviyt_about_relayout:
				intent=new Intent(SettingActivity.this,AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.settingactiviyt_clearcache_relayout:
				imageLoader.clearMemoryCache(); //清除内存缓存
				imageLoader.clearDiskCache(); //清除SD卡缓存
				// The label is reset to zero directly rather than by measuring the cache directory
				// again.
				mShowCache.setText("已使用0B");
				break;
			case R.id.settingactiviyt_logout_tv:
				showExitDialog();//退出提示框
				break;
			}
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up button closes this screen. Every item, handled or not, is still
			// passed to the superclass.
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * @function :默认排序方式选择
	 */
	public void createSelectDefaultSort(){
		// The popup and its option views are created once here. PopWindowsListener relies on these
		// fields being set before setListeners runs.
		View rightView = getLayoutInflater().inflate(R.layout.around_right_popwindow, null);
		mZuiJinR = (TextView) rightView.findViewById(R.id.around_right_pop_zuijin_tv);
		mPingJiaGaoR = (TextView) rightView.findViewById(R.id.around_right_pop_pingjiagao_tv);
		mJiaGeDiR = (TextView) rightView.findViewById(R.id.around_right_pop_jiagedi_tv);
		mJiaGeGaoR = (TextView) rightView.findViewById(R.id.around_right_pop_jiagegao_tv);
		mRenQiGaoR = (TextView) rightView.findViewById(R.id.around_right_pop_renqigao_tv);
		mFaBuR = (TextView) rightView.findViewById(R.id.around_right_pop_fabu_tv);
		mRightPopWindow = new PopupWindow(rightView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 设置背景
		mRightPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		mRightPopWindow.setAnimationStyle(R.style.PopupAnimation);
		// 设置点击窗口外边窗口消失
		mRightPopWindow.setOutsideTouchable(true);
		// 设置窗口获取焦点
		mRightPopWindow.setFocusable(true);
	}
	
	/**
	 * @function :显示或隐藏排序弹出窗口
	 * @param view 弹出窗口的锚点视图
	 */
	private void showRightPopWindow(View view){
		// The sort label toggles the popup: a second tap while it is shown closes it. Otherwise it
		// drops below the label, shifted 30 pixels to the right.
		if (mRightPopWindow.isShowing()) {
			mRightPopWindow.dismiss();
		} else {
			mRightPopWindow.showAsDropDown(view,30,0);
		}
	}
	
	class PopWindowsListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both values start empty. An id outside the six cases would save empty strings for
			// the text and the code.
			String strPaiXu="";
			String sort="";//排序方式编号
			switch (v.getId()) {
			case R.id.around_right_pop_zuijin_tv:
				strPaiXu=mZuiJinR.getText().toString().trim();
				// Codes run from "0" to "5" in the order of the cases. For example, tapping
				// mJiaGeDiR stores its trimmed text and the code "2".
				sort="0";
				break;
			case R.id.around_right_pop_pingjiagao_tv:
				strPaiXu=mPingJiaGaoR.getText().toString().trim();
				sort="1";
				break;
			case R.id.around_right_pop_jiagedi_tv:
				strPaiXu=mJiaGeDiR.getText().toString().trim();
				sort="2";
				break;
			case R.id.around_right_pop_jiagegao_tv:
				strPaiXu=mJiaGeGaoR.getText().toString().trim();
				sort="3";
				break;
			case R.id.around_right_pop_renqigao_tv:
				strPaiXu=mRenQiGaoR.getText().toString().trim();
				sort="4";
				break;
			case R.id.around_right_pop_fabu_tv:
				strPaiXu=mFaBuR.getText().toString().trim();
				sort="5";
				break;
			}
			// The label updates at once. The text is saved as both the default sort and the main
			// activity sort, and the code as both the default sort string and the sort, before the
			// popup closes.
			mPaiXu.setText(strPaiXu);
			mSetting.setDefaultSort(strPaiXu);
			mSetting.setMainActivitySort(strPaiXu);
			mSetting.setDefaultSortStr(sort);
			mSetting.setSort(sort);
			mRightPopWindow.dismiss();
		}
	}
	
}
