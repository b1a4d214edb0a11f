/*
 * Declares a long id getter and setter for entity classes.
 */
package com.lannero.music.interf;

/**
 * 功能描述：类实体
 *
 */
public interface IDomain {

    public long getId();

    public void setId(long id);


}
