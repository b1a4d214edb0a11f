// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmTemplateAdListener): template ad events.
package com.talnobex.common;

public interface WmTemplateAdListener {
    void onNoAD(String error);
}
