package mobi.oneway.sdk;

public enum OnewaySdkError {
    INITIALIZE_FAILED,
    INVALID_ARGUMENT,
    INIT_SANITY_CHECK_FAIL,
    SHOW_ERROR,
    INTERNAL_ERROR,
    NOT_INITIALIZED
}
