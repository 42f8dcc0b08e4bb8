/*
 * Shows the signed-in member's orders awaiting payment in a pull-to-refresh list that loads page
 * by page from the server. onCreate sets up the action bar and list, attaches an empty adapter,
 * then requests page 1 using mPage. Pulling up to load more sends the same request with
 * productPage instead. Both paths give allRequestAsync a request code plus a parameter map; its
 * background task replies on the main thread and passes the result to showResultonView only when
 * its code matches. The isMore flag is set before a load-more request and cleared when a non-null
 * reply is handled; it tells showResultonView whether to advance productPage and which empty-list
 * message to show.
 */
package com.xa.bwaround.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.adapter.PersonPayAdapter;
import com.xa.bwaround.asynctask.PersonAsyncTask;
import com.xa.bwaround.entity.choose.Choose;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.entity.order.Order;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;
import com.xa.bwaround.view.pulllistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 待付款
 */
public class PersonPayActivity extends BaseActivity implements XListView.IXListViewListener{

    private ActionBar mActionBar;
    private XListView mShowListView;
    private PersonPayAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personallpay_activity);
        // initViews must run before setAdapter, because setAdapter uses the mShowListView that
        // initViews looks up.
        initViews();
        setAdapter();
        getDataFromService();
    }

    /**
     * 数据请求
     */
    private void getDataFromService() {
        // When offline, no dialog is shown and no request is made; only a toast appears.
        if (NetworkUtil.isNetworkAvailable()) {
            showDialog( "拼命提交中...");
            // The task receives a two-element list: the request code at index 0 and the parameter
            // map at index 1. The same code is checked again when the reply arrives.
            ArrayList<Object> list = new ArrayList<Object>();
            HashMap<String, String> map = new HashMap<String, String>();
            // Numbers are sent as strings, so mPage 1 becomes "1" and mSize 10 becomes "10".
            map.put("page", mPage + "");
            map.put("size", mSize + "");
            map.put("userId", AroundApplication.getSettings().getUserId());
            map.put("type", "MEMBER");
            map.put("state", 1 + "");
            list.add("person_daifukuan");
            list.add(map);
            allRequestAsync(list);
        } else {
            Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求启动
     * @param list
     */
    private void allRequestAsync(ArrayList<Object> list) {
        new PersonAsyncTask() {
            @Override
            protected void onPostExecute(Object result) {
                // A reply whose code differs from "person_daifukuan" still closes the dialog but
                // is otherwise ignored.
                String codeString = getCodeString();
                Lg.e("info", "codeString--->"+codeString);
                closeDialog();
                if ("person_daifukuan".equals(codeString)) {
                    showResultonView(result);
                }
            }
        }.execute(list);
    }

    /**
     * 成功后显示
     * @param result
     */
    protected void showResultonView(Object result) {
        if (result != null) {
            ResultJsonBean resultjson = (ResultJsonBean) result;
            @SuppressWarnings("unchecked")
            ArrayList<Order> list = (ArrayList<Order>) resultjson.getResult();
            if (list != null && list.size() > 0) {
                // Only a load-more reply that has rows moves productPage forward, for example from
                // 2 to 3, so the next pull-up asks for the following page. The first-page load
                // leaves it at 2.
                if (isMore) {
                    productPage++;
                    isMore =false;
                }
                mAdapter.setListData(list);
            } else {
                // An empty list after a load-more means there are no further pages; otherwise it
                // means the member has nothing awaiting payment.
                if (isMore) {
                    isMore =false;
                    Toast.makeText(this, "没有更多商品可加载……", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "您还没有要付款的商品……", Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            // A null result is reported as a load failure, and isMore keeps its current value.
            Toast.makeText(this, "加载数据失败，请稍后再试……", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter starts empty, and rows appear only once showResultonView passes data to it.
        mAdapter = new PersonPayAdapter(this, new ArrayList<Choose>());
        mShowListView.setAdapter(mAdapter);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        mActionBar = getSupportActionBar();//  默认使用系统提供的ActionBar
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("待付款");
        mShowListView = (XListView) findViewById(R.id.personallpay_showorders_lv);
        mShowListView.setPullLoadEnable(true);// 设置上拉加载更多
        mShowListView.setXListViewListener(this);// 设置监听者
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// 如果actionbar点击的id和应用程序的id一致，结束当前activity
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True from the moment a load-more request is sent until a non-null reply for it is handled.
     */
    private boolean isMore = false;
    /**
     * Starts at 2 because page 1 is already fetched by getDataFromService through mPage.
     */
    private int productPage = 2;
    int mPage = 1;
    int mSize = 10;
    @Override
    public void onRefresh() {
        // A pull-down refresh only stops the list's indicators and stamps the time; no new request
        // is sent.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The pull indicator is stopped at once, and the progress dialog then covers the request.
        onLoad();
        if (NetworkUtil.isNetworkAvailable()) {
            showDialog( "拼命提交中...");
            // Set before sending, so showResultonView treats the reply as an extra page.
            isMore = true;
            ArrayList<Object> list = new ArrayList<Object>();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("page", productPage + "");
            map.put("size", mSize + "");
            map.put("userId", AroundApplication.getSettings().getUserId());
            map.put("type", "MEMBER");
            map.put("state", 1 + "");
            list.add("person_daifukuan");
            list.add(map);
            allRequestAsync(list);
        } else {
            Toast.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoad() {
        mShowListView.stopRefresh();
        mShowListView.stopLoadMore();
        mShowListView.setRefreshTime(new Date().toLocaleString());
    }
}
