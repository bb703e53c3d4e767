/*
 * Array, String and stream helpers built on Base64InputStream and Base64OutputStream. Byte arrays
 * are wrapped in in-memory streams and pushed through the stream helpers. The array and String
 * methods rethrow an IOException as a RuntimeException, so malformed Base64 passed to decodeBytes
 * or decodeString surfaces that way.
 */
package mobi.oneway.sdk.common.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * Encodes the UTF-8 bytes of src without line breaks; the output holds only ASCII characters.
     */
    public static String encodeString(String src) throws UnsupportedEncodingException {
        byte[] srcBuf = src.getBytes("utf-8");
        byte[] dstBuf = encodeBytes(srcBuf);
        return new String(dstBuf, "ASCII");
    }

    /**
     * Base64InputStream turns Base64 text read from in into raw bytes. Neither stream is closed
     * here.
     */
    public static void decodeStream(InputStream in, OutputStream out) throws IOException {
        Base64InputStream base64In = new Base64InputStream(in);
        // read(byte[]) would swallow an IOException after the first byte, so read byte by byte
        for (int b; (b = base64In.read()) != -1; ) {
            out.write(b);
        }
    }

    /**
     * encodeBlock flushes a trailing partial group without closing out, so the caller's stream
     * stays open; a chunkSize of 0 or less disables line breaks.
     */
    public static void encodeStreamChunked(InputStream in, OutputStream out, int chunkSize) throws IOException {
        Base64OutputStream base64Out = new Base64OutputStream(out, chunkSize);
        copyStream(in, base64Out);
        base64Out.encodeBlock();
    }

    public static byte[] encodeBytes(byte[] src) {
        return encodeBytesChunked(src, 0);
    }

    public static byte[] encodeBytesChunked(byte[] src, int chunkSize) {
        byte[] dstBuf;

        InputStream srcIn = new ByteArrayInputStream(src);
        ByteArrayOutputStream dstOut = new ByteArrayOutputStream();

        try {
            encodeStreamChunked(srcIn, dstOut, chunkSize);
            dstBuf = dstOut.toByteArray();
        } catch (IOException e) {
            // In-memory streams are not expected to fail here, so the checked exception is
            // wrapped.
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            // Both in-memory streams are closed through IoUtil.closeQuietly once encoding finishes
            // or fails.
            IoUtil.closeQuietly(srcIn, dstOut);
        }

        return dstBuf;
    }

    public static String decodeString(String src) {
        byte[] srcBuf;
        try {
            srcBuf = src.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ASCII is not supported!", e);
        }

        byte[] dstBuf = decodeBytes(srcBuf);
        // The decoded bytes are turned into text with the platform default charset, unlike
        // encodeString, which names UTF-8.
        return new String(dstBuf);
    }

    public static byte[] decodeBytes(byte[] src) {
        byte[] dstBuf;

        InputStream srcIn = new ByteArrayInputStream(src);
        ByteArrayOutputStream dstOut = new ByteArrayOutputStream();

        try {
            decodeStream(srcIn, dstOut);
            dstBuf = dstOut.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            IoUtil.closeQuietly(srcIn);
            IoUtil.closeQuietly(dstOut);
        }

        return dstBuf;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the count actually read
        // each time.
        byte[] buf = new byte[1024];
        for (int count; (count = in.read(buf)) != -1; ) {
            out.write(buf, 0, count);
        }
    }
}
