// Stand-in for AndroidVideoCache (com.danikula.videocache.file.Md5FileNameGenerator): names a cache
// file by the MD5 of its URL, keeping a short extension from the URL's path.
package com.danikula.videocache.file;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {
    public String generate(String url) {
        String md5;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            md5 = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String ext = dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
        return ext.isEmpty() || ext.length() > 4 ? md5 : md5 + "." + ext;
    }
}
