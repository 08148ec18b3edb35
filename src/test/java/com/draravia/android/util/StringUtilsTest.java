package com.draravia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks behind the sign-up form: the e-mail and user name rules, and the password filter
 * that PasswordWatcher applies as the user types.
 */
public class StringUtilsTest {

	@Test
	public void emailAndUserNameRules() {
		assertTrue(StringUtils.isEmail("li.ming+video@mail.example.com"));
		assertFalse(StringUtils.isEmail("li.ming@"));
		assertFalse(StringUtils.isEmail("li ming@example.com"));
		assertFalse(StringUtils.isEmail("li.ming.example.com"));

		assertFalse(StringUtils.hasIllegalChars("李明_lm2014"));
		assertTrue(StringUtils.hasIllegalChars("li ming"));
		assertTrue(StringUtils.hasIllegalChars("liming!"));
	}

	@Test
	public void passwordFilterDropsBlanksAndNonAsciiAndKeepsTheRest() {
		assertEquals("pa$$w0rd", StringUtils.filterIllegalChars("pa $$w0rd密"));
		// A clean password comes back the same length, which ends the watcher's setText loop.
		assertEquals("Secret#1", StringUtils.filterIllegalChars("Secret#1"));
	}
}
