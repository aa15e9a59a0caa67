/*
 * Holds a key and a secret exactly as set, with no copying or checks.
 */
package com.kh.webike.android.e;

public final class Credentials {
	private String key;
	private String secret;

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setSecret(String secret) {
		this.secret = secret;
	}
}
