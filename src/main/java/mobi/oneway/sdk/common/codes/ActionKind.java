/*
 * Enumerates a single action kind, ACTION, as a typed constant.
 */
package mobi.oneway.sdk.common.codes;

public enum ActionKind {
    ACTION;
}
