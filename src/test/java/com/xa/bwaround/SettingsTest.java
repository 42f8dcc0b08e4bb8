/*
 * Drives the settings, logout, about, feedback and gold-panning screens under Robolectric against
 * the backend that ServerTestBase starts. Each test checks what the user sees and also the state
 * the screen leaves behind: AroundSetting, alarms in the AlarmManager, files on external storage
 * and the "bwaround" SharedPreferences. Small helpers read the app settings, the alarm service and
 * the latest AlertDialog, find a button by its label, and write zero-filled files of a chosen
 * size. Each test first sets up logins, polling or files, then opens the screen, then clicks step
 * by step and asserts after each step.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblerix.android.simpletouchimageview.ImageViewTouch;
import com.xa.bwaround.activity.AboutActivity;
import com.xa.bwaround.activity.AboutAroundActivity;
import com.xa.bwaround.activity.FeedbackActivity;
import com.xa.bwaround.activity.SetMyPersonalInformation;
import com.xa.bwaround.activity.SettingActivity;
import com.xa.bwaround.activity.WashGoldActivity;
import com.xa.bwaround.panning.PanningActivity;
import com.xa.bwaround.service.TongZhiService;
import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.AroundUtils;
import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 29, 36, 37, 38 and 39: gold panning, feedback, about, settings and log out. */
public class SettingsTest extends ServerTestBase {

	private static AroundSetting settings() {
		return AroundApplication.getSettings();
	}

	/**
	 * The app's AlarmManager; its shadow records scheduled alarms, so the tests can see whether
	 * the notification poll is still pending.
	 */
	private static AlarmManager alarms() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * ShadowAlertDialog keeps the most recently shown dialog; the cast to AlertDialog lets press()
	 * reach its buttons.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals the label
	 * exactly; returns null when no button matches, so a caller that clicks the result fails with
	 * a NullPointerException.
	 */
	private static Button button(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * dir is appended to the storage path as a plain string, so it must begin with a slash; the
	 * file holds size zero bytes, e.g. 2048 bytes is what the cache label later shows as 2KB.
	 */
	private static File file(String dir, String name, int size) throws Exception {
		File d = new File(Environment.getExternalStorageDirectory() + dir);
		d.mkdirs();
		File f = new File(d, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	@Test
	public void settingsSortNoticesSoundAndCache() throws Exception {
		loginMerchant();
		// Schedules the poll for u2 before the screen opens, so that toggling notifications off
		// has an alarm to cancel.
		Tools.startPollingService(RuntimeEnvironment.getApplication(), TongZhiService.class, Constants.TONG_ZHI_ACTION_STRING, "u2");
		// A 2048-byte file in the image loader cache; the screen measures this folder when it
		// opens.
		file("/imageloader/cache/", "a.png", 2048);
		SettingActivity a = open(SettingActivity.class, null);
		assertEquals("已使用2KB", text(a, R.id.settingactiviyt_cache_tv));

		a.findViewById(R.id.settingactiviyt_paixu_tv).performClick();
		// The sort popup is not a child of the activity, so it is read from the application
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Choosing the lowest-price entry closes the popup and stores sort code "2" with the same
		// label as both the default sort and the main-screen sort.
		pop.getContentView().findViewById(R.id.around_right_pop_jiagedi_tv).performClick();
		assertFalse(pop.isShowing());
		assertEquals("价格最低", text(a, R.id.settingactiviyt_paixu_tv));
		assertEquals("2", settings().getSort());
		assertEquals("价格最低", settings().getDefaultSort());
		assertEquals("价格最低", settings().getMainActivitySort());

		// The first click turns notifications off and cancels the alarm; the second turns them
		// back on and schedules a new TongZhiService poll carrying the stored user id.
		a.findViewById(R.id.settingactiviyt_tongzhi_tb).performClick();
		assertFalse(settings().getAcceptNotif());
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		a.findViewById(R.id.settingactiviyt_tongzhi_tb).performClick();
		assertTrue(settings().getAcceptNotif());
		// The alarm's PendingIntent is unwrapped through its shadow to read the service intent it
		// would start.
		Intent poll = shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(TongZhiService.class.getName(), poll.getComponent().getClassName());
		assertEquals("u2", poll.getStringExtra("userId"));

		a.findViewById(R.id.settingactiviyt_sound_tb).performClick();
		assertFalse(settings().getMusicNotif());

		// Clearing the cache deletes the file, so the label drops to 0B.
		a.findViewById(R.id.settingactiviyt_clearcache_relayout).performClick();
		assertEquals("已使用0B", text(a, R.id.settingactiviyt_cache_tv));
		a.findViewById(R.id.settingactiviyt_about_relayout).performClick();
		assertEquals(AboutActivity.class.getName(), next(a));
	}

	@Test
	public void logoutClearsUserPhotoAndPolling() throws Exception {
		loginMerchant();
		Tools.startPollingService(RuntimeEnvironment.getApplication(), TongZhiService.class, Constants.TONG_ZHI_ACTION_STRING, "u2");
		// The head photo under Constants.CLIENTPHOTO is one of the things logout must delete.
		File photo = file(Constants.CLIENTPHOTO, "headphoto.png", 10);
		SettingActivity a = open(SettingActivity.class, null);

		a.findViewById(R.id.settingactiviyt_logout_tv).performClick();
		assertEquals("是否要真滴退出", shadowOf(dialog()).getMessage().toString());
		// The negative button only dismisses the confirmation; the user id is still set
		// afterwards.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertEquals("u2", settings().getUserId());

		a.findViewById(R.id.settingactiviyt_logout_tv).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button clears the user id, deletes the photo, cancels the poll alarm and
		// finishes the screen.
		assertNull(settings().getUserId());
		assertFalse(photo.exists());
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		assertTrue(a.isFinishing());

		// a closed screen leaves the list that exit() finishes
		ActivityController<SettingActivity> closed = Robolectric.buildActivity(SettingActivity.class).setup();
		// setup() adds the activity to AroundApplication.listActivity, and the pause, stop and
		// destroy steps must take it out again.
		assertTrue(AroundApplication.listActivity.contains(closed.get()));
		closed.pause().stop().destroy();
		assertFalse(AroundApplication.listActivity.contains(closed.get()));
	}

	@Test
	public void aboutVersionCheckAndPage() throws Exception {
		final AboutActivity a = open(AboutActivity.class, null);
		// The version check runs in the background, so the test polls until the label shows the
		// up-to-date text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已是最新版本".equals(text(a, R.id.settingactiviyt_paixu_tv));
			}
		});
		// When the installed version is current, clicking the version row starts nothing.
		a.findViewById(R.id.aboutactiviyt_version_relayout).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.aboutactiviyt_aboutaround_relayout).performClick();
		assertEquals(AboutAroundActivity.class.getName(), next(a));

