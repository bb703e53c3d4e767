/*
 * Two-valued outcome of an operation: complete or failed.
 */
package mobi.oneway.sdk.common.codes;

public enum OperationResult {
    COMPLETE,
    FAILED;
}
