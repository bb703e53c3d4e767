package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adx.mylibrary.Recorder;
import com.adx.mylibrary.stubs.StubServer;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.talnobex.appsdkdex.WmDexLoader;
import com.talnobex.appsdkdex.utils.ConstantDex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADTalnobexTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final TGSDKAD ad = new TGSDKAD();
    private final TGSDKADTalnobex adapter = new TGSDKADTalnobex();
    private final ITGPreloadListener preload = Recorder.of(ITGPreloadListener.class, calls);
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.putFile("wmdex.apk", "dex".getBytes());
        ConstantDex.URL = server.url("/wm/config?");
        Field inited = WmDexLoader.class.getDeclaredField("hasInited");
        inited.setAccessible(true);
        inited.set(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDK.getInstance().context = activity.getApplicationContext();
        TGSDK.getInstance().tgid = "user-1";
        TGSDK.getInstance().sgpromo.put("TalnobexAppToken", "tok");
        TGSDK.getInstance().sgpromo.put("TalnobexAppKey", "key");
        TGSDK.getInstance().sgpromo.put("TalnobexRewardedVideoPosId", "reward-slot");
        TGSDK.getInstance().sgpromo.put("TalnobexInterstitialPosId", "inter-slot");
        adapter.setADListener(Recorder.of(ITGADListener.class, calls));
        adapter.setADMonitorListener(Recorder.of(ITGADMonitorListener.class, calls));
    }

    private void closeDialog() {
        Recorder.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkParamsNeedsTokenKeyAndActivities() {
        assertTrue(adapter.checkParams(ad));
        TGSDK.getInstance().sgpromo.remove("TalnobexAppKey");
        assertFalse(adapter.checkParams(ad));
    }

    @Test
    public void rewardedVideoPreloadsShowsRewardsAndLoadsTheNext() throws Exception {
        TGSDKADConfig award = new TGSDKADConfig(TGSDKADConfig.TGAdType.TGAdType3rdAward, "level-end");
        adapter.show(activity, ad, award);
        assertEquals("[onShowFailed]", calls.toString());
        calls.clear();

        adapter.preload(activity, ad, award, preload);
        adapter.preload(activity, ad, award, preload);
        assertTrue(adapter.couldShow(award));
        adapter.show(activity, ad, award);
        closeDialog();
        assertEquals("[onAwardVideoLoaded talnobex, onShowSuccess, onADComplete, onADAward, "
                + "onAwardVideoLoaded talnobex, onADClose]", calls.toString());
        assertTrue(adapter.couldShow(award));
        Thread.sleep(300);
        assertEquals(1, server.hits.stream().filter(h -> h.startsWith("/wm/config")).count());
    }

    @Test
    public void interstitialPreloadsShowsAndLoadsTheNext() {
        TGSDKADConfig cp = new TGSDKADConfig(TGSDKADConfig.TGAdType.TGAdType3rdCP, "menu");
        TGSDKADConfig pop = new TGSDKADConfig(TGSDKADConfig.TGAdType.TGAdType3rdPop, "menu");
        adapter.preload(activity, ad, cp, preload);
        assertTrue(adapter.couldShow(pop));
        adapter.show(activity, ad, pop);
        Recorder.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "AD");
        closeDialog();
        assertEquals("[onInterstitialLoaded talnobex, onShowSuccess, onADClick, onInterstitialLoaded talnobex, onADClose]",
                calls.toString());
        assertFalse(adapter.couldShow(new TGSDKADConfig(TGSDKADConfig.TGAdType.TGAdType3rdAward, "menu")));
    }
}