		// A versionCode of 0 makes the server's version newer, so the next about screen offers a
		// download.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.xa.bwaround").versionCode = 0;
		final AboutActivity b = open(AboutActivity.class, null);
		// The click is repeated inside waitFor because the version check may still be running when
		// an earlier click arrives; peek leaves the intent in place for the read below.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				b.findViewById(R.id.aboutactiviyt_version_relayout).performClick();
				return shadowOf(b).peekNextStartedActivity() != null;
			}
		});
		Intent download = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.getUrl() + "/download/bwaround-1.0.apk", download.getDataString());

		// The about page shows an HTML file bundled in the app's assets, and the asset must exist.
		AboutAroundActivity page = open(AboutAroundActivity.class, null);
		WebView web = (WebView) page.findViewById(R.id.aboutabroundactivity_webview);
		assertEquals("file:///android_asset/aboutzhouweiapp.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(page.getAssets().open("aboutzhouweiapp.html"));
	}

	@Test
	public void feedbackChecksInOrderThenSends() throws Exception {
		FeedbackActivity a = open(FeedbackActivity.class, null);
		View root = a.getWindow().getDecorView();
		EditText msg = (EditText) a.findViewById(R.id.fb_msg);
		EditText mail = (EditText) a.findViewById(R.id.fb_user_mail);
		msg.setText("很好用");
		mail.setText("user@test.com");
		// With no user id set, the submit is refused with a login toast before any field is
		// checked.
		button(root, "提交").performClick();
		assertEquals("请登录后提交反馈！", toast());

		settings().setUserId("u1");
		// The checks run in order: empty message, empty mail, then malformed mail; each sets an
		// error on its field and keeps the screen open.
		button(root, "清空").performClick();
		assertEquals("", msg.getText().toString());
		assertEquals("", mail.getText().toString());
		button(root, "提交").performClick();
		assertEquals(a.getString(R.string.feedback_content), msg.getError().toString());
		msg.setText("很好用");
		button(root, "提交").performClick();
		assertEquals(a.getString(R.string.feedback_email_warning), mail.getError().toString());
		mail.setText("abc");
		button(root, "提交").performClick();
		assertEquals(a.getString(R.string.feedback_email_error), mail.getError().toString());
		assertFalse(a.isFinishing());

		mail.setText("user@test.com");
		// A valid submit sends the feedback over the network; settle() waits for it before the
		// thank-you toast and the finish are checked.
		button(root, "提交").performClick();
		settle();
		assertEquals("感谢您的反馈", toast());
		assertTrue(a.isFinishing());
		// the feedback's device id: with no telephony id and only the placeholder MAC, ANDROID_ID
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
		// The ANDROID_ID value comes back as it was stored, with nothing added or changed.
		assertEquals("5f3c2a1b9d8e7f60", AroundUtils.getUniqueDeviceId(a));
	}

	/**
	 * Native graphics mode lets the downloaded photo be decoded into a real bitmap for the pager.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void panningListAndGate() throws Exception {
		// Constants.photos is static, so the old array is put back in the finally block for the
		// tests that follow.
		String[] old = servePhotos();
		try {
			PanningActivity list = open(PanningActivity.class, null);
			ListView lv = (ListView) list.findViewById(R.id.panning_showads_lv);
			assertEquals(Constants.photos.length, count(lv));
			// row() lays out the list so the click gets a real view; the detail intent carries the
			// photo URL as image_path.
			lv.performItemClick(row(lv, 0), 0, 0);
			Intent detail = shadowOf(list).getNextStartedActivity();
			assertEquals(WashGoldActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(Constants.photos[0], detail.getStringExtra("image_path"));

			SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bwaround", 0);
			WashGoldActivity a = open(WashGoldActivity.class, detail);
			// First visit, with no payment password: the main layout stays hidden and a dialog
			// asks for one. Confirming 1234 shows it masked, stores "secret" under finishsecret,
			// and moves on to the personal information screen.
			assertEquals(View.GONE, a.findViewById(R.id.ly_main_around).getVisibility());
			assertTrue(shadowOf(dialog()).getMessage().toString().contains("请您设置支付密码"));
			((EditText) dialog().findViewById(R.id.editText1)).setText("1234");
			press(dialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals("您的支付密码：****", toast());
			assertEquals("secret", prefs.getString("finishsecret", null));
			assertEquals(SetMyPersonalInformation.class.getName(), next(a));

			// Second visit: the password flag is set but the profile is not finished, so the
			// dialog asks the user to complete it.
			a = open(WashGoldActivity.class, detail);
			assertEquals(View.GONE, a.findViewById(R.id.ly_main_around).getVisibility());
			assertTrue(shadowOf(dialog()).getMessage().toString().contains("请先将您的个人资料进行完善"));
			press(dialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals(SetMyPersonalInformation.class.getName(), next(a));

			// With both flags set, the main layout shows, the dialog shows the user count once,
			// and showmoney becomes noshow.
			prefs.edit().putString("finishinfomation", "finish").putString("showmoney", "show").commit();
			a = open(WashGoldActivity.class, detail);
			assertEquals(View.VISIBLE, a.findViewById(R.id.ly_main_around).getVisibility());
			assertEquals("125823156位用户已从淘金赚取", ((TextView) dialog().findViewById(R.id.textView_moneyCount)).getText().toString());
			assertEquals("noshow", prefs.getString("showmoney", null));
			assertTrue(a.findViewById(R.id.viewPager1).findViewById(0) instanceof ImageViewTouch);
			// ImageLoader.mShareMap maps the photo URL to the file it was downloaded to, and that
			// file must not be empty.
			File picture = new File(com.xa.bwaround.panning.loader.ImageLoader.mShareMap.get(Constants.photos[0]));
			assertTrue(picture.length() > 0);

			// After the reset, a visit with showmoney set to noshow shows no dialog at all.
			ShadowAlertDialog.reset();
			open(WashGoldActivity.class, detail);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			Constants.photos = old;
		}
	}
}
