// Stand-in for the web client's default PDF look (com.adventnet.client.view.pdf.DefaultPDFTheme): Helvetica fonts.
package com.adventnet.client.view.pdf;

import com.lowagie.text.Font;

public class DefaultPDFTheme implements PDFTheme
{
    public Font getTitleTextFont() { return new Font(Font.HELVETICA, 14, Font.BOLD); }
    public Font getHeadTextFont() { return new Font(Font.HELVETICA, 10, Font.BOLD); }
    public Font getContentTextFont() { return new Font(Font.HELVETICA, 9, Font.NORMAL); }
}
