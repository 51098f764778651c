/*
 * Checks under Robolectric that the demo RewardVideoActivity works both as a screen and as a
 * singleton bridge. As a bridge, it must send the game's scripts the same callback scripts as the
 * launcher's bridge. The shared scripts() and lastScript() helpers read those scripts from the
 * log.
 */
package com.qq.e.union.demo;

import static org.cocos2dx.javascript.AppActivityTest.lastScript;
import static org.cocos2dx.javascript.AppActivityTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @Test
    public void screenOpensWithItsLayout() {
        RewardVideoActivity activity = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root of the inflated layout, so this checks
        // the layout's root type.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void ownBridgeGivesTheSameCallbacks() {
        RewardVideoActivity bridge = RewardVideoActivity.getInstance();
        bridge.init(Robolectric.buildActivity(AppActivity.class).setup().get());

        // Load gives Cached. The first show gives Show, Complete and Close. The click gives Click.
        // The second show is refused because the ad was already shown.
        bridge.loadAds("app", "pos");
        bridge.showAds();
        bridge.onADClick();
        bridge.showAds();
        assertEquals(List.of("cc.onRewardAdsCached()", "cc.onRewardAdsShow()", "cc.onRewardAdsComplete()",
                "cc.onRewardAdsClose()", "cc.onRewardAdsClick()",
                "cc.onRewardNoAds('此条广告已经展示过，请再次请求广告后进行广告展示！')"), scripts());

        // A non-empty appId with an empty posId still fails the load with 4001, and the quote
        // comes back escaped. The show then reports that no ad loaded, so the error is second to
        // last.
        bridge.loadAds("'", "");
        bridge.showAds();
        assertEquals("cc.onRewardNoAds('没有成功加载广告！')", lastScript());
        assertEquals("cc.onRewardAdsError(4001,'invalid ids: appId \\'\\'\\', posId \\'\\'')",
                scripts().get(scripts().size() - 2));
    }
}
