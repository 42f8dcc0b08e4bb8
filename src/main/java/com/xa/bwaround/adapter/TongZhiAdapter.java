/*
 * Shows merchant push messages with a title, read state, content and time. setListData appends a
 * page to the caller's list and removeListData drops one message from it. Both trigger a redraw,
 * and getView reads the current list by position.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.Push.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 商家消息列表
 */
public class TongZhiAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PushMessage> items;
	private SimpleDateFormat format;

	public TongZhiAdapter(Context context, ArrayList<PushMessage> list) {
		mContext = context;
		items = list;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * Appends after existing rows, so loading the same page twice duplicates its messages.
	 */
	public void setListData(ArrayList<PushMessage> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void removeListData(PushMessage message) {
		// ArrayList.remove(Object) matches with equals and removes only the first match. If the
		// message is absent, nothing changes, but the list still redraws.
		items.remove(message);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PushMessage getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tongzhi_list_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.tongzhi_item_title_tv);
			vh.read = (TextView) convertView.findViewById(R.id.tongzhi_item_read_tv);
			vh.content = (TextView) convertView.findViewById(R.id.tongzhi_item_content_tv);
			vh.time = (TextView) convertView.findViewById(R.id.tongzhi_item_time_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PushMessage message = items.get(position);
		// The title falls back in order: the message's own title, then its type's remark, then an
		// empty string. A message with neither shows a blank title rather than text left from a
		// recycled row.
		if (message.getTitle() != null) {
			vh.title.setText(message.getTitle());
		} else if (message.getType() != null) {
			vh.title.setText(message.getType().getRemark());
		} else {
			vh.title.setText("");
		}
		vh.content.setText(message.getContent());
		vh.read.setText(message.isRead() ? "已读" : "未读");
		// A null creation time shows an empty string; any other time uses the year-month-day
		// hour:minute pattern.
		vh.time.setText(message.getCreateTime() == null ? "" : format.format(message.getCreateTime()));
		return convertView;
	}

	class ViewHolder {
		TextView title, read, content, time;
	}
}
