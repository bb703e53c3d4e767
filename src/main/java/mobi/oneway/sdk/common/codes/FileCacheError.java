/*
 * Names file cache failures, from I/O errors and missing files to no internet.
 */
package mobi.oneway.sdk.common.codes;

public enum FileCacheError {
    FILE_IO_ERROR,
    FILE_NOT_FOUND,
    FILE_ALREADY_CACHING,
    NOT_CACHING,
    JSON_ERROR,
    NO_INTERNET;
}
