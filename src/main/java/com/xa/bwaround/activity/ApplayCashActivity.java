/*
 * Sets up a form screen. onCreate inflates the layout, and initViews then gives the action bar a
 * black background, an up arrow and a fixed title. It also looks up four text fields and a submit
 * button. The only menu action handled is the up arrow, which finishes the activity.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

public class ApplayCashActivity extends BaseActivity{

	private ActionBar mActionBar;
	private EditText mMoney;
	private EditText mZhangHao;
	private EditText mSecondZhaoHao;
	private EditText mPwd;
	private Button mTiaoJiao;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applaycash_activity);
		// initViews must run after setContentView, because findViewById searches the inflated
		// layout and returns null before it exists.
		initViews();
	}

	private void initViews() {
		mActionBar = getSupportActionBar();
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("提现");
		
		mMoney = (EditText) findViewById(R.id.applaycash_jine_input_et);
		mZhangHao = (EditText) findViewById(R.id.applaycash_zhanghao_input_et);
		mSecondZhaoHao = (EditText) findViewById(R.id.applaycash_zhanghao_sencondinput_et);
		mPwd = (EditText) findViewById(R.id.applaycash_password_input_tv);
		mTiaoJiao = (Button) findViewById(R.id.applaycash_submit_tv);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}
		// The home case still falls through to the superclass, so the returned value comes from it
		// even after finish().
		return super.onOptionsItemSelected(item);
	}
}
