/*
 * Runs as a single Robolectric test under native graphics, so the drawn screen has real pixels.
 * The launcher activity comes from the package manager. Each screen is built with setup() and
 * settled, and the intent it starts next, if any, becomes the next screen to build. The loop stops
 * at the first screen that starts nothing, and that screen is drawn and walked for its texts.
 */
package com.xa.bwaround;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start runner (README): starts the backend's replacement, then the app's launcher as its
 * manifest names it, follows the screens it opens, saves the top screen as target/launch.png and
 * prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// get(0) needs at least one launcher activity in the package; with none the list is empty
		// and the call throws.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
		// The resolved class name goes into the intent's component, which the loop reads back to
		// load the class by reflection.
		intent.setClassName(context, launcher.activityInfo.name);
		Activity top = null;
		// Each pass replaces top, so a screen that keeps starting others keeps the loop running.
		while (intent != null) {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			top = Robolectric.buildActivity(screen, intent).setup().get();
			settle();
			intent = shadowOf(top).getNextStartedActivity();
		}
		View root = top.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup; createBitmap throws if the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + top.getClass().getName() + " (" + top.getTitle() + "), picture: " + png.getAbsolutePath());
		printTexts(root);
	}

	/**
	 * Walks the view tree depth first. An invisible or gone view is skipped together with all its
	 * children. A TextView with empty text prints its hint in brackets, and one with neither
	 * prints nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) {
				System.out.println("  " + text);
			} else if (hint != null) {
				System.out.println("  [" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
