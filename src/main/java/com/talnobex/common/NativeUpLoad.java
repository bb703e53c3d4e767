/*
 * Hooks to report a native ad's error, click and show events.
 */
package com.talnobex.common;

public interface NativeUpLoad {

    void errorUpload();

    void clickUpload();

    void showUpload();
}
