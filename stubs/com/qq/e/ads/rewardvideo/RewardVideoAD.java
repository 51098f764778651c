// Stand-in for the rewarded-video ad SDK, which no registry serves and which is not rebuilt: a load
// succeeds at once for any non-empty ids, and showing plays the ad's callbacks in order.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final long LIFETIME_MILLIS = 30 * 60 * 1000;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> exts = new HashMap<>();
    private Map tag;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setTag(Map tag) {
        this.tag = tag;
    }

    /**
     * Unlike the real SDK, which requests the ad over the network and calls back later, this stub
     * makes no request and ignores the context and tag.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(4001, "invalid ids: appId '" + appId + "', posId '" + posId + "'"));
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExts() {
        return exts;
    }
}
