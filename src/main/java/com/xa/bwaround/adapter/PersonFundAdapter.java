/*
 * Binds fund records (type remark, creation time and amount) to list rows. The adapter holds the
 * caller's list by reference, and setListData appends later pages to that same list. getView reads
 * each row from the list by position, so caller and adapter always see the same data.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.fund.FundDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 资金记录：类型、时间、金额
 */
public class PersonFundAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FundDetail> items;
	private SimpleDateFormat format;

	/**
	 * The list is kept as passed, not copied, so later changes the caller makes appear on the next
	 * redraw.
	 */
	public PersonFundAdapter(Context context, ArrayList<FundDetail> list) {
		mContext = context;
		items = list;
		// A single formatter serves all rows and renders times as year-month-day hour:minute.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	// 追加一页记录
	public void setListData(ArrayList<FundDetail> list) {
		// New rows go after the existing ones. Passing the same page twice therefore shows
		// duplicates, and an empty list only triggers a redraw.
		items.addAll(list);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personfund_list_item, null);
			vh.type = (TextView) convertView.findViewById(R.id.personfund_item_type_tv);
			vh.time = (TextView) convertView.findViewById(R.id.personfund_item_time_tv);
			vh.money = (TextView) convertView.findViewById(R.id.personfund_item_money_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		FundDetail fund = items.get(position);
		// A null type or creation time shows an empty string instead of throwing, and it also
		// overwrites any text left in a recycled row.
		vh.type.setText(fund.getType() == null ? "" : fund.getType().getRemark());
		vh.time.setText(fund.getCreateTime() == null ? "" : format.format(fund.getCreateTime()));
		vh.money.setText("¥" + fund.getMoney());
		return convertView;
	}

	class ViewHolder {
		TextView type;
		TextView time;
		TextView money;
	}
}
