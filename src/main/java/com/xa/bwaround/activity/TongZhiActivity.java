/*
 * Lists the merchant's push messages page by page. A tap marks a message read, and a long press
 * deletes it after confirmation. Every server call goes through allRequestAsync, whose callback
 * dispatches on the reply key: the list key feeds showMessages, while the read and delete keys act
 * on the PushMessage captured with the request. Paging loads page 1 on create, then productPage on
 * each load-more, and advances productPage only when a page comes back non-empty.
 */
package com.xa.bwaround.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.TongZhiAdapter;
import com.xa.bwaround.asynctask.TongZhiBackAsyncTask;
import com.xa.bwaround.entity.Push.PushMessage;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 商家消息：新订单提醒的列表，点击标为已读，长按删除
 */
public class TongZhiActivity extends BaseActivity implements XListView.IXListViewListener {

	private ActionBar mActionBar;
	private XListView mShowMessages;
	private TongZhiAdapter mAdapter;
	int mPage = 1;
	int mSize = 10;
	/**
	 * Next page to request on load-more; it starts at 2 because onCreate loads page 1.
	 */
	private int productPage = 2;
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhi_activity);
		initView();
		setAdapter();
		addListeners();
		getDataFromService(mPage);
	}

	private void initView() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("消息");
		mShowMessages = (XListView) findViewById(R.id.tongzhi_showmessages_lv);
		mShowMessages.setPullLoadEnable(true);
		mShowMessages.setXListViewListener(this);
	}

	private void setAdapter() {
		mAdapter = new TongZhiAdapter(this, new ArrayList<PushMessage>());
		mShowMessages.setAdapter(mAdapter);
	}

	private void addListeners() {
		mShowMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is the list position minus one, so position 1 is item 0.
				// Messages already read are skipped, so a tap sends a request only for an unread
				// message.
				PushMessage message = mAdapter.getItem(position - 1);
				if (!message.isRead()) {
					allRequestAsync(createParams("read_pushmessage_key", message), message);
				}
			}
		});
		mShowMessages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so it does not also fire as a click.
				showDelDialog(mAdapter.getItem(position - 1));
				return true;
			}
		});
	}

	private void showDelDialog(final PushMessage message) {
		new AlertDialog.Builder(this).setMessage("是否删除该消息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete request is sent only from the positive button; cancel just
						// dismisses the dialog.
						allRequestAsync(createParams("del_pushmessage_key", message), message);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	private ArrayList<Object> createParams(String code, PushMessage message) {
		ArrayList<Object> list = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", AroundApplication.getSettings().getUserId());
		// Read and delete share this shape: the key, then a map of userId and pushMessageId.
		map.put("pushMessageId", message.getPushMessageId());
		list.add(code);
		list.add(map);
		return list;
	}

	private void getDataFromService(int page) {
		if (NetworkUtil.isNetworkAvailable()) {
			showDialog("拼命提交中...");
			ArrayList<Object> list = new ArrayList<Object>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			map.put("size", mSize + "");
			map.put("userId", AroundApplication.getSettings().getUserId());
			list.add("get_pushmessage_list_key");
			list.add(map);
			// No message goes with a list request, so the callback's message is null on this path.
			allRequestAsync(list, null);
		} else {
			Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void allRequestAsync(ArrayList<Object> list, final PushMessage message) {
		new TongZhiBackAsyncTask() {
			@Override
			protected void onPostExecute(Object result) {
				String codeString = getCodeString();
				Lg.e("info", "codeString--->" + codeString);
				closeDialog();
				if ("get_pushmessage_list_key".equals(codeString)) {
					showMessages(result);
				} else if ("read_pushmessage_key".equals(codeString)) {
					// The local message is marked read only after the server confirms, and the
					// adapter then redraws.
					if (isOk(result)) {
						message.setRead(true);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(TongZhiActivity.this, "操作失败，请稍后再试……", Toast.LENGTH_SHORT).show();
					}
				} else if ("del_pushmessage_key".equals(codeString)) {
					if (isOk(result)) {
						// Removal from the adapter also waits for the server's success reply.
						mAdapter.removeListData(message);
					} else {
						Toast.makeText(TongZhiActivity.this, "删除消息失败……", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute(list);
	}

	private boolean isOk(Object result) {
		ActionJsonBean bean = (ActionJsonBean) result;
		// Success needs all three: a non-null bean, isSuccess() and code "200".
		return bean != null && bean.isSuccess() && "200".equals(bean.getCode());
	}

	@SuppressWarnings("unchecked")
	protected void showMessages(Object result) {
		if (result != null) {
			ArrayList<PushMessage> list = (ArrayList<PushMessage>) ((ResultJsonBean) result).getResult();
			if (list != null && list.size() > 0) {
				// Paging trace: a non-empty load-more page moves productPage from 2 to 3. An empty
				// one leaves it at 2 and shows the no-more toast.
				if (isMore) {
					productPage++;
					isMore = false;
				}
				mAdapter.setListData(list);
			} else {
				if (isMore) {
					isMore = false;
					Toast.makeText(this, "没有更多消息可加载……", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "您还没有收到消息……", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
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

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// onLoad stops the indicators at once. isMore is set before the request so the callback
		// treats the reply as a next page.
		onLoad();
		isMore = true;
		getDataFromService(productPage);
	}

	private void onLoad() {
		mShowMessages.stopRefresh();
		mShowMessages.stopLoadMore();
		mShowMessages.setRefreshTime(new Date().toLocaleString());
	}
}
