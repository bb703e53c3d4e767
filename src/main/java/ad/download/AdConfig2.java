/*
 * Slot codes buildAdRequest matches to choose ad sizes, plus a bid URL.
 */
package ad.download;

public class AdConfig2 {
    public static int slotSplash = 1;
    public static int slotFeeds = 2;
    public static int slotBanner = 3;

    public static String bidUrl = "http://api2.bid.example/Bid/BidJson.ashx";
}
