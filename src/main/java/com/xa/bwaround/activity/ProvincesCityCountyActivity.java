/*
 * Lets the user pick one level of a delivery address (province, city or district), chosen by the
 * "type" extra. setAdapter loads the matching list from PersonBiz: provinces, cities by province
 * id, or districts by city name. It then pre-checks the row named in the "position" extra. Tapping
 * a row only marks it in the adapter; confirm returns the selected object and its position with
 * RESULT_OK, while cancel simply finishes. onCreate calls setViews before addListeners and
 * setAdapter, because both use the views it finds.
 */
package com.xa.bwaround.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.adapter.ProvincesCityCountyAdapter;
import com.xa.bwaround.biz.PersonBiz;
import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;

import java.util.List;

/**
 * 收货地址-地区
 */
public class ProvincesCityCountyActivity extends Activity {

    private TextView mCancle, mRight;//取消、确定
    private ListView mLv;//列表
    private ProvincesCityCountyAdapter mAdapter;
    /**
     * The wildcard type lets the same field hold provinces, cities or areas, depending on type.
     */
    private List<? extends Object> items;//适配器所需集合
    /**
     * type is "sheng", "shi" or "qu"; pos is the previously selected row, passed as a string.
     */
    private String type, pos;//判断是省、市、区
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.provincescitycounty_activity);
        setViews();
        addListeners();
        setAdapter();
    }
    
    /**
     * 设置适配器
     */
    private void setAdapter() {
        PersonBiz biz = new PersonBiz(this);
        type = getIntent().getStringExtra("type");//接收省市区标记
        pos = getIntent().getStringExtra("position");//选择的position
        // If type matches none of the three values, items stays null when the adapter is built.
        if ("sheng".equals(type)) {//查询所有省
            items = biz.getAllProvinces();
        } else if ("shi".equals(type)) {//查询所有市
            String pId = getIntent().getStringExtra("provinceId");
            items = biz.getAllCity(pId);
        } else if ("qu".equals(type)){// 查询所有区县
            String cityName = getIntent().getStringExtra("cityName");
            items = biz.getAllArea(cityName);
        }
        mAdapter = new ProvincesCityCountyAdapter(this, items, type);
        // 设置选中状态
        if (!("".equals(pos))) {
            // An empty "position" extra skips this step; otherwise it must parse as an int, so "3"
            // checks the fourth row.
            mAdapter.setCheckedList(Integer.parseInt(pos), true);
        }
        mLv.setAdapter(mAdapter);
    }

    /**
     * 添加事件监听
     */
    private void addListeners() {
        mCancle.setOnClickListener(new MyListeners());
        mRight.setOnClickListener(new MyListeners());
        //设置列表项选中状态
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row in the adapter; nothing is returned until confirm is
                // pressed.
                mAdapter.setSelectP(position);
            }
        });
    }

    /**
     * 初始化组件
     */
    private void setViews() {
        mLv = (ListView) findViewById(R.id.provinces_city_county_listview);
        mCancle = (TextView) findViewById(R.id.provinces_city_county_cancle_tv);
        mRight = (TextView) findViewById(R.id.provinces_city_county_right_tv);
    }

    /**
     * 监听
     */
    class MyListeners implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.provinces_city_county_cancle_tv://取消
                    finish();
                    break;
                case R.id.provinces_city_county_right_tv://确定
                    // The intent is never started; it is only handed to setResult, so it carries
                    // the choice back to the activity that launched this picker.
                    Intent intent = new Intent(ProvincesCityCountyActivity.this, AddAddressActivity.class);
                    // The extra key depends on type so the caller can tell which level was picked.
                    // The cast matches the list loaded in setAdapter, and "currentP" is the same
                    // key for all three levels.
                    if ("sheng".equals(type)) {
                        intent.putExtra("sheng_obj", (Provinces)mAdapter.getPositionObject());//选中的省对象
                        intent.putExtra("currentP", mAdapter.getCurrentPosition());//选中的位置
                    } else if ("shi".equals(type)) {
                        intent.putExtra("shi_obj", (City)mAdapter.getPositionObject());//选中的市对象
                        intent.putExtra("currentP", mAdapter.getCurrentPosition());//选中的位置
                    } else if ("qu".equals(type)) {
                        intent.putExtra("qu_obj",(Area) mAdapter.getPositionObject());//选中的区县对象
                        intent.putExtra("currentP", mAdapter.getCurrentPosition());//选中的位置
                    }
                    // For an unrecognised type, the intent has no extras but RESULT_OK is still
                    // returned.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
    
                default:
                    break;
            }
        }
    }
}
