package com.xa.bwaround.scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.xa.bwaround.R;
import com.xa.bwaround.ServerTestBase;
import com.xa.bwaround.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScratchTest extends ServerTestBase {
	@Test
	public void login() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_username_et)).setText(MEMBER_NAME);
		((EditText) a.findViewById(R.id.login_password_et)).setText(MEMBER_PASSWORD);
		long t = System.currentTimeMillis();
		a.findViewById(R.id.btn_login).performClick();
		settle();
		System.out.println("settle ms " + (System.currentTimeMillis() - t));
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("next " + next + " toast " + ShadowToast.getTextOfLatestToast());
		for (Thread th : Thread.getAllStackTraces().keySet()) System.out.println("T " + th.getName() + " " + th.isDaemon() + " " + th.getState());
		System.out.println("next2 " + shadowOf(a).getNextStartedActivity() + " url " + com.xa.bwaround.utils.Constants.SERVER_URL + " srv " + server.getUrl());
		System.out.println("toasts " + ShadowToast.shownToastCount());
	}
}
