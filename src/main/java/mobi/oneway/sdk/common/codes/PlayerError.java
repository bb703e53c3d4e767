package mobi.oneway.sdk.common.codes;

/**
 * Players related error constants.
 */
public enum PlayerError {
    /**
     * VideoView is null reference
     */
    VIDEOVIEW_NULL,
    /**
     * Preparation failed
     */
    PREPARE,
    /**
     * Functionality not supported on lower API levels
     */
    API_LEVEL_ERROR;
}
