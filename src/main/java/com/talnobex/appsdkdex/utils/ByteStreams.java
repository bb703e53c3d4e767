/*
 * Reads a stream completely into memory in 4096-byte chunks. Both methods log failures and return
 * what was copied so far instead of throwing. Neither method closes the streams, so the caller
 * must close them.
 */
package com.talnobex.appsdkdex.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteStreams {
    public static byte[] toByteArray(InputStream in) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            copy(in, output);
        } catch (Exception e) {
            Log.d("WmDexLoader--","bute--"+e.toString());
        }
        // Returns an empty array for an empty stream. A read error midway yields only the bytes
        // copied before the error.
        return output.toByteArray();
    }

    public static long copy(InputStream input, OutputStream output) {
        long byteCount = 0;
        try {
            byte[] buffer = new byte[4096];
            int n = 0;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                byteCount += n;
            }
            return byteCount;
        } catch (Exception e) {
            Log.d("WmDexLoader--","copy--"+e.toString());
        }
        return byteCount;
    }
}
