/*
 * Builds one page of the asset pager as a plain ListView filled with placeholder rows. The page
 * index travels in the fragment arguments rather than in a field.
 */
package com.xa.bwaround.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 我的资产 的三个页面：0 淘金记录，1 提现ID，2 提现记录
 */
public class ViewPagerFragment extends Fragment {
	private static final String POSITION = "position";

	/**
	 * The index is stored in the argument Bundle because the system recreates fragments through
	 * the no-argument constructor and restores only their arguments.
	 */
	public static ViewPagerFragment newInstance(int position) {
		ViewPagerFragment fragment = new ViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt(POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lv = new ListView(getActivity());
		ArrayList<String> list = new ArrayList<String>();
		int position = getArguments().getInt(POSITION);
		// 与MyPropertyActivity的setGoldRecord、setTiXianRecord相同的记录；提现ID页为空
		String label = position == 0 ? "淘金记录" : position == 2 ? "提现记录" : null;
		// When label is null (position 1 or any other index), the loop never runs and the list
		// stays empty. Otherwise the loop adds ten rows, for example "淘金记录0" through "淘金记录9".
		for (int i = 0; label != null && i < 10; i++) {
			list.add(label + i);
		}
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
		return lv;
	}
}
