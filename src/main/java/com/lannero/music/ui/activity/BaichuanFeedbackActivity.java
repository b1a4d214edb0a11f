/*
 * Opens the feedback web page from the Baichuan feedback SDK and adds a script to it that restyles
 * the page.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity;

public class BaichuanFeedbackActivity extends CustomHybirdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //向百川反馈页面注入样式：消息区背景透明、联系方式文字为白色
        String js = "javascript:;\n" +
                "                                                 (function (){\n" +
                "        function changeBackgroundColor(){\n" +
                "            var styledivs = document.getElementById(\"stylediv\");\n" +
                "            if(styledivs == null){\n" +
                "                var stylediv = document.createElement('div');\n" +
                "                stylediv.innerHTML = '<div id=\"stylediv\"></div>';\n" +
                "                document.body.appendChild(stylediv);\n" +
                "                var style = document.createElement('style');\n" +
                "                style.innerHTML = '#J_wkitMsgContent{background-color: transparent !important;} .user-contact .c-placeholder{ color: #FFFFFF !important;} .user-contact .c-title{color: #FFFFFF !important;} .wkit-msg-content{border-top: 0px ;}';\n" +
                "                document.getElementById(\"stylediv\").appendChild(style);\n" +
                "                var loading = document.getElementById(\"loading\");\n" +
                "                loading.innerHTML = \" \";\n" +
                "            }\n" +
                "        }\n" +
                "        changeBackgroundColor()\n" +
                "        \n" +
                "    })();\n";
        // The script is handed to the inherited client's onPageFinished right after
        // super.onCreate. It first looks for an element with id "stylediv", and adds its style
        // block and clears the "loading" element only when that marker is absent, so running it
        // more than once on the same page adds no second style block.
        webViewClient.onPageFinished(webview, js);
    }
}
