/*
 * Lets an item pass itself to the TypeFactory overload that matches its class.
 */
package com.lannero.music.bean;

public interface Visitable {
    int type(TypeFactory typeFactory);
}
