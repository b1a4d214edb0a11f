// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IAdLoader): the SDK's loader; each fetch hands the request its ad through setImplement.
package com.talnobex.common;

public interface IAdLoader {
    void fetchBanner(IBannerParameter parameter);

    void fetchNativeExpress(INativeExpressParameter parameter);

    void fetchInterstial(InterstialParameter parameter);

    void fetchNativePot(INativePotParameter parameter);

    void fetchRewordOrdinary(IRewardOrdinaryParameter parameter);

    void fetchReword(IRewordParameter parameter);
}
