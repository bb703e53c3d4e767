package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    ERROR
}
