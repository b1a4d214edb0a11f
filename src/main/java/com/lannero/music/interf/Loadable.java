/*
 * Declares one no-argument loadData method that implementers use to load their data.
 */
package com.lannero.music.interf;

public interface Loadable {

  /**
   * 每个子类要加载的数据不一样，最终都会执行该方法完成加载操作
   */
  public void loadData();

}
