package com.sigmob.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.adx.mylibrary.Wait;
import com.adx.mylibrary.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {

    private static int shownResource(NetworkImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsDefaultThenLoadedBitmapOrErrorImage() throws Exception {
        StubServer server = StubServer.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = server.putFile("image.png", png.toByteArray());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NetworkImageView view = new NetworkImageView(activity);
        view.setDefaultImageResId(android.R.drawable.ic_menu_gallery);
        view.setErrorImageResId(android.R.drawable.ic_delete);
        view.setImageUrl(url);
        assertEquals(android.R.drawable.ic_menu_gallery, shownResource(view));
        Wait.until(() -> shownResource(view) != android.R.drawable.ic_menu_gallery);
        assertEquals(7, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // cached: answered at once; in a layout pass the answer is posted
        NetworkImageView second = new NetworkImageView(activity);
        second.setImageUrl(url);
        assertEquals(5, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());
        NetworkImageView laidOut = new NetworkImageView(activity);
        laidOut.setImageUrl(url);
        laidOut.setImageDrawable(null);
        activity.setContentView(laidOut);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ((BitmapDrawable) laidOut.getDrawable()).getBitmap().getWidth());

        NetworkImageView broken = new NetworkImageView(activity);
        broken.setErrorImageResId(android.R.drawable.ic_delete);
        broken.setImageUrl(server.url("/files/missing.png"));
        Wait.until(() -> broken.getDrawable() != null);
        assertEquals(android.R.drawable.ic_delete, shownResource(broken));
        server.stop();
    }
}
