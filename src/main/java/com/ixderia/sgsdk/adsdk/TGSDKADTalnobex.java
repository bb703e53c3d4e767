/*
 * Connects the TGSDK ad framework to Talnobex interstitial and rewarded-video ads. preload reads
 * the app token and key on first use, initialises the dex loader, stores the position id for the
 * requested ad type and creates and loads one ad instance. The two anonymous listeners set the
 * ready flags and pass events on to the listener and monitor listener supplied by setADListener
 * and setADMonitorListener. show only proceeds when couldShow finds both an instance and its ready
 * flag, records the scene and displays the ad. When an ad is closed it is destroyed and a new one
 * is fetched at once, so preload must have run before show can succeed.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.talnobex.appsdkdex.WmDexLoader;
import com.talnobex.appsdkdex.inster.InterstitialWmAD;
import com.talnobex.appsdkdex.reward.WMRewardVideoAd;
import com.talnobex.common.XAdInterstitialListener;
import com.talnobex.common.XAdRewardVideoListener;

public final class TGSDKADTalnobex extends TGSDKADTalnobexVersion {
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGADMonitorListener monitorListener = null;
	/**
	 * Token and key are read in preload only while both are null; once either is non-null they are
	 * not read again.
	 */
	private String appToken = null;
	private String appKey = null;
	/**
	 * Set by show before displaying, so that later callbacks report the scene of the ad actually
	 * shown.
	 */
	private String showScene = null;
	/**
	 * Last non-null activity passed to preload or show; used to build new ads, including the
	 * reload after a close.
	 */
	private Activity activity = null;

	/*Interstitial*/
	private String interstitialPosId = null;
	/**
	 * At most one interstitial exists at a time, because fetchIntersitialAd does nothing while
	 * this is non-null.
	 */
	private InterstitialWmAD interstitialWmAD = null;
	private boolean interstitialIsReady = false;
	private XAdInterstitialListener interstitialListener = new XAdInterstitialListener() {
		@Override
		public void onAdRequest() {
			TGSDKUtil.debug("Talnobex interstitial onAdRequest");
		}

		@Override
		public void onNoAd(String message) {
			String errMsg = "Talnobex interstitial onNoAd: " + message;
			TGSDKUtil.warning(errMsg);
			// Clearing the reference lets the next fetch create a fresh instance instead of being
			// skipped.
			interstitialWmAD = null;
			interstitialIsReady = false;
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(), errMsg);
			}
		}

		@Override
		public void onAdReady() {
			interstitialIsReady = true;
			TGSDKUtil.debug("Talnobex interstitial onAdReady");
			if (preloadListener != null) {
				preloadListener.onInterstitialLoaded(name());
			}

		}

		@Override
		public void onExposure() {
			TGSDKUtil.debug("Talnobex interstitial onExposure");
			if (listener != null) {
				listener.onShowSuccess(showScene, name());
			}
		}

		@Override
		public void onClick() {
			TGSDKUtil.debug("Talnobex interstitial onClick");
			if (listener != null) {
				listener.onADClick(showScene, name());
			}

		}

		@Override
		public void onAdClose() {
			TGSDKUtil.debug("Talnobex interstitial onAdClose");
			if (interstitialWmAD != null) {
				interstitialWmAD.destroyAd();
				interstitialWmAD = null;
			}
			// The reference must be cleared first, because fetch skips when an instance exists;
			// the new ad becomes showable only after its onAdReady.
			fetchIntersitialAd();

			if (listener != null) {
				// The interstitial passes false here, where the rewarded-video close passes true.
				listener.onADClose(showScene, name(), false);
			}
		}
	};

	/*RewardedVideo*/
	private String rewardedVideoPosId = null;
	private WMRewardVideoAd rewardVideoAd = null;
	private boolean rewawrdedVideoIsReady = false;
	private XAdRewardVideoListener rewardVideoListener = new XAdRewardVideoListener() {
		@Override
		public void onAdRequest() {
			TGSDKUtil.debug("Talnobex rewarded video onAdRequest");
		}

		@Override
		public void onAdLoad() {
			rewawrdedVideoIsReady = true;
			TGSDKUtil.debug("Talnobex rewarded video onAdLoad");
			if (preloadListener != null) {
				preloadListener.onAwardVideoLoaded(name());
			}
		}

		@Override
		public void onExposure() {
			TGSDKUtil.debug("Talnobex rewarded video onExposure");
			if (listener != null) {
				listener.onShowSuccess(showScene, name());
			}
		}

		@Override
		public void onClick() {
			TGSDKUtil.debug("Talnobex rewarded video onClick");
			if (listener != null) {
				listener.onADClick(showScene, name());
			}

		}

		@Override
		public void onAdClose() {
			TGSDKUtil.debug("Talnobex rewarded video onAdClose");
			if (rewardVideoAd != null) {
				rewardVideoAd.onDestroy();
				rewardVideoAd = null;
			}
			// Reloads right after the close so that another rewarded video can be shown once
			// onAdLoad fires.
			fetchRewardedVideoAd();
			if (listener != null) {
				listener.onADClose(showScene, name(), true);
			}
		}

		@Override
		public void onVideoComplete() {
			TGSDKUtil.debug("Talnobex rewarded video onVideoComplete");
			if (monitorListener != null) {
				// Completion of the video is the only point where the award is reported, and it is
				// always reported as true.
				monitorListener.onADComplete(showScene, name());
				monitorListener.onADAward(true, name());
			}

		}

		@Override
		public void onRewarded(String s) {
			// Only logged; the award is reported from onVideoComplete.
			TGSDKUtil.debug("Talnobex rewarded video onRewarded: " + s);
		}

		@Override
		public void onNoAD(String message) {
			String errMsg = "Talnobex rewarded video onNoAd: " + message;
			TGSDKUtil.warning(errMsg);
			rewardVideoAd = null;
			rewawrdedVideoIsReady = false;
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(), errMsg);
			}
		}

	};

	@Override
	public String name() {
		return "talnobex";
	}

	@Override
	public String platformId() {
		return "50";
	}

	@Override
	public boolean checkParams(TGSDKAD ad) {
		// Both credential keys must be configured and the required activities must be declared,
		// checked in that order with short-circuit.
		return TGSDKADSDKFactory.checkADSDKParams(name(), "TalnobexAppToken") &&
				TGSDKADSDKFactory.checkADSDKParams(name(), "TalnobexAppKey") &&
				checkADSDK(ad);
	}

	@Override
	public boolean checkADSDK(TGSDKAD ad) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "cn.prirarel.TxRewardVideoActivity") &&
				TGSDKADSDKFactory.checkADSDKActivity(name(), "cn.prirarel.AdWebViewActivity");
	}

	/**
	 * Nothing is set up here; credentials and SDK initialisation are handled lazily in preload.
	 */
	@Override
	public void init(TGSDKAD ad) {

	}

	/**
	 * Does nothing when an instance already exists or no position id is set. The flag is reset
	 * before onLoad, so it becomes true only through onAdLoad.
	 */
	private void fetchRewardedVideoAd() {
		if (null == rewardVideoAd && !TextUtils.isEmpty(rewardedVideoPosId)) {
			rewardVideoAd = new WMRewardVideoAd(activity, appToken, appKey, rewardedVideoPosId, 0, TGSDK.getInstance().tgid, null, rewardVideoListener);
			rewawrdedVideoIsReady = false;
			rewardVideoAd.onLoad();
		}
	}

	/**
	 * Follows the same rule as the rewarded fetch: one instance at a time, and readiness comes
	 * only from onAdReady.
	 */
	private void fetchIntersitialAd() {
		if (null == interstitialWmAD && !TextUtils.isEmpty(interstitialPosId)) {
			interstitialWmAD = new InterstitialWmAD(activity, appToken, appKey, interstitialPosId, null, interstitialListener);
			interstitialIsReady = false;
			interstitialWmAD.LoadAd();
		}
	}

	@Override
	public void preload(Activity activity, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener listener) {
		// A null activity keeps the one stored earlier.
		if (null != activity) {
			this.activity = activity;
		}
		preloadListener = listener;
		// This runs only on the first call with no credentials. If the lookups return null, a
		// later preload tries again.
		if ((null == appToken) && (null == appKey)) {
			appToken = ad.getFromSGPROMO("TalnobexAppToken");
			appKey = ad.getFromSGPROMO("TalnobexAppKey");
			if (!TextUtils.isEmpty(appToken) && !TextUtils.isEmpty(appKey)) {
				WmDexLoader.initWMADModule(activity, appToken, appKey);
			}
		}

		// Without both credentials no position id is stored and nothing is loaded.
		if (!TextUtils.isEmpty(appToken) && !TextUtils.isEmpty(appKey)) {
			switch (config.type) {
				// CP and Pop types share the single interstitial slot and its position id.
				case TGAdType3rdCP:
				case TGAdType3rdPop:
					interstitialPosId = ad.getFromSGPROMO("TalnobexInterstitialPosId");
					fetchIntersitialAd();
					break;
				case TGAdType3rdAward:
					rewardedVideoPosId = ad.getFromSGPROMO("TalnobexRewardedVideoPosId");
					fetchRewardedVideoAd();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		// Both an instance and its ready flag are needed, so an ad that is still loading or has
		// failed reports false.
		switch (config.type) {
			case TGAdType3rdCP:
			case TGAdType3rdPop: {
				return null != interstitialWmAD && interstitialIsReady;
			}
			case TGAdType3rdAward: {
				return null != rewardVideoAd && rewawrdedVideoIsReady;
			}
			default:
				return false;
		}
	}

	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
		return null;
	}

	@Override
	public void setADListener(ITGADListener listener) {
		this.listener = listener;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		monitorListener = listener;
	}

	@Override
	public void show(Activity activity, TGSDKAD ad, TGSDKADConfig config) {
		if (null != activity) {
			this.activity = activity;
		}

		if (couldShow(config)) {
			showScene = config.scene;

			switch (config.type) {
				case TGAdType3rdCP:
				case TGAdType3rdPop:
					// Uses the stored activity, so a null argument falls back to the one kept from
					// an earlier call.
					interstitialWmAD.showAd(this.activity);
					break;
				case TGAdType3rdAward:
					rewardVideoAd.onShow(this.activity);
					break;
			}

		} else if (null != listener) {
			// The failure carries config.scene, because showScene is updated only on success.
			listener.onShowFailed(config.scene, name(), "Anything not ready");
		}
	}

	@Override
	public void back(Activity activity) {

	}

	@Override
	public void closeBanner() {

	}

	@Override
	public void cleanCache() {

	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD ad) {

	}

	/**
	 * The lifecycle hooks do nothing. Ads are destroyed only in the close handlers.
	 */
	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}
}
