/*
 * Connects the game's native code to a login and payment SDK. initActivity sets up the SDK with
 * callbacks that send each login and payment outcome to native code through callC, which logs a
 * tag/message pair and forwards it to onLongyuanStatus. Native code sends requests into
 * handleInvoke as numeric codes that start a login, a payment, a reload or the user-info handoff.
 * The init callback sets isInit, which gates login, and m_bIsFirstLogin limits the token
 * submission to one successful attempt. Pause and resume events are forwarded to the SDK.
 */
package com.dalrolio.ram;

import android.os.Bundle;
import android.util.Log;

import com.longyuan.sdk.IlongSDK;
import com.longyuan.sdk.i.ILongExitCallback;
import com.longyuan.sdk.i.ILongInitCallback;
import com.longyuan.sdk.i.ILongPayCallback;
import com.longyuan.sdk.i.IToken2UserInfo;
import com.longyuan.sdk.i.IlongLoginCallBack;
import com.longyuan.sdk.modle.UserInfo;

public class GameMainActivity extends BattleAlert {
	private String notify_uri = "http://payments.example/pay_callback_longyuan.php";
	private String ly_uid = "";
	private String ly_name = "";
	private String access_token = "";
	/**
	 * Cleared when user info first arrives in handleInvoke and set back to true only if the token
	 * lookup fails, so after a success any later user-info request is ignored.
	 */
	private boolean m_bIsFirstLogin = true;
	/**
	 * Written only by the init callbacks; doLogin reads it so a login request before a successful
	 * init reports failure instead of calling the SDK.
	 */
	private boolean isInit = false;
    
	@Override
    protected void initActivity()
    {
    	IlongSDK.getInstance()
		.setDebugModel(false)       //是否开启调试
        .setBackEable(true)        //是否显示返回键
        .setShowLoginView(true)	   //是否显示登录界面
        .init(this, new ILongInitCallback() {   //初始化SDK
            @Override
            public void onSuccess() {
                Log.e("debug", "init success");
                isInit = true;
            }

            @Override
            public void onFailed() {
                Log.e("debug", "init failed");
                isInit = false;
            }
        }, new IlongLoginCallBack() {       //登录回调
            @Override
            public void onSuccess(String sessionId) {
                Log.e("debug", "login success");
                // Success and failure share the "LOGIN" tag, so native code gets either the
                // session id or "FAIL" as the message.
                callC("LOGIN", sessionId);
            }

            @Override
            public void onLogout() {
                Log.e("debug", "logout");
            }

            @Override
            public void onFailed(String msg) {
                Log.e("debug", "login failed");
                callC("LOGIN", "FAIL");
            }

            @Override
            public void onCancel() {
                Log.e("debug", "login cancel");
                // A cancelled login is reported as "FAIL", the same as a failed one, so native
                // code cannot tell them apart.
                callC("LOGIN", "FAIL");
            }

            @Override
            public void onSwitchAccount(String sessionId) {
            	Log.e("debug", "onSwitchAccount");
            }
        }, new ILongPayCallback() {             //支付回调
            @Override
            public void onSuccess() {
                Log.e("debug", "pay success");
                callC("PAY", "SUCCESS");
            }
            @Override
            public void onFailed() {
                Log.e("debug", "pay failed" );
                callC("PAY", "FAIL");
            }
            @Override
            public void onCancel() {
                Log.e("debug", "pay cancel");
                callC("PAY", "FAIL");
            }
        }, new ILongExitCallback() {
            @Override
            public void onExit() {
                Log.e("debug", "exit success");
            }
        });
    }
    
    @Override
    protected void handleGameData(StringBuilder strData)
    {
    }
    
    /**
     * Static so the anonymous SDK callbacks can reach it; every status goes through here, and it
     * is logged before being handed to native code.
     */
    public static final void callC(String strTag, String strMsg)
    {
		log("Longyuan.call, " + strTag + "=" + strMsg);
		onLongyuanStatus(strTag, strMsg);
    }
    
    public static native void onLongyuanStatus(String strTag, String strMsg);

	@Override
	public void handleInvoke(int nCode, Bundle data)
    {
		// Codes sent from native code: 4201 logs in, 4202 pays, 4203 reloads and 4204 hands over
		// user info; any other code does nothing.
		if (nCode == 4201)
		{
			doLogin();
		}
		else if (nCode == 4202)
		{
			String coin		= data.getString("msg1");   //金币数
	        String price	= data.getString("msg2");   //金额
	        String exorderno= data.getString("msg3");   //订单号
	        String cpprivateinfo= data.getString("msg4");   //自定义信息
	        // msg1 and msg2 must be decimal integer strings; Integer.parseInt throws
	        // NumberFormatException on null or non-numeric text.
	        doPay(Integer.parseInt(coin), Integer.parseInt(price), exorderno, cpprivateinfo);
		}
		else if (nCode == 4203)
        {
			log("call Longyuan.logout");
			reload();
        }
		else if (nCode == 4204)
        {
			log("call Longyuan.userinfo");
			if ( m_bIsFirstLogin )
			{
				m_bIsFirstLogin = false;
				ly_uid = data.getString("msg1");
				ly_name = data.getString("msg2");
				access_token = data.getString("msg3");
				
				// On success the floating view is shown; on failure the flag is reset so the next
				// 4204 request submits the token again.
				IlongSDK.getInstance().setUserToken(this, access_token, new IToken2UserInfo() {
							@Override
							public void onSuccess(UserInfo userinfo) {
								IlongSDK.getInstance().showFloatView();
								Log.d("tag", "用户id：" + userinfo.getId());
							}
							@Override
							public void onFailed() {
								m_bIsFirstLogin = true;
							}
						});
			}
        }
    }
	
	public void doLogin()
	{
		log("call Longyuan.login");
		if ( isInit )
			IlongSDK.getInstance().login();
		else
			callC("LOGIN", "FALSE");
	}
	
	public void doPay(int coin, int price, String exorderno, String cpprivateinfo)
	{
		log("call Longyuan.pay");
		// The text before the first colon of the private info is used as the user id, and the
		// whole string is used when there is no colon.
		String user_id = cpprivateinfo.split(":")[0];

		int waresid;
		// Maps the coin amount to a product id, for example 1000 coins gives id 3; any unlisted
		// amount gets id 1.
		switch(coin)
		{
			case 100:
				waresid = 1;
				break;
			case 400:
				waresid = 2;
				break;
			case 1000:
				waresid = 3;
				break;
			case 2000:
				waresid = 4;
				break;
			case 4000:
				waresid = 5;
				break;
			case 8000:
				waresid = 6;
				break;
			default:
				waresid = 1;
		}

		//打开支付界面
		Bundle bundle = new Bundle();
		bundle.putString("amount", String.valueOf(price));	//充值金额
		// The full private-info string is sent as the order id, and its leading part also supplies
		// app_uid and app_username.
		bundle.putString("app_order_id", cpprivateinfo);	//订单号
		bundle.putString("app_uid", user_id);	//应用中的用户id
		bundle.putString("notify_uri", notify_uri);	//支付结果通知地址
		// Coin count plus a fixed suffix, so 400 coins gives "400绿币".
		bundle.putString("product_name", String.valueOf(coin) + "绿币");   //商品名
		bundle.putString("product_id", String.valueOf(waresid));	//商品id
		bundle.putString("app_username", user_id);	//用户名称
		IlongSDK.getInstance().pay(bundle);
	}
	
    @Override
    public void onPause() {
        super.onPause();
        IlongSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IlongSDK.getInstance().onResume();
    }
}
