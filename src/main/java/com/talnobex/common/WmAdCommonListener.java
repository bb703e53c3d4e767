/*
 * Generic ad callbacks for a click, a present event (plain or with a JSON payload), a dismissal,
 * and a failure with a reason.
 */
package com.talnobex.common;

public interface WmAdCommonListener {
    /**
     * 广告被点击
     */
    public void onWmAdClick();

    public void onWmAdXunFeiPresent(String json);

    public void onWmAdPresent();

    public void onWmAdDismissed();

    public void onWmAdfailed(String reason);
}
