/*
 * Calls AppActivity's static bridge methods as the game's scripts would. It checks, through
 * Robolectric's captured log, which callback scripts reach those scripts. Before each test,
 * start() creates a fresh launcher activity, whose onCreate initialises the manager before any
 * load or show.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.e.union.RewardVideoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Collects, in logging order, the message text of every log item recorded under the given tag.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game's scripts receive: the scripts that the bridge evaluates. */
    public static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been logged yet.
     */
    public static String lastScript() {
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void loadThenShowPlaysTheAd() {
        AppActivity.loadRewardAds("app", "pos");
        assertEquals(List.of("cc.onRewardAdsCached()"), scripts());

        AppActivity.showRewardAds();
        assertEquals(List.of("cc.onRewardAdsCached()", "cc.onRewardAdsShow()",
                "cc.onRewardAdsComplete()", "cc.onRewardAdsClose()"), scripts());
        // onReward produces no script for the game, only a log line under the manager's tag.
        assertTrue(logs("RewardVideoManager").contains("onReward"));
    }

    @Test
    public void showIsRefusedWithoutAdShownAgainAndExpired() {
        // An empty appId makes the load fail, so the show afterwards reports that no ad was
        // loaded.
        AppActivity.loadRewardAds("", "pos");
        AppActivity.showRewardAds();
        assertEquals("cc.onRewardNoAds('没有成功加载广告！')", lastScript());

        AppActivity.loadRewardAds("app", "pos");
        AppActivity.showRewardAds();
        // A second show of the same loaded ad is refused.
        AppActivity.showRewardAds();
        assertEquals("cc.onRewardNoAds('此条广告已经展示过，请再次请求广告后进行广告展示！')", lastScript());

        AppActivity.loadRewardAds("app", "pos");
        // Moves the clock to one second before the 30-minute expiry. The expected refusal shows
        // that the manager already treats the ad as expired at that point.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30).minusSeconds(1));
        AppActivity.showRewardAds();
        assertEquals("cc.onRewardNoAds('激励视频广告已过期，请再次请求广告后进行广告展示！')", lastScript());
    }

    @Test
    public void clickReachesTheScripts() {
        AppActivity.loadRewardAds("app", "pos");
        // A click reaches the scripts even without a show. The click URL is logged as null.
        RewardVideoManager.getInstance().onADClick();
        assertEquals("cc.onRewardAdsClick()", lastScript());
        assertTrue(logs("RewardVideoManager").contains("onADClick clickUrl: null"));
    }

    @Test
    public void loadErrorReachesTheScriptsEscaped() {
        // The empty posId triggers error 4001. In the message, each quote gains a backslash, the
        // backslash is doubled and the newline becomes \n. The quotes around each id are escaped
        // too, so a'b\c<newline>d arrives as a\'b\\c\nd.
        AppActivity.loadRewardAds("a'b\\c\nd", "");
        assertEquals("cc.onRewardAdsError(4001,'invalid ids: appId \\'a\\'b\\\\c\\nd\\', posId \\'\\'')",
                lastScript());
    }
}
