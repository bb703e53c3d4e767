package com.talnobex.appsdkdex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adx.mylibrary.Recorder;
import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;
import com.talnobex.appsdkdex.banner.WmBannerViewUtil;
import com.talnobex.appsdkdex.ecpresspot.NativeExpressPot;
import com.talnobex.appsdkdex.inster.InterstitialWmAD;
import com.talnobex.appsdkdex.nativepot.NativePot;
import com.talnobex.appsdkdex.ordinary.WMRewardOrdinaryVideoAd;
import com.talnobex.appsdkdex.reward.WMRewardVideoAd;
import com.talnobex.appsdkdex.splash.WMSplashad;
import com.talnobex.appsdkdex.utils.ConstantDex;
import com.talnobex.appsdkdex.utils.Utils;
import com.talnobex.appsdkdex.utils.WmAppEnvironment;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.XAdBannerListener;
import com.talnobex.common.XAdInterstitialListener;
import com.talnobex.common.XAdNativeExpressListener;
import com.talnobex.common.XAdNativePotListener;
import com.talnobex.common.XAdRewardVideoListener;
import com.talnobex.common.XAdRewardVideoOrdinalListener;
import com.talnobex.common.XAdSplashListener;
import com.talnobex.miit.MiitHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WmAdTest {
    private static final byte[] DEX = "dex bytes of version 2".getBytes();
    private StubServer server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final File dir = new File(WmAppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.putFile("wmdex.apk", DEX);
        server.wmVersion = "2";
        ConstantDex.URL = server.url("/wm/config?");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void init() throws Exception {
        init(activity);
    }

    private void init(Context context) throws Exception {
        Field inited = WmDexLoader.class.getDeclaredField("hasInited");
        inited.setAccessible(true);
        inited.set(null, false);
        WmDexLoader.initWMADModule(context, "tok", "key");
    }

    /** a context whose class loader's copy of the bundled dex breaks after 3000 bytes */
    public static class BrokenAssets extends ContextWrapper {
        public BrokenAssets(Context base) {
            super(base);
        }
    }

    private long hits(String path) {
        return server.hits.stream().filter(h -> h.startsWith(path)).count();
    }

    private void clear(File... dirs) {
        for (File d : dirs) {
            File[] files = d.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Test
    public void dexLoaderKeepsAVerifiedNewVersionOnly() throws Exception {
        clear(dir);
        init();
        Wait.until(() -> new File(dir, "wmdex_2.apk").exists());
        assertArrayEquals(DEX, Files.readAllBytes(new File(dir, "wmdex_2.apk").toPath()));
        assertEquals("2", new String(Files.readAllBytes(new File(dir, "configEdition.txt").toPath())));
        assertTrue(new File(WmAppEnvironment.VERSION_DIR_ASSETS, "wmdex.jar").isFile());
        assertTrue(server.hits.get(0).endsWith("sdkVersion=4.4.11&apkVersion=&token=tok&sign=" + Utils.md5Hex("keytok")));

        WmDexLoader.initWMADModule(activity, "tok", "key");
        Thread.sleep(200);
        assertEquals(1, hits("/wm/config"));

        // same version with a matching CRC: nothing to download
        init();
        Wait.until(() -> hits("/wm/config") == 2);
        Thread.sleep(300);
        assertEquals(1, hits("/files/wmdex.apk"));

        // a newer version whose CRC does not match is dropped
        server.wmVersion = "3";
        server.wmCheckSum = 1L;
        init();
        Wait.until(() -> hits("/files/wmdex.apk") == 2);
        Thread.sleep(300);
        assertFalse(new File(dir, ConstantDex.FILE_APK_NAME_LOAD).exists());
        assertFalse(new File(dir, "wmdex_3.apk").exists());
        assertEquals("2", new String(Files.readAllBytes(new File(dir, "configEdition.txt").toPath())));
        assertEquals("wmdex_2.apk", ConstantDex.FILE_APK_NAME);
    }

    @Test
    public void aBrokenCopyOfTheBundledDexIsNotKept() throws Exception {
        File local = new File(WmAppEnvironment.VERSION_DIR_ASSETS, "wmdex.jar");
        local.delete();
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(BrokenAssets.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] code = Files.readAllBytes(new File(BrokenAssets.class.getResource("WmAdTest$BrokenAssets.class").toURI()).toPath());
                    return defineClass(name, code, 0, code.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new InputStream() {
                    private int count;

                    public int read() throws IOException {
                        if (count++ < 3000) {
                            return 1;
                        }
                        throw new IOException("read error");
                    }
                };
            }
        };
        init((Context) loader.loadClass(BrokenAssets.class.getName()).getConstructor(Context.class).newInstance(activity));
        assertFalse(local.exists());
        init();
        assertTrue(local.isFile());
    }

    @Test
    public void rewardAndInterstitialAdsPlayInADialog() throws Exception {
        init();
        Map<String, String> extra = new HashMap<>();
        WMRewardVideoAd reward = new WMRewardVideoAd(activity, "tok", "key", "slot", 1, "user-1", extra,
                Recorder.of(XAdRewardVideoListener.class, calls));
        assertEquals(MiitHelperFactory.getMiitID(activity), extra.get("miitId"));
        assertNotNull(extra.get("miitId"));
        reward.onLoad();
        assertTrue(reward.isReady());
        reward.onShow(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Recorder.click(dialog.getWindow().getDecorView(), "AD");
        Recorder.click(dialog.getWindow().getDecorView(), "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdRequest, onAdLoad, onExposure, onClick, onVideoComplete, onRewarded user-1, onAdClose]", calls.toString());

        calls.clear();
        WMRewardOrdinaryVideoAd ordinary = new WMRewardOrdinaryVideoAd(activity, container, "tok", "key", "slot", 1,
                "user-2", null, Recorder.of(XAdRewardVideoOrdinalListener.class, calls));
        ordinary.onLoad();
        ordinary.onShow(activity);
        Recorder.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdRequest, onAdLoad, onAdReady, onExposure, onVideoComplete, onRewarded user-2, onAdClose]", calls.toString());

        calls.clear();
        InterstitialWmAD interstitial = new InterstitialWmAD(activity, "tok", "key", "slot", null,
                Recorder.of(XAdInterstitialListener.class, calls));
        interstitial.LoadAd();
        interstitial.showAd(activity);
        Recorder.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "AD");
        interstitial.closeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdRequest, onAdReady, onExposure, onClick, onAdClose]", calls.toString());
    }

    @Test
    public void splashExpressAndBannerAdsShowInTheirContainer() throws Exception {
        init();
        WMSplashad splash = new WMSplashad(activity, container, "tok", "key", "slot", null,
                Recorder.of(XAdSplashListener.class, calls));
        splash.onLoad();
        splash.onShow(activity);
        assertEquals(1, container.getChildCount());
        Recorder.click(container, "AD");
        Recorder.click(container, "Close");
        assertEquals(0, container.getChildCount());
        assertEquals("[onAdRequest, onExposure, onClick, onAdDismissed]", calls.toString());

        calls.clear();
        NativeExpressPot express = new NativeExpressPot(activity, "tok", "key", "slot", container,
                Recorder.of(XAdNativeExpressListener.class, calls));
        express.onLoad();
        express.onShow(activity);
        Recorder.click(container, "Close");
        assertEquals("[onAdRequest, onADIsVideo, onAdReady, onExposure, onAdClose]", calls.toString());

        calls.clear();
        WmBannerViewUtil banner = new WmBannerViewUtil(activity, "tok", "key", "slot", container, 0,
                Recorder.of(XAdBannerListener.class, calls));
        banner.onLoad();
        banner.onShow(activity);
        Recorder.click(container, "AD");
        banner.onDestroy();
        assertEquals(0, container.getChildCount());
        assertEquals("[onAdRequest, onAdReady, onExposure, onClick]", calls.toString());
    }

    @Test
    public void nativePotDeliversResponses() throws Exception {
        init();
        List<List<NativeWmResponse>> delivered = new CopyOnWriteArrayList<>();
        NativePot pot = new NativePot(activity, "tok", "key", "slot", null, new XAdNativePotListener() {
            public void onNativepresent(List<NativeWmResponse> responses) { delivered.add(responses); }
            public void onNoAD(String message) { calls.add(message); }
            public void onAdRequest() { calls.add("onAdRequest"); }
        });
        pot.onLoad();
        assertEquals("[onAdRequest]", calls.toString());
        assertEquals(1, delivered.get(0).size());
        assertNotNull(delivered.get(0).get(0).getView());
    }

    @Test
    public void adsBuiltWithoutAnActivityReportNoAdAndAreNotReady() throws Exception {
        init();
        assertFalse(new WMRewardVideoAd(null, "tok", "key", "slot", 1, "u", null,
                Recorder.of(XAdRewardVideoListener.class, calls)).isReady());
        assertFalse(new WMRewardOrdinaryVideoAd(null, container, "tok", "key", "slot", 1, "u", null,
                Recorder.of(XAdRewardVideoOrdinalListener.class, calls)).isReady());
        assertFalse(new InterstitialWmAD(null, "tok", "key", "slot", null,
                Recorder.of(XAdInterstitialListener.class, calls)).isReady());
        assertFalse(new WMSplashad(null, container, "tok", "key", "slot", null,
                Recorder.of(XAdSplashListener.class, calls)).isReady());
        assertFalse(new NativeExpressPot(null, "tok", "key", "slot", container,
                Recorder.of(XAdNativeExpressListener.class, calls)).isReady());
        new WmBannerViewUtil(null, "tok", "key", "slot", container, 0, Recorder.of(XAdBannerListener.class, calls));
        assertFalse(new NativePot(null, "tok", "key", "slot", null, Recorder.of(XAdNativePotListener.class, calls)).isReady());
        assertEquals(calls.toString(), 7, calls.stream().filter(c -> c.matches("onNoA[dD] 10001广告初始化失败.*")).count());
    }

    @Test
    public void noDexGivesTheNoAdMessage() throws Exception {
        clear(dir, new File(WmAppEnvironment.VERSION_DIR_ASSETS));
        new WMRewardVideoAd(activity, "tok", "key", "slot", 1, "u", null, Recorder.of(XAdRewardVideoListener.class, calls));
        assertEquals("[onNoAD 10001广告初始化失败]", calls.toString());
    }
}
