// Stand-in for the Cocos engine's activity, which is not rebuilt: there is no GL thread, so
// queued tasks run on the activity's main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
