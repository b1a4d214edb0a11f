package com.lannero.music.util;

/**
 * Cache file name of a URL: the MD5 of the URL without its query, so one file keeps serving a
 * resource whose signed query changes from request to request.
 */
public class DFMd5FileNameGenerator {
    public String generate(String url) {
        int q = url.indexOf('?');
        return Md5Util.process(q >= 0 ? url.substring(0, q) : url);
    }
}
