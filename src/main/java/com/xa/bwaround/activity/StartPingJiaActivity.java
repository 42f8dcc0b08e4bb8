/*
 * Lets a buyer write a review for one received item, identified by the orderId and Choose passed
 * in the intent. A photo can be picked from the gallery or camera through CreateUserPhoto, cropped
 * to a fixed file at photoPath, and hasPhoto then records that the cropped file exists. On submit,
 * the text and level are packed as JSON into message. They are sent with add_pingjia_key, or with
 * add_pingjia_picture_key plus the file path when a photo was chosen. A successful reply closes
 * the screen.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.asynctask.PingJiaOrderAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.evaluate.EvaluateModel;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.CreateUserPhoto;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.jason.JacksonUtil;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价一件已收货的商品：星级(3-5)、评价内容，可带一张图片
 */
public class StartPingJiaActivity extends BaseActivity implements View.OnClickListener {
	private ActionBar mActionBar;
	private ImageView mProductPhoto;
	private TextView mProductName;
	private RadioGroup mLevel;
	private EditText mContent;
	private ImageView mPhoto;
	private Button mSubmit;

	private String orderId;
	private Choose choose;
	private CreateUserPhoto mPingJiaPhoto;
	/** 裁剪后的评价图片 */
	private String photoPath;
	private boolean hasPhoto = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpingjia_activity);
		orderId = getIntent().getStringExtra("orderId");
		// choose must be present, because initViews reads its name and icon straight away.
		choose = (Choose) getIntent().getSerializableExtra("choose");
		initViews();
	}

	private void initViews() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("发表评价");
		mProductPhoto = (ImageView) findViewById(R.id.startpingjia_productphoto_img);
		mProductName = (TextView) findViewById(R.id.startpingjia_productname_tv);
		mLevel = (RadioGroup) findViewById(R.id.startpingjia_level_rg);
		mContent = (EditText) findViewById(R.id.startpingjia_content_et);
		mPhoto = (ImageView) findViewById(R.id.startpingjia_photo_img);
		mSubmit = (Button) findViewById(R.id.startpingjia_submit_btn);
		mProductName.setText(choose.getProductName());
		ImageLoader.getInstance().displayImage(Constants.SERVER_URL + Constants.COMMON_MATERIAL + choose.getIcon(), mProductPhoto, AroundApplication.options);
		mPingJiaPhoto = new CreateUserPhoto(this);
		// 非空类型：图片存放到评价目录
		mPingJiaPhoto.setType("pingjia");
		// The path is fixed, so each crop overwrites the file left by the previous one.
		photoPath = Environment.getExternalStorageDirectory() + Constants.PINGJIAPHOTO + "pingjia.png";
		mPhoto.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startpingjia_photo_img:
			mPingJiaPhoto.seleterPhotoImage();
			break;
		case R.id.startpingjia_submit_btn:
			sendPingJia();
			break;
		}
	}

	/**
	 * Only the level 3 and 4 buttons are matched; the 5 button, or no check at all, gives 5.
	 */
	private int getLevel() {
		switch (mLevel.getCheckedRadioButtonId()) {
		case R.id.startpingjia_level3_rb:
			return 3;
		case R.id.startpingjia_level4_rb:
			return 4;
		default:
			return 5;
		}
	}

	private void sendPingJia() {
		String text = mContent.getText().toString().trim();
		// Empty or whitespace-only text is rejected before the network check, and no dialog is
		// opened.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		showDialog("数据提交中……");
		// 评价内容与星级以json存入message，商家评价列表按EvaluateModel读回
		EvaluateModel model = new EvaluateModel();
		model.setMessage(text);
		model.setLevel(getLevel());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("orderId", orderId);
		// chooseId and productId come from the Choose passed in and tie the review to that line of
		// the order.
		map.put("chooseId", choose.getChooseId());
		map.put("productId", choose.getProductId());
		map.put("message", JacksonUtil.fromObjectToJson(model));
		ArrayList<Object> list = new ArrayList<Object>();
		// hasPhoto decides the request key, and with it whether the file path travels in the map.
		if (hasPhoto) {
			map.put("file", photoPath);
			list.add("add_pingjia_picture_key");
		} else {
			list.add("add_pingjia_key");
		}
		list.add(map);
		allRequestAsync(list);
	}

	private void allRequestAsync(ArrayList<Object> list) {
		new PingJiaOrderAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				closeDialog();
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				// Both submit keys get the same result handling; the dialog is closed first in
				// every case.
				if ("add_pingjia_key".equals(codeString) || "add_pingjia_picture_key".equals(codeString)) {
					showResult(result);
				}
			}
		}.execute(list);
	}

	protected void showResult(Object result) {
		ActionJsonBean isSuccess = (ActionJsonBean) result;
		// Success needs a non-null bean, isSuccess() and code 200. On failure the text and photo
		// stay on screen so the user can submit again.
		if (isSuccess != null && isSuccess.isSuccess() && "200".equals(isSuccess.getCode())) {
			AroundUtilToast.showStringToast(this, isSuccess.getMessage());
			finish();
		} else {
			Toast.makeText(this, "评价失败，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 1 相册、2 拍照，之后裁剪为500x500，裁剪结果请求码为3
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery pick: resultCode is not checked, only that data came back. The picked Uri is
		// cropped with request code 3.
		case 1:
			if (data != null) {
				mPingJiaPhoto.cropImageUri(data.getData(), 500, 500, 3);
			}
			break;
		case 2:
			// Camera shot: the picture is read from the fixed temp file, so only resultCode is
			// checked.
			if (resultCode == RESULT_OK) {
				File file = new File(Environment.getExternalStorageDirectory() + Constants.PINGJIAPHOTO_TEMP_URI);
				mPingJiaPhoto.cropImageUri(Uri.fromFile(file), 500, 500, 3);
			}
			break;
		case 3:
			// Whether the crop worked is judged by the file existing at photoPath, not by
			// resultCode.
			if (new File(photoPath).exists()) {
				mPhoto.setImageBitmap(BitmapFactory.decodeFile(photoPath));
				hasPhoto = true;
			}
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
