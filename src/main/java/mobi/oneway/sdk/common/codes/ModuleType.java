/*
 * Names module kinds: unit, player, HTTP, resolve, buffer, network, store, broadcast, download,
 * intent.
 */
package mobi.oneway.sdk.common.codes;

public enum ModuleType {
    UNIT,
    PLAYER,
    HTTP,
    RESOLVE,
    BUFFER,
    NETWORK,
    STORE,
    BROADCAST,
    DOWNLOAD,
    INTENT;
}
