/*
 * Splits a payment result string on semicolons and keeps the text inside the braces of
 * resultStatus and result. The memo part is ignored, and a null input leaves both fields null.
 */
package com.lannero.music.bean.online;

/**
 * 支付宝同步返回的结果, parsed from the SDK's text "resultStatus={9000};memo={...};result={...}".
 * resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part, "resultStatus={");
            } else if (part.startsWith("result={")) {
                result = valueOf(part, "result={");
            }
        }
    }

    /**
     * Takes the text after the prefix up to the last brace, so resultStatus={9000} gives 9000.
     * With no brace, lastIndexOf returns -1 and the result is empty.
     */
    private static String valueOf(String part, String prefix) {
        int end = part.lastIndexOf('}');
        return end < prefix.length() ? "" : part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
