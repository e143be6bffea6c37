package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: holds the current activity and, in place of the game's
 * scripts, prints each message sent to a game object and keeps it for a test to read.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	/**
	 * Unity would call that method on that game object; this only records and prints the line.
	 */
	public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ": " + message;
		messages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
