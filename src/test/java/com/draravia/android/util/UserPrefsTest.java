package com.draravia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draravia.android.model.DraftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in user as the login listeners store it and the rest of the app reads it back: whole
 * through loadUser, and key by key through getUserInfoString for the signed requests.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

	@Test
	public void savedUserComesBackWhole() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(UserPrefs.isLoggedIn(context));

		DraftInfo user = new DraftInfo();
		user.setName("42");
		user.setPath("liming");
		user.setUrl("http://127.0.0.1/avatar.png");
		user.setCover("token-abc");
		user.setProgress(3);
		user.setDuration(5);
		user.setLength(7);
		UserPrefs.saveUser(context, user);
		UserPrefs.setLoggedIn(context, true);

		assertTrue(UserPrefs.isLoggedIn(context));
		assertEquals("42", UserPrefs.getUserInfoString(context, "UserId"));
		assertEquals("token-abc", UserPrefs.getUserInfoString(context, "Token"));
		assertEquals("http://127.0.0.1/avatar.png", UserPrefs.getUserInfoString(context, "UserPic"));

		UserPrefs.saveUserInt(context, 4, "followcount");
		DraftInfo loaded = UserPrefs.loadUser(context);
		assertEquals("42", loaded.getName());
		assertEquals("liming", loaded.getPath());
		assertEquals("http://127.0.0.1/avatar.png", loaded.getUrl());
		assertEquals("token-abc", loaded.getCover());
		assertEquals(4, loaded.getProgress());
		assertEquals(5, loaded.getDuration());
		assertEquals(7, loaded.getLength());
	}
}
