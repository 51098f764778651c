package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game's launcher activity under Robolectric and does the script layer's part: loads the
 * rewarded video with -Dappid and -Dposid, then shows it. Not a test; run it with -Dtest=AppActivityExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {

    @Test
    public void run() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // System.getProperty gives null for a missing flag, and TextUtils.isEmpty(null) is true,
        // so a missing flag ends in error 4001.
        AppActivity.loadRewardAds(System.getProperty("appid"), System.getProperty("posid"));
        AppActivity.showRewardAds();
    }
}
