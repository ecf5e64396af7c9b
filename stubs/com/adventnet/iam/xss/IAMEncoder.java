// Stand-in for the security filter's output encoder (com.adventnet.iam.xss.IAMEncoder): HTML, attribute, JavaScript, CSS and URL encoding.
package com.adventnet.iam.xss;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class IAMEncoder
{
    public static String encodeHTML(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#x27;"); break;
                case '/': sb.append("&#x2f;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Every character but letters, digits and , . - _ becomes a numeric entity. */
    public static String encodeHTMLAttribute(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == ',' || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append("&#x").append(Integer.toHexString(c)).append(';');
            }
        }
        return sb.toString();
    }

    /** Every character but letters, digits , . and _ becomes \\xHH or \\uHHHH. */
    public static String encodeJavaScript(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ',' || c == '.' || c == '_' || c == ' ') {
                sb.append(c);
            } else if (c < 256) {
                sb.append(String.format("\\x%02X", (int) c));
            } else {
                sb.append(String.format("\\u%04X", (int) c));
            }
        }
        return sb.toString();
    }

    public static String encodeCSS(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == '/' || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            }
        }
        return sb.toString();
    }

    public static String encodeURL(String s)
    {
        return encodeURL(s, true);
    }

    /** Percent-encodes s as UTF-8; a space becomes %20, or + when plusForSpace is true. */
    public static String encodeURL(String s, Boolean plusForSpace)
    {
        if (s == null) {
            return null;
        }
        String enc = URLEncoder.encode(s, StandardCharsets.UTF_8);
        return Boolean.TRUE.equals(plusForSpace) ? enc : enc.replace("+", "%20");
    }
}
