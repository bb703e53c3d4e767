/*
 * Names task states, from init through progress to completion, pause, cancel or error.
 */
package mobi.oneway.sdk.common.codes;

public enum TaskState {
    INIT,
    STARTED,
    PROGRESS,
    COMPLETED,
    WAITING,
    ERROR,
    PAUSED,
    CANCELED,
    WARNED;
}
