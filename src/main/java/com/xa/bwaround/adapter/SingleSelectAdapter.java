/*
 * Single-choice list: each row shows a label and a radio button. Checked state lives in the
 * adapter, not in the row views. Every bind checks only the row whose position equals mPosition,
 * so at most one button is on.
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

import java.util.ArrayList;

/**
 * 单选列表的适配器
 */
public class SingleSelectAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context mContext;
	private int mPosition = -1;// -1 表示尚未选中

	public SingleSelectAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.mContext = context;
	}

	/**
	 * Redraws every visible row, which unchecks the previous choice because getView recomputes
	 * each button from mPosition. An out-of-range value such as -1 leaves every row unchecked.
	 */
	public void setSelectedPosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list reference but keeps mPosition, so the same index stays checked in the new
	 * data unless setSelectedPosition(-1) is called.
	 */
	public void changeData(ArrayList<String> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.single_select_adapter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_single_select_item);
			holder.rb = (RadioButton) convertView.findViewById(R.id.rb_single_select_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(items.get(position));
		// Checked state is set on every bind, not only on inflate, because a recycled row may
		// still be checked from another position.
		holder.rb.setChecked(position == mPosition);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		RadioButton rb;
	}
}
