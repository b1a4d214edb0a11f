// Stand-in for com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur: the RenderScript blur
// algorithm handed to BlurView; RenderScript can't run here, so it holds nothing.
package com.eightbitlab.supportrenderscriptblur;

import android.content.Context;

public class SupportRenderScriptBlur {
    public SupportRenderScriptBlur(Context context) {
    }
}
