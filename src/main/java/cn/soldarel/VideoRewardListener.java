package cn.soldarel;

/**
 * 视频播放
 */
public interface VideoRewardListener
{
	/**
	 * 广告拉取成功
	 */
	public void onLoadSuccess();
	
	/**
	 * 广告拉取失败
	 */
	public void onLoadFail();
	
	/**
	 * 广告关闭
	 */
	public void onAdClosed();
	
	/**
	 * 广告点击
	 */
	public void onAdClick();
	
	/**
	 * 开始播放
	 */
	public void onVideoPlayStart();
	
	/**
	 * 跳过播放
	 */
	public void onVideoPlaySkip();
	
	/**
	 * 播放完成
	 */
	public void onVideoPlayComplete();
}
