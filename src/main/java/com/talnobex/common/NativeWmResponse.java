/*
 * Data for one native ad: title, description, view, image and video URLs, and click and win URL
 * lists. It also has onExposured and onClick, which report display and taps with the press and
 * release points.
 */
package com.talnobex.common;

import android.graphics.Point;
import android.view.View;

import java.util.List;

/**
 * 原生模板返回数据接口
 */
public interface NativeWmResponse {


    String getTitle();

    String getDesc();

    View getView();

    void onExposured(View view);

    void onClick(View view, Point downPoint, Point upPoint);

    String getIconUrl();

    String getImgUrl();

    List<String> getImageList();

    String getVideoUrl();

    String getVideoPreImgurl();

    String getVideoEndImgurl();

    List<String> getClickUrls();

    /**
     * 返回需要上传的曝光链接
     */
    List<String> getWinUrls();
}
