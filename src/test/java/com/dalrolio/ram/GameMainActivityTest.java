/*
 * Each test starts the app through GameStart.launch, plays the game's side with GameStart.send,
 * which hands "CODE,msg1,..." to handleInvoke and idles the main looper, then checks what IlongSDK
 * kept and what reached the game under the log tag "Game". A test sets an IlongSDK answer before
 * the step that triggers that call, because the answer is read at call time.
 */
package com.dalrolio.ram;

import static com.dalrolio.ram.GameStart.launch;
import static com.dalrolio.ram.GameStart.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.longyuan.sdk.IlongSDK;
import com.longyuan.sdk.IlongSDK.Answer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
	private IlongSDK sdk;

	@Before
	public void freshSdk() {
		// reset swaps in a new static instance, so the instance must be fetched afterwards; one
		// fetched earlier would miss everything the activity does.
		IlongSDK.reset();
		sdk = IlongSDK.getInstance();
	}

	/** What the game's native side heard, as its stand-in logs it. */
	private static List<String> gameHeard() {
		// Keeps only message texts, in the order they were logged across the whole test.
		return ShadowLog.getLogsForTag("Game").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startSetsTheSdkUp() {
		ActivityController<? extends Activity> game = launch();

		assertSame(game.get(), sdk.getActivity());
		assertTrue(game.get() instanceof GameMainActivity);
		assertFalse(sdk.isDebugModel());
		assertTrue(sdk.isBackEable());
		assertTrue(sdk.isShowLoginView());
	}

	@Test
	public void loginGivesTheGameTheSessionId() {
		ActivityController<? extends Activity> game = launch();
		send(game, "4201");

		// The session id is a random UUID made by IlongSDK.login, so the expected text is read
		// back from the SDK.
		assertEquals(List.of("LOGIN=" + sdk.getSessionId()), gameHeard());
	}

	@Test
	public void loginFailedOrCancelledGivesFail() {
		ActivityController<? extends Activity> game = launch();
		// Both a failed and a cancelled login must reach the game as the same "LOGIN=FAIL".
		sdk.answerLogin(Answer.FAILED);
		send(game, "4201");
		sdk.answerLogin(Answer.CANCEL);
		send(game, "4201");

		assertEquals(List.of("LOGIN=FAIL", "LOGIN=FAIL"), gameHeard());
	}

	@Test
	public void loginWithoutInitGivesFalse() {
		sdk.answerInit(Answer.FAILED);
		ActivityController<? extends Activity> game = launch();
		send(game, "4201");

		assertEquals(List.of("LOGIN=FALSE"), gameHeard());
		// loginAnswer still defaults to SUCCESS, so a null session id shows login was never
		// called.
		assertNull(sdk.getSessionId());
	}

	@Test
	public void payHandsTheOrderToTheSdk() {
		ActivityController<? extends Activity> game = launch();
		// Fields are coins 1000, amount 10, an order tag and "1001:s1"; the asserts expect
		// app_order_id to be that last field whole and the user id its part before the colon.
		send(game, "4202,1000,10,ORD-7,1001:s1");

		Bundle order = sdk.getOrder();
		assertEquals("10", order.getString("amount"));
		assertEquals("3", order.getString("product_id"));
		assertEquals("1000绿币", order.getString("product_name"));
		assertEquals("1001:s1", order.getString("app_order_id"));
		assertEquals("1001", order.getString("app_uid"));
		assertEquals("1001", order.getString("app_username"));
		assertEquals("http://payments.example/pay_callback_longyuan.php", order.getString("notify_uri"));
		// The SDK answers an unpaid order as FAILED by default.
		assertEquals(List.of("PAY=FAIL"), gameHeard());
	}

	@Test
	public void payAnswersReachTheGame() {
		ActivityController<? extends Activity> game = launch();
		sdk.answerPay(Answer.SUCCESS);
		send(game, "4202,100,1,ORD-1,7:a");
		sdk.answerPay(Answer.CANCEL);
		send(game, "4202,100,1,ORD-2,7:a");

		assertEquals(List.of("PAY=SUCCESS", "PAY=FAIL"), gameHeard());
	}

	@Test
	public void coinPacksMapToProductIds() {
		ActivityController<? extends Activity> game = launch();
		// Each pair is a coin count and its product id; 300 is not a listed pack and still expects
		// id 1.
		for (int[] pack : new int[][] {{100, 1}, {400, 2}, {1000, 3}, {2000, 4}, {4000, 5}, {8000, 6}, {300, 1}}) {
			send(game, "4202," + pack[0] + ",1,ORD,7:a");
			assertEquals(String.valueOf(pack[1]), sdk.getOrder().getString("product_id"));
		}
	}

	@Test
	public void logoutReloadsTheGame() {
		ActivityController<? extends Activity> game = launch();
		send(game, "4204,1001,ann,tok-1");
		Activity before = game.get();
		// Logout recreates the activity, so the controller now returns a new instance, which must
		// register itself with the SDK again.
		send(game, "4203");

		assertNotSame(before, game.get());
		assertSame(game.get(), sdk.getActivity());
		// The new activity accepts user info again, so the once-only rule holds per activity.
		send(game, "4204,1002,bob,tok-2");
		assertEquals("tok-2", sdk.getUserToken());
	}

	@Test
	public void userInfoIsTakenOnce() {
		ActivityController<? extends Activity> game = launch();
		send(game, "4204,1001,ann,tok-1");

		assertEquals("tok-1", sdk.getUserToken());
		assertTrue(sdk.isFloatViewShowing());
		send(game, "4204,1002,bob,tok-2");
		assertEquals("tok-1", sdk.getUserToken());
	}

	@Test
	public void userInfoIsRetriedAfterAFailedExchange() {
		ActivityController<? extends Activity> game = launch();
		sdk.answerUserToken(Answer.FAILED);
		// A failed token exchange shows no float view and does not count as taken, so the same
		// request later succeeds.
		send(game, "4204,1001,ann,tok-1");
		assertFalse(sdk.isFloatViewShowing());

		sdk.answerUserToken(Answer.SUCCESS);
		send(game, "4204,1001,ann,tok-1");
		assertTrue(sdk.isFloatViewShowing());
	}

	@Test
	public void floatViewHidesWhilePaused() {
		ActivityController<? extends Activity> game = launch();
		send(game, "4204,1001,ann,tok-1");

		game.pause();
		assertFalse(sdk.isFloatViewShowing());
		game.resume();
		assertTrue(sdk.isFloatViewShowing());
	}
}
