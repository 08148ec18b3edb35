/*
 * Pairs the upload token with its storage key; both are null until set, and nothing here checks
 * them.
 */
package com.draravia.android.model;

/**
 * An upload token and the key to store the upload under.
 */
public class TokenInfo {

	private String token;
	private String key;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
