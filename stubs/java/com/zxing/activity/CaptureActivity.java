package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the zxing scanner module's CaptureActivity (a camera screen, not served): with no
 * camera there is nothing to scan, so it finishes at once with no result.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
