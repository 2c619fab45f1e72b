/* Stand-in for the Longyuan sign-in and billing SDK (see IlongSDK). */
package com.longyuan.sdk.i;

import com.longyuan.sdk.modle.UserInfo;

public interface IToken2UserInfo {
	void onSuccess(UserInfo userinfo);

	void onFailed();
}
