/*
 * Names ad lifecycle events, from ready and start through click, finish, close or error.
 */
package mobi.oneway.sdk.common.codes;

public enum AdEvent {
    ready,
    start,
    click,
    finish,
    close,
    error
}
