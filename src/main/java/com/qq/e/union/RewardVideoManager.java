/*
 * Connects a rewarded-video ad to the game's Cocos2d-x script layer. Callers take the shared
 * instance from getInstance, pass the AppActivity to init, then call loadAds and later showAds.
 * The ad SDK reports back through the listener methods, most of which post a cc.* script call to
 * the GL thread. The adLoaded flag, set by onADLoad and cleared by each loadAds, decides whether
 * showAds plays the ad or sends a no-ads message.
 */
package com.qq.e.union;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoManager extends Activity implements RewardVideoADListener {
    private static final String TAG = "RewardVideoManager";

    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private boolean videoCached;

    private static RewardVideoManager instance;

    /**
     * Must be set through init before any callback arrives, because the callbacks call
     * runOnGLThread on it and would throw NullPointerException while it is null.
     */
    private AppActivity context;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public void init(AppActivity context) {
        this.context = context;
    }

    /**
     * Each call replaces the previous ad object and clears adLoaded, so showAds refuses until
     * onADLoad fires for the new ad.
     */
    public void loadAds(String appid, String posid) {
        this.rewardVideoAD = new RewardVideoAD(context, appid, posid, this);
        Log.i(TAG,"loadAds appid  posid: "+appid +" "+ posid);

        Map extraInfo = new HashMap<String, String>();
        extraInfo.put("RewardVideoAD_tag_1", "RewardVideoAD_value_1");
        extraInfo.put("RewardVideoAD_tag_2", "RewardVideoAD_value_2");
        rewardVideoAD.setTag(extraInfo);

        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    /**
     * Plays the ad only if it is loaded, not yet shown and more than a second from expiry. For
     * example, with an expire timestamp of 60000 ms, a call at elapsed 58900 plays it, while one
     * at 59200 fails the check 59200 < 59000 and reports expiry.
     */
    public void showAds() {
        if (!adLoaded || rewardVideoAD == null) {
            noAdsCallback("没有成功加载广告！");
            return;
        }

        // 构造一个RewardVideoAD对象后只能展示一次，不能重复展示
        if (!rewardVideoAD.hasShown()) {
            // keep a one-second margin before the ad expires
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                rewardVideoAD.showAD();
            } else {
                noAdsCallback("激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
        } else {
            noAdsCallback("此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");

        // runOnGLThread makes evalString run on the engine's GL thread rather than on the thread
        // that delivered the callback.
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsCached()");
            }
        });
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");

        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsShow()");
            }
        });
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        Log.i(TAG, "onReward");
    }

    @Override
    public void onADClick() {
        String clickUrl = (String)rewardVideoAD.getExts().get("clickUrl");
        Log.i(TAG, "onADClick clickUrl: " + clickUrl);

        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsClick()");
            }
        });
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");

        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsComplete()");
            }
        });
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");

        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsClose()");
            }
        });
    }

    @Override
    public void onError(final AdError adError) {
        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        Log.i(TAG, "onADError:" + error);

        context.runOnGLThread(new Runnable() {
            public void run() {
                // For example, code 42 with the message don't yields
                // cc.onRewardAdsError(42,'don\'t').
                Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsError(" + adError.getErrorCode() + ","
                        + "'" + escapeJs(adError.getErrorMsg()) + "'" + ")");
            }
        });
    }

    public void noAdsCallback(final String msg) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.onRewardNoAds('%s')", escapeJs(msg)));
            }
        });
    }

    // makes text safe to embed in a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Backslashes are doubled first so that the ones added for quotes and line breaks are not
        // doubled again, and String.valueOf turns null into the text null. For example, a'b\
        // becomes a\'b\\.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
