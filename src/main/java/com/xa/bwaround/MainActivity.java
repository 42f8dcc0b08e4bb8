/*
 * Portrait guide screen with no title bar, showing a VerticalViewPager backed by a
 * TestFragmentAdapter over the support fragment manager. It consumes the back key, so pressing
 * back does not leave this screen.
 */
package com.xa.bwaround;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.xa.bwaround.customview.verticalviewpager.VerticalViewPager;

public class MainActivity extends BaseActivity {

	private TestFragmentAdapter adapter;
	private VerticalViewPager mDirectionalViewPager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_guide_main);

		mDirectionalViewPager = (VerticalViewPager) findViewById(R.id.pager);
		adapter = new TestFragmentAdapter(getSupportFragmentManager());
		mDirectionalViewPager.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true marks the back press as handled, so the activity is not finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
