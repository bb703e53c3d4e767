/*
 * Names download events: started, progress, end, stopped and error, plus the APK start, finish and
 * error events.
 */
package mobi.oneway.sdk.common.codes;

public enum DownloadEvent {
    DOWNLOAD_STARTED,
    DOWNLOAD_PROGRESS,
    DOWNLOAD_END,
    DOWNLOAD_STOPPED,
    DOWNLOAD_ERROR,
    DOWNLOAD_APK_FINISH,
    DOWNLOAD_APK_START,
    DOWNLOAD_APK_ERROR;
}
