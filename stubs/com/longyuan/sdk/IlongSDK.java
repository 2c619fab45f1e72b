/*
 * Stand-in for the Longyuan sign-in and billing SDK, which is not part of this project and which no
 * registry serves. It shows no screens and asks no server: it keeps what the game hands it, issues
 * session ids and user ids itself, logs each call under the tag "IlongSDK" and answers at once.
 * Billing answers unpaid. Only a test's own call to answerInit, answerLogin, answerPay or
 * answerUserToken changes how init, login, pay and the token exchange answer.
 */
package com.longyuan.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.longyuan.sdk.i.ILongExitCallback;
import com.longyuan.sdk.i.ILongInitCallback;
import com.longyuan.sdk.i.ILongPayCallback;
import com.longyuan.sdk.i.IToken2UserInfo;
import com.longyuan.sdk.i.IlongLoginCallBack;
import com.longyuan.sdk.modle.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IlongSDK {
	private static final String TAG = "IlongSDK";
	private static final String[] ORDER_KEYS = {
			"amount", "product_id", "product_name", "app_order_id", "app_uid", "app_username", "notify_uri"};

	/** How a call answers: through its callback's onSuccess, onFailed or onCancel. */
	public enum Answer { SUCCESS, FAILED, CANCEL }

	private static IlongSDK instance = new IlongSDK();

	private boolean debugModel;
	private boolean backEnable;
	private boolean showLoginView;
	private Activity activity;
	private IlongLoginCallBack loginCallback;
	private ILongPayCallback payCallback;
	private Answer initAnswer = Answer.SUCCESS;
	private Answer loginAnswer = Answer.SUCCESS;
	private Answer payAnswer = Answer.FAILED;
	private Answer userTokenAnswer = Answer.SUCCESS;
	private String sessionId;
	private Bundle order;
	private String userToken;
	private final Map<String, String> userIds = new HashMap<>();
	private boolean floatView;
	private boolean paused;

	public static IlongSDK getInstance() {
		return instance;
	}

	/** Forgets everything, as a fresh install would; for tests. */
	public static void reset() {
		instance = new IlongSDK();
	}

	public IlongSDK setDebugModel(boolean debugModel) {
		this.debugModel = debugModel;
		return this;
	}

	public IlongSDK setBackEable(boolean backEnable) {
		this.backEnable = backEnable;
		return this;
	}

	public IlongSDK setShowLoginView(boolean showLoginView) {
		this.showLoginView = showLoginView;
		return this;
	}

	public void init(Activity activity, ILongInitCallback initCallback, IlongLoginCallBack loginCallback,
			ILongPayCallback payCallback, ILongExitCallback exitCallback) {
		this.activity = activity;
		this.loginCallback = loginCallback;
		this.payCallback = payCallback;
		Log.i(TAG, "init " + activity.getClass().getName() + ": debug=" + debugModel + ", back=" + backEnable
				+ ", loginView=" + showLoginView + " -> " + initAnswer);
		if (initAnswer == Answer.SUCCESS) {
			initCallback.onSuccess();
		} else {
			initCallback.onFailed();
		}
	}

	public void login() {
		if (loginAnswer == Answer.SUCCESS) {
			sessionId = UUID.randomUUID().toString();
			Log.i(TAG, "login -> session " + sessionId);
			loginCallback.onSuccess(sessionId);
		} else if (loginAnswer == Answer.CANCEL) {
			Log.i(TAG, "login -> cancelled");
			loginCallback.onCancel();
		} else {
			Log.i(TAG, "login -> failed");
			loginCallback.onFailed("login failed");
		}
	}

	public void pay(Bundle order) {
		this.order = order;
		StringBuilder line = new StringBuilder("pay");
		for (String key : ORDER_KEYS) {
			line.append(' ').append(key).append('=').append(order.getString(key));
		}
		Log.i(TAG, line.append(" -> ").append(payAnswer).toString());
		if (payAnswer == Answer.SUCCESS) {
			payCallback.onSuccess();
		} else if (payAnswer == Answer.CANCEL) {
			payCallback.onCancel();
		} else {
			payCallback.onFailed();
		}
	}

	public void setUserToken(Activity activity, String token, IToken2UserInfo callback) {
		userToken = token;
		if (userTokenAnswer == Answer.SUCCESS) {
			String id = userIds.computeIfAbsent(token, t -> String.valueOf(userIds.size() + 1));
			Log.i(TAG, "setUserToken " + token + " -> user " + id);
			callback.onSuccess(new UserInfo(id));
		} else {
			Log.i(TAG, "setUserToken " + token + " -> failed");
			callback.onFailed();
		}
	}

	public void showFloatView() {
		floatView = true;
		Log.i(TAG, "showFloatView");
	}

	public void onPause() {
		paused = true;
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		paused = false;
		Log.i(TAG, "onResume");
	}

	public void answerInit(Answer answer) {
		initAnswer = answer;
	}

	public void answerLogin(Answer answer) {
		loginAnswer = answer;
	}

	public void answerPay(Answer answer) {
		payAnswer = answer;
	}

	public void answerUserToken(Answer answer) {
		userTokenAnswer = answer;
	}

	public boolean isDebugModel() {
		return debugModel;
	}

	public boolean isBackEable() {
		return backEnable;
	}

	public boolean isShowLoginView() {
		return showLoginView;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Bundle getOrder() {
		return order;
	}

	public String getUserToken() {
		return userToken;
	}

	/** The float view shows once asked for, and hides while the game is paused. */
	public boolean isFloatViewShowing() {
		return floatView && !paused;
	}
}
