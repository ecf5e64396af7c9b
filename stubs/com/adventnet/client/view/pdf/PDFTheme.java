// Stand-in for the web client's PDF look (com.adventnet.client.view.pdf.PDFTheme): the fonts PDF views write with.
package com.adventnet.client.view.pdf;

import com.lowagie.text.Font;

public interface PDFTheme
{
    Font getTitleTextFont();

    Font getHeadTextFont();

    Font getContentTextFont();
}
