/*
 * Single failure constant for JSON errors, as a typed value.
 */
package mobi.oneway.sdk.common.codes;

public enum JsonFailure {
    JSON_ERROR;
}
