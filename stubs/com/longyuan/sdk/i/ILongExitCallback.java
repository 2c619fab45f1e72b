/* Stand-in for the Longyuan sign-in and billing SDK (see IlongSDK). */
package com.longyuan.sdk.i;

public interface ILongExitCallback {
	void onExit();
}
