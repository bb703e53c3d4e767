package com.sigmob.volley.toolbox;

import android.graphics.Bitmap;

/** Stand-in for Sigmob's Volley: an image request's container; b() is its bitmap, null while loading. */
public class s {
    private final Bitmap bitmap;

    s(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap b() {
        return bitmap;
    }
}
