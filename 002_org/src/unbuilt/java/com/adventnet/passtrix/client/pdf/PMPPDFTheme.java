/*
 * Styles the PDF exports of table views, built with iText: a shared base font, fixed colours and
 * fonts, hooks the view framework calls when a document starts and ends, and per-element styling
 * chosen by a style-class name. At the start it sets a page footer and, when the request carries a
 * title, writes a centred cover block with the title and a "generated by" line, then moves to a
 * new page. Each rendered cell is wrapped in a bordered table of one or two columns.
 * updateThemeAttributes then restyles each Chunk or PdfPCell that arrives with a known style
 * class. The static fonts are shared by every instance and by callers of the static
 * addSummaryPage.
 */
package com.adventnet.passtrix.client.pdf;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.pdf.DefaultPDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PMPPDFTheme implements PDFThemeExt
{
	/**
	 * Every font below is built from this one base font. Static fields initialise in textual
	 * order, so it is set before the static fonts that follow.
	 */
	private static BaseFont font = new DefaultPDFTheme().getBaseFont();	
	private Color titlebg=new Color(0xcde8ff);
	private Color graphbg = new Color(0xedf3fe);
	private Color border=new Color(0x95c4d9);
	private Color borderLight=new Color(0xedf3fc);
	private Color separator = new Color(0x468ed5);
	private Color white=new Color(0xFF,0xFF,0xFF);

	/**
	 * These public static Font objects are shared, so changing one, directly or through a getter,
	 * changes the text of every PDF built afterwards.
	 */
	public static Font titleText=new Font(font, 10f, Font.BOLD, Color.BLACK);
	public static Font subTitleText=new Font(font, 10f, Font.BOLD, new Color(0x336699));
	public static Font head2Text=new Font(font, 10f, Font.BOLD, new Color(0xf26522));
	public static Font headText=new Font(font, 13f, Font.BOLD, new Color(0xf26522));
	private Font contentText=new Font(font,10f,Font.NORMAL,Color.BLACK);
	private Font contentMidText= new Font(font,9f,Font.NORMAL,Color.BLACK);
	public static Font contentBoldText= new Font(font, 10f,Font.BOLD,Color.BLACK);
	private Font contentSmallText=new Font(font,8f,Font.NORMAL,Color.BLACK);
	private Font contentWarText=new Font(font,10f,Font.NORMAL,Color.RED);
	private Font linkText = new Font(font,10f,Font.NORMAL,Color.BLUE);
	private Font contentGreenMidText = new Font(font,9f,Font.NORMAL,new Color(0x7cbf62));
	
	private String themeDir="themes/default";
	private static Logger log = Logger.getLogger(PMPPDFTheme.class.getName());

	public PMPPDFTheme()
	{
		log.log(Level.INFO,"Inside PMP Pdf theme");
	}
	
	/**
	 * Only logs. It adds nothing to the document and does not close it.
	 */
	public void endPDFDoc(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter)
	{
		try
		{
			log.log(Level.INFO,"End of Pdf doc called");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns the given cell untouched, so boxType has no effect here.
	 */
	public Element renderCellInBox(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter,PdfPCell cell, String boxType)
	{
		log.log(Level.INFO,"Inside Render cell in box called");
		return cell;
	}

	/**
	 * Wraps the cell in a full-width table and gives the cell a 0.5pt border in the border colour.
	 * For the six report views listed, the table has two columns at widths of 10 to 90. A blank
	 * cell with a white border fills the first column, so the content is indented by a tenth of
	 * the width. Other views get one column. The result is a new PdfPCell that holds the table,
	 * not the cell that was passed in.
	 */
	public PdfPCell renderCellToAddInLayout(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter,PdfPCell cell, String boxType)
	{
		PdfPTable table=null;
		try
		{
			String viewName=vc.getModel().getViewName();
			// View names are matched exactly and case-sensitively. A report that needs the indent
			// must be added to this list.
			if((viewName.equals("UserResGrpSharedForPdf"))||(viewName.equals("UserGroupMemberListForPdf"))||(viewName.equals("UsrGrpResGrpListForPdf")) || (viewName.equals("SuperUserResGrpSharedForPdf")) || (viewName.equals("UserGroupListOfUserForPdf")) || (viewName.equals("UsersPasswordChangedListPdf")))
			{								
				table = new PdfPTable(2);
				table.setWidths(new int[]{10,90});
				PdfPCell dummyCell = new PdfPCell(new Phrase(""));
				dummyCell.setBorderWidth(0.5f);
				dummyCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM
						| Rectangle.TOP);
				dummyCell.setBorderColor(white);
				table.addCell(dummyCell);
				
			}
			else {
				table = new PdfPTable(1);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setWidthPercentage(100);
		cell.setPadding(0.5f);
		cell.setBorderWidth(0.5f);
		cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM
				| Rectangle.TOP);
		cell.setBorderColor(border);
		table.addCell(cell);
		cell = new PdfPCell(table);
		return cell;
	}

	/**
	 * The title comes from the REPORTTITLE request parameter, or from Title when that is absent.
	 * If neither is present, addSummaryPage writes nothing, but newPage is still called. Any
	 * exception is printed and document generation carries on.
	 */
	public void startPDFDoc(ServletContext sc, ViewContext viewContext, Document doc, PdfWriter pdfWriter)
	{
		try
		{
			addFooter(doc);
			String viewName = viewContext.getModel().getViewName();
			HttpServletRequest request = viewContext.getRequest();
			String title = request.getParameter("REPORTTITLE"); //No I18N
			if (title == null)
			{
				title = request.getParameter("Title"); //No I18N
			}
			addSummaryPage(doc, title);
			doc.newPage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The two-phrase HeaderFooter constructor makes the footer numbered, so each page shows its
	 * number between the run of spaces and the empty phrase, with no border.
	 */
	private void addFooter(Document pdfDocument)
	{
		try {
			Phrase ph = new Phrase(""); //No I18N
			HeaderFooter footer = new HeaderFooter(new Phrase("                                                                    "), ph);
			footer.setBorder(0);
			footer.setAlignment(Element.ALIGN_BASELINE);			
			pdfDocument.setFooter(footer);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a centred table at 70% width: a 100pt spacer, the title, a 16pt spacer, then the
	 * "generated by" line. Nothing is added when the title is null. Exceptions are printed and
	 * swallowed, so the PDF continues without this block.
	 */
	public static void addSummaryPage(Document document, String titleString)
	{
		try 
		{
			if(titleString != null)
			{
				PdfPTable table=new PdfPTable(1);
				table.setWidthPercentage(70.0f);
				table.getDefaultCell().setBorder(0);
				table.setHorizontalAlignment(Element.ALIGN_CENTER);
				
				PdfPCell empty=new PdfPCell(new Phrase("",PMPPDFTheme.titleText));
				empty.setBorder(0);
				empty.setFixedHeight(100);
				table.addCell(empty);		
				
				PdfPCell title=new PdfPCell(new Phrase(titleString, PMPPDFTheme.titleText));
				title.setBorder(0);
				title.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(title);
				
				// The same spacer cell is reused for the gap under the title, with its height
				// changed to 16.
				empty.setFixedHeight(16);
				table.addCell(empty);
				
				
				// With no credential, the name stays the localized "System" text. Otherwise the
				// login name is turned into a user id and then into the user's audit name.
				Credential credential = AuthUtil.getUserCredential();
				String loginUser = "";
				String name = I18N.getMsg("java.PMPPDFTheme.System");
				if(credential != null)
				{
					loginUser = AuthUtil.getUserCredential().getLoginName();
					Long loginUserId = PersistenceHandler.getUserId(loginUser);
					name =  PMPUtils.getUserAuditName(loginUserId);
				}
					
				// The current date, in the pattern "EEE, d MMM yyyy HH:mm", is appended after the
				// localized message rather than passed into it.
				title = new PdfPCell(new Phrase(I18N.getMsg("java.PMPPDFTheme.Generated_by_name__on", new Object[]{name}) +  ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"), PMPPDFTheme.contentBoldText)); //No I18N
				// When this flag is on, the cell is rebuilt with a message that also carries the
				// name of the organization whose id is held for the current thread. The first cell
				// built is discarded.
				if(MSPUtil.isMSPEnabled)
				{
					OrganizationUtil.getInstance();
					String orgName = OrganizationUtil.getOrganizationName(MSPUtil.getOrgIdLongFromThreadLocal());
					title = new PdfPCell(new Phrase(I18N.getMsg("java.PMPPDFTheme.Generated_by_name_orgName_on", new Object[]{name, orgName}) + ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"), PMPPDFTheme.contentBoldText)); //No I18N
				}
				title.setBorder(0);
				title.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(title);
				document.add(table);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Chooses a branch by styleClass, which must be non-null because equals is called on it. A
	 * Chunk gets its font. A PdfPCell gets alignment, padding, borders and background. The element
	 * is changed in place and returned. Unknown style classes and other element types pass through
	 * unchanged.
	 */
	public Element updateThemeAttributes(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter,Element el, String styleClass)
	{
		if(styleClass.equals("tableHeader"))
		{
			if (el instanceof Chunk)
			{
				Chunk headerChunk = (Chunk) el;
				headerChunk.setFont(PMPPDFTheme.contentBoldText);
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				headerCell.setVerticalAlignment(Element.ALIGN_TOP);
				headerCell.setPadding(5);
				headerCell.setBorderWidth(0);
				headerCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM
						| Rectangle.TOP);
				headerCell.setBackgroundColor(titlebg);				
			}
		}
		else if(styleClass.equals("title"))
		{
			if (el instanceof Chunk)
			{
				Chunk titleChunk = (Chunk) el;
				HttpServletRequest request = vc.getRequest();
				// A RESOURCENAME request attribute is appended to the title. For example, title
				// "Passwords" with attribute "db01" becomes "Passwords - db01".
				if(request.getAttribute("RESOURCENAME")!=null)
				{
					titleChunk.append(" - "+request.getAttribute("RESOURCENAME"));
				}
				titleChunk.setFont(PMPPDFTheme.titleText);
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setPadding(6);
				headerCell.setBorder(0);
				headerCell.setVerticalAlignment(Element.ALIGN_TOP);
				headerCell.setBackgroundColor(Color.WHITE);
			}
		}
		else if(styleClass.equals("headerCell"))
		{
			if (el instanceof Chunk)
			{
				Chunk headerChunk = (Chunk) el;
				// A new 11pt bold Font is made on every call, using the base font's default
				// colour.
				headerChunk.setFont(new Font(font,11f,Font.BOLD));		
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				headerCell.setBorder(0);
				headerCell.setPadding(1);
				headerCell.enableBorderSide(PdfPCell.BOTTOM);
				headerCell.setBorderWidthBottom(2f);
				headerCell.setBorderColorBottom(Color.white);
				Color col=new Color(Integer.parseInt("F5F5F5", 16)); // No I18N
				headerCell.setBackgroundColor(col);
			}
		}			
		else if(styleClass.equals("labelCell"))
		{
			if (el instanceof Chunk)
			{
				Chunk headerChunk = (Chunk) el;
				headerChunk.setFont(new Font(font,12f,Font.BOLD));	
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				headerCell.setPadding(3);
				headerCell.setBorderWidth(0);
				headerCell.setBorder(0);
				Color col=new Color(Integer.parseInt("BFD2E3", 16)); // No I18N
				headerCell.setBackgroundColor(col);
			}
		}
		else if(styleClass.equals("evenRow"))
		{
			if (el instanceof Chunk)
			{
				Chunk headerChunk = (Chunk) el;
				headerChunk.setFont(contentText);
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				headerCell.setPadding(3.5f);
				headerCell.setBorderWidth(0);
				headerCell.setBorder(0);
				headerCell.setBackgroundColor(Color.white);
			}			
		}
		else if(styleClass.equals("oddRow"))
		{
			if (el instanceof Chunk)
			{	
				Chunk headerChunk = (Chunk) el;
				headerChunk.setFont(contentText);
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				headerCell.setPadding(3.5f);
				headerCell.setBorderWidth(0);
				headerCell.setBorder(0);
				headerCell.setBackgroundColor(graphbg);
			}
		}
		else if(styleClass.equals("boxHeader"))
        {
			if (el instanceof Chunk)
			{
				Chunk ck = (Chunk) el;
				ck.setFont(contentBoldText);
			}
			else if (el instanceof PdfPCell)
			{
				PdfPCell cell = (PdfPCell) el;
				cell.setBorderWidth(0);
				cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM| Rectangle.TOP);
        		cell.setBackgroundColor(border);	
			}
    	}
		return el;
	}
	
	public Color getTitleBgColor()
	{
		return this.titlebg ;
	}

	public Color getGraphBgColor()
	{
		return this.graphbg;
	}

	public Color getBorderColor()
	{
		return this.border ;
	}

	public Color getBorderLightColor()
	{
		return this.borderLight ;
	}

	public Color getSeparatorColor()
	{
		return this.separator ;
	}	

	/**
	 * These getters hand back the shared objects themselves, so callers must not change them.
	 */
	public Font getTitleTextFont()
	{
		return this.titleText;
	}

	public Font getHeadTextFont()
	{
		return this.headText;
	}

	public Font getHead2TextFont() 
	{
		return this.head2Text;
	}

	public Font getContentTextFont()
	{
		return this.contentText;
	}

	public Font getContentBoldTextFont()
	{
		return this.contentBoldText;
	}

	public Font getContentSmallTextFont()
	{
		return this.contentSmallText;
	}

	public Font getContentWarTextFont()
	{
		return this.contentWarText;
	}

	public String getThemeDir()
	{
		return this.themeDir;
	}

	public Font getContentMidTextFont()
	{
		return this.contentMidText;
	}

	public Font getlinkTextFont()
	{
		return this.linkText;
	}

	public Font contentGreenMidTextFont()
	{
		return this.contentGreenMidText;
	}

	/**
	 * Every PDF is A4 with all four margins set to zero, so all spacing comes from the table
	 * widths and cell padding above.
	 */
	public Document getDocument(ViewContext vc) 
	{
		Document document = new Document(PageSize.A4,0,0,0,0);
		return document;
	}

	public Font getsubTitleTextFont() 
	{
		return this.subTitleText;
	}
}
