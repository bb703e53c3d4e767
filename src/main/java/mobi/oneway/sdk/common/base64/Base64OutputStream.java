/*
 * Encodes bytes written to it as Base64 characters on the wrapped stream, packing up to three
 * bytes into a 24-bit buffer and emitting four characters per group. A CRLF goes out before a
 * group once the current line holds lineLength characters, so output never ends with a line break.
 * A partial group is written only when encodeBlock is called directly or through close().
 */
package mobi.oneway.sdk.common.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {

    private OutputStream out = null;
    private int buffer = 0;
    private int count = 0;
    private int lineCount = 0;
    private int lineLength = 0;

    public Base64OutputStream(OutputStream out, int linelen) {
        this.out = out;
        this.lineLength = linelen;
    }

    void encodeBlock() throws IOException {
        if (count <= 0) {
            return;
        }

        // lineCount grows in steps of 4 and is compared with ==, so breaks appear only when
        // lineLength is a positive multiple of 4, such as 76.
        if (lineLength > 0 && lineCount == lineLength) {
            String newLine = "\r\n";
            out.write(newLine.getBytes("UTF-8"));
            lineCount = 0;
        }
        // Shifting left then right with >>> picks one 6-bit slice of the 24-bit buffer, starting
        // with bits 18 to 23.
        char ch0 = Base64Alphabet.ALPHABET.charAt((buffer << 8) >>> 26);
        char ch1 = Base64Alphabet.ALPHABET.charAt((buffer << 14) >>> 26);
        // With one byte buffered, ch2 and ch3 are PAD; with two bytes, only ch3 is.
        char ch2 = count < 2 ? Base64Alphabet.PAD : Base64Alphabet.ALPHABET.charAt((buffer << 20) >>> 26);
        char ch3 = count < 3 ? Base64Alphabet.PAD : Base64Alphabet.ALPHABET.charAt((buffer << 26) >>> 26);

        out.write(ch0);
        out.write(ch1);
        out.write(ch2);
        out.write(ch3);
        lineCount += 4;

        count = 0;
        buffer = 0;
    }

    public void close() throws IOException {
        encodeBlock();
        out.close();
    }

    public void write(int val) throws IOException {
        // The first byte goes into bits 16 to 23, the second into bits 8 to 15 and the third into
        // bits 0 to 7.
        buffer = buffer | ((val & 0xFF) << ((2 - count) * 8));
        ++count;
        if (count == 3) {
            encodeBlock();
        }
    }
}
