package app.ad.request;

/**
 * The ids of the latest ad load: sentCount holds the SSP id, failCount the medium id and
 * retryCount the ad slot (mads) id. AdUtils.getAdConfig reads them.
 */
public class Counters {
    public static volatile int sentCount;
    public static volatile int failCount;
    public static volatile int retryCount;
}
