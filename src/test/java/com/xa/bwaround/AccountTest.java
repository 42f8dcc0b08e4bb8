/*
 * Robolectric tests that drive the guide, register, login and forgotten-password screens and check
 * the screen each one starts, its toast, the stored settings and the server's data. Screens share
 * state through shared preferences, where the guide flag lives, and through AroundApplication's
 * settings, which hold the user id, so each test sets these before building a screen. guideSeen
 * has to run before a LoginActivity is built, or that screen starts the guide first. register and
 * login wait for the screen's progress dialog to close before returning.
 */
package com.xa.bwaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xa.bwaround.activity.AroundMainActivity;
import com.xa.bwaround.activity.ForgetPasswordActivity;
import com.xa.bwaround.activity.LoginActivity;
import com.xa.bwaround.activity.RegistActivity;
import com.xa.bwaround.entity.user.ClientUser;
import com.xa.bwaround.utils.SharePreferences;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 1 to 4: the guide, registering, logging in (as a member, as a guest, automatically) and
 * the forgotten password.
 */
public class AccountTest extends ServerTestBase {

	@Test
	public void guideShowsItsPagesAndTheLastOneEndsIt() {
		// With no guide flag stored, the login screen starts the guide at once.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent guide = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), guide.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last of the three pages without animation; idling the main looper runs
		// pending work before the buttons are searched.
		pager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Children are searched instead of indexed by page, and only a start button that is
		// visible is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View start = pager.getChildAt(i).findViewById(R.id.guide_page_start_btn);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}

		assertTrue(main.isFinishing());
		// The stored guide flag makes a later login screen start nothing.
		assertEquals("successful", SharePreferences.getSharePreferencesData(main));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** The guide has been seen, so the login screen opens nothing by itself. */
	private static void guideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferences.TABNAME, 0).edit()
				.putString(SharePreferences.YINDAOYE, "successful").commit();
	}

	@Test
	public void registerOpensTheHomeWithTheNewUserAndRefusesATakenName() {
		RegistActivity regist = register("new@test.com");
		Intent home = shadowOf(regist).getNextStartedActivity();
		assertEquals(AroundMainActivity.class.getName(), home.getComponent().getClassName());
		// The home screen receives the new ClientUser as loginInfo, and its id is the one the
		// settings now hold.
		ClientUser user = (ClientUser) home.getSerializableExtra("loginInfo");
		assertEquals(user.getUserId(), AroundApplication.getSettings().getUserId());

		// The member's name is already taken, so no screen opens and the failure toast shows.
		RegistActivity twice = register(MEMBER_NAME);
		assertNull(shadowOf(twice).getNextStartedActivity());
		assertEquals("注册失败", toast());
	}

	@Test
	public void registerChecksTheConfirmedPassword() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_email_et, "abc@test.com");
		type(regist, R.id.regist_password_et, "123456");
		type(regist, R.id.regist_confirmpwd_et, "654321");
		// The mismatch toast is checked right after the click, with no wait for a reply.
		regist.findViewById(R.id.btn_regist_ok).performClick();
		assertEquals("密码输入不一致……", toast());
	}

	@Test
	public void loginOpensTheHomeAndAWrongPasswordFails() throws Exception {
		LoginActivity login = login(MEMBER_NAME, MEMBER_PASSWORD);
		// peek leaves the intent queued for next(login) while keeping it so the user can be read
		// from it.
		Intent home = shadowOf(login).peekNextStartedActivity();
		assertEquals(AroundMainActivity.class.getName(), next(login));
		assertEquals(MEMBER_NAME, ((ClientUser) home.getSerializableExtra("loginInfo")).getUserName());
		assertNotNull(AroundApplication.getSettings().getUserId());
		// the login reply carries the user's password: it is not written to the log
		String password = post("u1", "/client/user/detail").getJSONObject("result").getString("password");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(password));
		}
		// another account logged in over the stored one is stored
		LoginActivity other = login(MERCHANT_NAME, MERCHANT_PASSWORD);
		assertEquals(MERCHANT_NAME, ((ClientUser) shadowOf(other).getNextStartedActivity().getSerializableExtra("loginInfo")).getUserName());
		assertEquals(AroundMainActivity.class.getName(), next(other));
		assertEquals(MERCHANT_NAME, AroundApplication.getSettings().getUserName());
		// The merchant's name and type replace the member's in the stored settings.
		assertEquals("MERCHANT", AroundApplication.getSettings().getUserTypt());

		// Clearing the stored id stops the next login screen from going straight home, which is
		// what a stored id does in guestAndStoredUserGoStraightHome.
		AroundApplication.getSettings().setUserId("");
		LoginActivity wrong = login(MEMBER_NAME, "wrong");
		assertEquals("登陆失败", toast());
		assertNull(shadowOf(wrong).getNextStartedActivity());
	}

	@Test
	public void guestAndStoredUserGoStraightHome() {
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The guest button opens home with no name or password typed.
		login.findViewById(R.id.btn_free_login).performClick();
		assertEquals(AroundMainActivity.class.getName(), next(login));

		// With a user id stored, a new login screen opens home without any click.
		AroundApplication.getSettings().setUserId("u1");
		LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(AroundMainActivity.class.getName(), next(auto));
	}

	@Test
	public void forgottenPasswordTellsHowToReset() {
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		// peek keeps the intent so the forgotten-password screen is built with the extras the
		// login screen gave it.
		Intent forget = shadowOf(login).peekNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next(login));
		Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
		String text = ((TextView) screen.findViewById(R.id.text_page_content_tv)).getText().toString();
		assertTrue(text.contains("客服"));
	}

	private static RegistActivity register(String email) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_email_et, email);
		type(regist, R.id.regist_password_et, "123456");
		// The same password twice passes the confirmation check, so the request is sent.
		type(regist, R.id.regist_confirmpwd_et, "123456");
		regist.findViewById(R.id.btn_regist_ok).performClick();
		waitUntilAnswered(regist);
		return regist;
	}

	private static LoginActivity login(String name, String password) {
		// The guide is marked seen first so the login screen does not start it.
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username_et, name);
		type(login, R.id.login_password_et, password);
		login.findViewById(R.id.btn_login).performClick();
		waitUntilAnswered(login);
		return login;
	}

	/** Waits until the screen's request has come back (its progress dialog closes). */
	private static void waitUntilAnswered(final BaseActivity screen) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !screen.isLiveDialog();
			}
		});
	}
}
