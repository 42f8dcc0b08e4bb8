/*
 * Lets the user pick one value for a personal-information field, chosen by the integer "type"
 * extra: 0 for education, 1 for position and 2 for salary, each filled from a string-array
 * resource. The saved index for each type lives in SetMyPersonalInformation. updateView highlights
 * that index and seeds sltP; list taps move sltP and the highlight. The finish button writes sltP
 * back and returns the matching string as the "select" extra.
 */
package com.xa.bwaround.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.adapter.SingleSelectAdapter;
import com.xa.bwaround.utils.Lg;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleSelectConditionActivity extends Activity implements View.OnClickListener{
	private TextView tvTitle;
	private ListView lvItems;
	private SingleSelectAdapter adapter;
	private ArrayList<String> items = new ArrayList<String>();;
	private Button btnOk;
	private Button btnbackparent;
	private Button btncancel;
	
	
	private String selectStr;
	private int type;
	private int sltP;
	
	protected int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);   
	 	setContentView(R.layout.single_select_activity);
	 	
	 	// The launching intent must carry extras with "type"; any value other than 0 to 2 leaves
	 	// the list empty.
	 	type = getIntent().getExtras().getInt("type");
	 	setupView();
		addListeners();
		// getData has to fill items before updateView, which hands them to the adapter and
		// highlights the saved index.
		getData();
		updateView();
	}
	private void setupView() {
		tvTitle = (TextView) findViewById(R.id.tv_single_select_title);
		lvItems = (ListView) findViewById(R.id.singleselectcondition_lv);
		adapter = new SingleSelectAdapter(items, getApplicationContext());
		lvItems.setAdapter(adapter);
		
		btnOk = (Button) findViewById(R.id.btn_single_finish);
		btncancel = (Button) findViewById(R.id.btn_single_cancel);
		btnbackparent = (Button) findViewById(R.id.btn_single_back_parent);
	}
	private void addListeners() {
		btnOk.setOnClickListener(this);
		btncancel.setOnClickListener(this);
		btnbackparent.setOnClickListener(this);
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				sltP = position;
				adapter.setSelectedPosition(position);
				Lg.e("info", "select--->"+position);
			}
		});
	}
	private void updateView() {
		// Seeding sltP with the saved index means pressing finish without tapping returns the
		// saved value again.
		sltP = SetMyPersonalInformation.getSelectP(type);
		lvItems.setSelection(0);
		adapter.changeData(items);
		adapter.setSelectedPosition(SetMyPersonalInformation.getSelectP(type));
	}
	private void getData() {
		items.clear();
		switch (type) {
			case 0: 
				tvTitle.setText("选择学历");
				String[] xueli = getResources().getStringArray(R.array.xueli);
				items.addAll(Arrays.asList(xueli));
				break;
			case 1:
				tvTitle.setText("选择职位");
				String[] zhiwei = getResources().getStringArray(R.array.zhiwei);
				items.addAll(Arrays.asList(zhiwei));
				break;
			case 2:
				tvTitle.setText("选择工资水平");
				String[] gongzi = getResources().getStringArray(R.array.yuexin);
				items.addAll(Arrays.asList(gongzi));
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns the string at the saved index, not the last tapped one, so an
			// unconfirmed tap is dropped.
			selectStr = items.get(SetMyPersonalInformation.getSelectP(type));
			setResult(RESULT_OK, getIntent().putExtra("select", selectStr));
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// Cancel and back-parent close the screen without storing the tapped index.
		if (v.getId() != R.id.btn_single_finish) {
			finish();
			return;
		}
		switch (type) {
			case 0:
				SetMyPersonalInformation.setSelectP(0, sltP);
				break;
			case 1:
				SetMyPersonalInformation.setSelectP(1, sltP);
				break;
			case 2:
				SetMyPersonalInformation.setSelectP(2, sltP);
				break;
			default:
				break;
		}
		// sltP indexes the same items list shown in the view, so the returned string matches the
		// highlighted row.
		selectStr = items.get(sltP);
		// Only the finish button stores the index and sets a result.
		switch (v.getId()) {
			case R.id.btn_single_finish:
				Intent intent = new Intent();
				intent.putExtra("select", selectStr);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
