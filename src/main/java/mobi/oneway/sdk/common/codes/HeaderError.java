/*
 * Single error constant for a failure to map headers.
 */
package mobi.oneway.sdk.common.codes;

public enum HeaderError {
    MAPPING_HEADERS_FAILED;
}
