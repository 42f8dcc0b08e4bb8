/*
 * Shows short toasts: showToast puts a fixed label in front of the text, while the two
 * showStringToast overloads show the text as given and differ only in their parameter type.
 */
package com.xa.bwaround.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class AroundUtilToast {

	public static void showToast(Activity aroundActivity, String string) {
		Toast.makeText(aroundActivity, "您单击了：" + string, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showStringToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	public static void showStringToast(Activity context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
}
