package com.dalrolio.ram;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** The game's base activity: it loads the game's native library, starts the game and takes its requests. */
public abstract class BattleAlert extends Activity {
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActivity();
	}

	protected abstract void initActivity();

	protected abstract void handleGameData(StringBuilder strData);

	/** A numbered request from the game, with its values in msg1..msg4. */
	public abstract void handleInvoke(int nCode, Bundle data);

	public static void log(String strMsg)
	{
		Log.i("BattleAlert", strMsg);
	}

	/** Restarts the game: a new activity sets everything up again. */
	protected void reload()
	{
		recreate();
	}
}
