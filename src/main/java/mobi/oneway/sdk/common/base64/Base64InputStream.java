/*
 * Decodes Base64 text from a wrapped stream one four-character group at a time and serves the
 * decoded bytes through read(). fillBuffer reads a group, skipping CR and LF and rejecting any
 * other character outside ALPHABET and PAD. It then checks where padding falls and turns the group
 * into one to three bytes held in buffer. read() drains buffer and calls fillBuffer only when
 * buffer is exhausted and eof is not yet set.
 */
package mobi.oneway.sdk.common.base64;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {

    private InputStream source = null;
    /**
     * Decoded bytes of the current group as values 0 to 255; null before the first read and after
     * end of input.
     */
    private int[] buffer;
    private int position = 0;
    /**
     * Set once the input is used up or a padded group has been read; any further fill is then
     * skipped.
     */
    private boolean eof = false;

    public Base64InputStream(InputStream source) {
        this.source = source;
    }

    private void fillBuffer() throws IOException {
        char[] buf = new char[4];
        int count = 0;
        int ch;

        // Read the next four Base64 data characters.
        while (count < 4) {
            ch = source.read();
            if (ch == -1) {
                break;
            }
            char base64Ch = (char) ch;
            if (Base64Alphabet.ALPHABET.indexOf(base64Ch) != -1 || base64Ch == Base64Alphabet.PAD) {
                buf[count++] = base64Ch;
            } else if (!(base64Ch == '\r' || base64Ch == '\n')) {
                throw new IOException("Bad base64 stream");
            }
        }

        // Input that ends exactly on a group boundary yields an empty buffer, which read() turns
        // into -1; a group cut short is an error.
        if (count == 0) {
            buffer = new int[0];
            eof = true;
            return;
        } else if (count != 4) {
            throw new IOException("Bad base64 stream");
        }

        // perform sanity checks on the characters
        boolean padded = false;
        // Once a PAD is seen, every later character in the group must also be PAD.
        for (int i = 0; i < 4; ++i) {
            if (buf[i] != Base64Alphabet.PAD) {
                if (padded) {
                    throw new IOException("Bad base64 stream");
                }
            } else {
                if (!padded) {
                    padded = true;
                }
            }
        }

        int expectedLength;
        if (buf[3] != Base64Alphabet.PAD) {
            expectedLength = 3;
        } else if (readPastLineBreaks() != -1) {
            throw new IOException("Bad base64 stream");
        } else {
            eof = true;
            if (buf[2] != Base64Alphabet.PAD) {
                expectedLength = 2;
            } else {
                expectedLength = 1;
            }
        }

        // when some of the characters are pad characters, they're
        // interpreted as zeros
        int word = 0;
        for (int i = 0; i < 4; ++i) {
            if (buf[i] != Base64Alphabet.PAD) {
                // Each character's index in ALPHABET supplies 6 bits, from the high end down; for
                // example indexes 19, 22, 5 and 46 give word 0x4D616E.
                word |= Base64Alphabet.ALPHABET.indexOf(buf[i]) << ((3 - i) * 6);
            }
        }
        buffer = new int[expectedLength];
        for (int i = 0; i < expectedLength; ++i) {
            // Takes the 24-bit word apart high byte first: 0x4D616E yields 77, 97 and 110.
            buffer[i] = (word >>> ((2 - i) * 8)) & 0xFF;
        }


    }

    /**
     * The next source character that is not CR or LF, or -1 at end of input.
     */
    private int readPastLineBreaks() throws IOException {
        int ch;
        do {
            ch = source.read();
        } while (ch == '\r' || ch == '\n');
        return ch;
    }

    public void close() throws IOException {
        source.close();
    }

    public int read() throws IOException {
        // With buffer null before the first call, this branch loads the first group; bytes from a
        // padded final group are still served after eof is set.
        if (buffer == null || position == buffer.length) {
            if (!eof) {
                fillBuffer();
                if (buffer.length == 0) {
                    buffer = null;
                    return -1;
                }
                position = 0;
            } else {
                return -1;
            }
        }
        return buffer[position++];
    }

}
