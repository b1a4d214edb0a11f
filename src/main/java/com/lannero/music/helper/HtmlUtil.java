/*
 * Turns HTML character references back into characters: numeric ones first by regex, then five
 * named ones by plain replacement.
 */
package com.lannero.music.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
    /**
     * Group 1 is the optional x of a hex reference, group 2 its digits.
     */
    private static final Pattern NUMERIC = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    /** Decodes the HTML character references of a text (named ones of HTML text and numeric ones). */
    public static String htmlDecodeByRegExp(String html) {
        if (html == null || html.length() == 0) {
            return "";
        }
        Matcher m = NUMERIC.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // &#65; is parsed in base 10 and &#x41; in base 16, both giving 65 and so A. A value
            // beyond the Unicode range makes toChars throw.
            int cp = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            // quoteReplacement stops a decoded $ or backslash from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        m.appendTail(sb);
        // &amp; goes last, so &amp;lt; ends as &lt; rather than <.
        return sb.toString()
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&nbsp;", " ")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }
}
