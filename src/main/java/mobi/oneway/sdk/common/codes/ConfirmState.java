/*
 * Names whether a download confirmation was shown or has been closed.
 */
package mobi.oneway.sdk.common.codes;

public enum ConfirmState {
    DOWNLOAD_CONFIRM_SHOWN,
    DOWNLOAD_CONFIRM_CLOSED;
}
