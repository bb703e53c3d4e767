/*
 * Fetches images over HTTP and decodes them to bitmaps. getBitmap does this on the calling thread,
 * while load runs it on a new thread and posts the result to a view through the shared handler.
 * One lazily created instance is reached through with().
 */
package cn.prirarel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片
 */

public class BitmapUtil {

    /**
     * Shared by every caller; each load sets its bitmap on the view that it was given.
     */
    public static volatile BitmapUtil singleton = null;

    /**
     * Created with the instance, so it is bound to the looper of the thread that first calls
     * with(). That call must come from the UI thread for load's setImageBitmap to run there.
     */
    public Handler mHandle = new Handler();

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static BitmapUtil with() {
        if (singleton == null) {
            synchronized (BitmapUtil.class) {
                if (singleton == null) {
                    singleton = new BitmapUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Does blocking network I/O on the caller's thread, which Android rejects on the main thread.
     * Returns null on any non-200 status, on any exception, or when the body cannot be decoded, so
     * callers must handle null.
     */
    public Bitmap getBitmap(String imgUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each call starts its own thread. A null result leaves the view's current image unchanged.
     */
    public void load(final ImageView imageView, final String imageUrl) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final Bitmap bitmap = getBitmap(imageUrl);
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
}
