/*
 * Shows a product's remark and service text in a centered AlertDialog with two tab areas. The
 * describe tab shows the remark first; tapping either tab sets the selected background on that
 * tab, sets its label to 0xff24bdff and the other label to 0xff000000, and swaps in its text. All
 * views are static fields, so each call rebinds them to the newest dialog.
 */
package com.xa.bwaround.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.business.Product;

public class DetailsDialog {
	private static Dialog dialog;

	private static TextView tv_miaoshu;
	private static TextView tv_fuwu;
	private static TextView tv_content;
	// 下面两个按钮用于布局的切换
	private static LinearLayout linear_describe;
	private static LinearLayout linear_serve;

	public static Dialog showDetailsDialog(final Activity act,
			final Product product) {
		View view = act.getLayoutInflater().inflate(
				R.layout.details_dialog_activity, null);
		linear_describe = (LinearLayout) view
				.findViewById(R.id.linear_describe);
		linear_serve = (LinearLayout) view.findViewById(R.id.linear_serve);
		tv_miaoshu = (TextView) view.findViewById(R.id.details_dialog_miaoshu_tv);
		tv_fuwu = (TextView) view.findViewById(R.id.details_dialog_fuwu_tv);
		tv_content = (TextView) view.findViewById(R.id.tv_details_content);
		// A null remark shows only the blank padding; either way the text is padded with newlines
		// above and below.
		if(product.getRemark()!=null){
			tv_content.setText("\n\n    " + product.getRemark()
							+ " \n\n\n\n\n");
		}else{
			tv_content.setText("\n\n     "
					+ "\n\n\n\n\n");
		}
		dialog = new AlertDialog.Builder(act).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		// Content is set on the window after show(), replacing the empty AlertDialog body.
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		// 设置监听
		linear_describe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_describe.setBackgroundResource(R.drawable.details_linear);
				linear_serve.setBackgroundResource(R.color.color_white);
				tv_miaoshu.setTextColor(0xff24bdff);
				tv_fuwu.setTextColor(0xff000000);
				if(product.getRemark()!=null){
					tv_content.setText("\n\n    " + product.getRemark()
									+ " \n\n\n\n\n");
				}else{
					tv_content.setText("\n\n     "
							+ "\n\n\n\n\n");
				}
			}
		});
		linear_serve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_serve.setBackgroundResource(R.drawable.details_linear);
				linear_describe.setBackgroundResource(R.color.color_white);
				tv_miaoshu.setTextColor(0xff000000);
				tv_fuwu.setTextColor(0xff24bdff);
				// A null service also shows the blank padded text.
				if(product.getService()!=null){
					tv_content.setText("\n\n    " + product.getService()
									+ "\n\n\n\n\n");
				}else{
					tv_content.setText("\n\n     "
							+ "\n\n\n\n\n");
				}
			}
		});
		return dialog;
	}
}
