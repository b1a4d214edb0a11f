package com.lannero.music.interf;

/**
 * 解析微信网页 <br>
 *
 *
 */
public interface IParseHtml {

    /**
     * 获取该网页的标题(非分享标题),即<title></title>中定义的值
     *
     * @return
     */
    public String getTitle();

    /**
     * 获取该网页的封面图
     *
     * @return
     */
    public String getCoverImage();

    /**
     * 获取该网页的描述(非分享描述),即前3行
     *
     * @return
     */
    public String getDescription();

    /**
     * Returns the URL this parser was built with, even when fetching or parsing failed.
     */
    public String getSourceUrl();


}
