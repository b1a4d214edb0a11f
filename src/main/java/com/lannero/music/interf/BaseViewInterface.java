/*
 * Declares three view setup steps: find views, attach listeners, read extra data.
 */
package com.lannero.music.interf;

public interface BaseViewInterface {

    void findViews();

    void    setViewListener();

    void processExtraData();

}
