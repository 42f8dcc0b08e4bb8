/*
 * Presents a two-level category picker. The left list holds four fixed top-level names, and the
 * right list shows the sub-items of whichever left row was last tapped. onCreate builds the data,
 * finds the views, attaches the adapters and adds the listeners, in that order, because setAdapter
 * reads both rightData and the list views. Tapping a right row returns that row's text to the
 * caller under the extra classify_text with RESULT_OK and closes the screen.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;

import java.util.ArrayList;

/**
 * 分类
 */

public class ClassifyActivity extends BaseActivity{

	private ListView mLeftLv;
	private ListView mRightLv;
	private ArrayAdapter<String> leftAdapter;
	private ArrayAdapter<String> rightAdapter;
	public static final int REQUESTCODE = 1009;
	public static final int RESULTCODE = 20;
	
	/**
	 * Index into rightData of the left row that was last tapped. It starts at 0 to match the first
	 * sub-list shown by setAdapter, and the right-list click handler uses it to find the picked
	 * item.
	 */
	private int leftPosition = 0;
	/**
	 * Holds one sub-list per entry of leftData, in the same order, so leftData[i] pairs with
	 * rightData.get(i).
	 */
	private ArrayList<ArrayList<String>> rightData;
	private String[] leftData = {"美食","办公","休闲娱乐","其它"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_activity);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		setData();
		initView();
		setAdapter();
		addListeners();
	}
	private void addListeners() {
		mLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every case does the same thing. For example, tapping row 2 clears the right list
				// and refills it with the seven entries of rightData.get(2). leftData has exactly
				// four rows, so each tap hits a case.
				rightAdapter.clear();
				switch (position) {
				case 0:
					rightAdapter.addAll(rightData.get(position));
					break;
				case 1:
					rightAdapter.addAll(rightData.get(position));
					break;
				case 2:
					rightAdapter.addAll(rightData.get(position));
					break;
				case 3:
					rightAdapter.addAll(rightData.get(position));
					break;
				}
				rightAdapter.notifyDataSetChanged();
				// Recorded after the refill so that a later right-row tap indexes the same
				// sub-list that is now displayed.
				leftPosition = position;
				
			}
		});
		mRightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item text is read from rightData rather than the adapter. This matches the
				// display because the adapter was filled from rightData.get(leftPosition).
				Toast.makeText(ClassifyActivity.this, "选择了"+rightData.get(leftPosition).get(position), Toast.LENGTH_SHORT).show();
				
				// The launching Intent is reused to carry the result, so any extras it arrived
				// with are returned alongside classify_text.
				Intent intent = getIntent();
				intent.putExtra("classify_text", rightData.get(leftPosition).get(position));
				setResult(RESULT_OK, intent);
				ClassifyActivity.this.finish();
				
			}
		});
	}
	private void setAdapter() {
		 leftAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, leftData);
		 // Backed by a fresh mutable ArrayList so that clear and addAll work. An adapter built
		 // from an array, like leftAdapter, would throw UnsupportedOperationException on them.
		 rightAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		 mLeftLv.setAdapter(leftAdapter);
		 mRightLv.setAdapter(rightAdapter);
		 rightAdapter.clear();
		 // Starts on the first sub-list, matching the initial leftPosition of 0.
		 rightAdapter.addAll(rightData.get(0));
	}
	private void initView() {
		mLeftLv = (ListView) findViewById(R.id.classifyactivity_left_lv);
		mRightLv = (ListView) findViewById(R.id.classifyactivity_right_lv);
	}
	private void setData() {
		rightData = new ArrayList<ArrayList<String>>();
		ArrayList<String> foodList = new ArrayList<String>();
		foodList.add("蛋糕");
		foodList.add("甜点饮品");
		foodList.add("火锅");
		foodList.add("川菜");
		foodList.add("小吃");
		foodList.add("西餐");
		foodList.add("全部");
		rightData.add(foodList);
		
		ArrayList<String> officeList = new ArrayList<String>();
		officeList.add("电脑");
		officeList.add("图片");
		officeList.add("耗材");
		officeList.add("家政服务");
		officeList.add("软件");
		officeList.add("设备");
		officeList.add("全部");
		rightData.add(officeList);
		
		ArrayList<String> leisureList = new ArrayList<String>();
		leisureList.add("KTV");
		leisureList.add("运动健身");
		leisureList.add("桌游");
		leisureList.add("游泳");
		leisureList.add("电影");
		leisureList.add("DIY手工");
		leisureList.add("全部");
		rightData.add(leisureList);
		
		ArrayList<String> otherList = new ArrayList<String>();
		// Adds fifteen generated entries with suffixes 0 through 14.
		for (int i = 0; i < 15; i++) {
			otherList.add("其它"+i);
		}
		rightData.add(otherList);
	}
}
