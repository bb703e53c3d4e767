/*
 * Names network states: connected, disconnected, and a network change.
 */
package mobi.oneway.sdk.common.codes;

public enum NetworkState {
    CONNECTED,
    DISCONNECTED,
    NETWORK_CHANGE;
}
