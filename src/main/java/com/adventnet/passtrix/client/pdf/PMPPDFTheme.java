/*
 * Styles PDF reports built with the iText library: it chooses fonts for the current user's
 * language, builds a set of sized and coloured Font objects from one base font, and applies fonts,
 * padding, borders and backgrounds to chunks and table cells by style-class name. The constructor
 * loads per-language font settings into fontProps and the FontSelector, then derives the base font
 * from the same settings, so the selector and the Font fields follow one language. startPDFDoc
 * sets margins, a page-number footer and a centred title page. addCompactHeader writes a logo bar
 * followed by a left-aligned title block. updateThemeAttributes finally routes chunk text through
 * the FontSelector, so characters Helvetica lacks fall back to the language font.
 */
package com.adventnet.passtrix.client.pdf;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PMPPDFTheme implements PDFThemeExt{

	/**
	 * Filled once by includeFonts with Helvetica first and then the language font; process() gives
	 * each character the first added font that has its glyph. If fonts.properties cannot be read,
	 * no font is added here.
	 */
	private FontSelector selector = null;
	/**
	 * Per-language font settings, keyed as the language code plus .fontname, .encoding,
	 * .isExternalFont and .url; read by addFont and getBaseFont.
	 */
	private Properties fontProps = null;
	/**
	 * Caches, per font name, whether its file exists, so getBaseFont checks the disk once per name
	 * for the life of this instance; a later call with another path under the same name reuses the
	 * first answer.
	 */
	private Map<String, Boolean> extFontMap = new HashMap<String, Boolean>();
	
	private static String themeDir = "themes/default";
	/**
	 * Fill for tableHeader cells in updateThemeAttributes, also handed out by getTitleBgColor.
	 */
	private static Color  titlebg = new Color(0xcde8ff);

	/**
	 * Fill for oddRow cells; evenRow cells are white, so the two give alternating stripes. Being
	 * static, one value is shared by every instance.
	 */
	public static Color graphbg = new Color(0xedf3fe);   // For , StripChart,alternativeRow
	/**
	 * Outline colour for layout cells in renderCellToAddInLayout and the fill for boxHeader cells.
	 */
	public static Color border = new Color(0x95C4D9);      // For CompactSpacedBox,Box header etc....
	public static Color borderLight = new Color(0xedf3fc);      // For Compactoxborder , summary box alternate
	
	
	/**
	 * Only read through getSeparatorColor.
	 */
	private static Color separator = new Color(0x468ED5);

	/**
	 * These Font fields are all rebuilt together from one base font in updateFontFields, at sizes
	 * from 8 to 13 points.
	 */
	private Font titleText = null;
	private Font subTitleText = null;
	private Font head2Text = null;
	private Font headText = null;
	private Font contentBoldText = null;
	private Font contentText = null;
	public Font contentMidText = null;
	private Font contentSmallText = null;
	private Font contentWarText = null;
	private Font linkText = null;
	private Font contentGreenMidText = null;
	private Font headerCell = null;
	private Font labelCell = null;
	
	
	private static Logger log = Logger.getLogger(PMPPDFTheme.class.getName());
	
	/**
	 * The order is required: includeFonts must fill fontProps before getBaseFont reads it. When
	 * MSPUtil.isValid accepts the chartlabel.font system property, the Japanese base font replaces
	 * the language one for the Font fields, while the selector keeps Helvetica and the language
	 * font.
	 */
	public PMPPDFTheme() {
        this.includeFonts();
        BaseFont baseFont = this.getBaseFont();
        String jpFont = System.getProperty("chartlabel.font");
        if (MSPUtil.isValid(jpFont)) {
            baseFont = PMPPDFTheme.getJPBaseFont();
        }
        this.updateFontFields(baseFont);
    }
    
    /**
     * Adds one language's font to the selector. For an external font the file is registered with
     * FontFactory under the configured name and then fetched by that name; if the file is absent
     * only a SEVERE log is written and nothing is added. Built-in fonts are fetched by name.
     * Example: for ru, OpenSans-Regular.ttf is registered as russianOpensans and fetched with
     * Cp1251.
     */
    private void addFont(final String language) throws DocumentException, IOException {
        final String isExternalFont = this.fontProps.getProperty(language + ".isExternalFont");
        final String encoding = this.fontProps.getProperty(language + ".encoding");
        final String fontName = this.fontProps.getProperty(language + ".fontname");
        
        if ("true".equals(isExternalFont)) {
            final String filepath = this.fontProps.getProperty(language + ".url");
            // The file is checked on each call here; this path does not use the extFontMap cache.
            final boolean isFileExists = new File(filepath).exists();
            if (isFileExists) {
            	FontFactory.register(filepath,fontName);
            	Font font = FontFactory.getFont(fontName,encoding,false);
                this.selector.addFont(font);
                return;
            }
            PMPPDFTheme.log.log(Level.SEVERE,"Font file doesn't exists on the given path : {0}", filepath);
        }
        else {
            this.selector.addFont(FontFactory.getFont(fontName, encoding, false));
        }
    }
    
    /**
     * The body runs only while selector is null, so repeat calls do nothing. It reads
     * conf/fonts.properties under the server.home system property, then sets the ru, zh_tw and iw
     * entries in code, which override any same keys from the file. An I/O or font error is logged
     * as a warning and construction goes on; a failed read skips the in-code entries and both
     * selector fonts.
     */
    private void includeFonts() {
        if (this.selector == null) {
            this.selector = new FontSelector();
            this.fontProps = new Properties();
            try {
                final String userLanguage = I18NUserUtil.getLocale().getLanguage();
                // try-with-resources closes the stream even when load throws.
                try (InputStream fontStream = Files.newInputStream(Paths.get(System.getProperty("server.home") + File.separator + "conf" + File.separator + "fonts.properties", new String[0]))) {
                    this.fontProps.load(fontStream);
                }
                this.fontProps.setProperty("ru.encoding", "Cp1251");
                this.fontProps.setProperty("ru.fontname", "russianOpensans");
                this.fontProps.setProperty("ru.isExternalFont", "true");
                // The ru and iw font files live in the web application's theme folder, whose name
                // depends on the FeatureEditionMapper.isPAM() check.
                this.fontProps.setProperty("ru.url", System.getProperty("server.home") + "/" +"webapps" + "/" + (FeatureEditionMapper.isPAM() ? "PAM360" : "PassTrix") + "/themes/passtrix/styles/font/OpenSans-Regular.ttf");
                this.fontProps.setProperty("zh_tw.encoding", "UniCNS-UCS2-H");
                this.fontProps.setProperty("zh_tw.fontname", "MSung-Light");
                this.fontProps.setProperty("zh_tw.isExternalFont", "false");
                this.fontProps.setProperty("iw.fontname", "Hebrew");
                this.fontProps.setProperty("iw.encoding", "ISO-8859-8");
                this.fontProps.setProperty("iw.isExternalFont", "true");
                this.fontProps.setProperty("iw.url", System.getProperty("server.home") + "/" +"webapps" + "/" + (FeatureEditionMapper.isPAM() ? "PAM360" : "PassTrix") + "/themes/passtrix/styles/font/DejaVuSans.ttf");
                // Added before the language font because FontSelector prefers earlier fonts, so
                // Latin text stays in Helvetica and only missing glyphs go to the language font.
                this.selector.addFont(FontFactory.getFont("Helvetica", FontFactory.defaultEncoding, false));
                this.addFont(userLanguage);
            }
            catch (IOException | DocumentException e) {
                PMPPDFTheme.log.log(Level.WARNING, "{0} occurred while including font for the user locale : {1}", new Object[] { e.getClass().getSimpleName(), e });
            }
        }
    }
    
    /**
     * Resolves the single base font for the language code of the current locale. It starts from
     * Helvetica with Cp1252 and returns that when the language has no fontname entry, when an
     * external font file is missing, or when font creation throws. External fonts load from their
     * url, built-in ones by name, and a missing encoding becomes the empty string. Example: for iw
     * with DejaVuSans.ttf present the font is created from that file with ISO-8859-8; without the
     * file a warning is logged and Helvetica is returned.
     */
    public BaseFont getBaseFont() {
        final String languageName = I18NUserUtil.getLocale().getLanguage();
        BaseFont bf = null;
        try {
            bf = BaseFont.createFont("Helvetica", "Cp1252", false);
            final String fontName = this.fontProps.getProperty(languageName + ".fontname");
            final String isExternal = this.fontProps.getProperty(languageName + ".isExternalFont");
            if (fontName == null) {
                return bf;
            }
            final String encoding = (this.fontProps.getProperty(languageName + ".encoding") != null) ? this.fontProps.getProperty(languageName + ".encoding") : "";
            if ("true".equals(isExternal)) {
                final String font_url = this.fontProps.getProperty(languageName + ".url");
                // Goes through the existence cache, so after the first lookup for a font name the
                // file is not checked again.
                if (this.checkIfFontFilePresent(fontName, font_url)) {
                    return BaseFont.createFont(font_url, encoding, false);
                }
                PMPPDFTheme.log.log(Level.WARNING, "Font file is not present on the specified URL: {0} ", font_url);
                return bf;
            }
            else {
                return BaseFont.createFont(fontName, encoding, false);
            }
        }
        catch (DocumentException de) {
            PMPPDFTheme.log.log(Level.WARNING, "DocumentException occurred while getting base_font for the user locale : " + de);
            return bf;
        }
        catch (IOException ioe) {
            PMPPDFTheme.log.log(Level.WARNING, "IOException occurred while getting base_font for the user locale : " + ioe);
            return bf;
        }
    }
    
    /**
     * Returns the cached answer when one exists for the name; otherwise checks the file and stores
     * the result, whether true or false.
     */
    private boolean checkIfFontFilePresent(final String fontName, final String fontURL) {
        if (this.extFontMap.get(fontName) != null) {
            return this.extFontMap.get(fontName);
        }
        final boolean isFileExists = new File(fontURL).exists();
        this.extFontMap.put(fontName, isFileExists);
        return isFileExists;
    }
    
    /**
     * Builds every text Font from the given base font, so changing the base font here changes all
     * of them; headerCell and labelCell pass no colour and keep the Font default.
     */
    private void updateFontFields(final BaseFont font) {
        this.titleText = new Font(font, 10.0f, Font.BOLD, Color.BLACK);
        this.subTitleText = new Font(font, 10.0f, Font.BOLD, new Color(0x336699));
        this.head2Text = new Font(font, 10.0f, Font.BOLD, new Color(0xF26522));
        this.headText = new Font(font, 13.0f, Font.BOLD, new Color(0xF26522));
        this.contentBoldText = new Font(font, 10.0f, Font.BOLD, Color.BLACK);
        this.contentText = new Font(font, 10.0f, Font.NORMAL, Color.BLACK);
        this.contentMidText = new Font(font, 9.0f, Font.NORMAL, Color.BLACK);
        this.contentSmallText = new Font(font, 8.0f, Font.NORMAL, Color.BLACK);
        this.contentWarText = new Font(font, 10.0f, Font.NORMAL, Color.RED);
        this.linkText = new Font(font, 10.0f, Font.NORMAL, Color.BLUE);
        this.contentGreenMidText = new Font(font, 9.0f, Font.NORMAL, new Color(0x7CBF62));

        this.headerCell = new Font(font, 11f, Font.BOLD);
        
        this.labelCell = new Font(font, 12f, Font.BOLD);
        
    }
	/**
	 * Only writes an INFO log; it neither adds to nor closes the document.
	 */
	public void endPDFDoc(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter){
		
		try {
		    
		    log.log(Level.INFO,"End of Pdf doc called");

		} catch (Exception e) {
		    e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the given cell unchanged whatever boxType is, after an INFO log.
	 */
	public Element renderCellInBox(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter,PdfPCell cell, String boxType ){
		
		log.log(Level.INFO,"Inside Render cell in box called");
		return cell;
	}

	
	/**
	 * Gives a layout cell a 0.5-point outline on all four sides in the border colour with 0.5
	 * points of padding; boxType is not read, and the same cell object is changed and returned.
	 */
	public PdfPCell renderCellToAddInLayout(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter,PdfPCell cell, String boxType ){
	    cell.setPadding(0.5f);
	    cell.setBorderWidth(0.5f);
	    cell.setBorder(Rectangle.BOX);
	    cell.setBorderColor(border);
	    return cell;
	}
	
	/**
	 * Prepares the document before the report body: margins of 12 left and right and 20 top and
	 * bottom, the page-number footer, the title page, then a new page so the body starts after the
	 * title. Any exception is printed and swallowed, leaving the remaining steps undone.
	 */
	public void startPDFDoc(ServletContext sc, ViewContext viewContext, Document doc, PdfWriter pdfWriter)
	{
	  try {
          doc.setMargins(12,12,20,20);
          
	          // Adding footer ....
          addFooter(doc);

		// Adding   Title Page
		HttpServletRequest request = viewContext.getRequest();
		// REPORTTITLE wins; Title is read only when REPORTTITLE is absent, and with neither the
		// title page block is skipped.
		String title = request.getParameter("REPORTTITLE");
		if(title == null){
		    title = request.getParameter("Title");
		}
	    
        addSummaryPage(doc, title);
        doc.newPage();
	  }catch(Exception e) {
	    e.printStackTrace();
	  }
	}
	
	
	/**
	 * Adds a centered page-number footer.
	 * @param pdfDocument
	 */
	public void addFooter(Document pdfDocument){
	    
	    try {
		// The true flag makes the library add the current page number after the phrase, giving
		// text such as "Page  : 3" in fixed 8-point Helvetica rather than the language font.
		HeaderFooter footer = new  HeaderFooter(new  Phrase("Page "+" : " , new Font(Font.HELVETICA, 8, Font.NORMAL, Color.BLACK)),true);
		footer.setAlignment(Element.ALIGN_CENTER);
		footer.setBorder(Rectangle.NO_BORDER);
		pdfDocument.setFooter(footer);

	    }catch(Exception e) {
		e.printStackTrace();
	    }
	}
    
	/**
	 * Writes nothing when titleString is null. Otherwise adds a borderless one-column table at 70%
	 * width, centred: a 100-point spacer, the title, a 16-point spacer, and a line naming the user
	 * and the current time. Errors are printed and the table is then not added.
	 */
	public void addSummaryPage(Document document, String titleString){	    
	    	    
	    try {
	    
	    	if (titleString!=null) {
				PdfPTable table = new PdfPTable(1);
				table.setWidthPercentage(70);

				table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
				table.setHorizontalAlignment(Element.ALIGN_CENTER);
				
				PdfPCell empty =  new PdfPCell(new Phrase("",this.titleText)); 
				empty.setBorder(Rectangle.NO_BORDER);
				empty.setFixedHeight(100);
				table.addCell(empty);
									
				PdfPCell title =  new PdfPCell(new Phrase(titleString,this.titleText)); 
				title.setBorder(Rectangle.NO_BORDER);
				title.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(title);
				
				// Adding a small line with empty cell 
				empty.setFixedHeight(16);
				// The table stored a copy of empty when it was first added, so shrinking it to 16
				// above only affects this second spacer; the first keeps its 100-point height.
				table.addCell(empty);

				// Generated by ...
				Credential credential = AuthUtil.getUserCredential();
				// With no logged-in credential the line names the localized System label;
				// otherwise the login name is mapped to a user id and then to the user's audit
				// name.
				String  loginUser = "";
				String  name = I18NUserUtil.getMsg("java.PMPPDFTheme.System");	
				if (credential!=null) {
					loginUser = AuthUtil.getUserCredential().getLoginName();
			    	Long loginUserId = PersistenceHandler.getUserId(loginUser);
			    	name = PMPUtils.getUserAuditName(loginUserId);
				}
				title =  new PdfPCell(new Phrase(I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name__on",name)+" "+
						ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"),this.contentBoldText));
				// In MSP mode the cell built above is replaced by one whose message also carries
				// the name of the organization whose id is held in the thread-local.
				if(MSPUtil.isMSPEnabled) {
					OrganizationUtil.getInstance();
					final String orgName = OrganizationUtil.getOrganizationName(MSPUtil.getOrgIdLongFromThreadLocal());
					title = new PdfPCell(new Phrase(I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name_orgName_on",name,orgName)+
							ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"),this.contentBoldText));
				}
				title.setBorder(Rectangle.NO_BORDER);
				title.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(title);
				
				document.add(table);
			}

	    }catch(Exception ex) {
		ex.printStackTrace();
	    }
	}
	
	
	
	/**
	 * Applies the style named by styleClass: a Chunk gets a font, a PdfPCell gets alignment,
	 * padding, borders and a fill; other element types and unknown names are left as they are.
	 * styleClass must not be null because equals is called on it. Afterwards any Chunk with
	 * non-null content is replaced by the Phrase from selector.process, whose fonts come only from
	 * the selector, so callers must use the returned element.
	 */
	public Element updateThemeAttributes(ServletContext sc, ViewContext vc, Document doc, PdfWriter pdfWriter, Element el, String styleClass) {
	    
	  if(styleClass.equals("tableHeader")){
	      //Element 'Chunk' has 'Font' attribute. So, setting font for it conditionally.
	      if(el instanceof Chunk){
		Chunk headerChunk = (Chunk) el;
		headerChunk.setFont(this.contentBoldText);
		
	      } 
	      //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
	      else if(el instanceof PdfPCell){
		PdfPCell headerCell = (PdfPCell) el;
		headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		headerCell.setVerticalAlignment(Element.ALIGN_TOP);
		headerCell.setPadding(5f);
				headerCell.setBorderWidth(0);
		headerCell.setBorder(Rectangle.BOX);
						
		headerCell.setBackgroundColor(PMPPDFTheme.titlebg);
	      }
	  }
	  else if(styleClass.equals("title")){
	  	   if(el instanceof Chunk){
	  	        Chunk headerChunk = (Chunk) el;
	  	        HttpServletRequest request = vc.getRequest();
        		// Appends the request's RESOURCENAME attribute; a title "Audit" with RESOURCENAME
        		// "db01" becomes "Audit - db01".
        		if(request.getAttribute("RESOURCENAME")!=null){
        			headerChunk.append(" - "+request.getAttribute("RESOURCENAME"));
        		}
	  			headerChunk.setFont(this.titleText);
	  	    } 
	  	    //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
	  	    else if(el instanceof PdfPCell){
	  	    	PdfPCell headerCell = (PdfPCell) el;
				headerCell.setPadding(6f);
				headerCell.setBorder(Rectangle.NO_BORDER);
	  			headerCell.setVerticalAlignment(Element.ALIGN_TOP);
	  			headerCell.setBackgroundColor(Color.WHITE);
	  	    }
	  }  
	  else if(styleClass.equals("headerCell")){
	  	   if(el instanceof Chunk){
	  	        Chunk headerChunk = (Chunk) el;
	  			headerChunk.setFont(this.headerCell);
	  	    } 
	  	    //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
	  	    else if(el instanceof PdfPCell){
	  	    	PdfPCell headerCell = (PdfPCell) el;
	  		    headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				headerCell.setBorder(Rectangle.NO_BORDER);
	  			headerCell.setPadding(1f);
				// NO_BORDER just above cleared every side, so enabling BOTTOM leaves a single
				// 2-point white line under a grey-filled header cell.
				headerCell.enableBorderSide(Rectangle.BOTTOM);
				headerCell.setBorderWidthBottom(2);
				headerCell.setBorderColorBottom(Color.white);

				String COLOR_CODE = "F5F5F5";
				// The hex string is parsed base 16 into a packed RGB value: F5F5F5 gives 16119285.
				Color col = new Color(Integer.parseInt(COLOR_CODE, 16));
				headerCell.setBackgroundColor(col);
	  	    }
	  }
	  else if(styleClass.equals("labelCell")){
	  	   if(el instanceof Chunk){
	  	        Chunk headerChunk = (Chunk) el;
	  			headerChunk.setFont(this.labelCell);
	  	    } 
	  	    //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
	  	    else if(el instanceof PdfPCell){
	  	    	PdfPCell headerCell = (PdfPCell) el;
				headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				headerCell.setPadding(3f);
	  			headerCell.setBorderWidth(0);
	  			headerCell.setBorder(Rectangle.NO_BORDER);

				String COLOR_CODE = "BFD2E3";
				// Parsed the same way: BFD2E3 gives 12571363.
				Color col = new Color(Integer.parseInt(COLOR_CODE, 16));
				headerCell.setBackgroundColor(col);
	  	    }
	  }
	  else if(styleClass.equals("evenRow")){
		      //Element 'Chunk' has 'Font' attribute. So, setting font for it conditionally.
		      if(el instanceof Chunk){
			Chunk headerChunk = (Chunk) el;
			headerChunk.setFont(this.contentText);
			
		      } 
		      //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
		      else if(el instanceof PdfPCell){
			PdfPCell headerCell = (PdfPCell) el;
			headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			headerCell.setPadding(3.5f);
			headerCell.setBorderWidth(0);
			headerCell.setBorder(Rectangle.NO_BORDER);
			
			// The even and odd row branches differ only in this fill, white here and graphbg for
			// odd rows.
			headerCell.setBackgroundColor(Color.white);
		      }
	  }
	  else if(styleClass.equals("oddRow")){
		      //Element 'Chunk' has 'Font' attribute. So, setting font for it conditionally.
		      if(el instanceof Chunk){
			Chunk headerChunk = (Chunk) el;
			headerChunk.setFont(this.contentText);
			
		      } 
		      //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
		      else if(el instanceof PdfPCell){
			PdfPCell headerCell = (PdfPCell) el;
			headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			headerCell.setPadding(3.5f);
			headerCell.setBorderWidth(0);
			headerCell.setBorder(Rectangle.NO_BORDER);
						
			headerCell.setBackgroundColor(PMPPDFTheme.graphbg);
		      }
	  }else if(styleClass.equals("boxHeader")){
		    
		      //Element 'Chunk' has 'Font' attribute. So, setting font for it conditionally.
		      if(el instanceof Chunk){
			Chunk ck = (Chunk) el;  
			ck.setFont(this.contentBoldText);
			
		     } 
		      //Element 'Cell' has 'Padding', 'BorderColor', 'BackgroundColor' attributes. So, setting attributes for cell conditionally.
		     else if(el instanceof PdfPCell){
			PdfPCell cell = (PdfPCell) el;
			cell.setBorderWidth(0);
			cell.setBorder(Rectangle.BOX);
			// Box headers take the shared border colour as their fill.
			cell.setBackgroundColor(PMPPDFTheme.border);
		     }
	  }
	  
	  	// Runs for every style class, including names none of the branches above match.
	  	if(el instanceof Chunk){
			String content = ((Chunk)el).getContent();
			
			if(content != null){
				// FontSelector splits the text by glyph coverage into chunks, Helvetica for
				// characters it has and the language font for the rest.
				return this.selector.process(content);
			}
		}
	  
	return el;
	}
 
	/**
	 * The getters below hand out the static colours, shared by all instances, and the Font fields
	 * set once by the constructor.
	 */
	@Override
	public Color getTitleBgColor (){
		return titlebg;
	}
	
	@Override
	public Color getGraphBgColor (){
		return graphbg;
	}

	@Override
	public Color getBorderColor(){
	
		return border;
	}
	
	@Override
	public Color getBorderLightColor(){
		return borderLight;
	}
	
	@Override
	public Color getSeparatorColor(){
		return separator;
	}
	
	@Override
	public Font getTitleTextFont(){
		return titleText;
	}

	@Override
	public Font getHeadTextFont(){
		return headText;
	}

	@Override
	public Font getHead2TextFont(){
		return head2Text;
	}
	
	@Override
	public Font getContentTextFont(){
		return contentText;
	}
	
	@Override
	public Font getContentBoldTextFont(){
		return contentBoldText;
	}

	@Override
	public Font getContentSmallTextFont(){
		return contentSmallText;
	}

	@Override
	public Font getContentWarTextFont(){
		return contentWarText;
	}
	
	@Override
	public String getThemeDir() {
		return themeDir;
	}
    
    @Override
    public Font getContentMidTextFont(){
		return contentMidText;
	}
    
    @Override
    public Font getlinkTextFont(){
		return linkText;
	}
    
    @Override
    public Font contentGreenMidTextFont(){
		return contentGreenMidText;
	}

    /**
     * Creates an A4 document with all four margins at 0; startPDFDoc sets its own margins when it
     * runs. The view context is not read.
     */
    public Document getDocument( ViewContext vc){
		
		Document document = 
			new Document(PageSize.A4, 0, 0, 0, 0);
		
		return document;
	}
    
        @Override
        public Font getsubTitleTextFont() {
		return subTitleText;
	}
    /**
     * Creates the HeiseiKakuGo-W5 font with the UniJIS-UCS2-H encoding from the library's Asian
     * font resources. On any failure the stack trace is printed and null is returned, which the
     * constructor then passes to updateFontFields.
     */
    public static BaseFont getJPBaseFont() {
        BaseFont jpBaseFont = null;
        try {
            jpBaseFont = BaseFont.createFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", false);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return jpBaseFont;
    }

    /**
     * Compact header: brand bar with logo, followed by a left-aligned title and generated-by line.
     */
    public void addCompactHeader(Document document, String titleString) {
        // The logo bar is written even when titleString is null; an exception in the title block
        // is logged at SEVERE after the bar has already gone into the document.
        try {
            // Brand bar with logo
            PdfPTable headerTable = new PdfPTable(1);
            headerTable.setWidthPercentage(100);
            headerTable.setSpacingAfter(12);

            PdfPCell logoCell = new PdfPCell();
            logoCell.setBackgroundColor(new Color(0x2B79B9));
            logoCell.setBorder(Rectangle.NO_BORDER);
            logoCell.setFixedHeight(50);
            logoCell.setPaddingLeft(5);
            logoCell.setPaddingTop(3);

            // The logo has its own catch, so a missing or unreadable image leaves a plain coloured
            // bar instead of stopping the header.
            try {
                String logoFileName = MSPUtil.getLogoFileName();
                // The image loader reads raster formats, so an .svg logo name is swapped for the
                // .png of the same name, which must exist under SERVER_HOME or the bar stays
                // plain.
                if (logoFileName.endsWith(".svg")) {
                    logoFileName = logoFileName.replace(".svg", ".png");
                }
                Image logo = Image.getInstance(SERVER_HOME + "/" + logoFileName);
                // Fits within 150 by 44 points keeping the aspect ratio, so with 3 points of top
                // padding it stays inside the 50-point bar.
                logo.scaleToFit(150, 44);
                logoCell.addElement(logo);
            }
            catch (Exception e) {
                // logo not available — leave bar solid
            }
            headerTable.addCell(logoCell);
            document.add(headerTable);

            // Title block
            if (titleString != null) {
                // Reuses the base font behind titleText, so the title keeps the language or
                // Japanese font chosen at construction.
                com.lowagie.text.pdf.BaseFont bfCompact = this.titleText.getBaseFont();
                Font compactTitleFont = new Font(bfCompact, 14, Font.BOLD, new Color(0x333333));
                Font compactGenByFont = new Font(bfCompact, 10, Font.NORMAL, new Color(0x778899));
                PdfPTable infoTable = new PdfPTable(1);
                infoTable.setWidthPercentage(100);
                infoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                PdfPCell titleCell = new PdfPCell(new Phrase(titleString, compactTitleFont));
                titleCell.setBorder(Rectangle.NO_BORDER);
                titleCell.setPaddingTop(4);
                titleCell.setPaddingBottom(10);
                titleCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                infoTable.addCell(titleCell);

                // Generated by ...
                String loginUser = "";
                // The same user lookup as addSummaryPage: the System label without a credential,
                // otherwise the user's audit name.
                String name = I18NUserUtil.getMsg("java.PMPPDFTheme.System");
                if (AuthUtil.getUserCredential() != null) {
                    loginUser = AuthUtil.getUserCredential().getLoginName();
                    Long loginUserId = PersistenceHandler.getUserId(loginUser);
                    name = PMPUtils.getUserAuditName(loginUserId);
                }
                // Unlike addSummaryPage, the time here uses the MMM-dd-yyyy HH:mm:ss pattern
                // through SimpleDateFormat, with the JVM default locale and time zone.
                PdfPCell subtitle = new PdfPCell(new Phrase(
                        I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name__on", name) + " " +
                        new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss").format(new Date()),
                        compactGenByFont));
                // In MSP mode the subtitle is rebuilt with the organization name taken from the
                // thread-local org id.
                if (MSPUtil.isMSPEnabled) {
                    OrganizationUtil.getInstance();
                    final String orgName = OrganizationUtil.getOrganizationName(MSPUtil.getOrgIdLongFromThreadLocal());
                    subtitle = new PdfPCell(new Phrase(
                            I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name_orgName_on", name, orgName) +
                            new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss").format(new Date()),
                            compactGenByFont));
                }

                subtitle.setBorder(Rectangle.NO_BORDER);
                subtitle.setPaddingTop(0);
                subtitle.setPaddingBottom(4);
                subtitle.setHorizontalAlignment(Element.ALIGN_LEFT);
                infoTable.addCell(subtitle);

                document.add(infoTable);
            }
        }
        catch (Exception ex) {
            // Logged with the exception attached, so the stack trace goes to the logger rather
            // than standard error as in the other methods.
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
}
