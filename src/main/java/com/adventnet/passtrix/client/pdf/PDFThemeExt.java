/*
 * Extends the library's PDFTheme with the extra colours and fonts that the report writers read,
 * plus the theme folder; implementations supply the values, and SERVER_HOME gives the base path
 * for report images, falling back to the working directory.
 */
package com.adventnet.passtrix.client.pdf;

import com.adventnet.client.view.pdf.PDFTheme;
import com.lowagie.text.Font;

import java.awt.Color;

/** The program's PDF theme: the colours, fonts and theme folder that the report writers copy (ReportUtil.setFontForPDF). */
public interface PDFThemeExt extends PDFTheme
{
	/** The server home, under which report images and logos are read. */
	String SERVER_HOME = System.getProperty("server.home", ".");

	Color getTitleBgColor();

	Color getGraphBgColor();

	Color getBorderColor();

	Color getBorderLightColor();

	Color getSeparatorColor();

	Font getHead2TextFont();

	Font getsubTitleTextFont();

	Font getContentMidTextFont();

	Font getContentBoldTextFont();

	Font getContentSmallTextFont();

	Font getContentWarTextFont();

	Font getlinkTextFont();

	Font contentGreenMidTextFont();

	String getThemeDir();
}
