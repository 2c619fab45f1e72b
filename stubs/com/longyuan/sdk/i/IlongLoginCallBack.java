/* Stand-in for the Longyuan sign-in and billing SDK (see IlongSDK). */
package com.longyuan.sdk.i;

public interface IlongLoginCallBack {
	void onSuccess(String sessionId);

	void onLogout();

	void onFailed(String msg);

	void onCancel();

	void onSwitchAccount(String sessionId);
}
