package com.lannero.music.entity;

import com.talnobex.common.NativeWmResponse;

/**
 * Public mutable ad result: starts completed, not exposured, not successful, with a null response.
 */
public class WMADResponse {
    public boolean isCompleted = true;
    public boolean isExposured = false;
    public boolean isSuccess = false;
    public NativeWmResponse response;

    public WMADResponse() {
    }

}
