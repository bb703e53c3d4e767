package com.talnobex.wmdex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnobex.common.IAdLoader;
import com.talnobex.common.IBannerInterface;
import com.talnobex.common.IBannerParameter;
import com.talnobex.common.INativeExpressInterface;
import com.talnobex.common.INativeExpressParameter;
import com.talnobex.common.INativePotInterface;
import com.talnobex.common.INativePotParameter;
import com.talnobex.common.IRewardOrdinaryInterface;
import com.talnobex.common.IRewardOrdinaryParameter;
import com.talnobex.common.IRewordInterface;
import com.talnobex.common.IRewordParameter;
import com.talnobex.common.ISplashInterface;
import com.talnobex.common.ISplashParameter;
import com.talnobex.common.InterstialParameter;
import com.talnobex.common.InterstitialInterface;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.XAdBannerListener;
import com.talnobex.common.XAdInterstitialListener;
import com.talnobex.common.XAdNativeExpressListener;
import com.talnobex.common.XAdNativePotListener;
import com.talnobex.common.XAdRewardVideoListener;
import com.talnobex.common.XAdRewardVideoOrdinalListener;
import com.talnobex.common.XAdSplashListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WM ad network's dex implementation of IAdLoader (the class ConstantDex names).
 * It serves no real ads: each fetch gives the facade an ad that is ready once loaded and shows a
 * plain view, in the facade's container or else in a dialog, whose "AD" text reports a click and
 * whose Close button ends the ad.
 */
public class WmAdLoader implements IAdLoader {

    public WmAdLoader(Context context, String appToken, String appKey) {
    }

    @Override
    public void fetchSplash(ISplashParameter p) {
        final XAdSplashListener l = p.getSplashListener();
        l.onAdRequest();
        ((ISplashInterface) p).setImplement(new StubAd(p.getSplashViewGroup()) {
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void close() { l.onAdDismissed(); }
        });
    }

    @Override
    public void fetchReword(final IRewordParameter p) {
        final XAdRewardVideoListener l = p.getRewardListener();
        l.onAdRequest();
        ((IRewordInterface) p).setImplement(new StubAd(null) {
            void ready() { l.onAdLoad(); }
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void complete() { l.onVideoComplete(); l.onRewarded(p.getUserId()); }
            void close() { l.onAdClose(); }
        });
    }

    @Override
    public void fetchRewordOrdinary(final IRewardOrdinaryParameter p) {
        final XAdRewardVideoOrdinalListener l = p.getWmRewardOrdinalListener();
        l.onAdRequest();
        ((IRewardOrdinaryInterface) p).setImplement(new StubAd(null) {
            void ready() { l.onAdLoad(); l.onAdReady(); }
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void complete() { l.onVideoComplete(); l.onRewarded(p.getUserId()); }
            void close() { l.onAdClose(); }
        });
    }

    @Override
    public void fetchInterstial(InterstialParameter p) {
        final XAdInterstitialListener l = p.getInterstitialistener();
        l.onAdRequest();
        ((InterstitialInterface) p).setImplement(new StubAd(null) {
            void ready() { l.onAdReady(); }
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void close() { l.onAdClose(); }
        });
    }

    @Override
    public void fetchNativePot(final INativePotParameter p) {
        final XAdNativePotListener l = p.getNativePotListener();
        l.onAdRequest();
        ((INativePotInterface) p).setImplement(new StubAd(null) {
            void ready() {
                l.onNativepresent(Collections.<NativeWmResponse>singletonList(new StubResponse(p.getNativePotAct())));
            }
        });
    }

    @Override
    public void fetchNativeExpress(INativeExpressParameter p) {
        final XAdNativeExpressListener l = p.getNativeExpressListener();
        l.onAdRequest();
        ((INativeExpressInterface) p).setImplement(new StubAd(p.getNativeExpressViewGroup()) {
            void ready() { l.onADIsVideo(false); l.onAdReady(); }
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void close() { l.onAdClose(); }
        });
    }

