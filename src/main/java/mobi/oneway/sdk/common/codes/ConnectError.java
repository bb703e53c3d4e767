/*
 * Names connection failures: invalid or unknown host, unexpected exception, timeout.
 */
package mobi.oneway.sdk.common.codes;

public enum ConnectError {
    INVALID_HOST,
    UNKNOWN_HOST,
    UNEXPECTED_EXCEPTION,
    TIMEOUT;
}
