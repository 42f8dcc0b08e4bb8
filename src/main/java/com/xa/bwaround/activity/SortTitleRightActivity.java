/*
 * Offers six sort options and returns the chosen one to the caller. Each click maps the tapped
 * view to a Chinese sort label, puts it in an intent under SORT_TYPE, sets result code RESULTCODE
 * and finishes. A touch that reaches the activity itself closes it without setting a result.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

/**
 * 排序选择界面
 * 
 */
public class SortTitleRightActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView right_distance;
	private TextView right_evaluate;
	private TextView right_price_lower;
	private TextView right_price_high;
	private TextView right_like_high;
	private TextView right_new_public;
	/**
	 * Result code set with the chosen label.
	 */
	public static final int RESULTCODE = 20;
	public static final int REQUESTCODE = 1008;
	public static final String SORT_TYPE = "sort_type";
	/**
	 * Keeps the empty default when the clicked view matches none of the six ids.
	 */
	private String sortLabel = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sort_top_right);
		// 修改ActionBar的背景
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_bg_black));
		setView();
		setListener();
	}

	private void setView() {
		right_distance = (TextView) findViewById(R.id.top_right_distance);
		right_evaluate = (TextView) findViewById(R.id.top_right_evaluate);
		right_price_lower = (TextView) findViewById(R.id.top_right_price_lower);
		right_price_high = (TextView) findViewById(R.id.top_right_price_high);
		right_like_high = (TextView) findViewById(R.id.top_right_like_high);
		right_new_public = (TextView) findViewById(R.id.top_right_new_public);
	}

	private void setListener() {
		right_distance.setOnClickListener(this);
		right_evaluate.setOnClickListener(this);
		right_price_lower.setOnClickListener(this);
		right_price_high.setOnClickListener(this);
		right_like_high.setOnClickListener(this);
		right_new_public.setOnClickListener(this);
	}

	/**
	 * 手指指到空白处结束当前activity
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_right_distance:
			sortLabel = "离我最近";
			break;
		case R.id.top_right_evaluate:
			sortLabel = "评价最高";
			break;
		case R.id.top_right_price_lower:
			sortLabel = "价格最低";
			break;
		case R.id.top_right_price_high:
			sortLabel = "价格最高";
			break;
		case R.id.top_right_like_high:
			sortLabel = "人气最高";
			break;
		case R.id.top_right_new_public:
			sortLabel = "最新发布";
			break;
		}
		Intent intent = new Intent(this, AroundMainActivity.class);
		intent.putExtra(SORT_TYPE, sortLabel);
		// The result intent names AroundMainActivity, but setResult sends it back to whichever
		// activity started this one for a result.
		setResult(RESULTCODE, intent);
		this.finish();
	}
}
