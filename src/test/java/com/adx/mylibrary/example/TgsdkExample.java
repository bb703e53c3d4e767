package com.adx.mylibrary.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adx.mylibrary.Recorder;
import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;
import com.ixderia.sgsdk.adsdk.TGSDKADTalnobex;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.talnobex.appsdkdex.utils.ConstantDex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The README's short example: does the TGSDK host's part for a rewarded video, against the
 * stand-in server, and prints what came back. Run: mvn -B -q test -Dtest=TgsdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class TgsdkExample {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        server.putFile("wmdex.apk", "WM dex".getBytes());
        ConstantDex.URL = server.url("/wm/config?");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the host: promo parameters, then preload, wait, couldShow, show
        TGSDK.getInstance().context = activity.getApplicationContext();
        TGSDK.getInstance().tgid = "example-user";
        TGSDK.getInstance().sgpromo.put("TalnobexAppToken", "example-token");
        TGSDK.getInstance().sgpromo.put("TalnobexAppKey", "example-key");
        TGSDK.getInstance().sgpromo.put("TalnobexRewardedVideoPosId", "example-slot");
        List<String> calls = new CopyOnWriteArrayList<>();
        TGSDKAD ad = new TGSDKAD();
        TGSDKADTalnobex adapter = new TGSDKADTalnobex();
        adapter.setADListener(Recorder.of(ITGADListener.class, calls));
        adapter.setADMonitorListener(Recorder.of(ITGADMonitorListener.class, calls));
        System.out.println("checkParams: " + adapter.checkParams(ad));

        TGSDKADConfig award = new TGSDKADConfig(TGSDKADConfig.TGAdType.TGAdType3rdAward, "example-scene");
        adapter.preload(activity, ad, award, Recorder.of(ITGPreloadListener.class, calls));
        Wait.until(() -> adapter.couldShow(award));
        System.out.println("couldShow: " + adapter.couldShow(award));
        adapter.show(activity, ad, award);
        // the user closes the ad
        Recorder.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(() -> server.hits.size() >= 2);
        System.out.println("adapter calls: " + calls);
        System.out.println("server requests: " + server.hits);
        server.stop();
    }
}
