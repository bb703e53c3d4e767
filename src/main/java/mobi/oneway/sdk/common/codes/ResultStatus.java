/*
 * Two-valued status with the same constants as OperationResult: complete or failed.
 */
package mobi.oneway.sdk.common.codes;

public enum ResultStatus {
    COMPLETE,
    FAILED;
}
