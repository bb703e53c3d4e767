package com.talnobex.common;

/**
 * The WM ad network's loader, loaded from its dex. Each fetch reads the facade's parameters and
 * supplies the facade's implementation through setImplement.
 */
public interface IAdLoader {
    void fetchSplash(ISplashParameter splash);

    void fetchReword(IRewordParameter reword);

    void fetchRewordOrdinary(IRewardOrdinaryParameter rewordOrdinary);

    void fetchInterstial(InterstialParameter interstial);

    void fetchNativePot(INativePotParameter nativePot);

    void fetchNativeExpress(INativeExpressParameter nativeExpress);

    void fetchBanner(IBannerParameter banner);
}
