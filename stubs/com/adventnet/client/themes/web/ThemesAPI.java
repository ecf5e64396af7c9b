// Stand-in for the web client's themes (com.adventnet.client.themes.web.ThemesAPI): the theme directory of a request and theme-relative paths.
package com.adventnet.client.themes.web;

import javax.servlet.http.HttpServletRequest;

public class ThemesAPI
{
    public static final String DEFAULT_THEME_DIR = "themes/passtrix";

    /** The THEME_DIR of the session, else the default theme. */
    public static String getThemeDirForRequest(HttpServletRequest request)
    {
        Object dir = request.getSession(false) == null ? null : request.getSession(false).getAttribute("THEME_DIR");
        return dir != null ? String.valueOf(dir) : DEFAULT_THEME_DIR;
    }

    /** A path starting with ${THEME_DIR} made relative to the theme directory. */
    public static String handlePath(String path, HttpServletRequest request, String themeDir)
    {
        if (path == null) {
            return null;
        }
        return path.replace("${THEME_DIR}", themeDir != null ? themeDir : getThemeDirForRequest(request));
    }
}
