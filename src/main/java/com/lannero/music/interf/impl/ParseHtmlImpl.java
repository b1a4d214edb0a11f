/*
 * Fetches a web page by URL and pulls out its title, description and cover image. The constructor
 * stores the URL and callback and immediately issues an asynchronous GET. The response body is
 * scanned line by line on the shared QueryTask executor, and the values found are kept in instance
 * fields. Success is then posted to the main thread through one static Handler, and failures go to
 * OnParseCallBack.OnParseError. The getters just return those fields, so they hold results only
 * after onSucess has run. The other private helpers take images, body content and music attributes
 * out of raw HTML with plain string and regex searches.
 */
package com.lannero.music.interf.impl;

import android.os.Handler;
import android.os.Looper;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.helper.HtmlUtil;
import com.lannero.music.interf.IParseHtml;
import com.lannero.music.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 获取网页内容的实现.<br>
 */
public class ParseHtmlImpl implements IParseHtml {

    private static final String DATA_SRC = "data-src=\"";

    private static final String SRC = "src=\"";
    /**
     * Matches an img tag up to the first src attribute whose value starts with http, closing quote
     * included; "data-src=\"http..." also matches because it ends in src=". Used by
     * findCoverImage.
     */
    private static final String IMG_SRC = "<img[^>]*src=\"http[^\"]*\"";
    private String sourceUrl;
    private String title;
    private String coverImage;
    /**
     * Starts as an empty string so the paragraph loop's += appends to "" rather than to "null".
     */
    private String desc = "";
    private OnParseCallBack parseCallBack;
    /**
     * Static and bound to the main looper, so every instance delivers its success and error
     * callbacks on the UI thread.
     */
    private static Handler callBack = new Handler(Looper.getMainLooper());
    //视频解析
    private static final String VIDEO_IFRAME = "class=\"video_iframe\"";
    private static final String VIDEO_REGEX = "<iframe[^>]*>([^<]*)</iframe>";
    //音乐解析
    private static final String MUSIC_URL_TAG = "audiourl=\"";
    private static final String MUSIC_NAME_TAG = "music_name=\"";
    private static final String MUSIC_COVER_PREFIX = "https://imgcache.qq.com/music/photo/mid_album_68";
    private static final String MUSIC_SINGER_TAG = "singer=\"";
    private static final String MUSIC_ABC_TAG = "albumurl=\"";
    private static final String MUSIC_REGEX = "<qqmusic[^>]*>([^<]*)</qqmusic>";

    /**
     * Parsing starts here, so the callback must be passed in now; there is no other way to attach
     * it. Both fields are assigned before parseHtml because the request reads sourceUrl.
     */
    public ParseHtmlImpl(String sourceUrl, OnParseCallBack callBack) {
        this.sourceUrl = sourceUrl;
        this.parseCallBack = callBack;

        parseHtml();
    }

