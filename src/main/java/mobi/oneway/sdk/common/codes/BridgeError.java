package mobi.oneway.sdk.common.codes;

public enum BridgeError {
    /**
     * Activity is null
     */
    ACTIVITY_NULL,
    ACTIVITY_ID,
    /**
     * Generic Bridge error
     */
    GENERIC,
    ORIENTATION,
    SCREENVISIBILITY,
    CORRUPTED_VIEWLIST,
    /**
     * Key Event error
     */
    CORRUPTED_KEYEVENTLIST,
    SYSTEM_UI_VISIBILITY,
    /**
     * Illegal arguments were passed into the method
     */
    ILLEGAL_ARGUMENTS;

}
