/*
 * Feeds a fixed two-level menu to an ExpandableListView from two static arrays. GROUPS gives the
 * three headers, and CHILDREN gives, at the same index, that header's sub-items. Only the third
 * group has children, so the first two expand to nothing. Both row views use stock platform
 * layouts whose root is a single TextView, which the casts rely on.
 */
package com.xa.bwaround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * 用户资料菜单：前两组直接打开页面，第三组展开子项
 */
public class UserDataManagerAdapter extends BaseExpandableListAdapter {
	private static final String[] GROUPS = { "我的资料", "我的资产", "我的管理" };
	/**
	 * CHILDREN needs one row per GROUPS entry; a shorter array makes getChildrenCount throw for
	 * the missing group.
	 */
	private static final String[][] CHILDREN = { {}, {}, { "收货地址", "我的评论" } };
	private Context mContext;

	public UserDataManagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		return GROUPS.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return CHILDREN[groupPosition].length;
	}

	@Override
	public String getGroup(int groupPosition) {
		return GROUPS[groupPosition];
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return CHILDREN[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group. Stable ids are declared because both arrays are
		// final, fixed-content constants.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false gives the view the list's layout params without
			// attaching it, since the list adds the view itself.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The same pattern applies to children, using the one-line list item whose root is
			// also a TextView.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
