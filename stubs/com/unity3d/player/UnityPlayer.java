// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): UnitySendMessage writes what Unity would receive to the Android log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Nothing is delivered to a game object, unlike Unity, which calls the named method on
		// that object.
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
