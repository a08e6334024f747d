// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer).
// UnitySendMessage prints each message that would reach the game's C# side and keeps them in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent to Unity, in order, as {object, method, arg}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String arg) {
        synchronized (messages) {
            messages.add(new String[]{object, method, arg});
        }
        System.out.println("Unity <- " + object + "." + method + "(" + arg + ")");
    }
}
