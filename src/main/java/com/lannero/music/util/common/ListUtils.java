/*
 * Removes every null element of a modifiable list, in place.
 */
package com.lannero.music.util.common;

import java.util.Collections;
import java.util.List;

public class ListUtils {
    public static void removeNull(List<?> list) {
        list.removeAll(Collections.singleton(null));
    }
}
