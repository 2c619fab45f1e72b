/* Stand-in for the Longyuan sign-in and billing SDK (see IlongSDK). */
package com.longyuan.sdk.modle;

public class UserInfo {
	private final String id;

	public UserInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
