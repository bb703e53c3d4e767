/*
 * Wraps a third-party reward video SDK. absReward initializes the SDK, builds a ManageVideoAd
 * whose callbacks are forwarded to an XGVideoListener, and starts loading; rewardShow then plays
 * the ad if it is ready. Three flags, reset on each absReward, stop the no-ad, exposure and reward
 * callbacks from firing more than once per load. absReward must run before rewardShow.
 */
package com.talnobex.xg;

import android.app.Activity;
import android.util.Log;

import cn.soldarel.ManageUtil;
import cn.soldarel.ManageVideoAd;
import cn.soldarel.VideoRewardListener;

import com.talnobex.common.XGVideoListener;

public class XGHelperFactory {
	private ManageVideoAd mManageVideoAd;
	private Activity mActivity;

	public int ssp_id = 0;
	public int medium_id = 0;
	public int Mads_id_video = 0;
	private XGVideoListener listener;
	private boolean isVideoLoadFail = false;
	private boolean isVideoCompleted = false;
	private boolean isVideoExposure = false;

	private boolean show_log = false;


	/**
	 * adspace_id is stored as ssp_id. The ids are passed unchanged to the SDK init and to the ad
	 * constructor.
	 */
	public XGHelperFactory(Activity activity, int medium_id, int Mads_id_video, int adspace_id, int ntype) {
		this.mActivity = activity;
		this.ssp_id = adspace_id;
		this.medium_id = medium_id;
		this.Mads_id_video = Mads_id_video;
		LogUtil(ssp_id + "--" + this.medium_id + "--" + ssp_id + "--" + Mads_id_video + "----");
	}

	public void absReward(XGVideoListener wmRewardListener) {
		try {
			listener = wmRewardListener;
			// Clearing the flags lets each fresh load report its own failure, exposure and reward.
			isVideoLoadFail = isVideoExposure = isVideoCompleted = false;
			LogUtil("mean---"+ManageUtil.getSingleton().init(mActivity, ssp_id, medium_id, Mads_id_video));

			// These callbacks use the wmRewardListener argument directly, while the catch blocks
			// use the listener field.
			mManageVideoAd = new ManageVideoAd(mActivity, ssp_id, medium_id, Mads_id_video, new VideoRewardListener() {
				@Override
				public void onLoadSuccess() {
					LogUtil("onLoadSuccess");
					wmRewardListener.onAdLoad();
				}

				@Override
				public void onLoadFail() {
					LogUtil("onLoadFail");
					if(!isVideoLoadFail){
						isVideoLoadFail = true;
						wmRewardListener.onNoAD("请求数据失败");
					}
				}

				@Override
				public void onAdClick() {
					LogUtil("onAdClick");
					wmRewardListener.onClick();
				}

				@Override
				public void onAdClosed() {
					LogUtil("onAdClosed");
					wmRewardListener.onAdClose();
				}

				@Override
				public void onVideoPlayStart() {
					LogUtil("onVideoPlayStart");
					if(!isVideoExposure){
						isVideoExposure = true;
						wmRewardListener.onExposure();
					}
				}

				@Override
				public void onVideoPlayComplete() {
					LogUtil("onVideoPlayComplete");
					if(!isVideoCompleted){
						isVideoCompleted = true;
						// A completed play and a skipped play both grant the reward, firing
						// onRewarded before onVideoComplete. Only the first of them counts for
						// this load.
						wmRewardListener.onRewarded("");
						wmRewardListener.onVideoComplete();
					}
				}

				@Override
				public void onVideoPlaySkip() {
					LogUtil("onVideoPlaySkip");
					if(!isVideoCompleted){
						isVideoCompleted = true;
						wmRewardListener.onRewarded("");
						wmRewardListener.onVideoComplete();
					}
				}
			});
			mManageVideoAd.loadAD();
		}catch (Throwable e){
			if(listener!=null) {
				listener.onNoAD("暂无广告");
			}
		}
	}

	public void rewardShow() {
		try {
			LogUtil("rewardShow");
			if (mManageVideoAd != null) {
				LogUtil("showVideoAd");
				boolean isReady = mManageVideoAd.isAdReady();
				boolean hasShow = mManageVideoAd.hasShown();
				LogUtil("isReady=" + isReady + " hasShow=" + hasShow);
				// The ad is shown only when it is ready and not yet shown. A second rewardShow on
				// the same load therefore reports no ad, and absReward must be called again.
				if (isReady&&!hasShow) mManageVideoAd.showAD();
				else listener.onNoAD("请重新加载广告");
			}else{
				LogUtil("请重新加载广告");
				listener.onNoAD("请重新加载广告");
			}
		}catch (Throwable e){
			if(listener!=null) {
				listener.onNoAD("广告加载失败");
			}
		}

	}

	/**
	 * Logs only when show_log is true, and it starts false.
	 */
	private void LogUtil(String message){
		if(show_log) {
			Log.d("XGHelperFactory", message);
		}
	}
}
