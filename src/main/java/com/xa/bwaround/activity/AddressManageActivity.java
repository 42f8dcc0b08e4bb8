/*
 * Lists the user's addresses and lets them be edited, added, deleted or, through the adapter, made
 * default. Every server call goes through allRequestAsync as a list of command name and parameter
 * map. The task's code string routes each reply to showAllAddress, showDefResult or showDelResult.
 * The delete button turns on checkbox mode on its first press and submits the checked ids on its
 * second. Each delete reply reloads the list, and so does a RESULT_OK from AddAddressActivity.
 */
package com.xa.bwaround.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.AddressManageAdapter;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.user.Address;
import com.xa.bwaround.utils.AroundUtilToast;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址管理：列表、设为默认、删除，新增和编辑进入AddAddressActivity
 */
public class AddressManageActivity extends BaseActivity {

	private ActionBar mActionBar;
	private ListView mLv;
	private TextView mAdd;
	private TextView mDel;
	private AddressManageAdapter mAdapter;
	/**
	 * While true, items show checkboxes and item clicks do not open the editor.
	 */
	private boolean isDelMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressmanage_activity);
		initViews();
		// The adapter starts empty; getAddressData fills it when the reply arrives.
		mAdapter = new AddressManageAdapter(this, new ArrayList<Address>());
		mLv.setAdapter(mAdapter);
		addListeners();
		getAddressData();
	}

	private void initViews() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("地址管理");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mLv = (ListView) findViewById(R.id.addressmanage_list_lv);
		mAdd = (TextView) findViewById(R.id.addressmanage_add_tv);
		mDel = (TextView) findViewById(R.id.addressmanage_del_tv);
	}

	private void addListeners() {
		mAdd.setOnClickListener(new MyListener());
		mDel.setOnClickListener(new MyListener());
		// 点击地址进入编辑
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isDelMode) {
					return;
				}
				Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
				intent.putExtra("address", mAdapter.getItem(position));
				// Request code 1 is shared with adding, so a RESULT_OK from either reloads the
				// list.
				startActivityForResult(intent, 1);
			}
		});
	}

	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addressmanage_add_tv:
				startActivityForResult(new Intent(AddressManageActivity.this, AddAddressActivity.class), 1);
				break;
			case R.id.addressmanage_del_tv:
				if (!isDelMode) {
					setDelMode(true);
				} else {
					deleteChecked();
				}
				break;
			default:
				break;
			}
		}
	}

	private void setDelMode(boolean isDel) {
		isDelMode = isDel;
		mDel.setText(isDel ? "确定删除" : "删除");
		mAdapter.setCheckBoxShow(isDel);
	}

	// 删除勾选的地址；没有勾选时退出删除状态
	private void deleteChecked() {
		StringBuilder sb = new StringBuilder();
		// The checked flags line up by index with the adapter's main list, so flag i selects
		// address i.
		ArrayList<Boolean> checked = mAdapter.getCheckedList();
		for (int i = 0; i < checked.size(); i++) {
			if (checked.get(i)) {
				// Ids are joined with commas, e.g. 12 and 15 become "12,15", sent as one
				// addressIds parameter.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(mAdapter.getMainList().get(i).getAddressId());
			}
		}
		if (sb.length() == 0) {
			setDelMode(false);
			return;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		map.put("addressIds", sb.toString());
		list.add("deleteaddress");
		list.add(map);
		if (NetworkUtil.isNetworkAvailable()) {
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void getAddressData() {
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		list.add("alladdress");
		list.add(map);
		if (NetworkUtil.isNetworkAvailable()) {
			allRequestAsync(list);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 异步请求，按getCodeString分发结果；适配器设默认地址时也调用它
	 */
	public void allRequestAsync(ArrayList<Object> list) {
		try {
			new PersonAsyncTask() {
				@Override
				protected void onPreExecute() {
					// A dialog opens only if isLiveDialog reports none showing.
					if (!isLiveDialog()) {
						showDialog("拼命提交中...");
					}
				}

				@Override
				protected void onPostExecute(Object result) {
					// The code string is compared with the command names used in the request lists
					// to pick the handler; any other code is dropped once the dialog closes.
					String codeString = getCodeString();
					Lg.e("info", "codeString--->" + codeString);
					closeDialog();
					if ("alladdress".equals(codeString)) {
						showAllAddress(result);
					} else if ("defaddress".equals(codeString)) {
						showDefResult(result);
					} else if ("deleteaddress".equals(codeString)) {
						showDelResult(result);
					}
				}
			}.execute(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	protected void showAllAddress(Object result) {
		if (result != null) {
			ArrayList<Address> list = (ArrayList<Address>) ((ResultJsonBean) result).getResult();
			// The old list is cleared before the reply is checked, so an empty reply leaves the
			// list empty and initDel is called.
			mAdapter.getMainList().clear();
			if (list != null && list.size() > 0) {
				mAdapter.setListData(list);
			} else {
				mAdapter.initDel();
				Toast.makeText(this, "您还没有添加收货地址……", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A null result keeps the current list and only shows a failure toast.
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showDefResult(Object result) {
		ActionJsonBean isSuccess = (ActionJsonBean) result;
		if (isSuccess != null && isSuccess.isSuccess() && "200".equals(isSuccess.getCode())) {
			// On success the adapter updates its own default marker; the list is not reloaded.
			mAdapter.setDefAddress();
			AroundUtilToast.showStringToast(this, isSuccess.getMessage());
		} else {
			Toast.makeText(this, "设置默认地址失败！", Toast.LENGTH_SHORT).show();
		}
	}

	// 返回的是删除失败的地址ID
	@SuppressWarnings("unchecked")
	protected void showDelResult(Object result) {
		ArrayList<String> failList = (ArrayList<String>) result;
		// Success means an empty list of failed ids; a null result counts as failure.
		if (failList != null && failList.size() == 0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除地址失败！", Toast.LENGTH_SHORT).show();
		}
		// Delete mode ends and the list reloads whatever the outcome, so it shows which addresses
		// actually remain.
		setDelMode(false);
		getAddressData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getAddressData();
		}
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
		return super.onOptionsItemSelected(item);
	}
}
