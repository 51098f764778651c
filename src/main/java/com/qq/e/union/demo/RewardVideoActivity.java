/*
 * Drives a rewarded-video ad for the Cocos2d-x script layer from an Activity subclass whose
 * onCreate only sets a layout. The shared instance from getInstance needs init with the
 * AppActivity before loadAds. loadAds keeps the app and placement ids, builds a fresh ad and
 * starts loading, and showAds plays it once onADLoad has set adLoaded. Listener callbacks forward
 * events to the script as cc.* calls run on the GL thread.
 */
package com.qq.e.union.demo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.CompoundButton;

import com.askforone.glasses_magic.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity extends Activity
    implements RewardVideoADListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = RewardVideoActivity.class.getSimpleName();

	private RewardVideoAD rewardVideoAD;
	private boolean adLoaded;
	private boolean videoCached;

	/**
	 * Created lazily on the first getInstance call and returned by every later call.
	 */
	private static RewardVideoActivity instance;

	private String ads_appid;
	private String ads_posid;

	private AppActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_video);
	}

	public void init(AppActivity context) {
		this.context = context;
	}

	public static RewardVideoActivity getInstance() {
		if (instance == null) {
			instance = new RewardVideoActivity();
		}
		return instance;
	}

	/**
	 * Keeps the ids in fields, builds a new ad from them and clears adLoaded, so a showAds call
	 * made before the new ad's onADLoad reports the not-loaded message.
	 */
	public void loadAds(String ads_appid_, String ads_posid_) {
		this.ads_appid = ads_appid_;
		this.ads_posid = ads_posid_;

		Log.e("--ads--SDK_INT", "sdk:" + Build.VERSION.SDK_INT);

		// 1. 初始化激励视频广告
		this.rewardVideoAD = new RewardVideoAD(context, ads_appid, ads_posid, this);

		adLoaded = false;
		videoCached = false;

		// 2. 加载激励视频广告
		this.rewardVideoAD.loadAD();
	}

	/**
	 * The ad plays only while elapsedRealtime is more than 1000 ms before the expire timestamp.
	 * For example, expiry at 30000 ms allows calls up to 28999, and from 29000 on the expiry
	 * message is sent instead.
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
				// 3. 展示激励视频广告
				this.rewardVideoAD.showAD();
			} else {
				noAdsCallback("激励视频广告已过期，请再次请求广告后进行广告展示！");
			}
		} else {
			noAdsCallback("此条广告已经展示过，请再次请求广告后进行广告展示！");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onADLoad() {
		// This is the only place the flag is set, and it is what lets showAds get past its first
		// check.
		adLoaded = true;

		Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
	}

	@Override
	public void onVideoCached() {
		videoCached = true;

		Log.i(TAG, "onVideoCached");

		context.runOnGLThread(new Runnable(){
			public void run(){
				Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsCached()");
			}
		});
	}

	@Override
	public void onADShow() {
		Log.i(TAG, "onADShow");

		context.runOnGLThread(new Runnable(){
			public void run(){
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
		// The click URL is read from the ad's extras only for the log line, and the script call
		// carries no arguments.
		String clickUrl = (String) rewardVideoAD.getExts().get("clickUrl");

		Log.i(TAG, "onADClick clickUrl: " + clickUrl);

		context.runOnGLThread(new Runnable(){
			public void run(){
				Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsClick()");
			}
		});
	}

	@Override
	public void onVideoComplete() {
		Log.i(TAG, "onVideoComplete");

		context.runOnGLThread(new Runnable(){
			public void run(){
				Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsComplete()");
			}
		});
	}

	@Override
	public void onADClose() {
		Log.i(TAG, "onADClose");

		context.runOnGLThread(new Runnable(){
			public void run(){
				Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsClose()");
			}
		});
	}

	@Override
	public void onError(final AdError adError) {
		String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg());

		Log.i(TAG, "onADError:" + error);

		context.runOnGLThread(new Runnable(){
			public void run(){
				// The error code goes in as a bare number and the message as an escaped
				// single-quoted string.
				Cocos2dxJavascriptJavaBridge.evalString("cc.onRewardAdsError(" + adError.getErrorCode() + "," + "'" + escapeJs(adError.getErrorMsg()) + "'" +")");
			}
		});
	}

	public void noAdsCallback(final String msg) {
		context.runOnGLThread(new Runnable(){
			public void run(){
				// String.format inserts the escaped message between single quotes, so it's becomes
				// cc.onRewardNoAds('it\'s').
				Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.onRewardNoAds('%s')", escapeJs(msg)));
			}
		});
	}

	// makes text safe to embed in a single-quoted JavaScript string literal
	private static String escapeJs(String text) {
		// Escapes backslash, single quote, newline and carriage return. Backslash goes first so
		// that the escapes added by the later replacements keep a single backslash.
		return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
