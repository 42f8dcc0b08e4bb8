/*
 * Screen that lists one advertisement per entry of Constants.photos and opens WashGoldActivity
 * with the tapped entry's image path. onCreate sets up the action bar, builds the labels, attaches
 * the adapter and a scroll listener that pauses image loading, and registers the click handler.
 * The home button closes the screen.
 */
package com.xa.bwaround.panning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.xa.bwaround.BaseActivity;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.WashGoldActivity;
import com.xa.bwaround.adapter.SellerAllGuangGaoAdapter;
import com.xa.bwaround.utils.Constants;

import java.util.ArrayList;

/**
 * 淘金：广告图片列表，点击进入广告详情
 */
public class PanningActivity extends BaseActivity {

	private ActionBar mActionBar;
	private ListView mShowAds;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panning_activity);
		// Styles the bar before it is stored and configured below; both calls reach the same
		// support ActionBar.
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("淘金");
		mImageLoader = ImageLoader.getInstance();
		mShowAds = (ListView) findViewById(R.id.panning_showads_lv);
		ArrayList<String> list = new ArrayList<String>();
		// One label per photo keeps list positions equal to Constants.photos indexes: position 0
		// gets "广告1" and maps to photos[0].
		for (int i = 0; i < Constants.photos.length; i++) {
			list.add("广告" + (i + 1));
		}
		mShowAds.setAdapter(new SellerAllGuangGaoAdapter(this, list, mImageLoader));
		// The two true flags pause Universal Image Loader while the list scrolls and while it
		// flings, and loading resumes when it stops.
		mShowAds.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
		mShowAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PanningActivity.this, WashGoldActivity.class);
				// Relies on the index match built above; a list longer than photos would throw
				// ArrayIndexOutOfBoundsException here.
				intent.putExtra("image_path", Constants.photos[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish() closes the screen, and the item still goes on to super for its default
			// handling.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
