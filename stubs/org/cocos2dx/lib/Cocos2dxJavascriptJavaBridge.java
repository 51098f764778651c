// Stand-in for the Cocos engine's script bridge, which is not rebuilt: it logs each script that
// the game's scripts would receive in place of evaluating it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
