/*
 * Supplies one guide fragment per entry of GUIDE_TEXTS. Each fragment reads its page from the
 * "position" argument and shows the matching text. The last page also reveals a start button that
 * stores a flag through SharePreferences and finishes the hosting activity.
 */
package com.xa.bwaround;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xa.bwaround.utils.SharePreferences;

/**
 * 引导页适配器
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	private static final String[] GUIDE_TEXTS = new String[] { "发现身边的好店", "附近好货，一手掌握", "开启你的周围生活" };

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		// The index travels in the arguments bundle so onCreateView can read it back, also when
		// the fragment manager recreates the fragment.
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return GUIDE_TEXTS.length;
	}

	/**
	 * 引导页的每一页，最后一页进入应用
	 */
	public static class GuideFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.guide_page, container, false);
			int position = getArguments().getInt("position");
			((TextView) view.findViewById(R.id.guide_page_text_tv)).setText(GUIDE_TEXTS[position]);
			// Only the final index, length − 1 (2 with three texts), shows the start button.
			if (position == GUIDE_TEXTS.length - 1) {
				View start = view.findViewById(R.id.guide_page_start_btn);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharePreferences.setSharePreferencesData(getActivity(), "successful");
						getActivity().finish();
					}
				});
			}
			return view;
		}
	}
}
