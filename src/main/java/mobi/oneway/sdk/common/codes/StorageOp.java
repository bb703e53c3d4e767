/*
 * Names storage operations: set, delete, clear, write, read and init.
 */
package mobi.oneway.sdk.common.codes;

public enum StorageOp {
    SET,
    DELETE,
    CLEAR,
    WRITE,
    READ,
    INIT;

}
