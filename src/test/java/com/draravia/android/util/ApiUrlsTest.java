package com.draravia.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Request signing: the server recomputes this digest, so each byte must keep both hex digits. */
public class ApiUrlsTest {

	@Test
	public void md5HexKeepsLeadingZeros() {
		assertEquals("00a07c097b9038c1a04a9ba52453d8be",
				ApiUrls.md5Hex("client_id=YOUR_CLIENT_IDtimestamp=95YOUR_CLIENT_SECRET"));
	}
}
