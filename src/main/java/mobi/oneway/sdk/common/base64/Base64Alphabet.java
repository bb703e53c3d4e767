package mobi.oneway.sdk.common.base64;

/**
 * The standard Base64 alphabet (RFC 4648) and its pad character.
 */
public class Base64Alphabet {
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final char PAD = '=';
}
