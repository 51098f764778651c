package org.cocos2dx.javascript;

import android.os.Bundle;

import com.qq.e.union.RewardVideoManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. The game's scripts reach the rewarded-video bridge only through its
 * static methods (jsb.reflection.callStaticMethod).
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game's scripts can call the static methods below only after this has run, since both
        // go through the same getInstance() manager.
        RewardVideoManager.getInstance().init(this);
    }

    public static void loadRewardAds(String appid, String posid) {
        RewardVideoManager.getInstance().loadAds(appid, posid);
    }

    public static void showRewardAds() {
        RewardVideoManager.getInstance().showAds();
    }
}
