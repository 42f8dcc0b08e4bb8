/*
 * Single-choice list for selecting a province, city or area, with a RadioButton on each row. mType
 * picks which entity class each row is cast to for its name, and checkedList keeps one checked
 * flag per item, with mPosition holding the selected index. Selecting a row, by setSelectP or by
 * tapping its button, clears the previous flag, sets the new one and refreshes the list, so at
 * most one button shows as checked.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选框的适配器
 * 
 */
public class ProvincesCityCountyAdapter extends BaseAdapter {
    /**
     * Items are read as Provinces, City or Area according to mType.
     */
    private List<? extends Object> mList;
    private Context mContext;
    /**
     * Expected to be "sheng", "shi" or "qu"; any other value leaves each row's name text as it
     * was.
     */
    private String mType;
    private int mPosition = -1;// -1 表示尚未选中
    private ArrayList<Boolean> checkedList; // 记录所有按钮的状态

    public ProvincesCityCountyAdapter(Context context, List<? extends Object> list, String type) {
        mContext = context;
        mList = list;
        mType = type;
        checkedList = new ArrayList<Boolean>();

        initCheckedList();
    }

    // 初始化checkedList的值,开始都是false
    private void initCheckedList() {
        // One false flag per item in the list given to the constructor.
        for (int i = 0; i < mList.size(); i++) {
            checkedList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Clears the old flag before setting the new one so that only one row is checked; for example
     * selecting 3 after 1 sets flag 1 to false and flag 3 to true.
     */
    public void setSelectP(int position) {
        if (mPosition != -1) {
            checkedList.set(mPosition, false);
        }

        mPosition = position;
        checkedList.set(position, true);
        notifyDataSetChanged();
    }

    /**
     * Sets the flag and moves mPosition but does not clear the previous flag or refresh the list.
     */
    public void setCheckedList(int position, boolean isChecked) {
        checkedList.set(position, isChecked);
        mPosition = position;
    }

    /**
     * Needs a selection first: while mPosition is -1, get(-1) throws IndexOutOfBoundsException.
     */
    public Object getPositionObject() {
        return mList.get(mPosition);
    }

    /**
     * Returns the selected index as text, "-1" when nothing is selected.
     */
    public String getCurrentPosition() {
        return mPosition + "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.single_select_adapter_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_single_select_item);
            viewHolder.rb = (RadioButton) convertView.findViewById(R.id.rb_single_select_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 获取每条的值
        if ("sheng".equals(mType)) {
            viewHolder.name.setText(((Provinces) mList.get(position)).getName());
        } else if ("shi".equals(mType)) {
            viewHolder.name.setText(((City) mList.get(position)).getName());

        } else if ("qu".equals(mType)) {
            viewHolder.name.setText(((Area) mList.get(position)).getName());

        }

        // The button state comes from checkedList on every bind, so recycled rows do not keep the
        // previous row's state.
        viewHolder.rb.setChecked(checkedList.get(position));

        // Does the same work as setSelectP for this row; the refresh then redraws every visible
        // button from checkedList.
        viewHolder.rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPosition != -1) {
                    checkedList.set(mPosition, false);
                }

                mPosition = position;
                checkedList.set(position, true);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView name;
        RadioButton rb;
    }
}
