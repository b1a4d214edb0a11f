/*
 * Checks that PayResult picks out the resultStatus and result fields from the braced key=value
 * text, and that null text leaves the status null.
 */
package com.lannero.music.bean.online;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayResultTest {

    @Test
    public void readsStatusAndResultFromTheSdkText() {
        // Only the contents of each pair of braces are kept: 9000 for the status and the quoted
        // pairs for the result.
        PayResult payResult = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}");
        assertEquals("9000", payResult.getResultStatus());
        assertEquals("out_trade_no=\"1\"&success=\"true\"", payResult.getResult());
    }

    @Test
    public void noTextGivesNoStatus() {
        assertNull(new PayResult(null).getResultStatus());
    }
}
