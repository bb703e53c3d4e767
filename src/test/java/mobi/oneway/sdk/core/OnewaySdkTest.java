package mobi.oneway.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.codes.AdType;
import mobi.oneway.sdk.core.splash.SplashAdTask;
import mobi.oneway.sdk.core.splash.SplashController;
import mobi.oneway.sdk.properties.Configuration;
import mobi.oneway.sdk.properties.WebAppStorage;
import mobi.oneway.sdk.webapp.WebApp;
import mobi.oneway.sdk.webapp.WebAppBridge;

@RunWith(RobolectricTestRunner.class)
public class OnewaySdkTest {
    private static final String PAGE = "<html><script>window.oneway = {};</script></html>";
    private static StubServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AdMonitor monitor = new AdMonitor() {
        @Override
        public void onSdkError(OnewaySdkError error, String message) {
            events.add(error.name());
        }

        @Override
        public void onAdClose(String adKey, OnewayAdCloseType type) {
            events.add("close " + adKey + " " + type);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = StubServer.start();
            server.putFile("webapp.html", PAGE.getBytes("UTF-8"));
            Configuration.configUrl = server.url("/oneway/config.json");
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mobi.oneway.sdk.properties.AdPlacements.setMonitor(AdType.rewarded, monitor);
        mobi.oneway.sdk.properties.AdPlacements.setMonitor(AdType.splash, monitor);
        SdkFacade.init(activity, "app-1");
        Wait.until(SdkFacade::isReady);
    }

    private ShadowWebView page() {
        return shadowOf(WebApp.getInstance().getWebView());
    }

    private WebAppBridge bridge() {
        return (WebAppBridge) page().getJavascriptInterface("OnewayBridge");
    }

    @Test
    public void initFetchesConfigAndPageOnceAndRejectsBadArguments() throws Exception {
        long configs = server.hits.stream().filter(h -> h.equals("/oneway/config.json")).count();
        assertTrue(configs >= 1);
        assertEquals(PAGE, WebAppStorage.data);
        assertEquals(PAGE, new String(Files.readAllBytes(new File(WebAppStorage.getPath()).toPath()), "UTF-8"));
        assertEquals(PAGE, page().getLastLoadDataWithBaseURL().data);
        assertTrue(SdkManager.isInitialized());

        SdkFacade.init(activity, "app-1");
        SdkFacade.init(activity, "");
        SdkFacade.init(null, "app-1");
        Wait.until(() -> events.size() >= 4);
        assertEquals("[INVALID_ARGUMENT, INVALID_ARGUMENT, INVALID_ARGUMENT, INVALID_ARGUMENT]", events.toString());
        Thread.sleep(100);
        assertEquals(configs, server.hits.stream().filter(h -> h.equals("/oneway/config.json")).count());
    }

    @Test
    public void storedPageSkipsTheDownloads() throws Exception {
        int hits = server.hits.size();
        WebApp before = WebApp.getInstance();
        ConfigTask task = new ConfigTask();
        task.start();
        Wait.until(() -> !task.isAlive());
        assertTrue(WebApp.getInstance() != before);
        assertEquals(server.hits.toString(), hits, server.hits.size());
    }

    @Test
    public void showAsksThePageAndWaitsForItsAnswer() throws Exception {
        SdkFacade.show(activity, AdType.rewarded, "key-1", false);
        Wait.until(() -> events.size() >= 2);
        assertEquals("[SHOW_ERROR, close key-1 ERROR]", events.toString());
        events.clear();

        bridge().setPlacement(AdType.rewarded.getCode(), "p-rewarded", true);
        SdkFacade.show(activity, AdType.rewarded, "key-2", false);
        Wait.until(() -> String.valueOf(page().getLastEvaluatedJavascript()).contains("show.apply"));
        assertTrue(page().getLastEvaluatedJavascript().contains("\"p-rewarded\""));
        bridge().onShown();
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());

        ShowManager.showTimeoutMillis = 100;
        try {
            SdkFacade.show(activity, AdType.rewarded, "key-3", false);
            Wait.until(() -> events.size() >= 2);
            assertEquals("[INTERNAL_ERROR, close key-3 ERROR]", events.toString());
        } finally {
            ShowManager.showTimeoutMillis = 10000;
        }
    }

    @Test
    public void splashShowsTheWebAppInTheContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashController.setDestroyed(false);
        new Thread(new SplashAdTask(monitor, container)).start();
        Wait.until(() -> events.size() >= 1);
        assertEquals("[NOT_INITIALIZED]", events.toString());
        events.clear();

        bridge().setPlacement(AdType.splash.getCode(), "p-splash", true);
        new Thread(new SplashAdTask(monitor, container)).start();
        Wait.until(() -> String.valueOf(page().getLastEvaluatedJavascript()).contains("showSplash.apply"));
        assertEquals(WebApp.getInstance().getWebView(), container.getChildAt(0));
        assertEquals(container, SplashController.getContainer());
        assertTrue(SplashController.isReady());
        bridge().onShown();
        Thread.sleep(200);
        container.removeAllViews();
        assertTrue(page().getLastEvaluatedJavascript().contains("\"ON_SPLASH_REMOVED\""));

        new Thread(new SplashAdTask(monitor, container)).start();
        Wait.until(() -> events.size() >= 1);
        assertEquals("[SHOW_ERROR]", events.toString());
        assertEquals(0, container.getChildCount());

        container.addView(WebApp.getInstance().getWebView());
        WebApp.getInstance().getWebView().setViewListener(new mobi.oneway.sdk.core.splash.SplashViewListener());
        SplashController.setDestroyed(true);
        WebApp.getInstance().invoke("ping");
        container.removeAllViews();
        assertTrue(page().getLastEvaluatedJavascript().contains("ping"));
    }

    @Test
    public void loadConfigTaskStopsAfterThreeAttempts() throws Exception {
        String url = Configuration.configUrl;
        Configuration.configUrl = server.url("/missing/config.json");
        try {
            new LoadConfigTask(0).run();
            Wait.until(() -> server.hits.stream().filter(h -> h.equals("/missing/config.json")).count() >= 3);
            Thread.sleep(300);
            assertEquals(3, server.hits.stream().filter(h -> h.equals("/missing/config.json")).count());
        } finally {
            Configuration.configUrl = url;
        }
        SdkInitializer.initialize(activity);
        WebAppStorage.data = null;
        new LoadConfigTask(0).run();
        Wait.until(() -> WebAppStorage.data != null);
        assertEquals(PAGE, new String(Files.readAllBytes(new File(WebAppStorage.getPath()).toPath()), "UTF-8"));
    }
}
