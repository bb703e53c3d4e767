package com.talnobex.xg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adx.mylibrary.R;
import com.adx.mylibrary.Recorder;
import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;
import com.talnobex.common.XGVideoListener;
import com.tmsdk.module.ad.AdManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.download.AdConfig2;
import ad.download.AdHelper;
import ad.download.AdManager2;
import ad.download.AdUtils;
import app.util.log.AdWebDialog;
import cn.prirarel.AdWebViewActivity;
import cn.prirarel.TxRewardVideoActivity;
import cn.soldarel.BidEntity;
import cn.soldarel.LocalService;
import cn.soldarel.ManageUtil;

@RunWith(RobolectricTestRunner.class)
public class XgRewardVideoTest {
    private final byte[] apk = new byte[5000];
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity activity;
    private XGHelperFactory factory;

    @Before
    public void setUp() throws Exception {
        // the ad manager is one per app process: each test is a new app
        AdManager2.instance = null;
        AdManager2.listener = null;
        server = StubServer.start();
        AdConfig2.bidUrl = server.url("/bid");
        AdManager.adUrl = server.url("/tmsdk/ads");
        AdUtils.ipJsonUrl = server.url("/ip");
        AdUtils.ipPageUrl = server.url("/ip");
        Arrays.fill(apk, (byte) 7);
        String download = server.putFile("game.apk", apk);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String icon = server.putFile("icon.png", png.toByteArray());
        server.ads = "[{\"mAdType\":\"APP\",\"mPkgName\":\"com.installed\",\"mDownloadUrl\":\"" + download + "\"},"
                + "{\"mAdType\":\"APP\",\"mPkgName\":\"com.game\",\"mMainTitle\":\"Game\",\"mSubTitle\":\"Play it\","
                + "\"mBtnText\":\"Get\",\"mIconUrl\":\"" + icon + "\",\"mVideoUrl\":\"" + server.url("/files/v.mp4") + "\",\"mDownloadUrl\":\"" + download + "\"},"
                + "{\"mAdType\":\"H5\",\"mMainTitle\":\"Page\",\"mJumpUrl\":\"" + server.url("/track/landing") + "\"}]";
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        install("com.installed");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = new XGHelperFactory(activity, 22, 33, 11, 0);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = pkg;
        main.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), main);
    }

    private long hits(String prefix) {
        return server.hits.stream().filter(h -> h.startsWith(prefix)).count();
    }

    private void load(String expected) throws Exception {
        factory.absReward(Recorder.of(XGVideoListener.class, calls));
        Wait.until(() -> !calls.isEmpty());
        assertEquals(expected, calls.toString());
        calls.clear();
    }

    /** loads, shows and opens the screen as the system would */
    private TxRewardVideoActivity showScreen() throws Exception {
        load("[onAdLoad]");
        factory.rewardShow();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(TxRewardVideoActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(TxRewardVideoActivity.class, screen).setup().get();
    }

    @Test
    public void loadSendsAnEncryptedBidAndKeepsTheFirstUsableAd() throws Exception {
        load("[onAdLoad]");
        JSONObject request = server.bidRequests.get(0);
        assertEquals("com.adx.mylibrary", request.getJSONObject("app").getString("App_packagename"));
        assertEquals("11", request.getJSONObject("config").getString("ssp_id"));
        assertEquals("Android", request.getJSONObject("device").getString("ostype"));
        assertEquals("127.0.0.1", request.getJSONObject("device").getString("ip"));
        assertTrue(request.getJSONObject("adslot").has("topics"));
        assertEquals(1, hits("/tmsdk/ads?"));
        assertTrue(server.hits.stream().anyMatch(h -> h.startsWith("/tmsdk/ads?") && h.contains("mads_id=33")));

        factory.rewardShow();
        assertEquals("com.game", ManageUtil.getSingleton().getBidEntity().getAdEntity().mPkgName);
        assertEquals("com.game", app.getSharedPreferences("adpkgs", 0).getString("hasshowPkgs", null));

        // shown today: the H5 ad comes next; on another day the app is eligible again
        load("[onAdLoad]");
        factory.rewardShow();
        assertEquals("H5", ManageUtil.getSingleton().getBidEntity().getAdEntity().mAdType.name());
        app.getSharedPreferences("adpkgs", 0).edit().putString("date", "2000-01-01").commit();
        load("[onAdLoad]");
        factory.rewardShow();
        assertEquals("com.game", ManageUtil.getSingleton().getBidEntity().getAdEntity().mPkgName);
    }

    @Test
    public void noBidsNoUsableAdOrAFailedRequestGiveOneNoAd() throws Exception {
        server.bidCount = 0;
        load("[onNoAD 请求数据失败]");
        // the same factory answers each new load
        server.bidCount = 1;
        server.ads = "[{\"mAdType\":\"APP\",\"mPkgName\":\"com.installed\"}]";
        load("[onNoAD 请求数据失败]");
        AdConfig2.bidUrl = server.url("/missing");
        load("[onNoAD 请求数据失败]");
    }

    @Test
    public void bidsParseTheirUrlListsAndSkipBrokenEntries() {
        List<BidEntity> bids = AdHelper.parseBids("{\"bids\":[{\"show_url\":[\"a\",\"\"],\"click_url\":[\"b\"]},\"broken\",{}]}");
        assertEquals(2, bids.size());
        assertEquals(Arrays.asList("a"), bids.get(0).getShow_url());
        assertEquals(Arrays.asList("b"), bids.get(0).getClick_url());
        assertTrue(AdHelper.parseBids("not json").isEmpty());
    }

    @Test
    public void screenCountsDownSkipsShowsTheEndCardAndCloses() throws Exception {
        TxRewardVideoActivity screen = showScreen();
        assertEquals("Game", ((TextView) screen.findViewById(R.id.item_ad_big_pic_sub_title)).getText().toString());
        ImageView barIcon = screen.findViewById(R.id.item_ad_big_pic_icon);
        ImageView endCardIcon = screen.findViewById(R.id.item_ad_big_pic_middle_icon);
        Wait.until(() -> barIcon.getDrawable() != null && endCardIcon.getDrawable() != null);
        Wait.until(() -> hits("/track/show") == 1);
        assertTrue(server.hits.stream().anyMatch(h -> h.startsWith("/track/show") && h.endsWith("&price=0")));

        screen.recLen = 1;
        // the device's player, prepared with a one-minute video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("video");
        player.prepare();
        shadowOf(screen.videoview).getOnPreparedListener().onPrepared(player);
        // the reward waits for the video's end or skip
        assertEquals("[onExposure]", calls.toString());
        assertEquals(View.VISIBLE, screen.time_djs.getVisibility());
        Wait.until(() -> screen.jumptv.getVisibility() == View.VISIBLE);
        screen.jumptv.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.fl_view_layout.getVisibility());
        assertEquals(View.VISIBLE, screen.shut.getVisibility());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        screen.shut.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[onExposure, onRewarded , onVideoComplete, onAdClose]", calls.toString());

        // a second ad on the same factory, on another day, rewards again
        calls.clear();
        app.getSharedPreferences("adpkgs", 0).edit().putString("date", "2000-01-01").commit();
        TxRewardVideoActivity again = showScreen();
        shadowOf(again.videoview).getOnPreparedListener().onPrepared(player);
        shadowOf(again.videoview).getOnCompletionListener().onCompletion(null);
        assertEquals("[onExposure, onRewarded , onVideoComplete]", calls.toString());
    }

    @Test
    public void aBidWithoutAnAdFinishesTheScreen() throws Exception {
        ManageUtil.getSingleton().setBidEntity(new BidEntity());
        assertTrue(Robolectric.buildActivity(TxRewardVideoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void appClickDownloadsResumingInstallsAndReportsInstallAndActivation() throws Exception {
        TxRewardVideoActivity screen = showScreen();
        shadowOf(screen.videoview).getOnCompletionListener().onCompletion(null);
        String url = server.url("/files/game.apk");
        File file = new File(AdUtils.getFileDir(app) + "/file/", AdUtils.getFileName(url) + ".apk");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk, 0, 1000);
        }
        ManageUtil.getSingleton().downloadingApkList.add(url);
        screen.ad_rl.performClick();
        assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
        ManageUtil.getSingleton().downloadingApkList.remove(url);

        screen.ad_rl.performClick();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(server.ranges.contains("bytes=1000-"));
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("content", installer.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Wait.until(() -> hits("/track/installStart") == 1 && hits("/track/downStart") == 1 && hits("/track/down?") == 1);
        assertEquals(2, hits("/track/click"));
        assertEquals("[onRewarded , onVideoComplete, onClick, onClick]", calls.toString());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocalService.class, started).create().startCommand(0, 1);
        install("com.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game")));
        Wait.until(() -> hits("/track/activate") == 1);
        assertEquals(1, hits("/track/install?"));
        assertEquals("com.game", shadowOf(app).getNextStartedActivity().getPackage());

        // an installed app is launched, not clicked
        screen.ad_rl.performClick();
        assertEquals("com.game", shadowOf(app).getNextStartedActivity().getPackage());
        Thread.sleep(200);
        assertEquals(2, hits("/track/click"));
    }

    @Test
    public void h5ClickOpensTheLandingPage() throws Exception {
        app.getSharedPreferences("adpkgs", 0).edit().putString("date", AdUtils.getToday())
                .putString("hasshowPkgs", "com.game").commit();
        TxRewardVideoActivity screen = showScreen();
        screen.ad_rl.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        AdWebViewActivity web = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        assertEquals(server.url("/track/landing"), shadowOf(web.webView).getLastLoadedUrl());

        // the floating ad page: a dialog where the app may not draw over others
        AdUtils.showToast(activity, server.url("/track/landing"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdWebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
