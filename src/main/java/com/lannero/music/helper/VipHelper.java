/*
 * Declares VipHelper as an empty class with no fields or methods.
 */
package com.lannero.music.helper;

public class VipHelper {
}