    @Override
    public void fetchBanner(IBannerParameter p) {
        final XAdBannerListener l = p.getBannerListener();
        l.onAdRequest();
        ((IBannerInterface) p).setImplement(new StubAd(p.getBannerViewGroup()) {
            void ready() { l.onAdReady(); }
            void exposure() { l.onExposure(); }
            void click() { l.onClick(); }
            void close() { l.onAdClose(); }
        });
    }

    /** One ad of any type; subclasses tell the facade's listener. */
    abstract static class StubAd implements ISplashInterface, IRewordInterface, IRewardOrdinaryInterface,
            InterstitialInterface, INativePotInterface, INativeExpressInterface, IBannerInterface {
        private final ViewGroup container;
        private boolean ready;
        private View adView;
        private Dialog dialog;

        StubAd(ViewGroup container) {
            this.container = container;
        }

        void ready() { }
        void exposure() { }
        void click() { }
        void complete() { }
        void close() { }

        @Override
        public void onLoad() {
            ready = true;
            ready();
        }

        @Override
        public void LoadAd() {
            onLoad();
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void onShow(Context context) {
            if (!ready) {
                return;
            }
            ready = false;
            LinearLayout view = new LinearLayout(context);
            TextView text = new TextView(context);
            text.setText("AD");
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
            Button closeButton = new Button(context);
            closeButton.setText("Close");
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
            view.addView(text);
            view.addView(closeButton);
            adView = view;
            if (container != null) {
                container.addView(view);
            } else {
                dialog = new Dialog(context);
                dialog.setContentView(view);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        complete();
                        close();
                    }
                });
                dialog.show();
            }
            exposure();
        }

        @Override
        public void showAd(Context context) {
            onShow(context);
        }

        @Override
        public void closeAd() {
            if (dialog != null) {
                dialog.dismiss();
            } else if (adView != null) {
                container.removeView(adView);
                adView = null;
                close();
            }
        }

        @Override
        public void onDestroy() {
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
            if (adView != null && container != null) {
                container.removeView(adView);
            }
            adView = null;
            ready = false;
        }

        @Override
        public void destroyAd() {
            onDestroy();
        }

        @Override
        public void wmSplashOnDestroy() {
            onDestroy();
        }

        @Override
        public void onStop() {
            onDestroy();
        }

        @Override
        public void onReset() {
            onDestroy();
        }

        @Override
        public void setVideoMute(boolean state) { }

        @Override
        public void startVideo() { }

        @Override
        public void stopVideo() { }

        @Override
        public void setImplement(ISplashInterface implement) { }

        @Override
        public void setImplement(IRewordInterface implement) { }

        @Override
        public void setImplement(IRewardOrdinaryInterface implement) { }

        @Override
        public void setImplement(InterstitialInterface implement) { }

        @Override
        public void setImplement(INativePotInterface implement) { }

        @Override
        public void setImplement(INativeExpressInterface implement) { }

        @Override
        public void setImplement(IBannerInterface implement) { }
    }

    /** One native ad's data, with a plain view. */
    static class StubResponse implements NativeWmResponse {
        private final TextView view;

        StubResponse(Context context) {
            view = new TextView(context);
            view.setText(getTitle());
        }

        public String getTitle() { return "WM ad"; }
        public String getDesc() { return "A stand-in native ad"; }
        public View getView() { return view; }
        public void onExposured(View view) { }
        public void onClick(View view, Point downPoint, Point upPoint) { }
        public String getIconUrl() { return ""; }
        public String getImgUrl() { return ""; }
        public List<String> getImageList() { return Collections.emptyList(); }
        public String getVideoUrl() { return ""; }
        public String getVideoPreImgurl() { return ""; }
        public String getVideoEndImgurl() { return ""; }
        public List<String> getClickUrls() { return Collections.emptyList(); }
        public List<String> getWinUrls() { return Collections.emptyList(); }
    }
}
