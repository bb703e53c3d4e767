package app.ad.request;

/**
 * The ids of the latest ad load: the SSP id, the medium id and the ad slot (mads) id.
 * AdUtils.getAdConfig reads them.
 */
public class Counters {
    public static volatile int sspId;
    public static volatile int mediumId;
    public static volatile int madsId;
}
