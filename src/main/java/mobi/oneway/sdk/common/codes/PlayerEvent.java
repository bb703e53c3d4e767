/*
 * Names media player events: progress, info, completion, preparation, play, pause, seek and stop,
 * plus the error events.
 */
package mobi.oneway.sdk.common.codes;

public enum PlayerEvent {
    GENERIC_ERROR,
    PROGRESS,
    INFO,
    COMPLETED,
    PREPARED,
    PREPARE_ERROR,
    PLAY,
    PAUSE_ERROR,
    PAUSE,
    SEEKTO_ERROR,
    SEEKTO,
    STOP,
    ILLEGAL_STATE;
}
