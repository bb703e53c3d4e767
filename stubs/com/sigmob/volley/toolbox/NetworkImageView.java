package com.sigmob.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.sigmob.volley.ae;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Sigmob's Volley NetworkImageView: an ImageView that loads its image from a URL.
 * A cached image is answered at once (immediate); otherwise the default image shows until the
 * download answers, and the error image if it fails.
 */
public class NetworkImageView extends ImageView {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** default image resource */
    int b;
    /** error image resource */
    int c;
    private String url;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int resId) {
        b = resId;
    }

    public void setErrorImageResId(int resId) {
        c = resId;
    }

    public void setImageUrl(String url) {
        this.url = url;
        load(url, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && url != null) {
            // an answer during layout must be posted, not applied inside the layout pass
            load(url, true);
        }
    }

    private void load(final String imageUrl, boolean postImmediate) {
        final t listener = new NetworkImageViewClosure(this, postImmediate);
        Bitmap cached = cache.get(imageUrl);
        listener.a(new s(cached), true);
        if (cached != null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetch(imageUrl);
                    cache.put(imageUrl, bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrl.equals(url)) {
                                listener.a(new s(bitmap), false);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrl.equals(url)) {
                                listener.a(new ae(e));
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private static Bitmap fetch(String imageUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + imageUrl);
            }
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IOException("not an image: " + imageUrl);
            }
            return bitmap;
        } finally {
            conn.disconnect();
        }
    }
}
