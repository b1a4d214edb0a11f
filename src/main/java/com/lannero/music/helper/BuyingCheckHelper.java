/*
 * Offers checkBuying, a static method whose body is empty, so calling it has no effect.
 */
package com.lannero.music.helper;

public class BuyingCheckHelper {

    public static void checkBuying() {
    }

}
