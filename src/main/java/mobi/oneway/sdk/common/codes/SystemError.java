/*
 * Names system failures: missing context or audio manager, storage type or location, memory info.
 */
package mobi.oneway.sdk.common.codes;

public enum SystemError {
    APPLICATION_CONTEXT_NULL,
    AUDIOMANAGER_NULL,
    INVALID_STORAGETYPE,
    COULDNT_GET_STORAGE_LOCATION,
    GETMEMINFO_FAILED;
}
