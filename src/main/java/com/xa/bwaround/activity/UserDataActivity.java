/*
 * Shows a user-data screen as an expandable list filled by UserDataManagerAdapter and opens other
 * activities when entries are tapped. onCreate builds the adapter, attaches it to the list, then
 * wires the click listeners. Groups are routed by position, children by their label text. The
 * action bar's up button closes the screen.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.UserDataManagerAdapter;

public class UserDataActivity extends BaseActivity{
	
	private ExpandableListView listview;
	
	private UserDataManagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the expandable list id looked up in setView, or the cast and
		// setAdapter fail.
		setContentView(R.layout.main_tab_03);
		setData();
		setView();
		setListener();
		
		getSupportActionBar().setTitle("用户资料");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	private void setData() {
		adapter = new UserDataManagerAdapter(this);
	}
	
	private void setView() {
		listview = (ExpandableListView) findViewById(R.id.main_tab03_expandlistview);
		listview.setAdapter(adapter);
	}

	private void setListener() {
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Groups without children open a screen and consume the click; others expand normally
				boolean flag = false;
				if (adapter.getChildrenCount(groupPosition) == 0) {
				    flag = true;
					// Positions follow the adapter's group order; a childless group at index 2 or
					// later is still consumed but opens nothing.
					switch (groupPosition) {
					case 0:
						startActivity(new Intent(UserDataActivity.this, MyPersonalInformation.class));
						break;
					case 1:
						startActivity(new Intent(UserDataActivity.this, MyPropertyActivity.class));
						break;
					default:
						break;
					}
				}
				
				return flag;
			}
		}); 
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Routing compares label text, so a child whose text matches neither string is
				// ignored.
				String name = adapter.getChild(groupPosition, childPosition);
				if ("收货地址".equals(name)) {
					startActivity(new Intent(UserDataActivity.this, AddressManageActivity.class));
				} else if ("我的评论".equals(name)) {
					startActivity(new Intent(UserDataActivity.this, MyReviews.class));
				}
				// Returning false leaves the child click to the list's default handling.
				return false;
			}
		});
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
		// The home item still reaches the superclass handler after finish().
		return super.onOptionsItemSelected(item);
	}
}
