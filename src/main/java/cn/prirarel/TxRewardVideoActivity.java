/*
 * Plays a rewarded video ad full screen, then switches to an end card that leads to the ad.
 * onCreate takes the listener and bid held by ManageUtil, fills the views and starts the video.
 * The prepared, completion and error callbacks, the skip label, a 30-second start fallback and a
 * once-per-second countdown all steer the screen by sending what codes 2, 3 or 4 to mHandler. The
 * caller's listener hears of start, skip, completion, click and close. The back key is swallowed,
 * so the user leaves through the close icon or by tapping the end card.
 */
package cn.prirarel;

import ad.download.AdManager2;
import ad.download.AdUtils;
import app.util.log.Logger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.soldarel.BidEntity;
import cn.soldarel.ManageUtil;
import cn.soldarel.VideoRewardListener;

import com.adx.mylibrary.R;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.Timer;
import java.util.TimerTask;

public class TxRewardVideoActivity extends Activity implements View.OnClickListener {
    public ProgressBar mProgressBar;
    public VideoRewardListener requestDataListener;
    public TextView jumptv, time_djs;
    public RelativeLayout fl_view_layout, fl_web_view_layout, rootlayout, ad_rl;
    public StyleAdEntity adEntity;
    public String videoUrl;
    public ImageView shut;
    public Bitmap mBigPicBitmap;
    public VideoView videoview;
    public StyleAdEntity.AD_TYPE adType;
    public BidEntity bidEntity;

    /**
     * Built during activity construction on the main thread, so timer and player callbacks reach
     * the views through it. Code 2 shows the seconds left, 3 swaps the countdown for the skip
     * label, and 4 hides the video layer and shows the end card with its close icon.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // Shows recLen as it is when the message is handled, not when it was sent.
                time_djs.setText(recLen + "");
            } else if (msg.what == 3) {
                time_djs.setVisibility(View.GONE);
                jumptv.setVisibility(View.VISIBLE);
                shut.setVisibility(View.GONE);
            } else if (msg.what == 4) {
                mProgressBar.setVisibility(View.GONE);

                jumptv.setVisibility(View.GONE);
                shut.setVisibility(View.VISIBLE);
                ad_rl.setVisibility(View.GONE);
                fl_view_layout.setVisibility(View.VISIBLE);
                fl_web_view_layout.setVisibility(View.GONE);

            }
        }
    };

    /**
     * Set only in onPrepared. The 30-second fallback in onCreate reads it to decide whether
     * playback ever began.
     */
    public boolean hasBeginPlay = false;
    /**
     * Cleared in onDestroy so the delayed fallback does nothing once the activity is gone.
     */
    public TxRewardVideoActivity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        hasBeginPlay = false;
        View view = LayoutInflater.from(this).inflate(R.layout.act_tx_reward_video, null);
        setContentView(view);
        requestDataListener = ManageUtil.getSingleton().getRequestDataListener();
        bidEntity = ManageUtil.getSingleton().getBidEntity();
        // Relies on ManageVideoAd.showAD having stored a bid in ManageUtil; a null bid here throws,
        // and a bid without an ad entity finishes the activity below.
        adEntity = bidEntity.getAdEntity();

