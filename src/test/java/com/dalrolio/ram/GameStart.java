package com.dalrolio.ram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the app under Robolectric as the phone does, from its manifest, then plays the
 * game's part, sending each request of -Dgame.requests="CODE,msg1,msg2,msg3,msg4;..." to the current game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void run() {
		ActivityController<? extends Activity> game = launch();
		for (String request : System.getProperty("game.requests", "").split(";")) {
			if (!request.isEmpty()) {
				send(game, request);
			}
		}
	}

	/** Launches the manifest's launcher activity and takes it to resumed. */
	static ActivityController<? extends Activity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			Class<? extends Activity> activity =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(activity, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends one request "CODE,msg1,..." to the game that runs now. */
	static void send(ActivityController<? extends Activity> game, String request) {
		String[] parts = request.split(",", -1);
		Bundle data = new Bundle();
		for (int i = 1; i < parts.length; i++) {
			data.putString("msg" + i, parts[i]);
		}
		((BattleAlert) game.get()).handleInvoke(Integer.parseInt(parts[0]), data);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