    /**
     * 解析网页
     */
    private void parseHtml() {
        // A blank URL sends no request and fires no callback, so the getters keep their initial
        // values (null, null, "").
        if (StringUtil.isBlank(sourceUrl)) {
            return;
        }

        OkHttpClientManager.httpGet(sourceUrl, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onRequestResult(final Call call, final RequestResult result) {

                // Parsing runs on the shared executor, not on the thread that delivered the HTTP
                // result.
                QueryTask.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String content = result.getResult();
                            // A blank body posts neither success nor error.
                            if (!StringUtil.isBlank(content)) {
                                // The boolean argument selects the line-scanning overload, which
                                // reads msg_title, msg_desc and msg_cdn_url.
                                findTitleAndDescription(content, true);
                                // Posted only after the fields have been written, so onSucess can
                                // read the getters.
                                callBack.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (parseCallBack != null) {
                                            parseCallBack.onSucess();
                                        }
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // A page that fails to parse is reported, so the caller does not wait
                            // forever.
                            callBack.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parseCallBack != null) {
                                        parseCallBack.OnParseError(result.getCode(), e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                if (parseCallBack != null) {
                    // A null exception is reported with an empty message.
                    parseCallBack.OnParseError(errorCode, e == null ? "" : e.getMessage());
                }
            }
        });
    }


    /**
     * 从<title></title>中获取原文标题
     *
     * @return
     */
    private void findTitleAndDescription(String content) {
        // Without DOTALL, .* cannot cross a newline, so a title only matches when it sits on one
        // line. The match is greedy, so it runs to the last </title> on that line.
        Pattern pTitle = Pattern.compile("<title>.*</title>");
        Matcher matcher = pTitle.matcher(content);
        int indexStart = 0;
        if (matcher.find()) {
            String group = matcher.group();
            // The paragraph search begins after the title. With no title, indexStart stays 0 and
            // the whole page is searched.
            indexStart = matcher.end();
            title = group.substring("<title>".length(), group.length() - "</title>".length());
            title = title.replace("&nbsp;", "");
            title = HtmlUtil.htmlDecodeByRegExp(title);
        }

        content = content.substring(indexStart, content.length());

        // The greedy match spans from the first <p> to the last </p> on a line. So
        // "<p>a</p><p>b</p>" yields "a</p><p>b", and the tag stripping below turns that into "ab".
        matcher = Pattern.compile("<p>.*</p>").matcher(content);
        int maxRowSize = 0;
        // Takes at most 3 paragraphs; each is followed by a newline before tags and &nbsp; are
        // stripped and the result trimmed.
        while (matcher.find() && maxRowSize < 3) {
            maxRowSize++;
            String group = matcher.group();
            desc += group.substring("<p>".length(), group.length() - "</p>".length());
            desc += "\n";
        }
        desc = desc.replaceAll("<[^>]*>", "");
        desc = desc.replaceAll("&nbsp;", "").trim();
        desc = HtmlUtil.htmlDecodeByRegExp(desc);
    }

    /**
     * Each line is tested for the keys in the order title, description, cover, and continue stops
     * at the first key found on that line. A later line with an already-found key overwrites its
     * value until all three are found. Keys never found leave their fields unchanged.
     */
    private void findTitleAndDescription(String result, boolean isNew) {
        StringReader reader = new StringReader(result);
        BufferedReader br = new BufferedReader(reader);
        String line = null;

        boolean isTitleChecked = false;
        boolean isDescChecked = false;
        boolean isCoverChecked = false;
        try {
            // Reading stops at end of input or as soon as all three flags are set.
            while ((line = br.readLine()) != null && !(isTitleChecked && isDescChecked && isCoverChecked)) {
                String temp = findValueByKey(line, "msg_title");
                if (!StringUtil.isEmpty(temp)) {
                    title = HtmlUtil.htmlDecodeByRegExp(temp);
                    isTitleChecked = true;
                    continue;
                }
                temp = findValueByKey(line, "msg_desc");
                if (!StringUtil.isEmpty(temp)) {
                    desc = HtmlUtil.htmlDecodeByRegExp(temp);
                    isDescChecked = true;
                    continue;
                }
                temp = findValueByKey(line, "msg_cdn_url");
                if (!StringUtil.isEmpty(temp)) {
                    coverImage = HtmlUtil.htmlDecodeByRegExp(temp);
                    isCoverChecked = true;
                    continue;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text between the first and last double quote of a line that contains the key.
     * For example, var msg_title = "Hi"; gives Hi. Other quotes on the line end up inside the
     * result.
     */
    private String findValueByKey(String line, String key) {
        if (line.contains(key)) {
            int begin = line.indexOf("\"");
            int end = line.lastIndexOf("\"");
            // With a single quote or none, begin is not before end and null is returned. The callers
            // treat that as not found.
            if (begin < end) {
                return line.substring(begin + 1, end);
            }
        }

        return null;
    }

    /**
     * 获取网页中的主体内容
     *
     * @param content
     * @return
     */
    private synchronized String findRichMediaContent(String content) {
        // The .* consumes the rest of the opening line. The method returns the text after the
        // match up to the first "</div>", or null when the div is absent.
        Pattern pe = Pattern
                .compile("<div class=\"rich_media_content \" id=\"js_content\">.*");
        String richMediaContent = null;
        Matcher matcher = pe.matcher(content);
        while (matcher.find()) {
            int start = matcher.end();
            content = content.substring(start, content.length());
            int end = content.indexOf("</div>");
            richMediaContent = content.substring(0, end);
            // Only the first match is used.
            break;
        }

        return richMediaContent;
    }

    /**
     * 获取页面的封面 <br>
     * 规则：找到"src=" 后面一直到"为止, 格式如下: <br>
     * 嵌入图片<img data-s="300,640" data-src=
     * "http://mmbiz.qpic.cn/mmbiz/PpfpvGSmm0Aicl3lWMlKShoz8jVdnnW6fyIobv0quHXLVygVuFPIlxjRaPr2uo1S8EV0o1picf1UDC2umBz5H8YQ"
     * data-ratio="0.7675937861271676" /> 相关封面 <img
     * src="http://mmbiz.qpic.cn/mmbiz/PpfpvGSmm0B5QC9cvulRS4N93S0cXlJaUDsiaWmnkUodP3zqDBCKOQb9Lm0U0OvR9sPSBIYLbTSbECQLw3wdiaWA"
     * alt="嵌入图片 1.jpg" width="300" > <br>
     * 有的网页中无法获取到 "data-src="这个属性值,只能通过"src="属性来取值<br>
     * <b>小技巧</b><br>
     * 有的网页会在"src="和data-src="这两个属性的前后直接增加了一个空格.为了增加准确性
     * ,可以在属性前面多增加一个空格
     */
    private synchronized String findCoverImage(String pageContent) {
        // data-src="是微信默认设置的图片链接属性.<br>
        // 有的图片是通过src="来设置的.<br>
        //为了加快速这里匹配<img标签,然后截取标签中出现"src="或"data-src="前后的地址
        if (StringUtil.isBlank(pageContent)) {
            // A blank page returns whatever coverImage already holds.
            return coverImage;
        }

        // 开始截取
        Pattern pattern = Pattern.compile(IMG_SRC);
        Matcher matcher = pattern.matcher(pageContent);

        // Tags whose text contains fmt=gif are skipped. The first tag that yields a non-empty URL
        // wins.
        while (matcher.find()) {
            String imgTag = matcher.group();
            if (imgTag.indexOf("fmt=gif") != -1) {
                continue;
            }

            int start = imgTag.indexOf("http");
            if (start > 0) {
                imgTag = imgTag.substring(start, imgTag.length());
            }
            int end = imgTag.indexOf("\"");
            if (end > 0) {
                coverImage = imgTag.substring(0, end);
            }
            if (!StringUtil.isEmpty(coverImage)) {
                break;
            }
        }
        return coverImage;
    }

    /**
     * Returns the value after audiourl=" up to the next quote, or null if the tag or the closing
     * quote is missing.
     */
    private String findMusicUrl(String pageContent) {
        int start = pageContent.indexOf(MUSIC_URL_TAG);
        if (start >= 0) {
            pageContent = pageContent.substring(start + MUSIC_URL_TAG.length(), pageContent.length());
            start = pageContent.indexOf("\"");
            if (start >= 0) {
                return pageContent.substring(0, start);
            }
        }
        return null;
    }

    /**
     * Same extraction as findMusicUrl, for music_name.
     */
    private String findMusicName(String pageContent) {
        int start = pageContent.indexOf(MUSIC_NAME_TAG);
        if (start >= 0) {
            pageContent = pageContent.substring(start + MUSIC_NAME_TAG.length(), pageContent.length());
            start = pageContent.indexOf("\"");
            if (start >= 0) {
                return pageContent.substring(0, start);
            }
        }
        return null;
    }

    /**
     * Same extraction, for the singer attribute.
     */
    private String findMusicSinger(String pageContent) {
        int start = pageContent.indexOf(MUSIC_SINGER_TAG);
        if (start >= 0) {
            pageContent = pageContent.substring(start + MUSIC_SINGER_TAG.length(), pageContent.length());
            start = pageContent.indexOf("\"");
            if (start >= 0) {
                return pageContent.substring(0, start);
            }
        }
        return null;
    }

    /**
     * Prefixes the albumurl value with the fixed cover URL prefix.
     */
    private String findMusicCover(String pageContent) {
        String result = null;
        int start = pageContent.indexOf(MUSIC_ABC_TAG);
        if (start >= 0) {
            pageContent = pageContent.substring(start + MUSIC_ABC_TAG.length(), pageContent.length());
            start = pageContent.indexOf("\"");
            if (start >= 0) {
                result = pageContent.substring(0, start);
            }
        }
        return MUSIC_COVER_PREFIX + result;
    }

    /**
     * Filled in by the background parse, so it is null until a msg_title line has been read.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCoverImage() {
        return coverImage;
    }

    /**
     * Holds "" until a msg_desc line has been read.
     */
    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public String getSourceUrl() {
        return this.sourceUrl;
    }

    /**
     * Always returns null.
     */
    private String findShareJavaScript(String pageContent) {
        return null;
    }

    /**
     * onSucess always runs on the main thread. OnParseError runs on the main thread when parsing
     * throws, but from the HTTP error callback when the request itself fails.
     */
    public interface OnParseCallBack {
        public void onSucess();

        public void OnParseError(int errorCode, String message);

    }

}
