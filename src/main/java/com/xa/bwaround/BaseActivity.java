/*
 * Base screen that adds each instance to AroundApplication.listActivity on create and removes it
 * on destroy, so the application's exit() can finish it. It also holds one progress dialog in a
 * field. showDialog opens it with a custom layout, and closeDialog, also called from onDestroy,
 * dismisses it and clears the field.
 */
package com.xa.bwaround;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class BaseActivity extends ActionBarActivity {

	private LayoutInflater inflater;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AroundApplication.listActivity.add(this);
	}

	public boolean isLiveDialog() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void showDialog(String text) {
		dialog = new ProgressDialog(BaseActivity.this);
		dialog.setMessage(text);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();

		inflater = (LayoutInflater) BaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_process_dialog_anim, null);
		TextView textTv = (TextView) view.findViewById(R.id.progreess_text);
		textTv.setText(text);
		// The inflated view replaces the default dialog content after show(), so the text appears
		// in the progreess_text view of loading_process_dialog_anim.
		dialog.setContentView(view);
	}

	public ProgressDialog getDialogEntiey() {
		return dialog;
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		closeDialog();
		AroundApplication.listActivity.remove(this);
		super.onDestroy();
	}
}
