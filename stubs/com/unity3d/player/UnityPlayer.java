/* Stand-in for the Unity engine: a message sent to a game object is delivered as a log line (tag Unity). */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        // Logged at once, unlike Unity, which queues the message for the engine's thread.
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