        // A missing entity ends the activity without any listener callback.
        if (adEntity != null) {
            adType = adEntity.mAdType;
            String pkg = adEntity.mPkgName;
            Logger.log("pkg=" + pkg);
            // The impression is reported before any view is filled or the video starts.
            AdManager2.getInstance(this).onShow(bidEntity);
            showDialogView(view);
            // Fallback after 30000 ms: if the video still has not been prepared, its playback is
            // stopped and the end card is shown so the user is never stuck on the loading view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!hasBeginPlay) {
                            if (activity != null) {
                                videoview.stopPlayback();
                                mHandler.sendMessage(mHandler.obtainMessage(4));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 30000);
        } else {
            finish();
        }
    }

    /**
     * Reads adEntity directly, so it must run after onCreate has set it. It fills both the middle
     * card and the bottom bar from the same fields, then starts the video.
     */
    private void showDialogView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.videoview_load_progress);
        // 广告
        ImageView item_ad_big_pic_middle_icon = (ImageView) view.findViewById(R.id.item_ad_big_pic_middle_icon);
        TextView item_ad_big_pic_sub_middle_title = (TextView) view.findViewById(R.id.item_ad_big_pic_sub_middle_title);
        TextView item_ad_big_pic_middle_title = (TextView) view.findViewById(R.id.item_ad_big_pic_middle_title);
        TextView item_ad_big_pic_middle_btn = (TextView) view.findViewById(R.id.item_ad_big_pic_middle_btn);
        ImageView item_ad_big_pic_icon = (ImageView) view.findViewById(R.id.item_ad_big_pic_icon);
        TextView item_ad_big_pic_sub_title = (TextView) view.findViewById(R.id.item_ad_big_pic_sub_title);
        TextView item_ad_big_pic_title = (TextView) view.findViewById(R.id.item_ad_big_pic_title);
        jumptv = (TextView) view.findViewById(R.id.jump_tv);
        jumptv.setOnClickListener(this);
        time_djs = (TextView) view.findViewById(R.id.time_djs);
        time_djs.setVisibility(View.VISIBLE);
        shut = (ImageView) view.findViewById(R.id.shut);
        // The close icon is visible only on the end card. It stops the countdown, reports the
        // close, and leaves.
        shut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                if (requestDataListener != null)
                    requestDataListener.onAdClosed();
                finish();
            }
        });
        String mIconUrl = adEntity.mIconUrl;
        String mMainTitle = adEntity.mMainTitle;
        String mSubTitle = adEntity.mSubTitle;
        String mBtnText = adEntity.mBtnText;
        String bigpic = adEntity.mBigPicUrl;
        videoUrl = adEntity.mVideoUrl;

        // The big picture is fetched only when its URL is non-empty.
        if (AdUtils.isNotEmpty(bigpic)) {
            initCenterBigPic(bigpic);
        }

        // Each load call starts its own download, so the same icon URL is fetched once for each
        // view.
        BitmapUtil.with().load(item_ad_big_pic_middle_icon, mIconUrl);
        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        item_ad_big_pic_sub_middle_title.setText("" + mMainTitle);
        item_ad_big_pic_middle_title.setText("" + mSubTitle);
        item_ad_big_pic_middle_btn.setText("" + mBtnText);
        BitmapUtil.with().load(item_ad_big_pic_icon, mIconUrl);
        item_ad_big_pic_sub_title.setText("" + mMainTitle);
        item_ad_big_pic_title.setText("" + mSubTitle);

        rootlayout = (RelativeLayout) view.findViewById(R.id.rootlayout);
        fl_view_layout = (RelativeLayout) view.findViewById(R.id.fl_view_layout);
        fl_view_layout.setOnClickListener(this);
        ad_rl = (RelativeLayout) view.findViewById(R.id.ad_rl);
        ad_rl.setOnClickListener(this);
        fl_web_view_layout = (RelativeLayout) view.findViewById(R.id.fl_web_view_layout);
        // The web-view layer starts visible; message 4 hides it.
        fl_web_view_layout.setVisibility(View.VISIBLE);
        videoview = (VideoView) view.findViewById(R.id.videoview);
        initVideoData(videoUrl);
    }

    /**
     * Saved in onPause and used by onPrepared to continue from the same point after the player is
     * prepared again.
     */
    public int positionWhenPause = 0;
    public boolean isPlayingWhenPause = false;

    /**
     * Downloads on its own thread and writes mBigPicBitmap from that thread. Failures leave it
     * null.
     */
    private void initCenterBigPic(final String bigPicUrl) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mBigPicBitmap = BitmapUtil.with().getBitmap(bigPicUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 播状态加载视频数据
     */
    private void initVideoData(String video) {
        // An empty URL leaves the player idle, so only the 30-second fallback in onCreate moves
        // the screen on to the end card.
        try {
            if (AdUtils.isNotEmpty(video)) {
                Uri uri = Uri.parse(video);
                // The controller is attached but hidden, so the user gets no pause or seek
                // controls.
                MediaController mc = new MediaController(this);
                mc.setVisibility(View.GONE);
                videoview.setMediaController(mc);
                // When the video finishes, the countdown stops, completion is reported, and the
                // end card is shown.
                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopTimer();
                        if (requestDataListener != null)
                            requestDataListener.onVideoPlayComplete();
                        mHandler.sendMessage(mHandler.obtainMessage(4));
                    }
                });
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mProgressBar.setVisibility(View.GONE);
                        hasBeginPlay = true;
                        //视频开始播放
                        if (requestDataListener != null) {
                            requestDataListener.onVideoPlayStart();
                        }
                        //倒计时跳过
                        if (recLen > 0) {
                            startTimer();
                        }
                        try {
                            // Seeks before starting, so playback resumes at the saved position
                            // rather than at the beginning.
                            if (positionWhenPause > 0) {
                                videoview.seekTo(positionWhenPause);
                            }
                            mp.start();
                        } catch (Exception e) {
                            // A failure to seek or start is handled like a playback error: the end
                            // card is shown without a completion callback.
                            stopTimer();
                            mHandler.sendMessage(mHandler.obtainMessage(4));
                        }
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        stopTimer();
                        mHandler.sendMessage(mHandler.obtainMessage(4));
                        return true;
                    }
                });
                // Preparing is asynchronous, so the real start happens in onPrepared.
                videoview.setVideoURI(uri);
                videoview.start();
                videoview.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    public Timer timer = null;
    /**
     * Seconds left before the skip label appears.
     */
    public int recLen = 30;

    /**
     * Cancels any running timer first, so at most one ticks. Ticks run on the Timer's thread, so
     * they touch views only through mHandler. Starting from 30, the first tick comes after 1000
     * ms, and ticks send code 2 showing 29 down to 0. The 31st tick takes recLen to -1, stops the
     * timer and sends code 3.
     */
    private void startTimer() {

        stopTimer();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recLen--;
                if (recLen >= 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(2));
                } else {
                    stopTimer();
                    mHandler.sendMessage(mHandler.obtainMessage(3));

                }
            }
        }, 1000, 1000);

    }

    /**
     * Does nothing when no timer is running, so every exit path can call it freely.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads the entity from bidEntity. For an app ad whose package is already installed, it
     * opens that app and reports no click. Otherwise it reports the click and passes the download
     * and jump URLs to AdManager2.
     */
    public void clickView() {
        StyleAdEntity adEntity = bidEntity.getAdEntity();
        String downUrl = adEntity.mDownloadUrl;
        String jumpUrl = adEntity.mJumpUrl;
        Logger.log(adType + "  " + downUrl + " " + jumpUrl);
        String pkgName = adEntity.mPkgName;
        if (StyleAdEntity.AD_TYPE.APP.equals(adType) && AdUtils.isAppInstalled(this, pkgName)) {
            AdUtils.launchApp(this, pkgName);
        } else {
            if (requestDataListener != null) {
                requestDataListener.onAdClick();
            }
            AdManager2.getInstance(this).handleAd(bidEntity, adType, downUrl, jumpUrl);
        }
    }

    public void onClick(View v) {
        // The skip label stops the video, reports the skip and shows the end card.
        if (v.getId() == R.id.jump_tv) {
            mProgressBar.setVisibility(View.GONE);
            stopTimer();
            try {
                videoview.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestDataListener != null) {
                requestDataListener.onVideoPlaySkip();
            }
            mHandler.sendMessage(mHandler.obtainMessage(4));

        } else if (v.getId() == R.id.ad_rl) {
            Logger.log("ad_rl");
            clickView();
        } else if (v.getId() == R.id.fl_view_layout) {
            Logger.log("fl_view_layout");
            // Tapping the end card reports the click and leaves without calling onAdClosed.
            clickView();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
    }

    /**
     * Back is consumed so the ad cannot be dismissed with it; other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * stopPlayback releases the player, so coming back requires a new prepare. That prepare fires
     * onPrepared, which seeks to the position saved here and restarts the countdown.
     */
    @Override
    public void onPause() {
        stopTimer();
        try {
            isPlayingWhenPause = videoview.isPlaying();
            positionWhenPause = videoview.getCurrentPosition();
            videoview.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The video resumes only while the end card is hidden. Once the card shows, the
            // stopped video stays stopped.
            if (fl_view_layout.getVisibility() == View.GONE) {
                videoview.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
