package com.adventnet.passtrix.client.util;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.servlet.http.HttpServletRequest;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Image;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;
import javax.servlet.ServletContext;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.LandingServerUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import java.util.Date;
import java.util.HashMap;
import org.apache.commons.collections.MultiMap;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.AuditConstants;
import com.lowagie.text.Rectangle;
import org.jfree.chart.plot.PiePlot3D;

/**
 * Renders report charts into an iText PDF Document. Each graph method reads a dataset prepared on
 * the request, draws a JFreeChart, and then starts a new page. The page break happens even when
 * there is no data, so every section begins on a fresh page.
 */
public class ReportUtil
{


	/**
	 * These are static, so every instance and every request in the JVM shares the same values.
	 */
	public static String   logo = null;
	public static String   footerText = null;
	public static boolean  isRebrand = false;
	public static long     modifiedDate = -1;
	
	/**
	 * These are the theme colors and fonts. All of them except white and black stay null until
	 * setFontForPDF copies them from a theme.
	 */
	public Color  white        =  Color.white;
	public Color  black        =  Color.black;
	public Color  titlebg      =  null;  //TITLE_BG_COLOR
	public Color  graphbg      =  null;  //GRAPH_BACKGROUND_COLOR
    public Color  border       =  null;  //TABLE_BORDER_COLOR
    public Color  borderLight  =  null;  //TABLE_BORDER_COLOR_LIGHT
	public Color  separator    =  null;  //SEPARATOR
	public Font   titleText      = null;
	public Font   headText       = null;
	public Font   subTitleText   = null;
	public Font   head2Text      = null;
	public Font   contentText    = null;
	public Font   contentMidText = null;
	public Font   contentBoldText= null;
	public Font   contentSmallText = null;
	public Font   contentWarText = null;
	public Font   linkText = null;
	public Font contentGreenMidText = null;
	
	public String themeDir = "themes/default";
	public static Color lightgrey = new Color(251,251,251);


	 /**
	  * This copies every color and font from the theme and replaces the default themeDir. Call it
	  * before anything reads these fields.
	  */
	 public void setFontForPDF(PDFThemeExt thClass)throws Exception{
		 titlebg         =  thClass.getTitleBgColor();
		 graphbg         =  thClass.getGraphBgColor();
	     border          =  thClass.getBorderColor();
		 borderLight     =  thClass.getBorderLightColor();
		 separator       =  thClass.getSeparatorColor();
		 titleText       = thClass.getTitleTextFont();
		 headText        = thClass.getHeadTextFont();
		 head2Text       = thClass.getHead2TextFont();
		 subTitleText    = thClass.getsubTitleTextFont();
		 contentText        = thClass.getContentTextFont();
		 contentMidText     = thClass.getContentMidTextFont();
		 contentBoldText    = thClass.getContentBoldTextFont();
		 contentSmallText   = thClass.getContentSmallTextFont();
		 contentWarText     = thClass.getContentWarTextFont();
		 linkText           = thClass.getlinkTextFont();
		 themeDir = thClass.getThemeDir();
		 contentGreenMidText = thClass.contentGreenMidTextFont();
	 }
	 /**
	  * obj must be an iText Document. The same object is returned so section calls can be chained.
	  */
	 public Object getPasswordDistributionGraph (Object obj,HttpServletRequest request)throws Exception{
			 // The caller must store a DefaultPieDataset under COMPLIANCE_GRAPH. Any other type
			 // there throws ClassCastException, and a missing attribute prints a no-data line
			 // instead of a chart.
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		   	 if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         // The chart has no title, legend or URLs, only tooltips. The heading goes to
		         // get3DPieTable instead.
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);

		         GraphUtil gUtil = new GraphUtil();
		         Paint []chclrs = gUtil.getPiePaintArray(dataset);
		   		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type_n_No_Data")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
		   	
		   public Object getPasswordComplianceGraph (Object obj,HttpServletRequest request)throws Exception{
			 // This reads the same COMPLIANCE_GRAPH attribute as getPasswordDistributionGraph.
			 // Only the heading differs, so the caller decides which data is shown.
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		   	 if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);

		   		 GraphUtil gUtil = new GraphUtil();
		         Paint []chclrs = gUtil.getPiePaintArray(dataset);
		 		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Policy_violations_by_resource_type") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Policy_violations_by_resource_type_n_No_Data")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}

		   public Object getUserResTypeDistribGraph (Object obj,HttpServletRequest request)throws Exception{
			 // This reads OSDATASET as a DefaultCategoryDataset. Unlike the other bar charts, this
			 // one keeps its own title inside the image and is drawn at 350x200 rather than
			 // 550x250.
			 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createBarChart3D(I18N.getMsg("java.ReportUtil.User_Owned_Based_on_Resource"), I18N.getMsg("java.ReportUtil.Resource_Type"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false);

		   		 GraphUtil gUtil = new GraphUtil();
		         Paint []chclrs = gUtil.getPaintArray(dataset);
		         ((Document)obj).add(get3DBarTable(I18N.getMsg("java.ReportUtil.Resource_Type_Distribution") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Type_Distribution_n_No")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
		   	
		   public Object getResTypeExecutiveGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
			 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
             String data = I18N.getMsg("java.ReportUtil.Password_Violation_Distribution");
             // viewType must not be null. Any value other than the two chart names below keeps the
             // violation heading, and at most one of the two checks can match.
             if(viewType.equals("ResTypePassExpiryChart")) {
                 data = I18N.getMsg("java.ReportUtil.Passwords_Expiry_Distribution");
             }
                if(viewType.equals("ResTypePassSyncChart")) {
                 data = I18N.getMsg("java.ReportUtil.Passwords_Out_of_Sync_Distribution");
        }
		   	 if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createBarChart3D("", I18N.getMsg("java.ReportUtil.Resource_Type"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false);

		         GraphUtil gUtil = new GraphUtil();
		         Paint []chclrs = gUtil.getPaintArray(dataset);
				
		         ((Document)obj).add(get3DBarTable(data,chart,550, 250,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		((Document)obj).add(new Phrase(data+I18N.getMsg("java.ReportUtil._n_No_data_Found")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
		   	
		   public Object getTopPassResetGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
		   	 	 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 	 if(dataset != null){
		   	 		addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         	String data = I18N.getMsg("java.ReportUtil.Top_10_passwords__access");
		         	if(viewType.equals("TopPassResetChart")){
		         		data = I18N.getMsg("java.ReportUtil.Top_10_passwords__reset");
		         	}
		         	if(viewType.equals("BottomPassAccChart")){
		         		data = I18N.getMsg("java.ReportUtil.Bottom_10_passwords__access");
		         	}
		         	if(viewType.equals("BottomPassResetChart")){
		         		data = I18N.getMsg("java.ReportUtil.Bottom_10_passwords__reset");
		         	}
		         	data = "";
		         	JFreeChart chart = ChartFactory.createBarChart3D(data, I18N.getMsg("java.ReportUtil.Account_Name"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false);
				
		         	GraphUtil gUtil = new GraphUtil();
		         	// fixed palette instead of the dataset-based one
		         	Paint []chclrs = {new Color(0xA9C43B), new Color(0x786C9C),new Color(0xAC3C3F),new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD),new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};
		         	((Document)obj).add(get3DBarTable(I18N.getMsg("java.ReportUtil.Passwords_accessed_details") ,chart,550, 250,new Color(0xFFFFFF),chclrs));
		   	 	 }else{
		   	 		((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_accessed_details_n_No")));
		   	 	 }

		   	 	 ((Document)obj).newPage();
		   	 	 return obj;
		   }
		
		 /**
		  * The bar chart has no in-chart title. The heading is picked from viewType and passed to
		  * get3DBarTable.
		  */
		 public Object getTopUserPassResetGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
		   	 	 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 	 if(dataset != null){
		   	 	 	addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         	String data = ""; 
		         	JFreeChart chart = ChartFactory.createBarChart3D(data, I18N.getMsg("java.ReportUtil.User_Name"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false); 

		         	GraphUtil gUtil = new GraphUtil();
		         	Paint []chclrs = gUtil.getPaintArray(dataset);
		         	String head ="";
		         	// Each Top/Bottom pair shares a heading. An unmatched or differently cased
		         	// viewType falls back to the accessed-details heading, and a null viewType
		         	// throws NullPointerException.
		         	if(viewType.equals("BottomUserResetChart") || viewType.equals("TopUserResetChart")){ //No I18N
					head = I18N.getMsg("jsp.reports.UserActivity.Password_reset_details");
                    }else if(viewType.equals("BottomUserAccChart") || viewType.equals("TopUserAccChart")) { //No I18N
					head = I18N.getMsg("jsp.reports.UserActivity.Password_access_details");
                    }else if(viewType.equals("BottomUserLoginChart") || viewType.equals("TopUserLoginChart")){
					head = I18N.getMsg("jsp.reports.UserActivity.Password_login_details");
                    }else{
					head = I18N.getMsg("java.ReportUtil.Passwords_accessed_details");
					}
		        ((Document)obj).add(get3DBarTable(head,chart,550, 250,new Color(0xFFFFFF),chclrs));
                }else{
		   	 		((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_accessed_details_n_No")));
                }

		   	 	 ((Document)obj).newPage();
		   	 	 return obj;
		   }
		   public Object getPasswordActivityGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
			 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 String data = "";
		   	 // This compares against the name exactly as spelled here. Every other non-null
		   	 // viewType is charted as modified passwords.
		   	 if(viewType.equals("PasswordRetrivedChart")){
		   	 	data = I18N.getMsg("java.ReportUtil.Passwords_Retrieved");

		   	 }else{
		   	 	data = I18N.getMsg("java.ReportUtil.Passwords_Modified");

		   	 }
		   	 if(dataset != null){
		   		addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		        JFreeChart chart = ChartFactory.createBarChart3D("",I18N.getMsg("java.ReportUtil.Resource_Type") , I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false);
				GraphUtil gUtil = new GraphUtil();
		        Paint []chclrs = gUtil.getPaintArray(dataset);
				((Document)obj).add(get3DBarTable(data ,chart,550, 250,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		((Document)obj).add(new Phrase(data+I18N.getMsg("java.ReportUtil._n_No_data_Found")));
		   	 }

		   	 ((Document)obj).newPage();
		   	 return obj;
		}
	   public Object getUserActivityGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
			 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 String data = I18N.getMsg("java.ReportUtil.User_Activity");
		   	// Only this exact name switches the heading. Every other non-null viewType is titled
		   	// as user activity.
		   	if(viewType.equals("UserGroupActivityChart")){
		   		data = I18N.getMsg("java.ReportUtil.User_Group_Activity");
		   	}
		   	 if(dataset != null){
		   		addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		   		// The legend is on (sixth argument) because stacked segments need a key.
		   		// getUserExecutiveGraph draws the same chart type without one.
		   		JFreeChart chart = ChartFactory.createStackedBarChart3D("", I18N.getMsg("java.ReportUtil.User_Name"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, true, true, false);
		        GraphUtil gUtil = new GraphUtil();
			    Paint []chclrs = gUtil.getStackedPaintArray(dataset);
		        ((Document)obj).add(getStacked3DBarTable(data,chart,550, 250,new Color(0xFFFFFF),chclrs));	     
		   	 }else{
		   		((Document)obj).add(new Phrase(data+I18N.getMsg("java.ReportUtil._n_No_data_Found")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   }
	   public Object getUserExecutiveGraph (Object obj,HttpServletRequest request,String viewType)throws Exception{
			 DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		   	 String data = I18N.getMsg("java.ReportUtil.User_based_password_violation");
		   	 // viewType must not be null. Any value other than the two names checked here keeps
		   	 // the violation heading.
		   	 if(viewType.equals("UserResTypePassExpiryChart")){
		   		data = I18N.getMsg("java.ReportUtil.Users_based_Password_Expiry");
		   	}
	   		if(viewType.equals("UserResTypePassSyncChart")){
	   		data = I18N.getMsg("java.ReportUtil.User_based_Password_out_of");
	   	}
		   	 if(dataset != null){
		   		addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		        JFreeChart chart = ChartFactory.createStackedBarChart3D("", I18N.getMsg("java.ReportUtil.User_Name"), I18N.getMsg("java.ReportUtil.Count"), dataset, PlotOrientation.VERTICAL, false, true, false);
		        GraphUtil gUtil = new GraphUtil();
			    Paint []chclrs = gUtil.getStackedPaintArray(dataset);
		        ((Document)obj).add(getStacked3DBarTable(data,chart,550, 250,new Color(0xFFFFFF),chclrs));	     
		   	 }else{
		   		((Document)obj).add(new Phrase(data+I18N.getMsg("java.ReportUtil._n_No_data_Found")));
		   	 }

		   	 ((Document)obj).newPage();
		   	 return obj;
		   }
		public Object getPasswordExpiryGraph (Object obj,HttpServletRequest request)throws Exception{
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		   	 if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);

		   		 GraphUtil gUtil = new GraphUtil();
		         Paint []chclrs = gUtil.getPiePaintArray(dataset);

		         ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Password_expiry_by_resource_type") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_expiry_by_resource_type_n_No_Data")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
          public Object getUserResShrDistGraph (Object obj,HttpServletRequest request)throws Exception{
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		     if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);
		         // This uses a fixed 11-color palette, the same one as getTopPassResetGraph,
		         // instead of colors derived from the dataset.
		         Paint []chclrs = {new Color(0xA9C43B), new Color(0x786C9C),new Color(0xAC3C3F),new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD),new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};

		   		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Resource_Sharing_Distribution") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Sharing_Distribution_n_No")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
        public Object getPasswordIntegrityGraph (Object obj,HttpServletRequest request)throws Exception{
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		     if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);
				Paint []chclrs = {new Color(0xA9C43B), new Color(0x786C9C),new Color(0xAC3C3F),new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD),new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};
		   		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Password_Integrity_Distribution") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_Integrity_Distribution_n_No")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
        public Object getResGrpShrDistGraph (Object obj,HttpServletRequest request)throws Exception{
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		     if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);
				Paint []chclrs = {new Color(0xA9C43B), new Color(0x786C9C),new Color(0xAC3C3F),new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD),new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};
		   		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Access_Distribution") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Access_Distribution_n_No_data")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}
        public Object getUserShrDistGraph (Object obj,HttpServletRequest request)throws Exception{
			 DefaultPieDataset dataset = (DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
		     if(dataset != null){
		   		 addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		         JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);
				Paint []chclrs = {new Color(0xA9C43B), new Color(0x786C9C),new Color(0xAC3C3F),new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD),new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};
		   		 ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Access_Distribution") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		 ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Access_Distribution_n_No_data")));
		   	 }
		   	 ((Document)obj).newPage();
		   	 return obj;
		   	}

		   public Object getPasswordDitribRingGraph (Object obj,HttpServletRequest request)throws Exception{
			   ArrayList osTypes = PersistenceHandler.getOsValues();
			   Hashtable ladHash = new Hashtable<String, Long>(1);
			   ArrayList ids = PersistenceHandler.getOsIds();
			   String pname = "";
			   Long pvalue = new Long(0);
			   long oid = -1;
			   // The dataset is built here from persisted counts rather than read from the
			   // request. With no resource types it stays empty but is still charted.
			   DefaultPieDataset dataset = new DefaultPieDataset();
		   		// osTypes and ids are parallel lists, so index i of each must describe the same
		   		// resource type. ids needs at least as many entries as osTypes, or the loop throws
		   		// IndexOutOfBoundsException.
		   		int lastId = osTypes.size();
				// one slice per resource type, sized by its resource count
				for(int i=0;i<lastId;i++){
					 oid = ((Long)ids.get(i)).longValue();
					 pvalue = new Long(PMPUtils.getResourceCount(Long.valueOf(oid)));
					 pname = (String)osTypes.get(i);
					 // setValue replaces an existing key, so two resource types with the same name
					 // share one slice holding the later count.
					 dataset.setValue(pname, pvalue);
				}
		   	 
			 if(dataset != null){
		   		addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0, white);
		        JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, false, true, false);

		        GraphUtil gUtil = new GraphUtil();
		        Paint []chclrs = gUtil.getPiePaintArray(dataset);
		        ((Document)obj).add(get3DPieTable(I18N.getMsg("java.ReportUtil.Password_Distribution_0") ,chart,350, 200,new Color(0xFFFFFF),chclrs));
		   	 }else{
		   		((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_Distribution_n_No_data")));
		   	 }
                ((Document)obj).newPage();
		   	return obj;
		   }



    /**
     * Builds the password distribution part of a PDF report: summary tables,
     * the distribution chart, per-resource details and per-account sharing
     * information.
     */
    public Object getPasswordDistribution(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {
        Chunk nl = new Chunk("\n");
        // RESGRPID may repeat. When it is absent or empty, every count and list below covers all
        // resources; otherwise each is limited to the selected resource groups, except the user
        // count.
        String[] groupIdArr = AuthorizationUtil.getParameterValues(request, "RESGRPID");
        // These start empty and are filled only when groups are selected. Every later read of them
        // sits under the same group check, so the empty lists are never used as real data.
        ArrayList resGroupsResourceIds = new ArrayList();
        ArrayList resGroupsAccountIds = new ArrayList();

        // The summary page is written first and newPage follows, so the report body always starts
        // on its own page.
        PMPPDFTheme pmppdft = new PMPPDFTheme();
        pmppdft.addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report", new Object[0]));
        obj.newPage();

        Table table = getTable(2, 100, (float) 0, 3, 0, new Color(0xFF, 0xFF, 0xFF));
        // One width per column, in the proportion 60:40; the array length must equal the table's
        // column count.
        int[] iw = {60, 40};

        table.setWidths(iw);

        Cell tempc = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report", new Object[0]), titleText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.PasswordDistribution.Report_providing_the_list_of", new Object[0]), contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        // The two blank rows that span both columns only add vertical space below the description.
        infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        Table table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);

        // Columns are label, colon and value, in the proportion 60:10:30.
        int[] iw1 = {60, 10, 30};

        table1.setWidths(iw1);

        Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Inventory_Summary", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
        tempc1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        tempc1.setColspan(3);
        table1.addCell(tempc1);

        Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        // Declared here because it serves as the index of the per-resource loop further down.
        int i;
        int value = 0;
        if (groupIdArr != null && groupIdArr.length != 0) {
            // This list is kept for reuse: the resource type count and the detail section both
            // read it, so this call must stay ahead of them.
            resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
            value = resGroupsResourceIds.size();
        }
        else {
            value = PMPUtils.getNumberOfResources();
        }
        // Decimal text of the count, e.g. 42 becomes "42".
        String val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        if (groupIdArr != null && groupIdArr.length != 0) {
            resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
            value = resGroupsAccountIds.size();
        }
        else {
            value = PMPUtils.getNumberOfPasswords();
        }
        val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Users", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        // Always the overall user count, even when groups are selected.
        value = PMPUtils.getNumberOfUsers();
        val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resource_Types", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        if (groupIdArr != null && groupIdArr.length != 0) {
            // Counts the types of the resources collected above, so it agrees with the scoped
            // resource total.
            value = ResourceGroupReportUtils.getResGrpResTypeCountFromResIds(resGroupsResourceIds);
        }
        else {
            value = PMPUtils.getNumberOfResourceTypes();
        }
        val = "" + value;
        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        obj.add(table1);

        addSpace(obj, 100, 1, 1, 0.5f, border);

        /* Distribution Chart */
        String params = ""; 
        // Passes the same group filter to the chart view. For groups {"3", "7"} this builds
        // "RESGRPID=3&RESGRPID=7"; with no groups it stays empty and the chart covers everything.
        if ( groupIdArr != null && groupIdArr.length > 0 ) {
            params = "RESGRPID="+groupIdArr[0];
            for ( int i1 = 1; i1 < groupIdArr.length; i1++ ) {
                params += "&RESGRPID="+groupIdArr[i1];
            }
        }
        ViewRequest vr = new ViewRequest(request, params);
        ViewContext cvc = null;
        String viewName = "DistributionChart";
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
        // The per-resource details begin on a fresh page after the chart.
        obj.newPage();

        ArrayList resourceId = new ArrayList();
        if (groupIdArr != null && groupIdArr.length != 0) {
            // Reuses the scoped list so the detail section lists exactly the resources counted in
            // the summary.
            resourceId = resGroupsResourceIds;
        }
        else {
            resourceId = PMPUtils.getResourceIds();
        }
        int resourceIdSize = resourceId.size();
        // One block per resource. An empty list writes no detail blocks, and the method still
        // returns normally.
        for (i = 0; i < resourceIdSize; i++) {

            table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);

            int[] iw2 = {40, 10, 50};

            table1.setWidths(iw2);

            // Positions used below: 4 description, 1 DNS name, 5 password policy, 2 department, 3
            // location. The list must therefore hold at least six entries, and each element of
            // resourceId must be a Long.
            ArrayList resourceDetails = PMPUtils.getResourceDetails((Long) resourceId.get(i));
            // The leading space keeps the name from touching the icon.
            val = " " + PersistenceHandler.getResourceName((Long) resourceId.get(i));
            
            // The icon is read from under the server home on every iteration, and a missing file
            // makes getInstance throw, which ends the whole report.
            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(90);
            Phrase ph = new Phrase();
            // A vertical offset of -3 lowers the icon so it lines up with the text baseline.
            ph.add( new Chunk(img, 0, -3) );
            ph.add(new Chunk(val));
            
            infoCell1 = getCell(ph, titlebg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
            infoCell1.setColspan(3);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = PMPUtils.getResourceOwner(((Long) resourceId.get(i)).longValue());
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(4);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(1);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(5);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Department", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(2);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Location", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(3);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);
            obj.add(table1);

            addSpace(obj, 100, 1, 1, 0.5f, border);

            addSpace(obj, 96, 1, 1, 0, border);

            addSpace(obj, 96, 1, 1, 0, border);
            
            ArrayList accountId = new ArrayList();
            // Accounts are limited to the selected groups as well as to this resource.
            if (groupIdArr != null && groupIdArr.length != 0) {
                accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr, (Long) resourceId.get(i));
            }
            else {
                accountId = PersistenceHandler.getAccountId(((Long) resourceId.get(i)).longValue());
            }
            int accountIdSize = accountId.size();
            // One sharing block per account. A resource with no accounts gets only its detail
            // table and spacers.
            for (int j = 0; j < accountIdSize; j++) {
                table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);
                int[] iw3 = {40, 10, 50};

                table1.setWidths(iw3);

                val = PersistenceHandler.getResourceName((Long) resourceId.get(i));
                // Header in the form "resource name - account name".
                val = val + " - " + PMPUtils.getAccountName((Long) accountId.get(j));

                infoCell1 = getCell(new Phrase(val, titleText), titlebg, borderLight, 0.5f, 1);
                infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                addSpace(obj, 96, 1, 1, 0.5f, border);

                Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long) accountId.get(j));
                Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
                // Defaults for an account shared with nobody: the "no users" text and counts of 0.
                String viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                String viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                int viewUsersSize = 0;
                int viewModifyUsersSize = 0;
                int manageUsersSize = 0;
                int accountSharedUsersHashSize = accountSharedUsersHash.size();
                // A non-empty table is read for all six keys, so it must carry every one of them.
                // The three size entries must be Integers.
                if (accountSharedUsersHashSize != 0) {
                    viewUsers = (String) accountSharedUsersHash.get("VIEWUSERS");
                    viewModifyUsers = (String) accountSharedUsersHash.get("VIEWMODIFYUSERS");
                    manageUsers = (String) accountSharedUsersHash.get("MANAGEUSERS");
                    viewUsersSize = ((Integer) accountSharedUsersHash.get("VIEWUSERSSIZE")).intValue();
                    viewModifyUsersSize = ((Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE")).intValue();
                    manageUsersSize = ((Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE")).intValue();
                }

                // The count is appended straight after the label, e.g. a label and 2 give the
                // label followed by "2".
                val = I18N.getMsg("java.ReportUtil._Users_with_view_only", new Object[0]) + viewUsersSize;
                // View-only access shows the disabled icon, while modify and manage both use the
                // change-password icon.
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                // These sharing tables use 85, narrower than the 100 of the resource tables, and
                // have no border.
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                // Holds the user names, or the "no users" text, in one spanned cell, followed by a
                // blank row.
                infoCell1 = getCell(new Phrase(viewUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                addSpace(obj, 96, 1, 1, 0, border);

                val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission", new Object[0]) + viewModifyUsersSize;
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_password.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(new Phrase(viewModifyUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission", new Object[0]) + manageUsersSize;
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_password.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(new Phrase(manageUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                // The spacers after each account separate it from the next account's header.
                addSpace(obj, 100, 1, 1, 0.5f, border);

                addSpace(obj, 100, 1, 1, 0, border);

                addSpace(obj, 100, 1, 1, 0, border);

            }//end of for j

            // The run of spacers puts a large gap between one resource's accounts and the next
            // resource's header.
            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);
        }
        // Everything has already been written to the document, so the returned newline chunk
        // carries no report content.
        return nl;
    }

	/**
	 * Writes the resource audit section. It adds a summary page, embeds the "MSPResourceAudit"
	 * view and then starts a new page, so whatever the caller adds next begins on a fresh page.
	 * The returned newline chunk is the caller's placeholder.
	 */
	public Object getResourceAudit(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Resource_Audit"));
		obj.newPage();
		// The URI=pdf parameter is added to the request before the view context is resolved, so
		// the view is built for PDF output.
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "MSPResourceAudit";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Same layout as getResourceAudit, but for the "MSPUserAudit" view.
	 */
	public Object getUserAudit(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PciReportUtil.User_Audit"));
		obj.newPage();
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "MSPUserAudit";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Same layout as getResourceAudit, but for the "ACRecordedSession" view.
	 */
	public Object getRecordedSession(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PciReportUtil.Recorded_Sessions"));
		obj.newPage();
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "ACRecordedSession";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Writes the password compliance section in this order: title, summary counts, compliance
	 * chart, every password policy, then one block per resource listing its accounts. When
	 * RESGRPID values are given, the counts, chart and resource blocks are limited to those
	 * groups. The policy list is not limited.
	 */
	public Object getPasswordCompliance(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{	
		// A null or empty array means no group filter. Every branch below tests the same
		// condition, so all parts of the report agree on whether a filter applies.
		String groupIdArr[] 					= AuthorizationUtil.getParameterValues(request, "RESGRPID");
		// These lists stay empty unless a group filter is present. resGroupsResourceIds is reused
		// for the per-resource loop, so it must be filled under the same condition that later
		// reads it.
		ArrayList resGroupsResourceIds 			= new ArrayList();
		ArrayList resGroupsAccountIds 			= new ArrayList();
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report"));
		obj.newPage();
//		1st table for report title and description
		Table table 		= getTable(2,100,0,3,0,new Color(0xffffff));
		int iw[]		={60,40};
		table.setWidths(iw);
		Cell tempc 		= getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report"),titleText), new Color(0xffffff), borderLight, 0, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		Cell infoCell 	= getCell(new Phrase(I18N.getMsg("jsp.reports.PasswordCompliance.Report_providing_the_list_of"),contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		// The two blank full-width rows below act as vertical spacing under the description.
		infoCell 		= getCell(new Phrase(" ",contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		infoCell 		= getCell(new Phrase(" ",contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		obj.add(table);

//		2nd Table for Compliance Summary
		Table table1		= getTable(3,100,0,3,0.5f, border);
		// The widths are relative: label, colon and value take 60, 10 and 30 percent of the row.
		int iw1[]			={60,10,30};
		table1.setWidths(iw1);
		Cell tempc1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Compliance_Summary"),titleText), titlebg, borderLight, 0.5f,1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		table1.addCell(tempc1);
		Cell infoCell1	= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"), contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		// The variable value is reused for all four counts. Each branch must assign it before it
		// is printed, or the previous count would be shown.
		int value 		= 0;
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			// This list is kept and reused below as the list of resources to detail, so the count
			// and the per-resource section come from the same ids.
			resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
			value = resGroupsResourceIds.size();
		}
		else
		{
			value 		= PMPUtils.getNumberOfResources();
		}
		String val 		= ""+ value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
			value = resGroupsAccountIds.size();
		}
		else
		{
			value 		= PMPUtils.getNumberOfPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Compliant_Passwords"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			value 		= ResourceGroupReportUtils.getResGrpPassCompliantCount(groupIdArr);
		}
		else
		{
			value 		= PMPUtils.getCompliantPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Non_Compliant"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			value 		= ResourceGroupReportUtils.getResGrpNonPassCompliantCount(groupIdArr);
		}
		else
		{
			value 		= PMPUtils.getNonCompliantPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		obj.add(table1);

//		compliance chart
		addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);
		String params 	= "";
		// Builds a query string with one RESGRPID pair per group and no leading ampersand. For
		// example, groups 3 and 7 give "RESGRPID=3&RESGRPID=7". With no groups the chart view gets
		// an empty parameter string.
		if(groupIdArr!=null && groupIdArr.length > 0){
			params 		= "RESGRPID="+ groupIdArr[0];
			for(int i=1;i<groupIdArr.length;i++){
				params += "&RESGRPID="+ groupIdArr[i];
			}
		}
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "CompilanceChart";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
//		all policy details
		obj.newPage();
		PdfPTable table2		= getPdfTable(3,100,0,0.2f,0.5f, border);
		PdfPCell infoCell2 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.All_Password_Policy_Details"),headText), new Color(0xffffff), borderLight, 0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10);
		table2.addCell(infoCell2);
		obj.add(table2);
//	list of policy ids 
		ArrayList ruleIds 		= PMPNotificationUtils.getPMPRuleIds(); 
		int ruleIdsSize 		= ruleIds.size();
		for(int i=0;i<ruleIdsSize;i++)
		{
			PdfPTable table4		= getPdfTable(2,100,0,0.2f,0.5f, border);
			int iw4[] 		={50,50};
			table4.setWidths(iw4);
			val 			= "";
			// The casts assume Long ids and non-null Integer and Boolean columns. A null in any
			// unboxed column throws NullPointerException and ends the report.
			DataObject dataObj	= PersistenceHandler.getRuleDO((Long)ruleIds.get(i));
			Row rw 				= dataObj.getRow("AaaPasswordRule");
			String name 		= (String)rw.get("NAME");
			int minLength 		= ((Integer)rw.get("MIN_LENGTH")).intValue();
			int maxLength 		= ((Integer)rw.get("MAX_LENGTH")).intValue();
			boolean mixedCase 	= ((Boolean)rw.get("REQ_MIXEDCASE")).booleanValue();
			boolean allowLogin 	= ((Boolean)rw.get("LOGINNAME_INDEPNDT")).booleanValue();
			int noOfSpl 		= ((Integer)rw.get("NUMOF_SPLCHAR")).intValue();
			boolean beginChar 	= ((Boolean)rw.get("BEGINWITH_LETTER")).booleanValue();
			Row rw1 			= dataObj.getRow("Ptrx_PasswordRule");
			String desc 		= (String)rw1.get("PASSWDRULENAME");
			int oldPass 		= ((Integer)rw1.get("OLDPASSWDNUM")).intValue();
			String oldPassNum 	= oldPass+"";
			// A stored value of -1 is printed as 0 in the reuse line.
			if(oldPass == -1)
				oldPassNum 		= "0";
			String reqSpl 		= (String)rw1.get("SPLCHAR");
			String allowNumber 	= (String)rw1.get("NUMBERS");
			int expDate 		= ((Integer)rw1.get("VALIDITYPERIOD")).intValue();
			int noOfLower 		= ((Integer)rw1.get("NUMOFLOWERCASE")).intValue();
			int noOfUpper 		= ((Integer)rw1.get("NUMOFUPPERCASE")).intValue();
			int noOfNumber 		= ((Integer)rw1.get("NUMOFNUMERAL")).intValue();
			// The day count is joined directly to the localized suffix. For example, 90 becomes
			// "90" followed by the "_days" message. A value of -1 is replaced by the "not
			// available" message.
			String expiryDate 	= expDate+""+I18N.getMsg("java.ReportUtil._days");
			if(expDate == -1)
				expiryDate 		= I18N.getMsg("java.ReportUtil.Not_Available");
			
			Image img 			= Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph 			= new Phrase();			
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val, contentMidText));
			PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name"),titleText), titlebg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingBottom(5);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Description"),titleText), titlebg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingBottom(5);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(name,contentMidText), graphbg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingTop(2);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(desc,contentMidText), graphbg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingTop(4);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase("",head2Text), titlebg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(15);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name__") + name,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Policy_Description__") + desc,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Minimum_Password_Length_")+minLength,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Length_")+maxLength,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			if(mixedCase)
				val = "Yes";
			else
				val = "No";
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Mixed_Case_")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Lower_Characters")+noOfLower,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Upper_Characters")+noOfUpper,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// NUMBERS has three states. "true" prints Yes, "false" prints No, and any other string
			// prints the conditional message. A null value throws NullPointerException on equals.
			if(allowNumber.equals("true"))
				val = I18N.getMsg("Yes");
			else if(allowNumber.equals("false"))
				val = I18N.getMsg("No");
			else
				val = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Numerals__")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Numbers")+noOfNumber,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// SPLCHAR uses the same three states as NUMBERS. Its fallback message refers to
			// numerals, mirroring the numerals fallback.
			if(reqSpl.equals("true"))
				val = I18N.getMsg("Yes");
			else if(reqSpl.equals("false"))
				val = I18N.getMsg("No");
			else
				val = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Special_Characters_")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Special_Characters")+noOfSpl,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			if(beginChar)
				val = I18N.getMsg("Yes");
			else
				val = I18N.getMsg("No");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Starting_with_an_Alphabet")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// The printed answer is the negation of LOGINNAME_INDEPNDT. When that column is false,
			// the report says Yes under the login-name label.
			if(!allowLogin)
				val = I18N.getMsg("Yes");
			else
				val = I18N.getMsg("No");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Password_can_contain_login_Name")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Age_")+expiryDate,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// oldPassNum is passed as the message argument, so it fills the placeholder in the
			// localized text rather than being appended.
			val = I18N.getMsg("java.ReportUtil.Dont_allow_lastoldPassNum_Passwords",oldPassNum);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reuse_of_Old_Passwords")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			obj.add(table4);
			addSpace(obj,100,Element.ALIGN_CENTER,10,0, border);
		}
		
		
//		adding compliance details
		table2				= getPdfTable(3,100,0,0.2f,0.5f, border);
		infoCell2 			= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"),headText), new Color(0xffffff), borderLight, 0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10);
		table2.addCell(infoCell2);
		obj.add(table2);
		// With a group filter this uses the ids collected for the summary count; otherwise it uses
		// every resource id.
		ArrayList resourceId 	= new ArrayList();
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			resourceId = resGroupsResourceIds;
		}
		else
		{
			resourceId 			= PMPUtils.getResourceIds();
		}
		int resourceIdSize		= resourceId.size();
		for(int i=0;i<resourceIdSize;i++)
		{
			table1				= getTable(3,100,0,3,0.5f, border);
			int iw2[]			={40,10,50};
			table1.setWidths(iw2);
			// The detail list is read by position. Index 4 is printed as Description, 1 as DNS
			// Name and 5 as Password Policy. A list shorter than six entries throws
			// IndexOutOfBoundsException.
			ArrayList resourceDetails = PMPUtils.getResourceDetails((Long)resourceId.get(i));
			val 				= " "+PersistenceHandler.getResourceName((Long)resourceId.get(i));
			// The image is reloaded from the server home for every resource and scaled to 90
			// percent. It is placed 3 units below the baseline so it lines up with the resource
			// name.
			Image img 			= Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(90);
			Phrase ph 			= new Phrase();			
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val));
			// The header cell is top-aligned, unlike the other cells, and spans all three columns.
			infoCell1 			= getCell(ph, titlebg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
			infoCell1.setColspan(3);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val = ((String)resourceDetails.get(4));
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= ((String)resourceDetails.get(1));			
			
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= (String)resourceDetails.get(5);
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			obj.add(table1);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
//			for accounts
			ArrayList accountId			= new ArrayList();
			// With a group filter, only that resource's accounts belonging to the selected groups
			// are listed. Otherwise all of its accounts are listed.
			if(groupIdArr!=null && groupIdArr.length!=0)
			{
				accountId 		= ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr, (Long)resourceId.get(i));
			}
			else
			{
				accountId 		= PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
			}
			
			// This is a four-column account table with equal widths. The header cells must be
			// added in the same order as the data cells in each row below.
			table1				= getTable(4,100,0,3,0.5f, border);
			int iw3[]			={25,25,25,25};
			table1.setWidths(iw3);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("pmp.acd.Policy"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Compliance_Status"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= (String)resourceDetails.get(1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Reason"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			int accountIdSize 	= accountId.size();
			// Each account adds exactly four cells (name, policy, status, reason), which keeps
			// rows aligned with the four headers. An empty account list leaves only the header
			// row.
			for(int j=0;j<accountIdSize;j++)
			{
				val				= PMPUtils.getAccountName((Long)accountId.get(j));
				String status	= PMPUtils.getAccountStatus((Long)accountId.get(j));
				String reason	= PMPUtils.getAccountReason((Long)accountId.get(j));
				String accPolicyName = ResourceUtils.getAccountPolicy((Long)accountId.get(j));
				
				infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				infoCell1 		= getCell(new Phrase(accPolicyName,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				// Only the exact string "Compliant" counts as compliant. Null or any other value
				// is shown as non-compliant in the warning font.
				if(status != null && status.equals("Compliant"))
				{
					status		= " "+I18N.getMsg("java.PersistenceHandler.Compliant");
					infoCell1 	= getCell(new Phrase(status,contentMidText), graphbg, borderLight, 0.5f,1);
				}
				else
				{
					status		= " "+I18N.getMsg("java.PersistenceHandler.NonCompliant");
					infoCell1 	= getCell(new Phrase(status,contentWarText), graphbg, borderLight, 0.5f,1);
				}
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				infoCell1 		= getCell(new Phrase(reason,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			}
			obj.add(table1);
			// One full-width spacer follows, then sixteen narrower ones at 96 percent, to separate
			// one resource block from the next.
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
		}
		
		
		// The content has already been written into the document; the returned chunk is only a
		// newline for the caller.
		return new Chunk("\n");
	}

    /**
     * Writes the whole report into the open document in this order: a summary page, a title block,
     * the overall counts, the ExpiryChart view, then one block per resource. When the request has
     * one or more RESGRPID values, every section covers only those resource groups. When there are
     * none, every section covers all resources.
     */
    public Object getPasswordExpiry(final ServletContext sc, final ViewContext viewContext, final Object parent, final Document document, final PdfWriter pdfWriter, final PDFTheme theme, final String boxType, final HttpServletRequest request) throws Exception {

        // A null or empty array means the report covers all resources. Each section below repeats
        // this check, so all sections must agree on the scope.
        String[] groupIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
        ArrayList resGroupsResourceIds = new ArrayList();
        ArrayList resGroupsAccountIds = new ArrayList();
        Cell summaryCell;

        new PMPPDFTheme().addSummaryPage(document, I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report"));
        document.newPage();

        // 16777215 is 0xFFFFFF, which is white, so this layout table shows no visible background.
        Table table = getTable(2, 100, 0.0f, 3.0f, 0, new Color(16777215));
        int[] columnWidths = {60,40};
        table.setWidths(columnWidths);


        Cell titleCell = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report"),titleText), new Color(16777215), borderLight, 0.0f, 0);
        // In iText, vertical alignment 5 is ALIGN_MIDDLE.
        titleCell.setVerticalAlignment(5);
        titleCell.setColspan(2);
        table.addCell(titleCell);

        Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_the_list_of_0"),contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);

        // These two blank full-width rows only add vertical space under the description.
        infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);


        infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);


        document.add(table);


        //overal summary
        Table summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
        // Relative widths for the label, ":" and value columns. This pattern is used in every
        // three-column table below.
        int[] summary={60,10,30};
        summaryTable.setWidths(summary);

        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Expiry_Summary"),titleText), titlebg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryCell.setColspan(3);
        summaryTable.addCell(summaryCell);

        //total number of resources
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"),contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);
        summaryCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);
        int value = 0;
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            // This list is used again later as the set of resources to loop over, so the counts
            // and the detail pages cover the same resources.
            resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
            value = resGroupsResourceIds.size();
        }else{
            value = PMPUtils.getNumberOfResources();
        }
        String val = "" + value;
        summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);


        //total number of passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        // Set only when groups are given. It is read only in the group branch of the
        // valid-password count.
        int noOfPasswords = 0;
         if(groupIdArr!=null && (groupIdArr.length != 0)){
            resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
            value = resGroupsAccountIds.size();
            noOfPasswords = value;
        }else {
            value = PMPUtils.getNumberOfPasswords();
        }


        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        //total number of valid passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_valid_Passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        int noOfExpiredPasswords = 0;
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            // Kept so the "valid" and "expired" rows in group mode come from the same count.
            noOfExpiredPasswords = ResourceGroupReportUtils.getResGrpExpiredPassCount(groupIdArr);
            // Valid equals total minus expired. For example, 12 accounts with 3 expired gives 9.
            value = noOfPasswords - noOfExpiredPasswords;
        }else {
            value = PMPUtils.getNumberOfPasswords() - ResourceUtils.getExpiredPasswords();
        }
        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);


        //total number of Expired Passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Expired_Passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        if(groupIdArr!=null && (groupIdArr.length != 0)){
            value = noOfExpiredPasswords;
        }else{
            value = ResourceUtils.getExpiredPasswords();
        }

        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);        
        summaryTable.addCell(summaryCell);
        document.add(summaryTable);


        addSpace(document, 100, 1, 1.0f, .5f, border);


        // Repeats RESGRPID once per group so the chart view is filtered the same way as the
        // counts. For example, ids 5 and 7 give "RESGRPID=5&RESGRPID=7". With no groups the string
        // stays empty.
        String params = "";
        if(groupIdArr!=null && groupIdArr.length > 0){
            params = "RESGRPID="+groupIdArr[0];
            for(int i=1; i<groupIdArr.length;i++){
                params = params+"&RESGRPID="+groupIdArr[i];
            }
        }

        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc = null;
        String viewName = "ExpiryChart";
    	cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, document, pdfWriter, theme, boxType, true);

        // The per-resource blocks start on a new page after the chart.
        document.newPage();

        ArrayList resourceId = new ArrayList();
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            resourceId = resGroupsResourceIds;
        }else{
            resourceId= PMPUtils.getResourceIds();
        }
        // An empty list produces no per-resource blocks, and the report ends after the chart.
        int resourceIdSize = resourceId.size();
        for(int i = 0; i < resourceIdSize; i++){
            summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
            int[] resourceColumnWidths ={40,10,50};
            summaryTable.setWidths(resourceColumnWidths);

            // Only positions 1, 4 and 5 of this list are printed, under DNS Name, Description and
            // Password Policy. The list must keep those positions.
            ArrayList resourceDetails = PMPUtils.getResourceDetails((Long) resourceId.get(i));

            val = " " + PersistenceHandler.getResourceName((Long) resourceId.get(i));
            // The icon is loaded from the server install path once for every resource.
            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(90.0f);
            Phrase ph = new Phrase();
            // The -3 vertical offset lowers the icon so it sits on the text baseline.
            ph.add(new Chunk(img, 0.0f, -3.0f));
            ph.add(new Chunk(val));

            summaryCell = getCell(ph, titlebg, borderLight, .5f, 1);
            // Alignment 4 is ALIGN_TOP in iText, which differs from the middle alignment used for
            // the other rows.
            summaryCell.setVerticalAlignment(4);
            summaryCell.setColspan(3);
            summaryTable.addCell(summaryCell);

            //owner
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);
            
            val = PMPUtils.getResourceOwner(((Long) resourceId.get(i)).longValue());
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

             //Description
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(4);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            //dns name
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(1);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

             //Password Policy
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(5);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            document.add(summaryTable);
            addSpace(document, 100, 1, 1.0f, .5f, border);

            // Width 96 with no border gives plain spacing rows, not a framed strip.
            addSpace(document, 96, 1, 1.0f, 0.0f, border);
            addSpace(document, 96, 1, 1.0f, 0.0f, border);

            //account details
            ArrayList accountId = new ArrayList();
            // In group mode, only this resource's accounts that belong to the selected groups are
            // listed.
            if(groupIdArr!=null && (groupIdArr.length != 0)){
               accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
            }else{
                accountId = PersistenceHandler.getAccountId(((Long) resourceId.get(i)).longValue());
            }
            summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
            int[] accountColumnWidths =new int[]{30,25,45};
            summaryTable.setWidths(accountColumnWidths);

            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Expiry_Status"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(1);
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Expiry_Date"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            // A resource with no accounts still gets the three-column header row.
            int acountIdSize = accountId.size();
            for(int j = 0; j < acountIdSize; j++){
                val = PMPUtils.getAccountName((Long) accountId.get(j));

                boolean isExpired = ResourceUtils.isExpired((Long) accountId.get(j));
                String status = "";
                if(isExpired) {
                    status = I18N.getMsg("java.ReportUtil.Expired");
                } else{
                    status=I18N.getMsg("java.ReportUtil.Valid");
                }
                // The expiry date string fills the third column, under the Expiry Date heading.
                String reason = ResourceUtils.getExpiryDate((Long) accountId.get(j));
                summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);

                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);

                // the status text is localized, so the colour follows the expiry flag
                if(!isExpired) {
                    // The leading space keeps the status text off the cell edge. The font sets the
                    // colour: green for valid, the warning font for expired.
                    status = " " + status;
                    summaryCell = getCell(new Phrase(status,contentGreenMidText ), graphbg, borderLight, .5f, 1);
                } else {
                    status = " " + status;
                    summaryCell = getCell(new Phrase(status,contentWarText), graphbg, borderLight, .5f, 1);
                }
                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);

                summaryCell = getCell(new Phrase(reason,contentMidText), graphbg, borderLight, .5f, 1);
                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);
            }
            document.add(summaryTable);

            addSpace(document, 100, 1, 1.0f, .5f, border);

           // Spacer rows separate this resource's account table from the next resource's block.
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
        }

        return new Chunk("\n");
    }

	public Object getResourceReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request)throws Exception {
		PMPPDFTheme pth=new PMPPDFTheme();
		pth.addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Resource_Report"));
		Long resId=Long.parseLong(request.getParameter("RESOURCEID"));

		obj.newPage();
		Table table = getTable(2,100,0f,3,0,new Color(0xffffff));
		int iw[] = {60,40};
		table.setWidths(iw);

		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_report"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_Summary"), contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);

		Table table1 = getTable(3,100,0f,3,.5f,border);
		int iw1[] = {60,10,30};
		table1.setWidths(iw1);

		Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Information"), titleText), titlebg, borderLight, .5f, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);		
		table1.addCell(tempc1);

		Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		String value=PersistenceHandler.getResourceName(resId);
		String val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Description"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PersistenceHandler.getResourceDesc(resId);
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Type"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PersistenceHandler.getOSType(resId);
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);		

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Owner"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PMPUtils.getResourceOwner(resId.longValue());
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PMPNotificationUtils.getResourceCreatedTime(resId);
		if(value==null)
		{
			value = I18N.getMsg("java.ReportUtil.Not_Available");
		}
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		boolean isSSHTelnetSupportedResType = ResourceUtils.isSSHTelnetEnabledResTypes(PersistenceHandler.getSyncType(resId)); //checking for supported Res type
		if(isSSHTelnetSupportedResType && FeatureEditionMapper.featureEnabled((byte) 24))
		{
			value = I18N.getMsg("java.ReportUtil.Not_Available");
			
			infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"), contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);			
		    
		    infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);			

		    Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resId);
		    if(landingServerId != 0){
            	value = LandingServerUtils.getLandingServerName(landingServerId);            
		    }
		    val=""+value;
			infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);
		}

		obj.add(table1);

		addSpace(obj, 100, 1, 1f, .5f, border);

		Calendar now=Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -10);
		String stDate=formatter.format(working.getTime());
		String enDate=formatter.format(now.getTime());

		String params =  "RESOURCEID="+resId+"&"+"URI=pdf";

		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "ResUserShrDistChart";

		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();
		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_groups_part_of"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);

		ArrayList resGrpIds=PMPNotificationUtils.getResGrpsOfRes(resId);

		table1 = getTable(3,100,0f,3,.5f,border);
		int iw3[] = {30,25,45};
		table1.setWidths(iw3);

		tempc1 = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_groups_part_of"), titleText), new Color(0xffffff), borderLight, .5f, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);		
		table1.addCell(tempc1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Type"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Description"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);	

		int resGrpIdsSize=resGrpIds.size();
		for(int j=0;j<resGrpIdsSize;j++)
		{
			Long resGrpId=(Long)resGrpIds.get(j);
			String resGrpName=PMPUtils.getGroupName(resGrpId);
			String resGrpType=PMPNotificationUtils.getResGrpType(resGrpName);
			String resGrpDesc=PMPNotificationUtils.getGroupDesc(resGrpId);

			infoCell1 = getCell(new Phrase(resGrpName, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);

			infoCell1 = getCell(new Phrase(resGrpType, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);

			infoCell1 = getCell(new Phrase(resGrpDesc, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
		}
		obj.add(table1);

		obj.newPage();
		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_shared_to__list"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		viewName= "ResourceSharedUsers";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10f, 0, border);

		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_shared_to"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		viewName= "ResSharedUserGrpList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();

		Image img=null;
		img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(90f);

		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_access_details_for_the"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		ArrayList accountId=PersistenceHandler.getAccountId(resId.longValue());       
		int accountIdSize=accountId.size(); 
		for(int j=0;j<accountIdSize;j++)
		{
			table1 = getTable(3,100,0f,3,.5f,border);
			int iw4[] = {40,10,50};
			table1.setWidths(iw4);

			val=PersistenceHandler.getResourceName(resId);
			val=val+ " - "+ PMPUtils.getAccountName((Long)accountId.get(j));
			infoCell1 = getCell(new Phrase(val, titleText), titlebg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);

			obj.add(table1);

			addSpace(obj, 96, 1, 1f, .5f, border);

			Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long)accountId.get(j));
			Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);

			String viewUsers = I18N.getMsg("java.ReportUtil.No_users_available_0");
			String viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");
			String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");

			int viewUsersSize=0;
			int viewModifyUsersSize=0;
			int manageUsersSize=0;

			int accountSharedUsersHashSize=accountSharedUsersHash.size();
			if(accountSharedUsersHashSize != 0)
			{ 
				viewUsers = (String)accountSharedUsersHash.get("VIEWUSERS");
				viewModifyUsers = (String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
				manageUsers = (String)accountSharedUsersHash.get("MANAGEUSERS");

				viewUsersSize = (Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
				viewModifyUsersSize = (Integer)accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
				manageUsersSize = (Integer)accountSharedUsersHash.get("MANAGEUSERSSIZE");

			}

			val=I18N.getMsg("java.ReportUtil._Users_with_view_only")+viewUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
			img.scalePercent(90f);
			Phrase ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(viewUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			addSpace(obj, 96, 1, 1f, 0, border);

			val=I18N.getMsg("java.ReportUtil._Users_with_modify_permission")+viewModifyUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
			img.scalePercent(90f);
			ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(viewModifyUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			val=I18N.getMsg("java.ReportUtil._Users_with_manage_permission")+manageUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
			img.scalePercent(90f);
			ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(manageUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			addSpace(obj, 100, 1, 1f, .5f, border);
			addSpace(obj, 100, 1, 1f, 0, border);
			addSpace(obj, 100, 1, 1f, 0, border);
		}

		obj.newPage();

		String param = params+"&"+"START_DATE="+stDate+"&"+"END_DATE="+enDate+"&"+"URI=pdf"; 
		ViewRequest vr1 = new ViewRequest(request, param);

		viewName = "ResourceAuditForReport";
		cvc = PDFUtil.getViewCtx(vr1, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		return new Chunk("\n");
	}
  
 /*
  * Builds the user report: user details, group lists, resource access
  * details and audit entries.
  */
 public Object getUserReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, com.adventnet.client.view.pdf.PDFTheme theme, String boxType,HttpServletRequest request) throws Exception
   {
      new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.ReportUtil.User_Report"));
      Long userId = Long.parseLong(request.getParameter("USERID"));
      obj.newPage();
     Table table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      int[] iw = {60,40};
      table.setWidths(iw);
      Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Report"),headText),new Color(0xFFFFFF),borderLight , 0,0);
     tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_the_detail_of"),contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);			 
      Table table1 = getTable(3, 100, 0, 3f, 0.5f, border);
      int[] iw1 = {60,10,30};
      table1.setWidths(iw1);
      Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Information"),titleText),titlebg,borderLight,0.5f,1);
      tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc1.setColspan(3);
      table1.addCell(tempc1);
      Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Name"),contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      String value = PMPUtils.getUserAuditName(userId);
      String val= "" + value;
      infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
       table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Login_Name"),contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      value = PMPUtils.getUserName(userId);
      val= "" + value;
      infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Role"),contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      value = PMPNotificationUtils.getUserRole(userId);
      val= "" + value;
      infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Id"),contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      value = PMPNotificationUtils.getMailId(userId);
      val= "" + value;
      infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created"),contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
     infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      value = PMPNotificationUtils.getUserCreatedTime(userId);
      val= "" + value;
      infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
	  
	  infoCell1 = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Twofactor_Authentication"),contentMidText), graphbg, borderLight, 0.5f, 1);
	  infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
	  infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
	  infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	  table1.addCell(infoCell1);
	  boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
	  if(isTwoFactorEnabled){
	  		value = I18N.getMsg("java.PciReportUtil.Enabled");
	  }else{
	  		value = I18N.getMsg("java.PciReportUtil.Disabled");
	  }
      infoCell1 = getCell(new Phrase(value,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
	  
      obj.add(table1);
      addSpace(obj,100,Element.ALIGN_CENTER,1f,0.5f,border);
	  
    Calendar now = Calendar.getInstance();
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      Calendar working = (Calendar)now.clone();
      working.add(Calendar.DAY_OF_YEAR, -10);
      String stDate = formatter.format(working.getTime());
      String enDate = formatter.format(now.getTime());
    String params = "USERID="+userId+"&URI=pdf";
      ViewRequest vr = new ViewRequest(request, params);
      ViewContext cvc = null;
      String viewName = "UserResShrDistChart";
      cvc = PDFUtil.getViewCtx(vr,viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
         viewName = "UserResTypeDistribChart";
      cvc = PDFUtil.getViewCtx(vr,viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
      obj.newPage();
      table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      table.setWidths(iw);
     tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_List"),headText),new Color(0xFFFFFF),borderLight , 0,0);
     tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
       infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
          infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
         viewName= "UserGroupListOfUser";
      cvc = PDFUtil.getViewCtx(vr,viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
      obj.newPage();
      table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      table.setWidths(iw);
      tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the"),headText),new Color(0xFFFFFF),borderLight , 0,0);
      tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
          infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
          infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
      Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userId, null, request);
      boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userId.longValue());
      int sharedResourceNameSize = sharedResourceName.size();
      if(sharedResourceNameSize==0){
            table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
            table.setWidths(iw);
             tempc = getCell(new Phrase(I18N.getMsg("pmp.vct.emp.No_Resources_Found"),contentSmallText),new Color(0xFFFFFF),borderLight , 0,0);
            tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
            tempc.setColspan(2);
            table.addCell(tempc);
            obj.add(table);
          } 
       int[] iw2 = {40,10,50};
      table = getTable(3, 100, 0, 3f, 0.5f, border);
      table.setWidths(iw2);
      // each resource has four entries: name, description, type and id
      for(int i=0; i<(sharedResourceNameSize/4); i++){
        table1 = getTable(3, 100, 0, 3f, 0.5f, border);
          table1.setWidths(iw2);
          String key1 = "resName"+ i;
          String key2 = "resDesc"+ i;
          String key3 = "resType"+ i;
          String key4 = "resId"+ i;
          String resName = (String)sharedResourceName.get(key1);
          String resDesc = (String)sharedResourceName.get(key2);
          String resType = (String)sharedResourceName.get(key3);
          Long resId = (Long)sharedResourceName.get(key4);
          String resOwner = PMPUtils.getResourceOwner(resId.longValue(),false);
          Hashtable resourceDetails = PMPNotificationUtils.getSharedResAccDetails(userId,resId,request);
          val=" "+resName;
        Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
        Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
        Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
        Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
        img.scalePercent(90f);
        Phrase ph = new Phrase();
        ph.add(new Chunk(img, 0, -3));
        ph.add(new Chunk(val));
        infoCell1 = getCell(ph,titlebg,borderLight,0.5f,1);
        infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
         infoCell1.setColspan(3);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          val = resOwner;
          infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          val = resDesc;
          infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.OS_Type"),contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        val = resType;
          infoCell1 = getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        obj.add(table1);
        addSpace(obj,100,Element.ALIGN_CENTER,1f,0.5f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
        table1 = getTable(5, 100, 0, 3f, 0.5f, border);
          int[] iw3 = {40,15,15,15,15};
          table1.setWidths(iw3);
        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText), titlebg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owned_Password"),contentBoldText), titlebg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Manage"),contentBoldText), titlebg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Modify_Password"),contentBoldText), titlebg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Read_Password"),contentBoldText), titlebg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
        int resourceDetailsSize = resourceDetails.size();
        // each account has two entries: name and access type
        for(int j=0;j<(resourceDetailsSize/2);j++){
            String akey1 = "accName"+ j;
         String akey2 = "accType"+ j;
            String accName = (String)resourceDetails.get(akey1);
         String accType = (String)resourceDetails.get(akey2);
            String readImgSrcText = I18N.getMsg("No");
         String modifyImgSrcText = I18N.getMsg("No");
          String manageImgSrcText = I18N.getMsg("No");
          String ownImgSrcText = I18N.getMsg("No");
          Font imgReadClass = contentGreenMidText;
            Font imgModifyClass = contentGreenMidText;
            Font imgManClass = contentGreenMidText;
            Font imgOwnClass = contentGreenMidText;
         if(accType.equals("readonly")){
            readImgSrcText = I18N.getMsg("Yes");
          modifyImgSrcText = I18N.getMsg("No");
          manageImgSrcText = I18N.getMsg("No");
          ownImgSrcText = I18N.getMsg("No");
        } else if(accType.equals("readwrite")){
          readImgSrcText = I18N.getMsg("No");
          modifyImgSrcText =I18N.getMsg("Yes");
          manageImgSrcText = I18N.getMsg("No");
          ownImgSrcText = I18N.getMsg("No");
        } else if(accType.equals("complete")){
          readImgSrcText = I18N.getMsg("No");
          modifyImgSrcText = I18N.getMsg("No");
          manageImgSrcText = I18N.getMsg("Yes");
          ownImgSrcText = I18N.getMsg("No");
        }
          else{
          readImgSrcText = I18N.getMsg("No");
          modifyImgSrcText = I18N.getMsg("No");
          manageImgSrcText = I18N.getMsg("No");
          ownImgSrcText = I18N.getMsg("Yes");
          
        }
          if(isSuperAdmin){
            readImgSrcText = I18N.getMsg("No");
          modifyImgSrcText = I18N.getMsg("No");
          manageImgSrcText = I18N.getMsg("Yes");
          ownImgSrcText = I18N.getMsg("No");
          }
          if(readImgSrcText.equals("No")){
           imgReadClass = contentWarText;
          }
          if(modifyImgSrcText.equals("No")){
           imgModifyClass = contentWarText;
          }
          if(manageImgSrcText.equals("No")){
           imgManClass = contentWarText;
          }
          if(ownImgSrcText.equals("No")){
           imgOwnClass = contentWarText;
          }
          infoCell1 = getCell(new Phrase(accName,contentMidText), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(ownImgSrcText,imgOwnClass), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      infoCell1 = getCell(new Phrase(manageImgSrcText,imgManClass), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(modifyImgSrcText,imgModifyClass), graphbg, borderLight, 0.5f, 1);
      infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
          infoCell1 = getCell(new Phrase(readImgSrcText,imgReadClass), graphbg, borderLight, 0.5f, 1);
          infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table1.addCell(infoCell1);
      } 
       obj.add(table1);
       addSpace(obj,100,Element.ALIGN_CENTER,1f,0.5f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
     addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
      addSpace(obj,96,Element.ALIGN_CENTER,1f,0f,border);
      }
       if(sharedResourceNameSize!=0){
       obj.newPage();
       }
      table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      table.setWidths(iw);
        tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for"),headText),new Color(0xFFFFFF),borderLight , 0,0);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
      if(!isSuperAdmin){
       viewName= "UserResGrpShared";
      } else {
       viewName= "SuperUserResGrpShared";
      }
      cvc = PDFUtil.getViewCtx(vr,viewName);
    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
    obj.newPage();
      ViewRequest vr1 = new ViewRequest(request, params);
      if(FeatureEditionMapper.featureEnabled((byte) 28))
      {
           table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
           table.setWidths(iw);
           tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_AccessControl_Resource_List"),headText),new Color(0xFFFFFF),borderLight , 0,0);
           tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
           tempc.setColspan(2);
           table.addCell(tempc);
           infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
           infoCell.setColspan(2);
           infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
           table.addCell(infoCell);
           infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
           infoCell.setColspan(2);
           infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
           table.addCell(infoCell);
           obj.add(table);
           viewName= "XlsUsersAccessControlList";
           cvc = PDFUtil.getViewCtx(vr1,viewName);
           PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
           obj.newPage();
           table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
           table.setWidths(iw);
           tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.UserReport.Access_Control_Enabled_Resources_for_a_user"),headText),new Color(0xFFFFFF),borderLight , 0,0);
           tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
           tempc.setColspan(2);
           table.addCell(tempc);
           infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
           infoCell.setColspan(2);
           infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
           table.addCell(infoCell);
           infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
           infoCell.setColspan(2);
           infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
           table.addCell(infoCell);
           obj.add(table);
           vr1 = new ViewRequest(request, params);
           viewName= "UserAccControlResShared";
           cvc = PDFUtil.getViewCtx(vr1,viewName);
           PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
           obj.newPage();
      }
      table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      table.setWidths(iw);
      tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Operation_Performed_by_the"),headText),new Color(0xFFFFFF),borderLight , 0,0);
      tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
          infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
       String param = params+"&START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
      vr1 = new ViewRequest(request, param);
          viewName= "UsersResourceAuditForReport";
      cvc = PDFUtil.getViewCtx(vr1,viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
      obj.newPage();
      table = getTable(2, 100, 0, 3f, 0, new Color(0xFFFFFF));
      table.setWidths(iw);
      tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Audit_for_Last_10"),headText),new Color(0xFFFFFF),borderLight , 0,0);
      tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
          infoCell = getCell(new Phrase(" ",contentSmallText), new Color(0xFFFFFF), borderLight, 0, 0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
          vr1 = new ViewRequest(request, param);
      viewName= "UserAuditForReport";
      cvc = PDFUtil.getViewCtx(vr1,viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
      obj.newPage();
       return new Chunk("\n");
   }

	public Object getPasswordActivityReport(ServletContext sc,ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType,HttpServletRequest request) throws Exception
		{
			//Adding summary page to document
			PMPPDFTheme pmpPDFThemeObj = new PMPPDFTheme();
			// The summary page is written first and newPage() follows, so the statistics always
			// begin on a page of their own.
			pmpPDFThemeObj.addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report", new Object[0]));
			obj.newPage();

			//Adding the title
			Table table=	getTable(2,100,0.0f,3f, 0.0f, new Color(0xFFFFFF));
			// Relative column widths, 60:40 of the table width; the array needs one entry per
			// column.
			int []iw={60,40};
			table.setWidths(iw);
			Cell tempc=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary", new Object[0]),titleText),new Color(0xFFFFFF),borderLight,0f,0);
			tempc.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc.setColspan(2);
			table.addCell(tempc);

			Cell infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]),contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);

			// This blank row and the next one only add vertical space below the introduction text.
			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);

			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);
			obj.add(table);

			//Get date to details
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Today as yyyy-MM-dd, used further down as both bounds of the per-day access average.
			Date date = new Date();
			String currentDate = df.format(date);

			// Get previous week based on current date
			Calendar now = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar working = (Calendar) now.clone();
			// The window runs from seven days before now up to now, and Calendar.add rolls across
			// month and year ends: on Jan 3 the start is Dec 27 of the previous year.
			working.add(Calendar.DAY_OF_YEAR, -7);
			String stDate = formatter.format(working.getTime());
			String enDate = formatter.format(now.getTime());

			//Password Statistics starts
			PdfPTable table1= getPdfTable(3,100,.0f,0.2f, 0.5f, border);
			// Label, colon and value columns at 60:10:30. Every statistic below adds exactly three
			// cells, so rows stay aligned.
			int []iw1={60,10,30};
			table1.setWidths(iw1);
			PdfPCell tempc1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Statistics", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
			// Cell.ALIGN_MIDDLE is the shared Element constant, so it also works on PdfPCell.
			tempc1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc1.setPaddingBottom(5);
			tempc1.setColspan(3);
			// The repeated setColspan(3) call has no extra effect.
			tempc1.setColspan(3);
			table1.addCell(tempc1);

			PdfPCell infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//To get total number of passwords 
			int value = PMPUtils.getNumberOfPasswords();
			// The count is turned into text because Phrase takes a String.
			String val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_access_per_day", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average access per day
			value = PMPNotificationUtils.getAvrPwrdAccCount(currentDate,currentDate);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_reset_per_week", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average reset per week
			value=PMPNotificationUtils.getAvrPwrdCnt(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), stDate, enDate, true);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_password_age", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average Password Age
			value = PMPNotificationUtils.getAvgPasswAge();
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_access_per_user", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average access per user
			value = PMPNotificationUtils.getAvrPwrdAccCount(stDate, enDate, true);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			obj.add(table1);

			// Two spacers between the statistics table and the distribution table: a thin bordered
			// one, then a taller borderless one.
			addSpace(obj,100,1,1,.5f,border);
			addSpace(obj,100,1,20,0f,border);

			//Password distribution starts
			PdfPTable table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border);
			int []iw2={60,10,30};
			table2.setWidths(iw2);
			PdfPCell tempc2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Distribution_0", new Object[0]),titleText),titlebg,borderLight,0.2f,3);
			tempc2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc2.setPaddingBottom(5);
			tempc2.setColspan(3);
			table2.addCell(tempc2);
                                        
			//Reset supported for starts
			PdfPCell infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_supported_for", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			//Get number of  passwords supported for reset and using agent method
			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			ArrayList pmpAccIds = PMPNotificationUtils.getPmpAccIds();
			// Both lists are derived from the same pmpAccIds list, so every count in this table
			// comes from one snapshot of account ids.
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId(pmpAccIds);
			ArrayList agentSupportPass = PMPNotificationUtils.getIsAgentRGrpAccId(pmpAccIds);
			// Reset-supported is the total minus the accounts returned as lacking remote sync; for
			// example, 50 ids with 12 in that list gives 38.
			int resetSupported = pmpAccIds.size() - nResetSupported.size();
			value = resetSupported;
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Agent supported passwords 
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PasswordActivity.Number_of_passwords_using_agents", new Object[0]),contentMidText),graphbg,borderLight,.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);
			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);
			value = agentSupportPass.size();
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Manual reset password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_manually_reset", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//get manual reset password count
			value = PMPNotificationUtils.getPassResetCount("MANUAL", stDate, enDate);
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Auto reset password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_automatically_reset", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Get auto reset password count
			value = PMPNotificationUtils.getPassResetCount("SCHEDULE", stDate, enDate);
			val= ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);			

			//Reset Failed password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_reset_failures", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);			
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);			

			//Get reset failed password count
			value = PMPNotificationUtils.getPwrdDetailsCnt(I18N.getMsg("java.ChangePassword.Password_Change_Failed", new Object[0]), stDate, enDate);
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);
			obj.add(table2);

			addSpace(obj,100,1,1,.5f,border);

			//Password activity
			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Accessed_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingTop(30f);
			table2.addCell(infoCell2);

			obj.add(table2);

			// Every chart view below is requested with URI=pdf. Inside the account loop, params is
			// overwritten with an ACCID filter.
			String params="URI=pdf";
			ViewRequest vr = new ViewRequest(request, params);
			ViewContext cvc=null;
			String viewName="TopPassAccChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			// The heading table is added to the document before includeView, so each chart appears
			// under its own title.
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);

			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 

			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Frequently_Reset_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setPaddingBottom(10);
			infoCell2.setColspan(3);
			table2.addCell(infoCell2);
			obj.add(table2);
			
			vr = new ViewRequest(request, params);
			viewName="TopPassResetChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);


			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Accessed_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);
			obj.add(table2);
			vr = new ViewRequest(request, params);
			cvc=null;
			viewName="BottomPassAccChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);



			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Rarely_reset_passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);
			obj.add(table2);

			vr = new ViewRequest(request, params);
			cvc=null;
			viewName="BottomPassResetChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);

			//Password activity details
			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_details", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);

			obj.add(table2);
			// The two activity maps are keyed by account id as Long and are looked up once per
			// account below.
			ArrayList<Long> accountIds = PMPReportUtils.getAllAccountIds();

			HashMap retrievePass = PMPReportUtils.getPassActivityDetails(I18NUtil.getMsg("java.PMPUtils.Password_Retrieved"), accountIds);
			HashMap changePass = PMPReportUtils.getPassActivityDetails(I18NUtil.getMsg("java.ReportUtil.Password_Changed"), accountIds);
			Hashtable resDetails = PMPReportUtils.getAllResourceDetails();
			MultiMap accDetails = PMPReportUtils.getAllAccountDetails();
			// Each resource contributes five entries (id, description, name, type, owner)
			int resourceIdSize = resDetails.size()/5;
			//Creating the resource details
			for(int i=0; i<resourceIdSize;i++)
			{
				// resDetails is flat, with keys resId0, resDesc0, resName0, resType0, resOwner0,
				// then the same keys ending in 1, and so on. With 20 entries, i runs from 0 to 3.
				String resId = (String)resDetails.get("resId"+i);
				String resDesc = (String)resDetails.get("resDesc"+i);
				String resourceName = (String)resDetails.get("resName"+i);
				String resType = (String)resDetails.get("resType"+i);
				String resOwner = (String)resDetails.get("resOwner"+i);
				PdfPTable table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);
				int []iw3={25,25,25,25};
				table3.setWidths(iw3);
				String res = resourceName;
				val =" "+res;
				// The resource icon is loaded from the server home for each resource and shrunk to
				// 70 percent.
				Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
				img.scalePercent(70f);
				Phrase ph = new Phrase();
				// The icon is shifted 3 points down so that it lines up with the name text beside
				// it.
				ph.add(new Chunk(img,0,-3));
				ph.add(new Chunk(val,contentMidText));
				// Four header cells followed by four value cells fill exactly two rows of the
				// four-column table.
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(ph,graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resDesc,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);

				obj.add(table3);
				// accDetails is keyed by Long, so resId is parsed first; a non-numeric or missing
				// resId throws NumberFormatException.
				ArrayList accHash = (ArrayList)accDetails.get(new Long(resId));
				int accountIdSize = 0;
				// If the resource has no account list, or an empty one, only its header table is
				// written.
				if(accHash!=null && !accHash.isEmpty()){
					accountIdSize = accHash.size();
				}
				//Creating accounts under the particular resource id
				for(int j=0;j<accountIdSize;j++)
				{
					Hashtable accountDetails = (Hashtable)accHash.get(j);
					// The id is parsed to Long so that it matches the keys of retrievePass and
					// changePass.
					Long accId = new Long((String)accountDetails.get("accId"));
					String accName = (String)accountDetails.get("accName");
					String lastAccTime = (String)accountDetails.get("lastAccessed");
					String lastModTime = (String)accountDetails.get("lastModified");

					table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);

					String account = accName;	
					val = account;
					// The map value is unboxed to int, so every listed account id must be present
					// in retrievePass and changePass.
					int val1 = (Integer)retrievePass.get(accId);

					// Each row in this table spans all four columns. Greater left padding on the
					// detail rows indents them under the account name.
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_", new Object[0])+val,head2Text),titlebg,borderLight,0f,0);				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(15f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_access_", new Object[0])+val1,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val1 = (Integer)changePass.get(accId);
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_changes_", new Object[0])+val1,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					String accCreatedTime = PMPNotificationUtils.getAccountCreatedTime(accId);
					// If no creation time is recorded, the installed time is used instead, so the
					// age calculation below always has a start point.
					if(accCreatedTime==null) 
					{
						accCreatedTime = PMPNotificationUtils.getInstalledTime();
					}
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_created__", new Object[0])+accCreatedTime,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = lastAccTime;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_accessed__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = lastModTime;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_changed__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					SimpleDateFormat dtFormat = new SimpleDateFormat("MMM d, yyyy");
					Date date5 = new Date();

					// Today is formatted and parsed back so that its time of day drops to
					// midnight, the same basis as accCreatedTime. accCreatedTime must be in "MMM
					// d, yyyy" form in the default locale, or parse throws ParseException.
					String cDate = dtFormat.format(date5);

					Date startDate = dtFormat.parse(cDate);
					Date endDate = dtFormat.parse(accCreatedTime);
					Long datediff = (startDate.getTime()-endDate.getTime());
					// Converts milliseconds to whole days, discarding any remainder.
					datediff = (datediff/(1000 * 60 * 60 * 24));
					int dtDiff = datediff.intValue();

					int accCount = (Integer)retrievePass.get(accId);
					int resetCount = (Integer)changePass.get(accId);
					int accFreq = accCount;
					// If the account was created today, dtDiff is 0 and the raw count is shown,
					// which avoids dividing by zero. For example, 45 accesses over 10 days gives
					// 4, because integer division drops the fraction.
					if(dtDiff!=0)
						accFreq = accCount/dtDiff;
					// Accounts younger than 7 days have noOfWeeks 0 and show their raw reset
					// count. At 10 days, 3 resets give 3 per week.
					int noOfWeeks = dtDiff/7;
					int resetFreq = resetCount;
					if(noOfWeeks!=0)
						resetFreq = resetCount/noOfWeeks;

					val = ""+accFreq;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Access_frequency__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = ""+resetFreq;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Changed_frequency__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					obj.add(table3);
					// A fresh table holds the "Password Activity" heading so that it is written
					// before the audit view included below.
					table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.AuditUtils.Password_Activity", new Object[0]),head2Text),titlebg,borderLight,0f,4);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingBottom(10);
					table3.addCell(infoCell1);
					obj.add(table3);

					//Adding password activity table
					params = "ACCID="+accId+"&URI=pdf";
					vr = new ViewRequest(request, params);
					cvc=null;
					viewName="PasswordAuditForReport";
					cvc=PDFUtil.getViewCtx(vr,viewName);
					cvc.setViewModel(null);
					PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);
				}
				// The spacer comes after all accounts of a resource, separating it from the next
				// resource block.
				addSpace(obj,100,1,10,0f,border);
			}
			// All content has already been added straight to the document; the caller receives
			// only a line break.
			return new Chunk("\n");
		}

    /*
     * Builds the user activity section of a PDF report, laying out summary
     * tables and embedding the related activity charts and lists.
     */
    public Object getUserActivityReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
    {
    // Both chart windows default to 5 days when the request does not carry the parameter.
    int userActDur = 5; //Number of days for user activity user access count chart in pdf
    int userGrpActDur = 5; //Number of days for user group activity user access count chart in pdf
    if(request.getParameter("USERACTDAYS") != null)
    {
        // A present but non-numeric value makes parseInt throw and the whole report fails; only an
        // absent parameter falls back to the default.
        userActDur = Integer.parseInt(request.getParameter("USERACTDAYS"));
    }
    if(request.getParameter("USERGRPACTDAYS") != null)
    {
        userGrpActDur = Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
    }
// add the common Summary page
        new PMPPDFTheme().addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report", new Object[0]));//No I18N
        // The summary page goes first, and newPage keeps the statistics table off that page.
        obj.newPage();
    // Two columns sized 60 to 40; every cell below spans both, so the widths only matter if a
    // single-column cell is added.
    Table table = getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(0xFFFFFF));
    int[] iw = {60, 40};
    table.setWidths(iw);
    
    // Fonts and the light border color come from the instance fields, which must be set before
    // this method runs.
    Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    tempc.setColspan(2);
    table.addCell(tempc);
    
    Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]), this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    // These two single-space rows only add vertical gap below the description text.
    infoCell = getCell(new Phrase(" ", this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    infoCell = getCell(new Phrase(" ", this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    obj.add(table);

        
        // User Activity Chart
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date();
        dateFormat.format(date);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();
        working.add(Calendar.DAY_OF_YEAR, -5);
        String stDate = formatter.format(working.getTime());
        String enDate = formatter.format(now.getTime());
        String params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
        now = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        working = (Calendar) now.clone();
        // The window ends today and starts userActDur days earlier, both formatted as yyyy-MM-dd;
        // with 5, a report built on the 10th asks for the 5th to the 10th.
        working.add(Calendar.DAY_OF_YEAR,  -userActDur);
        String userActStDate = formatter.format(working.getTime());
        String userActEnDate = formatter.format(now.getTime());
        // This replaces the earlier params string, so only the USERACTDAYS window reaches the user
        // activity chart.
        params = "START_DATE="+userActStDate+"&END_DATE="+userActEnDate+"&URI=pdf";//No I18N
        ViewRequest vr = new ViewRequest(request, params);
        ViewContext cvc = null;
        String viewName = "UserActivityChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // User Group Activity Chart
        now = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        working = (Calendar) now.clone();
        // The group chart takes its own window from USERGRPACTDAYS, so the two charts can cover
        // different spans.
        working.add(Calendar.DAY_OF_YEAR, -userGrpActDur);
        String userGrpActStDate = formatter.format(working.getTime());
        String userGrpActEnDate = formatter.format(now.getTime());
        params = "START_DATE="+userGrpActStDate+"&END_DATE="+userGrpActEnDate+"&URI=pdf";//No I18N
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "UserGroupActivityChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);

        // Each heading is its own three-column table added just before its chart, so a heading
        // always precedes the chart it names in the document.
        PdfPTable table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
        PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_login_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        // The first heading gets 30 points above it to separate it from the group chart just
        // drawn; the later headings use 10 points below instead.
        infoCell2.setPaddingTop(30.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Login
        params = "";
        vr = new ViewRequest(request, params);
        viewName = "TopUserLoginChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Top User Access Count Head
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_access_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Access Count 
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "TopUserAccChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Top User Reset
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Reset 
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "TopUserResetChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least User Login
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_login_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least User Login
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserLoginChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least User Access
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_access_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least User Access
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserAccChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least Reset
         table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least Reset
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserResetChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // User Activity details Head
         table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_activity_details", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Users activity details
        params =  "&URI=pdf";
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "UserActivityUserListForPdf"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter, theme, boxType, true);
        // Adds trailing space after the user list, before whatever the caller adds next.
        addSpace(obj, 100, 1, 10.0f, 0.0f, this.border);
        return new Chunk("\n"); //No I18N
    }
		
	 /**
	  * Builds the executive report: summary tables for password and user
	  * statistics, a chart image, and the included chart views.
	  */
	 public Object getExecutiveReport(ServletContext sc, ViewContext viewContext, Object parent
                                    , Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
  {
  			// Day windows for the four activity charts, five days each unless the request
  			// overrides them.
  			int passRetDur = 5;
        		int passModDur = 5;
        		int userActDur = 5;
        		int userGrpActDur = 5;
        		// Each override comes straight from the request. A non-numeric value makes
        		// Integer.parseInt throw NumberFormatException, which leaves this method. A
        		// negative value moves the start date past today.
        		if(request.getParameter("PASSRETDAYS")!=null)
        		{
        			passRetDur = Integer.parseInt(request.getParameter("PASSRETDAYS"));
        		}
        		if(request.getParameter("PASSMODDAYS")!=null)
        		{
        			passModDur = Integer.parseInt(request.getParameter("PASSMODDAYS"));
        		}
        		if(request.getParameter("USERACTDAYS")!=null)
        		{
        			userActDur = Integer.parseInt(request.getParameter("USERACTDAYS"));
        		}
        		if(request.getParameter("USERGRPACTDAYS")!=null)
        		{
        			userGrpActDur = Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
        		}
        		
       			// The summary page comes first. newPage then puts the title table on a fresh page.
       			new PMPPDFTheme().addSummaryPage(obj, I18N.getMsg("java.AuditUtils.Executive_Report", new Object[0]));
                obj.newPage();
       			// Two-column layout table, with widths 60:40 as relative shares of the full width.
       			Table table = getTable(2, 100, 0, 3, 0, new Color(0xffffff));
       			int[] iw = {60,40};
       			table.setWidths(iw);
       			// The title spans both columns.
       			Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Eecutive_Report", new Object[0]), titleText), new Color(0xffffff), borderLight, 0, 0);
       			tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			tempc.setColspan(2);
       			table.addCell(tempc);  
       			
       			Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]), contentSmallText), new Color(0xffffff) , borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
       			// Two rows holding a single space add vertical room below the description, before
       			// the statistics start.
       			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff),borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
       			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff),borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
   								
       			obj.add(table);
		       	
		        	// This five-day window ignores the request overrides. stDate is today minus 5
		        	// days and enDate is today, both as yyyy-MM-dd. The user summary counts
		        	// further down use this window.
		        	java.util.Calendar nowPemission = java.util.Calendar.getInstance();	
				java.text.SimpleDateFormat formatterPemission = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d = (java.util.Calendar)nowPemission.clone();
				d.add(Calendar.DAY_OF_YEAR, -5);
				String stDate = formatterPemission.format(d.getTime());
				String enDate = formatterPemission.format(nowPemission.getTime());
				String params = "START_DATE="+ stDate +"&END_DATE="+ enDate +"&URI=pdf";
				
				// A second window of 30 days ending today, used to find which accounts were
				// audited.
				d = (java.util.Calendar)nowPemission.clone();
				d.add(Calendar.DAY_OF_YEAR, -30);
				String startDate = formatterPemission.format(d.getTime());
				String endDate = formatterPemission.format(nowPemission.getTime());		
		        	
				// The shared group, resource and account ID lists feed getPmpUnsharedAccIds. The
				// size of its result is printed in the not-shared row.
				ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
		        	ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
		        	ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();
		        	ArrayList unSharedAccIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes, shareResGrp);
		        	String installedtime = PMPNotificationUtils.getInstalledTime();
			
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

				Date date = new Date();
				// Formatting today and parsing it back drops the time of day. Both dates below
				// then sit at midnight, so their difference counts whole calendar days.
				String currentDate = dateFormat.format(date);

				// installedtime has to match the "MMM d, yyyy" pattern in the default locale.
				// Otherwise parse throws ParseException and no report is produced.
				Date installedDate = dateFormat.parse(installedtime);
				Date curDate = dateFormat.parse(currentDate);

				// Days since installation
				long dateDiff = curDate.getTime() - installedDate.getTime();
				// Integer division turns milliseconds into whole days at 86,400,000 ms per day.
				// For example, a difference of 3,888,000,000 ms gives 45.
				dateDiff = dateDiff / (24 * 60 * 60 * 1000);

		        	//GetUnused Accounts
		     	ArrayList a1 = PMPNotificationUtils.getPmpAccIds();
				// a1 holds every account ID and a2 the IDs audited in the 30-day window. a holds
				// what getUnusedAccIds returns for these two lists.
				ArrayList a2 = PMPNotificationUtils.getAuditedAccId(startDate, endDate);
				ArrayList a = PMPNotificationUtils.getUnusedAccIds(a1,a2);
				int aValue=0;
				// Until 30 days have passed since installation, the unused-account row shows 0
				// rather than the list size. The audit window behind that list is also 30 days
				// long.
				if(dateDiff>=30)
					aValue = a.size();
		        	//Password Alert Summary
		        	PdfPTable table4 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
				// The section heading uses headText on a white background. Its colspan of 3 makes
				// it fill the row of its own table.
				PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Statistics_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
				
		       PdfPTable table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	// Relative widths 60:10:30 are for the label, the colon and the value. Cells fill
		       	// the 3-column table left to right, so each row needs exactly a label, ":" and a
		       	// value in that order. A missing or extra cell shifts every later row.
		       	int[] iw1 = {60,10,30};
		      	 table1.setWidths(iw1);
		  
		       	PdfPCell tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Alert", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	tempc1.setPaddingBottom(5);
		       	tempc1.setColspan(3);
		       	// The title spans all three columns, so it takes a full row on its own.
		       	table1.addCell(tempc1);
		          
		          PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_have_expired", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		       	// Each count becomes text by string concatenation, so an int prints as plain
		       	// digits without grouping.
		       	int value = com.adventnet.passtrix.ResourceUtils.getExpiredPasswords();
		       	String val = ""+value;
		   		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_in_violation_of", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = com.adventnet.passtrix.PMPUtils.getNonCompliantPasswords();
				val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		   		
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_out_of_sync", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = PMPNotificationUtils.getOutOfsyncPass();
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_not_shared_to", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				
		       	// The not-shared count reuses the unshared list computed near the top of the
		       	// method.
		       	value = unSharedAccIds.size();
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_have_not_been_used", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
		       	// aValue stays 0 unless the installation is at least 30 days old.
		       	value = aValue;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				obj.add(table1);
		       
		       	addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);	
				
				
				addSpace(obj,100,Element.ALIGN_CENTER,10.0f,0.0f, border);	
				//Password Distribution
				PdfPTable table6 = getPdfTable(1, 100,0, 0.2f ,0.5f, border);
				
				tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Distribution_0", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
				tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc1.setPaddingBottom(5);
				table6.addCell(tempc1);
				
				  // The chart image is read from a fixed path under SERVER_HOME. If the file
				  // cannot be read, Image.getInstance throws and the whole report fails. The image
				  // is scaled to 60 percent, and the chunk lowers it 3 points below the text
				  // baseline.
				  Image img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"chart.png");
	                img.scalePercent(60);
	                Phrase  ph= new Phrase();
	                ph.add(new Chunk(img,0,-3));
	                
				infoCell1 = getPdfCell(ph, new Color(0xffffff) , borderLight, 1f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(7);
				table6.addCell(infoCell1);
				
				obj.add(table6);
				
				
				
				
				// The activity charts start on a new page.
				obj.newPage();
		       	PdfPTable table2;  
				PdfPCell infoCell2;
		        table4 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Activity_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
				//Password Retrieval
				java.util.Calendar nowRetDuration = java.util.Calendar.getInstance();	
				java.text.SimpleDateFormat formatterRetDuration = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d5 = (java.util.Calendar)nowRetDuration.clone();
				d5.add(Calendar.DAY_OF_YEAR, -passRetDur);
				String passRestStDate = formatterRetDuration.format(d5.getTime());
				String passRestEnDate = formatterRetDuration.format(nowRetDuration.getTime());
				params = "START_DATE="+ passRestStDate +"&END_DATE="+ passRestEnDate +"&URI=pdf";
				ViewRequest vr = new ViewRequest(request, params);
		
				ViewContext cvc = null;
	
		        	String viewName = "PasswordRetrivedChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				
		        	//Password Modification
  				java.util.Calendar nowModDuration = java.util.Calendar.getInstance();	
		        	java.text.SimpleDateFormat formatterModDuration = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d6 = (java.util.Calendar)nowModDuration.clone();
				d6.add(Calendar.DAY_OF_YEAR, -passModDur);
				String passModStDate = formatterModDuration.format(d6.getTime());
				String passModEnDate = formatterModDuration.format(nowModDuration.getTime());
				params = "START_DATE="+ passModStDate +"&END_DATE="+ passModEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "PasswordModifiedChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table4 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Violation_Distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
		        	
		        	//Resource Type Password Compliance
		        	params = "URI=pdf";
				vr = new ViewRequest(request, params);
				viewName = "ResTypePassCompliantChart";
				cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
		        	
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_violation_distribution_based_on", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
		        	
				
		        	//User Resource Type Password Compliance
		        	vr = new ViewRequest(request, params);
				cvc = null;
		        	viewName = "UserResTypePassCompliantChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Expiry_Distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
		        	
		        	
		        	//Resource Type Password Expiry 
		        	vr = new ViewRequest(request, params);
				cvc = null;
		        	viewName = "ResTypePassExpiryChart";
	                    
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_expiry_distribution_bassed_on", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//User Resource Type Password Expiry 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "UserResTypePassExpiryChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync_distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//Resource Type Password Sync 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "ResTypePassSyncChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
                    
                    table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync_distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//User Resource Type Password Sync 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "UserResTypePassSyncChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		  
		        	//Users Summary
		        	 table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				params = "START_DATE="+ stDate +"&END_DATE="+ enDate +"&URI=pdf";
				table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	int[] iw4 = {60,10,30};
		      	 table1.setWidths(iw4);
		  
		       	tempc1= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	tempc1.setPaddingBottom(5);
		       	tempc1.setColspan(3);
		       	tempc1.setColspan(3);
		       	table1.addCell(tempc1);
		          infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.New_users_added_in_the", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		
		       	// The first argument is the text I18N returns for the key. Editing that bundle
		       	// entry therefore changes what is passed to the count lookup.
		       	long userAdded = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ImportUsersAction.User_Added", new Object[0]),stDate,enDate);
		       	long userImported = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.User_Imported", new Object[0]),stDate,enDate);
		       	userAdded = userAdded + userImported;
		       	// Added and imported counts are summed as a long and then cast to int. If the sum
		       	// goes past Integer.MAX_VALUE, the cast keeps only the low 32 bits.
		       	value = (int)userAdded;
		       	val = ""+value;
		   		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		
		   		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_deleted_in_the_last", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	long value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.User_Deleted", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		      	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_had_their_role_changed", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = PMPNotificationUtils.getUserRoleChangedCount(stDate,enDate);
		       	val = ""+value;
		       	infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		       	infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	table1.addCell(infoCell1);
		       	
		       	infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Invalid_login_attempts_in_the", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				value = unSharedAccIds.size();
				value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Authentication_Failed", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_reset_their_password_in", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
		       	value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_did_not_login_during", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				ArrayList nActiveUser = PMPNotificationUtils.getUserNotActive(stDate,enDate);
				aValue = 0;
				// The inactive-user row follows the same 30-day installation rule and shows 0
				// until dateDiff reaches 30. This list itself comes from the five-day stDate to
				// enDate window.
				if(dateDiff>=30)
					aValue = nActiveUser.size();
		       	val = aValue + "";
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		       	
				obj.add(table1);
				
				addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f,border);	
				addSpace(obj,100,Element.ALIGN_CENTER,20.0f,0.0f, border);	
				
				table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	// The value column is wider here, at 40:10:50. It holds the count together with
		       	// the super-administrator icon and label.
		       	int[] iw5 = {40,10,50};
		      	 table1.setWidths(iw5);
		  
		       	// The user group count is the size of this ID list.
		       	ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
		       	 tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Information", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	 tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	 tempc1.setPaddingBottom(5);
		       	 tempc1.setColspan(3);
		       	 tempc1.setColspan(3);
		       	table1.addCell(tempc1);
		       	
		       	 infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);	
		   		
		   		 value = userGrpIds.size();
		   		 val = ""+value;
		   		 infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		 infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_users", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);	
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);	
		   	
				value = PMPUtils.getNumberOfUsers();
				val= ""+value;
				infoCell1= getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);	
				
			String text = "Administrators";
			// Role icons are scaled to 70 percent and placed before the role name in the same
			// phrase. If an icon file cannot be read, the same failure as for the chart image
			// follows.
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"admin_users.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
				infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(20);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			
				
				// Example: with 4 administrators, 1 of them super, the value reads "4  ( ", then
				// the super-administrator icon, then the localized label and "1 )". With no super
				// administrator, only "4" is shown.
				value = PMPNotificationUtils.getUsersCount("Administrator");
				int superAdmin = PMPNotificationUtils.getRoleBasedSuAdminCount("Administrator");
				String vals = ""+value+"  ( ";
				val =""+value;
				// The label is built even when superAdmin is 0. It only reaches the page when the
				// cell uses ph.
				String name = I18N.getMsg("java.ReportUtil._Super_Administrtor_", new Object[0])+superAdmin+" )";
					 img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"sadmin_users.gif");
				
                     img.scalePercent(70);
                     ph = new Phrase();
                     ph.add(new Chunk(vals,contentMidText));
                     ph.add(new Chunk(img,0,-3));
                     ph.add(new Chunk(name,contentMidText));
                     // Show the super administrator count only when there is one
                     if(superAdmin!=0)
                     {
				infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
                     }
                     else
                     {
                    	 infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
                     }
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			 text = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"padmin_users.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
			
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			
			// Password Administrators use the same format, with the super count taken from
			// getRoleBasedSuAdminCount for that role.
			value = PMPNotificationUtils.getUsersCount("Password Administrator");
			val = ""+value;
			vals = ""+value+ "  ( ";
			int superPassAdmin = PMPNotificationUtils.getRoleBasedSuAdminCount("Password Administrator");
					
				name = I18N.getMsg("java.ReportUtil._Super_Administrtor_", new Object[0])+superPassAdmin+" )";
					 img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"sadmin_users.gif");
				
                     img.scalePercent(70);
                     ph = new Phrase();
                     ph.add(new Chunk(vals,contentMidText));
                     ph.add(new Chunk(img,0,-3));
                     ph.add(new Chunk(name,contentMidText));
                     if(superPassAdmin!=0)
                     {
				    infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
                     }
                     else
                     {
                    	 infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
                     }
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			text = I18N.getMsg("java.ReportUtil.Password_Auditors", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"paudtiors.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
                     
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			
			value = PMPNotificationUtils.getUsersCount("Password Auditor");
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);				
			text = I18N.getMsg("java.ReportUtil.Password_Users", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"pusers.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			value = PMPNotificationUtils.getUsersCount("Password User");
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);				
			
			// The super administrator row shows the size of this ID list.
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds();
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil._Number_of_Super_Administrators", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			value = superAdminUsers.size();
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
		        	obj.add(table1);				
		        	
		        	addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);	
				addSpace(obj,100,Element.ALIGN_CENTER,20.0f,0.0f, border);	
					
		      	// The users activity section starts on a new page.
		      	obj.newPage();
		        	 table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Activity_Summary", new Object[0]), headText), new Color(0xffffff) , borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
		        		//User Activity Report
		        		java.util.Calendar nowUserAct = java.util.Calendar.getInstance();	
		        		java.text.SimpleDateFormat formatterUserAct = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d2 = (java.util.Calendar)nowUserAct.clone();
				d2.add(Calendar.DAY_OF_YEAR, -userActDur);
				String usrActStDate = formatterUserAct.format(d2.getTime());
				String usrActEnDate = formatterUserAct.format(nowUserAct.getTime());
				params = "START_DATE="+ usrActStDate +"&END_DATE="+ usrActEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "UserActivityChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	//User group Activity Report
		        	
		        	java.util.Calendar nowUserGrpAct = java.util.Calendar.getInstance();	
		        	java.text.SimpleDateFormat formatterUserGrpAct = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d3 = (java.util.Calendar)nowUserGrpAct.clone();
				d3.add(Calendar.DAY_OF_YEAR, -userGrpActDur);
				String usrGrpActStDate = formatterUserGrpAct.format(d3.getTime());
				String usrGrpActEnDate = formatterUserGrpAct.format(nowUserGrpAct.getTime());
				params = "START_DATE="+ usrGrpActStDate +"&END_DATE="+ usrGrpActEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "UserGroupActivityChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

					// All content goes straight into obj. The caller gets back only a newline
					// chunk.
					return new Chunk("\n");
	
	
	}

	// Writes the resource group report: group summary, configured actions, password reset
	// schedule, resources with their accounts and sharing, audit views and access control details.
	public Object getResGrpReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

		String resTitle = I18N.getMsg("java.ReportUtil.Resource_Group_Report", new Object[0]);
		PMPPDFTheme objTheme = new PMPPDFTheme();
		objTheme.addSummaryPage(obj, resTitle);

		Long resGrpId = Long.parseLong(request.getParameter("RESGRPID"));
		obj.newPage();
		Image img4 = null;
		Cell tempc = null;
		Table table = getTable(2, 100, 0.0F, 3F, 0.0F, new Color(0xffffff));
		int iw[] = { 60, 40 };
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Summary", new Object[0]), titleText), new Color(0xffffff), borderLight, 0.0F, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_details_of_the_0", new Object[0]), contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		PdfPTable table1 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
		int iw1[] = { 60, 10, 30 };
		img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource_group_ico_spl.gif");
		img4.scalePercent(70F);
		Phrase ph4 = new Phrase();
		ph4.add(new Chunk(img4, 0, -3));

		table1.setWidths(iw1);

		PdfPCell tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Information", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		tempc1.setPaddingBottom(7F);
		table1.addCell(tempc1);

		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		String grpName = PMPUtils.getGroupName(resGrpId);
		String value = grpName;
		String val = "" + value;

		val = " " + val;
		ph4.add(new Chunk(val, contentMidText));
		infoCell1 = getPdfCell(ph4, graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getGroupDesc(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Type", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getResGrpType(grpName);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
		String groupOwner = PMPUtils.getUserName(groupOwnerId);
		value = groupOwner;
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getResourceGrpCreatedTime(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		obj.add(table1);
		addSpace(obj, 100, 1, 1, 0.5F, border);

		String params = "URI=pdf";
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "ResGrpShrDistChart";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();

		PdfPTable table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured_for_Resource_Group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		ArrayList resGrpActions = PMPNotificationUtils.getResGrpNotifyActions(resGrpId, false);
		int resGrpActionsSize = resGrpActions.size();

		for (int i = 0; i < resGrpActionsSize; i++) {

			PdfPTable table3 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

			int iw3[] = { 40, 30, 30 };

			table3.setWidths(iw3);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Notification", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Password", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			boolean isOwner = false;
			boolean isSharedUsers = false;
			boolean isMailsIds = false;
			boolean isOthers = false;
			boolean isReset = false;
			String img1 = "/themes/passtrix/images/not_applicable.gif";
			String img2 = "/themes/passtrix/images/not_applicable.gif";
			String actionName = (String) resGrpActions.get(i);
			String orgActionName = actionName;

			isOwner = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
			isSharedUsers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
			isMailsIds = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
			isOthers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");

			if (actionName.equals("PASS_ACCESSED")) {
				actionName = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed", new Object[0]);
			} else if (actionName.equals("PASS_CHANGED")) {
				actionName = I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]);
			} else if (actionName.equals("PASS_SHARE_CHANGED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARE_RESET");
				actionName = I18N.getMsg("java.ReportUtil.Password_Share_Changed", new Object[0]);
			} else if (actionName.equals("PASS_EXPIRED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "EXPIRY_RESET");
				actionName = I18N.getMsg("java.EventLoggingUtils.Password_Expired", new Object[0]);
			} else if (actionName.equals("PASS_VIOLATED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "VIOLATION_RESET");
				actionName = I18N.getMsg("java.ReportUtil.Password_Policy_Violated", new Object[0]);
			} else if (actionName.equals("PASS_OUTOFSYNC")) {
				actionName = I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync", new Object[0]);
			} else if (actionName.equals("BEFORE_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.Before_Password_Reset", new Object[0]);
			} else if (actionName.equals("AFTER_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.After_Password_Reset", new Object[0]);
			}

			if (isOwner || isSharedUsers || isMailsIds || isOthers) {
				img1 = "/themes/passtrix/images/applicable.gif";
			}

			if (isReset) {
				img2 = "/themes/passtrix/images/applicable.gif";
			}

			infoCell1 = getPdfCell(new Phrase(actionName, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			val = "";

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img1);
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img2);
			img.scalePercent(70F);
			ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			Hashtable resGrpActionDetails = PMPNotificationUtils.getResGrpActionDetails(orgActionName, resGrpId);

			infoCell1 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OWNER"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_having_permission_to_access", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("SHAREDUSERS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_Users", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSERS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_User_Groups", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSRGRPS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Ids", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("MAILIDS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		addSpace(obj, 100, 1, 20, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		Hashtable resetSchedule = PMPNotificationUtils.getResetSchedule(resGrpId);

		table1 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		table1.setWidths(iw1);

		tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Reset_Configuration", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		tempc1.setPaddingBottom(7F);
		table1.addCell(tempc1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Notify_Before", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPUtils.getGroupName(resGrpId);
		val = "" + (String) resetSchedule.get("NBDAY") + I18N.getMsg("Days", new Object[0]) + " :" + (String) resetSchedule.get("NBHRS") + I18N.getMsg("java.ReportUtil.Hrs", new Object[0]) + " :" + (String) resetSchedule.get("NBMINS") + I18N.getMsg("java.ReportUtil.Mins", new Object[0]);

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_to_Use", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getGroupDesc(resGrpId);
		value = (String) resetSchedule.get("PASSTOUSE");
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Schedule", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PasswordRotationUtil.getCurrentScheduleStatus(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		obj.add(table1);
		addSpace(obj, 100, 1, 1, 0.5F, border);

		addSpace(obj, 100, 1, 20, 0.0F, border);

		ArrayList resGrpScdActions = PMPNotificationUtils.getResGrpNotifyActions(resGrpId, true);
		int resGrpScdActionsSize = resGrpScdActions.size();

		for (int i = 0; i < resGrpScdActionsSize; i++) {

			PdfPTable table3 = getPdfTable(2, 100, 0.0F, 0.2F, 0.5F, border);

			int iw3[] = { 60, 40 };

			table3.setWidths(iw3);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Notification", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			boolean isOwner = false;
			boolean isSharedUsers = false;
			boolean isMailsIds = false;
			boolean isOthers = false;
			String img1 = "/themes/passtrix/images/not_applicable.gif";
			String actionName = (String) resGrpScdActions.get(i);
			String orgActionName = actionName;

			isOwner = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
			isSharedUsers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
			isMailsIds = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
			isOthers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");

			if (actionName.equals("BEFORE_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.Before_Password_Reset", new Object[0]);
			} else if (actionName.equals("AFTER_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.After_Password_Reset", new Object[0]);
			}

			if (isOwner || isSharedUsers || isMailsIds || isOthers) {
				img1 = "/themes/passtrix/images/applicable.gif";
			}

			infoCell1 = getPdfCell(new Phrase(actionName, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			val = "";

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img1);
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			Hashtable resGrpActionDetails = PMPNotificationUtils.getResGrpActionDetails(orgActionName, resGrpId);

			infoCell1 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OWNER"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_having_permission_to_access", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("SHAREDUSERS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_Users", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSERS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_User_Groups", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSRGRPS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Ids", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("MAILIDS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resources_Present_in_Resource_Group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		Long userId = PersistenceHandler.getUserId(request);
		viewName = MSPUtil.getViewName("ResOfResourceGroup");

		if (PersistenceHandler.isCriteriaGroup(resGrpId)) {
			viewName = MSPUtil.getViewName("CritResOfResourceGroup");
		}

		Hashtable columnHash = PMPUtils.getViewColumNames(viewName);
		Hashtable resourceDetails = PMPUtils.getResGrpResourceDetails(resGrpId, userId, columnHash);

		int resourceDetailsSize = resourceDetails.size();
		int columnHashSize = columnHash.size();

		int hashsize = (columnHashSize / 2) + 1;

		for (int i = 0; i < (resourceDetailsSize / hashsize); i++) {

			String key1 = "RESID" + i;
			Long resourceId = (Long) resourceDetails.get(key1);

			PdfPTable table6 = getPdfTable(columnHashSize / 2, 100, 0.0F, 0.2F, 0.5F, border);

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			for (int l = 0; l < (columnHashSize / 2); l++) {

				String key2 = "DISPLAYNAME" + l;
				String displayName = (String) columnHash.get(key2);
				infoCell1 = getPdfCell(new Phrase(displayName, titleText), titlebg, borderLight, 0.5F, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(5F);
				table6.addCell(infoCell1);
			}

			for (int l = 0; l < (columnHashSize / 2); l++) {

				String key2 = "DISPLAYNAME" + l;
				String displayName = (String) columnHash.get(key2);
				val = (String) resourceDetails.get(displayName + "" + i);

				if (val.equals("null")) {
					val = "-";
				}

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingTop(4F);
				table6.addCell(infoCell1);
			}

			obj.add(table6);

			Hashtable columnHash2 = PMPUtils.getViewColumNames(MSPUtil.getViewName("ResGrpAccountView"));
			Hashtable resAccDetails = PMPUtils.getResGrpResAccDetails(resGrpId, userId, columnHash2, resourceId);
			int columnHash2Size = columnHash2.size();
			int hashsize2 = (columnHash2Size / 2) + 1;
			int resAccDetailsSize = resAccDetails.size();

			for (int m = 0; m < (resAccDetailsSize / hashsize2); m++) {

				table6 = getPdfTable(columnHash2Size / 2, 100, 0.0F, 0.2F, 0.5F, border);
				String kEY1 = "ACCID" + m;
				Long accId = (Long) resAccDetails.get(kEY1);

				for (int l = 0; l < (columnHash2Size / 2); l++) {

					String key2 = "DISPLAYNAME" + l;
					String displayName = (String) columnHash2.get(key2);
					infoCell1 = getPdfCell(new Phrase(displayName, titleText), titlebg, borderLight, 0.5F, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingBottom(5F);
					infoCell1.setPaddingLeft(5F);
					table6.addCell(infoCell1);
				}

				for (int l = 0; l < (columnHash2Size / 2); l++) {

					String key2 = "DISPLAYNAME" + l;
					String displayName = (String) columnHash2.get(key2);
					val = (String) resAccDetails.get(displayName + "" + m);

					if (val.equals("null")) {
						val = "-";
					}

					infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4F);
					infoCell1.setPaddingLeft(5F);
					table6.addCell(infoCell1);
				}

				Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess(accId);

				Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);

				String viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]), viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]), manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
				int viewUsersSize = 0, viewModifyUsersSize = 0, manageUsersSize = 0;
				int accountSharedUsersHashSize = accountSharedUsersHash.size();
				if (accountSharedUsersHashSize != 0) {
					viewUsers = (String) accountSharedUsersHash.get("VIEWUSERS");
					viewModifyUsers = (String) accountSharedUsersHash.get("VIEWMODIFYUSERS");
					manageUsers = (String) accountSharedUsersHash.get("MANAGEUSERS");

					viewUsersSize = (Integer) accountSharedUsersHash.get("VIEWUSERSSIZE");
					viewModifyUsersSize = (Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
					manageUsersSize = (Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE");
				}

				val = I18N.getMsg("java.ReportUtil._Users_with_view_only", new Object[0]) + viewUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(viewUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				addSpace(obj, 96, 1, 1, 0.0F, border);

				val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission", new Object[0]) + viewModifyUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(viewModifyUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission", new Object[0]) + manageUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(manageUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Activity_", new Object[0]) + PMPUtils.getAccountName(accId), contentWarText), new Color(16777215), borderLight, 0, 4);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				infoCell1.setPaddingBottom(10F);
				table6.addCell(infoCell1);

				obj.add(table6);

				params = "ACCID=" + accId + "&URI=pdf";
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "PasswordAuditForReport";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
			}

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		params = "GROUPID=" + resGrpId + "&USERID=" + userId + "&URI=pdf";

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_shared_to__list_0", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResGrpSharedUsersList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_shared_to_0", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResGrpSharedUserGrpList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Audit__audit_for", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResourceGroupAudit";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.ResGrpReport.Recorded_Sessions__audit_for", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "RDPGroupAuditWithoutFilter";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
		ArrayList criGroupResIdList = PMPNotificationUtils.getCriGrpAccIds(userId, Long.valueOf(resGrpId.longValue()), true);
		ArrayList resIdList = PMPNotificationUtils.getResIdsOfGroups(resGrpId.longValue());
		resIdList.addAll(criGroupResIdList);
		accessControlEnabledResources.retainAll(resIdList);
		int accessControlEnabledResCount = accessControlEnabledResources.size();
		if (accessControlEnabledResCount > 0) {
			table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.ResGrpReport.Access_control_enabled_resources_within_resource_group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 0);
			infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10F);
			table2.addCell(infoCell2);
			obj.add(table2);
		}

		for (int i = 0; i < accessControlEnabledResCount; i++) {
			PdfPTable table3 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
			int iw3[] = { 33, 33, 33 };

			table3.setWidths(iw3);

			val = " " + PersistenceHandler.getResourceName((Long) accessControlEnabledResources.get(i));
			img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img4.scalePercent(70F);
			ph4 = new Phrase();
			ph4.add(new Chunk(img4, 0, -3));
			ph4.add(new Chunk(val, contentMidText));

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			String resDesc = PersistenceHandler.getResourceDesc((Long) accessControlEnabledResources.get(i));
			PMPUtils.getResourceOwner(((Long) accessControlEnabledResources.get(i)).longValue());
			String resType = PersistenceHandler.getOSType((Long) accessControlEnabledResources.get(i));

			infoCell1 = getPdfCell(ph4, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(resDesc, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(resType, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			obj.add(table3);

			ArrayList accessControlAdmins = AccessControlUtils.getAccessControlAdmins(((Long) accessControlEnabledResources.get(i)).longValue());
			ArrayList accessControlExcludedUsers = AccessControlUtils.getAccessControlUsers(((Long) accessControlEnabledResources.get(i)).longValue());

			table3 = getPdfTable(4, 100, 0.0F, 0.2F, 0.5F, border);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators", new Object[0]), head2Text), titlebg, borderLight, 0.0F, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			int accessControlAdminsCount = accessControlAdmins.size();
			for (int j = 0; j < accessControlAdminsCount; j++) {
				val = (String) accessControlAdmins.get(j);

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(4);
				infoCell1.setPaddingLeft(35F);
				infoCell1.setPaddingBottom(7F);
				table3.addCell(infoCell1);
			}

			obj.add(table3);

			table3 = getPdfTable(4, 100, 0.0F, 0.2F, 0.5F, border);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users", new Object[0]), head2Text), titlebg, borderLight, 0.0F, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			int size = accessControlExcludedUsers.size();
			for (int j = 0; j < size; j++) {
				val = (String) accessControlExcludedUsers.get(j);

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(4);
				infoCell1.setPaddingLeft(35F);
				infoCell1.setPaddingBottom(7F);
				table3.addCell(infoCell1);
			}

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);
		}

		obj.newPage();

		return new Chunk("\n");

	}
	
	/**
	 * Builds the user group report: group summary, group details, settings,
	 * members and shared resource access.
	 */
	public Object getUserGrpReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
			{
				
				PMPPDFTheme pmpTheme = new PMPPDFTheme(); 
				// The summary page is added first, so everything after the next page break follows
				// it.
				pmpTheme.addSummaryPage(obj, I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[0]));
				
				// USERGRPID must be present and numeric. Long.parseLong throws
				// NumberFormatException on null or non-numeric input, before anything past the
				// summary page is written.
				Long userGrpId = Long.parseLong(request.getParameter("USERGRPID"));
				
				obj.newPage();
							
				// The widths 60 and 40 are relative weights, so the first column takes 60% of the
				// table width.
				Table table = getTable(2,100,0F,3F,0F,new Color(0xffffff));							
				int[] iw = {60,40};
				table.setWidths(iw);
				
				// Colspan 2 lets the title span both columns of the two-column table.
				Cell tempc = this.getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Summary",new Object[0]), titleText),new Color(0xffffff),borderLight,0F,0);
				tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
				
				Cell infoCell = this.getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_details_of_the_0",new Object[0]), contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				// These two blank full-width rows only add vertical space under the description
				// line.
				infoCell = this.getCell(new Phrase(" ", contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell = this.getCell(new Phrase(" ", contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				
				obj.add(table);
        
        // The GRPNAME and GRPDESC entries of this table feed the name, description, owner and
        // settings lookups below.
        Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails(userGrpId);
        
        // Three columns hold label, colon and value. The weights 45/10/45 keep the colon column
        // narrow, so every row below must add exactly three cells to stay aligned.
        PdfPTable table1 = getPdfTable(3,100,0F,0.2f,0.5f,border);
				int[] iw1 = {45,10,45};
				table1.setWidths(iw1);
				
				
				// The icon is loaded from the server's file system. Image.getInstance throws if
				// the file is missing, which ends the whole report.
				Image img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/users_group_ico_spl.gif");
				img4.scalePercent(70f);
				Phrase ph4 = new Phrase();
				// A y offset of -3 lowers the icon so it lines up with the group name text added
				// to the same phrase.
				ph4.add(new Chunk(img4, 0, -3));
				
				PdfPCell tempc1 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Information",new Object[0]),titleText), titlebg,borderLight,0.5f,1);
				tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc1.setColspan(3);
				tempc1.setPaddingBottom(7f);
				table1.addCell(tempc1);
				
				PdfPCell infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Name",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				table1.addCell(infoCell1);			
			
				String value =(String)userGrpDet.get("GRPNAME");
		
				// The leading space separates the icon from the name in the same cell.
				String val =  " "+value;
				 ph4.add(new Chunk(val,contentMidText));
		
				infoCell1 = this.getPdfCell(ph4, graphbg, borderLight, 0.5f, 1);
				
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				table1.addCell(infoCell1);
				

        			
		 		infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
			
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
				
				String grpName =(String)userGrpDet.get("GRPDESC");
				
				value = grpName;
				// String concatenation turns a null description into the text "null".
				val =  ""+value;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
			
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Count",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
									
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
		
				
				// The member lookup takes a list of group ids, so the single id is wrapped. The
				// user count shown is the size of the returned list.
				ArrayList userGrpIdArr = new ArrayList();
				userGrpIdArr.add(userGrpId);
				ArrayList userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdArr);
				
				int vals =userGrpMem.size();
	
				val =  ""+vals;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				
				
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
									
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
				
				// The owner is looked up by group name rather than by id.
				value = AuditUtils.getUserGrpCreatedBy((String)userGrpDet.get("GRPNAME"));
			 
				val =  ""+value;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
							
							 
				
				
				
		 		infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
			

				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			
					
				value = PMPNotificationUtils.getUserGrpCreatedTime(userGrpId);
				val =  ""+value;
				
			
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			
			
				table1.addCell(infoCell1);
				
				obj.add(table1);
        
        	
				
				addSpace(obj, 100, Element.ALIGN_CENTER, 1f, 0.5f, border);
				
				// These parameters go to every included view below. The same string is rebuilt
				// later and reused for the resource group list.
				String params = "USERGRPID="+userGrpId+"&URI=pdf";
				
				ViewRequest vr = new ViewRequest(request, params);
				ViewContext cvc = null;
				String viewName = "UserGrpPassDistChart" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				
				// includeView renders the chart into the document at the current position, after
				// the information table.
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
					
			 
			obj.newPage();
				
				PdfPTable table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);
				
				PdfPCell infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Settings_Configured",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				
				table2.addCell(infoCell2);
				obj.add(table2);
				
				// All six settings are looked up by group name, so they depend on GRPNAME from the
				// details table.
				boolean isPersonalTab = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"PERSONALTAB");
				boolean isExportPersonalPass = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"EXPORTPERSONALPASSWORD");
				boolean isPasswordForAutoLogon = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"PASSRETRIVEDFORAUTOLOGON");
				boolean isManageAllowed = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"CRITERIAADMIN");
				boolean isEnforceReason = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"RETRIEVALREASON");
				boolean isMobileOfflineAllowed = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"MOBILEOFFLINEACCESS");
	
				// Two columns: setting label and its status text. Each setting adds exactly two
				// cells.
				table2 = getPdfTable(2,100,0F,3F,0.5f,border);
			 
				int[] iw3 = {60,40};
			
				table2.setWidths(iw3);
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Setting_Type",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(7f);
				table2.addCell(infoCell2);
				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Status",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(7f);
				table2.addCell(infoCell2);
			
				
	
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_to_manage_personal_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isPersonalTab){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
		 		infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_to_export_personal_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
			if(isExportPersonalPass){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_users_to_retrieve_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isPasswordForAutoLogon){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
			 
			 
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.users.usergroups.UserSetting.Permit_group_members_to_grant",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				

				
				if(!isManageAllowed){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.GeneralSetting.Enforce_users_to_provide_a_reason",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isEnforceReason){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
		 		infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.GeneralSetting.Allow_Offline_Cache_in_Mobile",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isMobileOfflineAllowed){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
		 		
				obj.add(table2);
				
				// A 96-wide spacer with zero border adds a gap between the settings table and the
				// member list heading.
				addSpace(obj, 96, Element.ALIGN_CENTER, 20f, 0f, border);
				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_present_in_the_group",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				
				params = "USERGRPID="+userGrpId+"&URI=pdf";
				
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "UserGroupMemberList" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				// The member list is rendered right after its heading on the same page.
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
				
	
				
				obj.newPage();
				

				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_group_access_details",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				// This reuses params from the member list request, so both views receive the same
				// USERGRPID.
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "UsrGrpResGrpList" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
				obj.newPage();	
			 obj.newPage();

				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_access_details",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				Hashtable sharedResources = PMPNotificationUtils.getUserGrpSharedResIds(userGrpId);
				
				int sharedResourcesSize = sharedResources.size();
				
				if(sharedResources != null && sharedResourcesSize != 0)
				{
								

				PdfPTable table4;
				PdfPCell infoCell4;
				PdfPCell infoCell5;
				
				// each resource is stored as four entries: RNAME, RID, RDESC and RTYPE
				for (int i = 0; i < (sharedResourcesSize/4); i++){
				
					// With 12 entries the loop runs for i = 0, 1, 2 and reads RNAME0 through
					// RTYPE2. Integer division ignores any leftover entries when the size is not a
					// multiple of four.
					table4 = getPdfTable(3,100,0F,3F,0.5f,border);	
					
					 int[] iw2 = {40, 30, 30};
					 table4.setWidths(iw2);
					 
					String resName = (String)sharedResources.get("RNAME"+i);
					// RID must be stored as a Long, or the cast throws ClassCastException. It is
					// the key for fetching this resource's accounts.
					Long resId = (Long)sharedResources.get("RID"+i);
					String resDesc = (String)sharedResources.get("RDESC"+i);
					String resType = (String)sharedResources.get("RTYPE"+i);
					
					Image img =null;
					Phrase ph = null;
					
				
					img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
					img.scalePercent(90f);
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					// The resource name chunk has no font of its own, so it uses the phrase's
					// default font, not the content fonts.
					ph.add(new Chunk(resName));
					
					infoCell4 =  this.getPdfCell(ph, titlebg, borderLight, 0.5f, 1);
					// Top alignment keeps the icon and name at the top of the header cell if the
					// name wraps.
					infoCell4.setVerticalAlignment(Element.ALIGN_TOP);	
					infoCell4.setColspan(3);
					table4.addCell(infoCell4);

					infoCell4 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(resDesc, contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.OS_Type",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);

					infoCell4 =  this.getPdfCell(new Phrase(resType, contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);

							
					obj.add(table4);
					
					// Four columns with weights 40/20/20/20: account name, then Manage, Modify
					// Password and Read Password. The header row fixes this order for every
					// account row.
					PdfPTable table5 = getPdfTable(4,100,0F,3F,0.5f,border);		
					int[] iw5 = {40, 20, 20, 20};
					table5.setWidths(iw5);
					

					infoCell5 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Manage",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Modify_Password",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Read_Password",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					// Accounts are fetched per resource, so each resource gets its own account
					// table.
					Hashtable sharedAccounts = PMPNotificationUtils.getUserGrpSharedAccounts(userGrpId, resId);
					
					int sharedAccountsSize = sharedAccounts.size();
					
					// each account is stored as two entries: ACCNAME and ACCTYPE
					for (int j = 0; j < (sharedAccountsSize/2); j++){
							// With 6 entries the loop runs for j = 0, 1, 2. An empty table gives
							// zero iterations and leaves only the header row.
							String accName = (String)sharedAccounts.get("ACCNAME"+j);
							String accType = (String)sharedAccounts.get("ACCTYPE"+j);
							
							String readImgSrc = "/themes/passtrix/images/not_applicable.gif";
							String modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";
							String manageImgSrc = "/themes/passtrix/images/not_applicable.gif";
									
									String readImgSrcText = I18N.getMsg("No",new Object[0]);
									String modifyImgSrcText = I18N.getMsg("No",new Object[0]);
									String manageImgSrcText = I18N.getMsg("No",new Object[0]);
									
									Font imgReadClass = contentGreenMidText;
									Font imgModifyClass = contentGreenMidText;
									Font imgManClass = contentGreenMidText;
									
									
									// ACCTYPE must be present, since equals is called on it. Each
									// known type marks exactly one column Yes. Any other value
									// leaves all three at No.
									if(accType.equals("readonly")){
										readImgSrcText = I18N.getMsg("Yes",new Object[0]);
									
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else if(accType.equals("readwrite")){
										modifyImgSrcText = I18N.getMsg("Yes",new Object[0]);
										
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else if(accType.equals("complete")){
										manageImgSrcText = I18N.getMsg("Yes",new Object[0]);
										
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else{
									
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
							
									// A column reading No is drawn in the warning font; a Yes
									// keeps the green font.
									if(readImgSrcText.equals("No"))
									 imgReadClass =contentWarText;

									if(modifyImgSrcText.equals("No"))
									 imgModifyClass =contentWarText;
									
									if(manageImgSrcText.equals("No"))
									 imgManClass =contentWarText;
									
									Image img1 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+manageImgSrc);
									img1.scalePercent(90f);
									Phrase ph1 = new Phrase();
									ph1.add(new Chunk(img1, 0, -3));
									
									Image img2 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+modifyImgSrc);
									img2.scalePercent(90f);
									Phrase ph2 = new Phrase();
									ph2.add(new Chunk(img2, 0, -3));
									
									
									Image img3 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+readImgSrc);
									img3.scalePercent(90f);
									Phrase ph3 = new Phrase();
									ph3.add(new Chunk(img3, 0, -3));
									

							// Cells are added in header order (name, manage, modify, read).
							// Reordering these blocks would put values under the wrong headings.
							infoCell5 =  this.getPdfCell(new Phrase(accName, contentMidText), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);

							infoCell5 =  this.getPdfCell(new Phrase(manageImgSrcText, imgManClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);
							
							
							
							infoCell5 =  this.getPdfCell(new Phrase(modifyImgSrcText, imgModifyClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);
							
							
							infoCell5 =  this.getPdfCell(new Phrase(readImgSrcText, imgReadClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);

					}
					// The table is added only after all account rows are in, once per resource.
					obj.add(table5);
				
					// The full-width spacer draws a separator, and the run of 96-wide borderless
					// spacers adds vertical space before the next resource.
					addSpace(obj, 100, Element.ALIGN_CENTER, 1f, 0.5f, border);
					
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
				
				}
				
				}
				
				// The page break ends the last section, so whatever the caller adds next starts on
				// a fresh page.
				obj.newPage();	
				
				// The returned newline chunk is the only value handed back to the caller. All
				// report content has already been written into the document.
				return new Chunk("\n");
			}
	
//============================== Password Integrity ========================================
    public Object getIntegrityReport(ServletContext sc,ViewContext viewContext,Object parent,Document document, PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception{
       new PMPPDFTheme().addSummaryPage (document , I18N.getMsg("java.ReportUtil.Password_Integrity_Summary"));
		// The summary page comes first, so the title table always starts on a fresh page.
		document.newPage();
     // Title of the report .   
        Table table = getTable(2,100,0,3,0,new Color(0xFFFFFF));
		// Every title cell spans both columns, so these widths never split a row. The two blank
		// rows that follow only add vertical space.
		int[] iw={60,40};
		table.setWidths(iw);
		Cell tempc=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Integrity_Summary"),headText),new Color(0xFFFFFF),borderLight,0,0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_integrity"),contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
        infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
	    infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		document.add(table);
		
	// Integrity Statistics    
		String[] groupIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
		int resetSupported=0;
		int noOfOutOfSyncPasswords=0;
		int noOfPasswordsInSync=0;
		int connectionFailed=0;
		int notChecked=0;
		int integrityCheckFailed=0;
		ArrayList agentSupportPass=new ArrayList();
		// Both branches fill the same counters, one over all accounts and one over the chosen
		// groups. Keep them in step when a statistic is added.
		if(groupIdArr ==null || groupIdArr.length ==0){
			ArrayList pmpAccIds= PMPNotificationUtils.getPmpAccIds();
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId (pmpAccIds);
			// Reset support is counted by subtraction. For example, 50 accounts with 12 returned
			// as not remote-sync gives 38.
			resetSupported =pmpAccIds.size()-nResetSupported.size();   // To get Passwords Support Reset Count.
			agentSupportPass=PMPNotificationUtils.getIsAgentRGrpAccId(pmpAccIds);// To get Passwords using Agent Support Count.
			noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();
			noOfPasswordsInSync    = PMPNotificationUtils.getIntegrityCheckCount("Valid");
			connectionFailed       = PMPNotificationUtils.getIntegrityCheckCount("NoConnection");
			notChecked             = PMPNotificationUtils.getIntegrityCheckCount("NotChecked");
			// The "Integrity check failed" row always shows the connection-failure count. No
			// separate failure figure is gathered.
			integrityCheckFailed   = connectionFailed;
		
		}
		else{
			ArrayList resGrpAccIds= ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId (resGrpAccIds);
			agentSupportPass=PMPNotificationUtils.getIsAgentRGrpAccId(resGrpAccIds);// To get Passwords using Agent Support Count.
			resetSupported =resGrpAccIds.size()-nResetSupported.size();   // To get Passwords Support Reset Count.
			noOfOutOfSyncPasswords = ResourceGroupReportUtils.getResGrpOutofSyncPassCount(groupIdArr);
			noOfPasswordsInSync    = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"Valid");
			connectionFailed       = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"NoConnection");
			notChecked             = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"NotChecked");
			integrityCheckFailed   = connectionFailed;
		}
		
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		dateFormat.format(date);
		// Default chart parameters cover the last seven days up to today, both dates as
		// yyyy-MM-dd. They apply only when no group filter is given.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar previous = (Calendar)now.clone();
		previous.add(Calendar.DAY_OF_YEAR, -7);
		
		String stDate = formatter.format(previous.getTime());
        String enDate = formatter.format(now.getTime());
		String params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		
		// Three columns: label, colon, value. PdfPTable fills cells row by row, so each statistic
		// must add exactly three cells in this order, or every later row shifts.
		PdfPTable table1 = getPdfTable(3,100,0,(float)0.2,(float)0.5,border);
        int[] iw1={60,10,30};
		table1.setWidths(iw1);
		
		PdfPCell tempc1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Integrity_Statistics"),titleText),titlebg,borderLight,(float)0.5,1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setPaddingBottom((float)5);
		tempc1.setColspan(3);
		tempc1.setColspan(3);
		table1.addCell(tempc1);
		
		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_supported_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		// value and val are reused for each statistic row. Each block overwrites them before
		// building its value cell.
		int value = resetSupported;
		String val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_using_agents"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = agentSupportPass.size();
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_in_sync"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = noOfPasswordsInSync;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = noOfOutOfSyncPasswords;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_cannot_be_checked_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = notChecked;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_check_failed_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = integrityCheckFailed;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		document.add(table1);
	    addSpace(document,100,Element.ALIGN_CENTER,(float)1,(float)0.5,border);
		addSpace(document,100,Element.ALIGN_CENTER,(float)20,(float)0,border);
		
	// To get Password Integrity Chart View	
		if( groupIdArr !=null && groupIdArr.length !=0){
			// With a group filter, params is replaced outright, so the date range and URI=pdf are
			// dropped. Groups {4, 9} give "RESGRPID=4&RESGRPID=9".
			params = "RESGRPID="+groupIdArr[0];
			for(int i=1;i<groupIdArr.length;i++){
				params = params +"&RESGRPID="+groupIdArr[i];
			}
		}
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc = null;
        String viewName = "IntegrityChart";
		cvc = PDFUtil.getViewCtx(vr,viewName);
        // The chart view is rendered into the same document between the statistics and the detail
        // tables.
        PDFUtil.includeView(sc,cvc,parent,document,pdfWriter,theme,boxType,true);

		PdfPTable table2 = getPdfTable(3,100,0,(float)0.2,(float)0.5,border);
		PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Integrity_Details"),headText),new Color(0xFFFFFF),borderLight,0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom((float)10);
		table2.addCell(infoCell2);
		document.add(table2);
//Resource Details.		
		ArrayList resourceId = new ArrayList();
		// Resources are chosen by the same group rule as the statistics, so the details match the
		// totals above.
		if(groupIdArr ==null || groupIdArr.length ==0)
		resourceId = PMPUtils.getResourceIds();
		else
		resourceId = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
		int resourceIdSize = resourceId.size();
        for (int i=0; i<resourceIdSize ;i++ ){
		// A new six-column table for each resource, widths summing to 100. It takes one header
		// row, one six-cell data row, then three full-width rows per account.
		PdfPTable table3 = getPdfTable(6,100,0,(float)0.2,(float)0.5,border);
        int[] iw3={25,15,15,15,15,15};
		table3.setWidths(iw3);
		val =" "+PersistenceHandler.getResourceName((Long)resourceId.get(i));
		// The icon file is read from under the server home for every resource. If it cannot be
		// loaded, the whole report stops with an exception.
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME +"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph=new Phrase();
		ph.add(new Chunk(img,0,-3));
		ph.add(new Chunk(val,contentMidText));
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Supported"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Connection_Mode"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.Integrity_Status"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		
		String resOwner=PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
		String resType=PersistenceHandler.getOSType((Long)resourceId.get(i));
		int noOfPass=PMPReportUtils.getOutOfSyncPasswords((Long)resourceId.get(i));
		// The map must hold RESETSUPPORTED and CONMODE as strings. Both are read below without a
		// null check.
		Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes((Long)resourceId.get(i),resType);
		
		infoCell1 =getPdfCell(ph,graphbg,borderLight,(float)0.5,1);
        infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)5.0);
		table3.addCell(infoCell1);
   
        String integStatusValue="";
		integStatusValue =  noOfPass+"";
        infoCell1 = getPdfCell(new Phrase(integStatusValue,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)30.0);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
        // Reset support is "Yes" only when the map holds exactly the applicable-image path; any
        // other string gives "No". A missing key throws NullPointerException on equals.
        String resetImg = (String)hash.get("RESETSUPPORTED");
        if(resetImg.equals("/themes/passtrix/images/applicable.gif")){
			resetImg = I18N.getMsg("Yes");
			infoCell1 = getPdfCell(new Phrase(resetImg,contentGreenMidText),graphbg,borderLight,(float)0.5,1);
        }
        else{
			resetImg = I18N.getMsg("No");
			infoCell1 = getPdfCell(new Phrase(resetImg,contentWarText),graphbg,borderLight,(float)0.5,1);
        }
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)30.0);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase((String)hash.get("CONMODE"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
//Account Details.		
		ArrayList accountId = new ArrayList();
	    // Accounts are picked per resource, narrowed to the chosen groups when a filter is given.
	    if(groupIdArr ==null || groupIdArr.length ==0)
		accountId = PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
		else
		accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
		int accountIdSize = accountId.size();
		for (int j=0; j<accountIdSize  ;j++ ){
		    val =  PMPUtils.getAccountName((Long) accountId.get(j));
			Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails((Long) accountId.get(j));	
			String syncStatus =  PMPNotificationUtils.getPasswordSyncStatus((Long) accountId.get(j));
	    	PMPNotificationUtils.getPassActivityDetails("Retrieved",(Long) accountId.get(j));
			// Each account adds three full-width rows (colspan 6), so the table's six-cell row
			// layout is kept.
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_")+val,head2Text),titlebg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)15.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);// Account Name
			
			// Starts from "not performed". The three known sync states override it. Otherwise, if
			// the resource's connection mode is "Not Configured" or "Not Applicable" and the
			// status is not NotChecked, it reads "cannot be checked".
			val = I18N.getMsg("java.XlsReportTransformer.Integrity_check_not_performed");
			if(syncStatus.equals("InValid"))
				val = I18N.getMsg("java.ReportUtil.Password_not_in_sync");
			else if(syncStatus.equals("Valid"))
				val = I18N.getMsg("java.ReportUtil.Password_in_sync");
			else if(syncStatus.equals("NoConnection"))
				val = I18N.getMsg("java.ReportUtil.Connection_Failed");
			else if( ( ((String)hash.get("CONMODE")).equals("Not Configured")) || ( ((String)hash.get("CONMODE")).equals("Not Applicable")) )
				if(!syncStatus.equals("NotChecked"))
					val = I18N.getMsg("java.ReportUtil.Status_cannot_be_checked");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_Status__")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);		
		    
			// String concatenation prints a missing MODIFIEDBY or MODIFIEDTIME as "null" rather
			// than failing.
			val = (String)hash1.get("MODIFIEDBY");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_Reset_by_")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);			
			
			val = (String)hash1.get("MODIFIEDTIME");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_Modified_Time_")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);
		}
		// The resource table is added only after all its accounts, with a spacer after each
		// resource.
		document.add(table3);
		addSpace(document,100,Element.ALIGN_CENTER,(float)10,(float)0,border);
	}
	return new Chunk("\n");
	}

/**
 * Writes the user access report straight into doc, in this order: summary page, user statistics,
 * user information, activity charts, per-user access details, then per-group access details. The
 * returned newline Chunk carries no report content.
 */
public Object getUserAccessReport( ServletContext sc,ViewContext dcv,Object writeContext,Document doc,PdfWriter wr,PDFTheme theme,String type,HttpServletRequest request) throws Exception{
	
	// Defaults to 5 days when USERACTDAYS is absent. A present but non-numeric value throws
	// NumberFormatException and the report is not produced.
	int userActDur=5;
	if(request.getParameter("USERACTDAYS")!=null){
		userActDur =Integer.parseInt(request.getParameter("USERACTDAYS"));
	}
	// Same rule for USERGRPACTDAYS: 5 days by default, and a non-numeric value throws.
	int userGrpActDur=5;
	if(request.getParameter("USERGRPACTDAYS")!=null){
		userGrpActDur=Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
	}
	
	PMPPDFTheme summary=new PMPPDFTheme();
	// The summary page is added first, and the body starts on the next page.
	summary.addSummaryPage(doc, I18N.getMsg("java.ReportUtil.User_Access_Report"));
	
	//Summary page.
	doc.newPage();
	// Two-column heading table. The title and description each span both columns.
	Table headTable = getTable(2,100,0f,3f,0f,new Color(0xffffff));
	int w1[] = {60,40};
	headTable.setWidths(w1);
	
	
	Cell title = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Access_Report"),titleText),new Color(0xffffff),borderLight,0f,0);
	title.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	title.setColspan(2);
	headTable.addCell(title);
	
	Cell p = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity"),contentSmallText),new Color(0xffffff),borderLight,0f,0);
	p.setColspan(2);
	p.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(p);
	
	// Two blank full-width rows add vertical space under the heading.
	Cell ch = getCell(new Phrase(" ",contentSmallText),new Color(0xffffff),borderLight,0f,0);
	ch.setColspan(2);
	ch.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(ch);
	
	p = getCell(new Phrase(" ",contentSmallText),new Color(0xffffff),borderLight,0f,0);
	p.setColspan(2);
	p.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(p);
	
	doc.add(headTable);
	
    // The summary counts on this page use a fixed 5-day window ending now. USERACTDAYS and
    // USERGRPACTDAYS only affect the charts further down.
    Calendar endcal = Calendar.getInstance();
    SimpleDateFormat datefmt = new SimpleDateFormat("yyyy-MM-dd");
    Calendar stcal = (Calendar) endcal.clone();
    // DAY_OF_YEAR arithmetic on a Calendar rolls correctly across month and year boundaries.
    stcal.add(Calendar.DAY_OF_YEAR, -(5));
    String stDate = datefmt.format(stcal.getTime());
    String enDate = datefmt.format(endcal.getTime());
    String params = "START_DATE=" + stDate + "&END_DATE=" + enDate + "&URI=pdf";
    
    // A separate 30-day window is used only to find accounts with no audit entries in that period.
    stcal = (Calendar) endcal.clone();
    stcal.add(Calendar.DAY_OF_YEAR, -(30));
    String startDate = datefmt.format(stcal.getTime());
    String endDate = datefmt.format(endcal.getTime());
    
	   ArrayList pmpSharedResGrpIds = PMPNotificationUtils.getPmpSharedResGrpIds();
      ArrayList pmpSharedResIds =PMPNotificationUtils.getPmpSharedResIds() ;
    ArrayList pmpSharedAccIds =PMPNotificationUtils.getPmpSharedAccIds() ;
    ArrayList unSharedAccIds =PMPNotificationUtils.getPmpUnsharedAccIds(pmpSharedAccIds,pmpSharedResIds,pmpSharedResGrpIds);
    
    // The installation time must be in the same "MMM d, yyyy" pattern, in the default locale, as
    // the format built below, or parsing fails.
    String installedtime= PMPNotificationUtils.getInstalledTime();
    SimpleDateFormat format  = new SimpleDateFormat ("MMM d, yyyy");
   
    // Today is formatted and then parsed back so its time of day is dropped. This keeps the day
    // difference from being off by a partial day.
    Date today  = new Date();
    String todayString =  format.format(today);
    
    
     Date dateinstalled   = format.parse(installedtime);
     Date todaydate       = format.parse(todayString);
     
    
     // Both dates were re-parsed from "MMM d, yyyy" strings, so each sits at midnight and the
     // difference is whole days of milliseconds. A parse failure throws ParseException and aborts
     // the whole report.
     long diff = todaydate.getTime() - dateinstalled.getTime();

     // Converts milliseconds to days with integer division: 86,400,000 ms per day, so 30 days
     // apart gives 2,592,000,000 / 86,400,000 = 30.
     diff = diff/(24 * 60 * 60 * 1000);
     
     ArrayList pmpAccIds =PMPNotificationUtils.getPmpAccIds();
     ArrayList auditedAccIds =PMPNotificationUtils.getAuditedAccId(startDate,endDate);
     
     ArrayList diffcrent=PMPNotificationUtils.getUnusedAccIds(pmpAccIds,auditedAccIds);
     int aValue =0;
   // Unused-account and inactive-user counts are only meaningful once the installation is at least
   // 30 days old. Before that they stay 0.
   if(diff>=30){
	  aValue=diffcrent.size();
   }
    
    
	
	params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
	
	//Users' Statistics Summary.
	PdfPTable t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	// Relative widths for the label, colon and value columns.
	int w[] = {60,10,30};
	t.setWidths(w);
	
	PdfPCell userstat= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary"),titleText),titlebg,borderLight,0.5f,1);
	userstat.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	userstat.setPaddingBottom(5f);
	userstat.setColspan(3);
	userstat.setColspan(3);
	t.addCell(userstat);
	
	PdfPCell c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.New_users_added_in_the"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c =  getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	  long userAdded=PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userAdded,stDate,enDate);
	  long userImported=PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userImported,stDate,enDate);
	   // Imported users are counted together with users added directly.
	   userAdded=userAdded+userImported;
	   // Narrowed to int for display. Counts above Integer.MAX_VALUE would wrap.
	   int uac=(int)userAdded;
	    String userAddedCount=uac+"";
	c = getPdfCell(new Phrase(userAddedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_deleted_in_the_last"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	// The audit operation name passed here is the localized message text. It has to equal the
	// operation name stored in the audit records for the count to match.
	long ud=PMPNotificationUtils.getUserDashBoardDetails((I18N.getMsg("java.ReportUtil.User_Deleted")),stDate,enDate);
	   int udint=(int)ud;
	    String UserDeletedCount=udint+"";
	c = getPdfCell(new Phrase(UserDeletedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_had_their_role_changed"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	int roleChangedCount =  PMPNotificationUtils.getUserRoleChangedCount(stDate,enDate);
	String urCC=roleChangedCount+"";
	c = getPdfCell(new Phrase(urCC,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Invalid_login_attempts_in_the"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	int authfail=unSharedAccIds.size();
	long authenticationFailed=PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Authentication_Failed"),stDate,enDate);
	authfail=((int)authenticationFailed);
	String authenticationFailedCount;
	authenticationFailedCount=authfail+"";
	c = getPdfCell(new Phrase(authenticationFailedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_reset_their_password_in"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);


	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	 long upc=PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Password_Changed"),stDate,enDate);
	   int upcint=(int)upc;
	   String userPwdChangedCount=upcint+"";
	c = getPdfCell(new Phrase(userPwdChangedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_did_not_login_during"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	ArrayList nActiveUser=PMPNotificationUtils.getUserNotActive(stDate,enDate);
	aValue=0;
	// Same 30-day installation gate as above. A younger installation always reports 0 users who
	// did not log in.
	if(diff>=30){
		aValue=nActiveUser.size();
	}
	int nc=aValue;
    String nonActiveUsr=nc+"";
	c = getPdfCell(new Phrase(nonActiveUsr,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	doc.add(t);
	   // A thin bordered row followed by a 20-point gap separates sections. The same pair is used
	   // after each section.
	   addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
	   addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
	   t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	   // The information table gives more room to the value column because it carries the "|
	   // Currently Logged In" suffix.
	   int w2[] = {40,10,50};
	   t.setWidths(w2);
	   
	ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
	PdfPCell userinfo= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Information"),titleText),titlebg,borderLight,0.5f,1);
	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	userinfo.setPaddingBottom(5f);
	userinfo.setColspan(3);
	userinfo.setColspan(3);
	t.addCell(userinfo);
	
	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

    int userSize=userGrpIds.size();
   
    String userGrpCount=userSize+"";

	c = getPdfCell(new Phrase(userGrpCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_users"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	int allusers=PMPUtils.getNumberOfUsers();
	String presentloggedinallusers=allusers+"";
	
	String pi=AuditUtils.getLoggedInUserCount(false,null)+"";
	String loggedinuser=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
	// Cell text takes the form "total    |    <Currently Logged In>  n", the same layout as the
	// per-role rows below.
	pi=loggedinuser+"  "+pi;
	presentloggedinallusers=presentloggedinallusers+"    |    "+pi;
	c = getPdfCell(new Phrase(presentloggedinallusers,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	//Administrators
	String userRoleName=I18N.getMsg("java.ReportUtil.Administrators");
	// Icons are loaded from the server's theme directory. A missing file makes Image.getInstance
	// throw and the report fails.
	Image userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
	// Scaled to 70% so the icon fits the text line. The -3 offset on the chunk lowers it onto the
	// baseline.
	userImgher.scalePercent(70);
	Phrase imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	 // Role names passed to the count lookups are fixed English strings. The localized text is
	 // used only for the label.
	 int userc=PMPNotificationUtils.getUsersCount("Administrator");
	final String role="Administrator";
    int lusers= AuditUtils.getLoggedInUserCount(true,role);
    String puserCount=userc+"";
    String loggedinusrs;
    String loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+lusers;
    puserCount=puserCount+"    |    "+loggedinusrs;
	c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	   
	
    //Padmins
    userRoleName=I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	 userc=PMPNotificationUtils.getUsersCount("Password Administrator");
    puserCount=userc+"";
    final String role1="Password Administrator";
    int users1=AuditUtils.getLoggedInUserCount(true,role1);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users1;
    puserCount=puserCount+"    |    "+loggedinusrs;
    
	c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	   
	//PAuditors
    userRoleName=I18N.getMsg("java.ReportUtil.Password_Auditors");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	userc=PMPNotificationUtils.getUsersCount("Password Auditor");
    puserCount=userc+"";
	final String role2="Password Auditor";
	int users2=AuditUtils.getLoggedInUserCount(true,role2);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users2;
    puserCount=puserCount+"    |    "+loggedinusrs;

    c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	//Pusers
    userRoleName=I18N.getMsg("java.ReportUtil.Password_Users");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	userc=PMPNotificationUtils.getUsersCount("Password User");
	 puserCount=userc+"";
	final String role3="Password User";
	int users3=AuditUtils.getLoggedInUserCount(true,role3);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users3;
    puserCount=puserCount+"    |    "+loggedinusrs;
    c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	/// Number of Super Administrator.
	userRoleName=I18N.getMsg("java.ReportUtil._Number_of_Super_Administrators");
	   userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/sadmin_users.gif");
		userImgher.scalePercent(70);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userRoleName,contentMidText));
		 // The super administrator count is the size of this id list, unlike the other roles,
		 // which use getUsersCount.
		 ArrayList userIds = PMPNotificationUtils.getSuperAdminUserIds();
		c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(20f);
		c.setPaddingBottom(7f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		 int usercount=userIds.size();
		 puserCount=usercount+"";
			final String role4="Super Administrator";
			int users4=AuditUtils.getLoggedInUserCount(true,role4);
		    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
		    loggedinusrs=loggedusrs+"  "+users4;
		    puserCount=puserCount+"    |    "+loggedinusrs;
		c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
	
    // Repeats the user group count at the end of the information table, using the same list as the
    // first row.
    c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	 userSize=userGrpIds.size();
  
  String userGrpIDCount=userSize+"";

	c = getPdfCell(new Phrase(userGrpIDCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	doc .add(t);
	
	addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
	addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
	
	doc.newPage();
	
	PdfPTable title1=getPdfTable(3,100,0f,0.2f,0.5f,border);
	// Reuses the information table's widths so the section heading lines up with it.
	title1.setWidths(w2);
	
	PdfPCell users=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Activity_Summary"),headText),new Color(0xffffff),borderLight,0f,4);
 	users.setVerticalAlignment(Cell.ALIGN_MIDDLE);
 	users.setColspan(3);
 	users.setPaddingBottom(10f);
 	title1.addCell(users);
 	
	doc.add(title1);

    // Recomputes the window from USERACTDAYS for the user activity chart. For example, 7 gives
    // dates from seven days ago through today.
    endcal = Calendar.getInstance();
    datefmt = new SimpleDateFormat("yyyy-MM-dd");
    stcal = (Calendar) endcal.clone();
    stcal.add(Calendar.DAY_OF_YEAR, -(userActDur));
    startDate = datefmt.format(stcal.getTime());
    endDate = datefmt.format(endcal.getTime());
    params = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
    
    ViewRequest viewRequest = new ViewRequest(request,params);
    ViewContext viewCtx = null;
 
  String viewName = "UserActivityChart";
  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr, theme,type,true);

 
//User Group Activity
        endcal = Calendar.getInstance();
        datefmt = new SimpleDateFormat("yyyy-MM-dd");
        stcal = (Calendar) endcal.clone();
        stcal.add(Calendar.DAY_OF_YEAR, -(userGrpActDur));
        startDate = datefmt.format(stcal.getTime());
        endDate = datefmt.format(endcal.getTime());
        params = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
        
        viewRequest = new ViewRequest(request,params);
        viewCtx = null;
     
      viewName = "UserGroupActivityChart";
      viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
      PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr, theme,type,true);

	t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	
	userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Access_Details"),headText),new Color(0xffffff),borderLight,0f,4);
 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
 	userinfo.setColspan(3);
 	userinfo.setPaddingBottom(10f);
 	t.addCell(userinfo);
 	
	
 	doc.add(t);
  userIds = PMPNotificationUtils.getPmpUserIds();
	
  // Without user ids the per-user sections are skipped entirely.
  if( userIds	!= null ){  

  // Each element must be a Long. The casts below throw ClassCastException otherwise.
  for(int i=0;i<userIds.size();i++){
	  t=getPdfTable(4,100,0f,0.2f,0.5f,border);
		int w5[] = {25,25,25,25};
		t.setWidths(w5);
	  
	  PdfPCell uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Name"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Role"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.EMail"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Created_Time"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  // Role, mail id, audit name and creation time are each fetched separately per user.
	  String userRole = PMPNotificationUtils.getUserRole((Long)userIds.get(i));
	  String mailID =  PMPNotificationUtils.getMailId((Long)userIds.get(i));
	  String userAuditName = PMPUtils.getUserAuditName((Long)userIds.get(i));
	  String createdTime = PMPNotificationUtils.getUserCreatedTime((Long)userIds.get(i));
	  userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	  // Super administrators skip the role checks below and keep the password-user icon. A role
	  // matching none of the four names also keeps it.
	  boolean user_role = ResourceUtils.isSuperAdmin(((Long)userIds.get(i)).longValue());
		if(!user_role){
	  if(userRole.equals("Administrator")){
	     userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
		}
	  if(userRole.equals("Password Administrator")){
		 userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
	  }
	  if(userRole.equals("Password Auditor")){
		 userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
	  }
	  if (userRole.equals("Password User")){
		  userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	  }
	}
		userImgher.scalePercent(70);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userAuditName,contentMidText));
		c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingTop(4f);
		c.setPaddingBottom(7f);
		t.addCell(c);
	  
	  
	  c = getPdfCell(new Phrase(userRole,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  c = getPdfCell(new Phrase(mailID,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  c = getPdfCell(new Phrase(createdTime,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  
	  doc.add(t);
	  
	  
	  t=getPdfTable(3,100,0f,0.2f,0.5f,border);
	  
	  userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the"),headText),new Color(0xffffff),borderLight,0f,4);
	  userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  userinfo.setColspan(3);
	  userinfo.setPaddingBottom(20f);
	  userinfo.setPaddingLeft(25f);
		
		t.addCell(userinfo);	  
	  doc.add(t);
	t=getPdfTable(4,100,0f,3f,0.5f,border);
	int w7[] = {10,40,10,40};
	t.setWidths(w7);
	// Hastable that holds the resouce names 
	Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName((Long)userIds.get(i),null,request);
// The resource table stores four keys per resource (resName, resDesc, resType and resId, each
// suffixed with its index), so size()/4 is the resource count. For example, 12 entries means 3
// resources, read as resName0 through resName2.
for(int k=0;k<sharedResourceName.size()/4;k++){
	  t=getPdfTable(4,100,0f,0.0f,0.5f,border);
	  t.setWidths(w7);
	String j1="resName"+k;
	String j2="resDesc"+k;
	String j3="resType"+k;
	String j4="resId"+k;
	String resName=(String)sharedResourceName.get(j1);
	String resDesc=(String)sharedResourceName.get(j2);
	String resType=(String)sharedResourceName.get(j3);
	Long resId= (Long)sharedResourceName.get(j4);
	// resId must be present for every index. A missing entry fails on longValue().
	String owner=PMPUtils.getResourceOwner(resId.longValue());
	// Hashtable that holds the account names and types of the resource.
	Hashtable resourceDetails = PMPNotificationUtils.getSharedResAccDetails((Long)userIds.get(i),resId,request);
	
		String userString = " "+resName;
		userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold0 = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold1 = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		userImgher.scalePercent(90);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userString));
		// Blank cell with a white border, used as the indent column (width 10) in front of each
		// resource and account row.
		PdfPCell cc = new PdfPCell(new Phrase(""));
		cc.setBorderWidth(0.5f);
		cc.setBorder(Cell.LEFT | Cell.RIGHT | Cell.TOP | Cell.BOTTOM);
		cc.setBorderColor(white);
		t.addCell(cc);
				
		c = getPdfCell(imageP, titlebg, borderLight, 0.5f, 1);
		c.setVerticalAlignment(Cell.ALIGN_TOP);
		c.setColspan(3);
		t.addCell(c);
		
		t.addCell(cc);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = owner;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		t.addCell(cc);

		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = resDesc;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		
		t.addCell(cc);

		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.OS_Type"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = resType;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		doc.add(t);
		// Six columns: the indent cell followed by five headers. Every row added below must supply
		// six cells to stay aligned.
		t=getPdfTable(6,100,0f,3f,0.5f,border);
		int w9[] = {10,30,15,15,15,15};
		t.setWidths(w9);
		t.addCell(cc);
		//Owned Password,manage,modify,read.
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owned_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Manage"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Modify_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Read_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);	
		
		doc.add(t);
	// Each shared account contributes two keys (accName and accType with its index), so size()/2
	// is the account count. For example, 6 entries means 3 accounts.
	for(int m=0;m<resourceDetails.size()/2;m++){
		t=getPdfTable(6,100,0f,3f,0.5f,border);
		int w11[] = {10,30,15,15,15,15};
		t.setWidths(w11);
		
		String key1 = "accName"+m;
		String key2 = "accType"+m;
		
		String  resAccName = (String)resourceDetails.get(key1);
		
		String  resAccType = (String)resourceDetails.get(key2);
		String read = I18N.getMsg("No");
		String modify = I18N.getMsg("No");
		String manage = I18N.getMsg("No");
		String own = I18N.getMsg("No");
		Font imageClassread=contentGreenMidText;
		Font imageClassmod=contentGreenMidText;
		Font imageClassman=contentGreenMidText;
		Font imageClassown=contentGreenMidText;
		// Maps the account's share type onto exactly one "Yes" column. Any type other than
		// readonly, readwrite or complete is shown as owned.
		if(resAccType.equals("readonly")){
			 read = I18N.getMsg("Yes");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("No");
		}
		else if(resAccType.equals("readwrite")){
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("Yes");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("No");
		}
		else if(resAccType.equals("complete")){
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("Yes");
			 own = I18N.getMsg("No");
		}
		else{
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("Yes");
		}
		// Super administrators always show Manage only, whatever share type the account reports.
		if(user_role){//Purely for Super Administrator.
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("Yes");
			 own = I18N.getMsg("No");
									
		}
		if(read.equals("No")){
			imageClassread=contentWarText;
		}
		if(modify.equals("No")){
			imageClassmod=contentWarText;
		}
		if(manage.equals("No")){
			imageClassman=contentWarText;
		}
		if(own.equals("No")){
			imageClassown=contentWarText;
		}
		
		// Cell order must follow the headers: indent, account name, Owned, Manage, Modify, Read.
		t.addCell(cc);
		c = getPdfCell(new Phrase(resAccName,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);

		c = getPdfCell(new Phrase(own,imageClassown),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);

		c = getPdfCell(new Phrase(manage,imageClassman),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(modify,imageClassmod),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(read,imageClassread),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		doc.add(t);
		};
		addSpace(doc,100,Cell.ALIGN_CENTER,10f, 0,border);
		
}

			 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
				userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for"),headText),new Color(0xffffff),borderLight,0f,4);
			 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			 	userinfo.setColspan(3);
			 	userinfo.setPaddingBottom(20f);
			 	userinfo.setPaddingLeft(25f);
				t.addCell(userinfo);
				doc.add(t);
				 
				
					// The resource group view is filtered by this user's id. Super administrators
					// get a separate view.
					params="USERID="+userIds.get(i)+"&URI=pdf";
					 ViewRequest gogi = new ViewRequest(request,params);
					  ViewContext vc = null;
					  if(!user_role){
					  viewName = "UserResGrpSharedForPdf";
					  }
					  else{
						  viewName = "SuperUserResGrpSharedForPdf";
					  }
					  vc = PDFUtil.getViewCtx(gogi, viewName);
					  
					  vc.setViewModel(null);
					  
					  
					  PDFUtil.includeView(sc, vc, writeContext, doc, wr,theme, type,true);
				
			addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
			addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
			
		}

    }
    
	// User group reports always start on a new page after the per-user sections.
	doc.newPage();
	
	//User Group Reports
	//get user group ids.
	ArrayList userGrpIdArr = PMPNotificationUtils.getPmpUserGroupIds();
	
	// Without group ids the whole user group section, including its heading, is omitted.
	if(userGrpIdArr != null ){
		t= getPdfTable(3,100,0f,0.2f,0.5f,border);
		
		userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Access_Details"),headText),new Color(0xffffff),borderLight,0f,4);
	 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	 	userinfo.setColspan(3);
	 	userinfo.setPaddingBottom(20f);
		t.addCell(userinfo);
		doc.add(t);
		
		for(int i=0;i<userGrpIdArr.size();i++){
			t=getPdfTable(4,100,0f,0.2f,0.5f,border);
			int w17[] = {25,25,25,25};
			t.setWidths(w17);
		  
		  PdfPCell grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Count"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  String createdTime = PMPNotificationUtils.getUserGrpCreatedTime((Long)userGrpIdArr.get(i));
		  
		  // The member lookup takes a list of group ids, so a one-element list is built for the
		  // current group.
		  ArrayList userGrpIdsArr1 = new ArrayList();
		  userGrpIdsArr1.add(userGrpIdArr.get(i));
		  ArrayList userGrpMem =  PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdsArr1);
		  Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails((Long)userGrpIdArr.get(i));
		  // Group details are read from the GRPNAME and GRPDESC keys.
		  c = getPdfCell(new Phrase((String)userGrpDet.get("GRPNAME"),contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingTop(4f);
		  c.setPaddingBottom(7f);
		  t.addCell(c);
		  
		  c = getPdfCell(new Phrase((String)userGrpDet.get("GRPDESC"),contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  // The user count is the number of member ids returned for this group.
		  String totalUsers = userGrpMem.size()+"";
		  c = getPdfCell(new Phrase(totalUsers,contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  c = getPdfCell(new Phrase(createdTime,contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  doc.add(t);
		  // users  report in a group.
			 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
				userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_present_in_the_group"),headText),new Color(0xffffff),borderLight,0f,4);
			 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			 	userinfo.setColspan(3);
			 	userinfo.setPaddingBottom(20f);
			 	userinfo.setPaddingLeft(25f);
				t.addCell(userinfo);
				doc.add(t);
			
				
				// The same USERGRPID parameters are reused for the member list and the resource
				// group list views.
				params="USERGRPID="+userGrpIdArr.get(i)+"&URI=pdf";
				 viewRequest = new ViewRequest(request,params);
				  viewCtx = null;
				  viewName = "UserGroupMemberListForPdf";
				  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
				  viewCtx.setViewModel(null);
				  
				  
				  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr,theme, type,true);
		 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
			userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),headText),new Color(0xffffff),borderLight,0f,4);
		 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		 	userinfo.setColspan(3);
		 	userinfo.setPaddingBottom(20f);
		 	userinfo.setPaddingTop(20f);
		 	userinfo.setPaddingLeft(25f);
			t.addCell(userinfo);
			doc.add(t);
			 //UsrGrpResGrpList
			
			 viewRequest = new ViewRequest(request,params);
			  viewCtx = null;
			  viewName = "UsrGrpResGrpListForPdf";
			  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
			  viewCtx.setViewModel(null);
			 	
			  
			  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr,theme, type,true);
			  addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
			  addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
		  
		}//for
		
		
		
	}//if

// The report is already in doc. This Chunk is only the return value.
return new Chunk("\n");
}


    public Object getTaskAudit(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        // Each view report is its own section: a summary page, a break, the view, then a break so
        // the next section starts fresh. The returned newline chunk is for the caller to add.
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Task_Audit",new Object[0]));
        obj.newPage();
        // This is appended to the request so the view renders in its PDF form.
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "TaskAudit";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }


    public Object getResourceNotInGroup(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.AuditUtils.Password_Not_In_Group",new Object[0]));
        obj.newPage();
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "XlsResourceNotInResourceGroup";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Object getUsersNotInGroup(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.AuditUtils.Users_Not_In_UserGroup",new Object[0]));
        obj.newPage();
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "UnGroupedUserList";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Object getunsharedPassword(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users",new Object[0]));
        obj.newPage();
        // The VIEWNAME parameter names a different view than the one rendered below. Both reach
        // the view through the request.
        String params="&URI=pdf&VIEWNAME=PasswordNotShared";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "XlsPassDashBrdUnsharedDetails";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Table getTable(int coloumn,int width,float spacing,float padding,float borderwidth,Color borderColor) throws Exception{
        Table table = new Table(coloumn);
        table.setBorderWidth(borderwidth);
        table.setSpacing(spacing);
        table.setPadding(padding);
        table.setWidth(width);
        table.setBorderColor(borderColor);
        return table;
    }

    public PdfPTable getPdfTable(int coloumn,int width,float spacing,float padding,float borderwidth,Color borderColor) throws Exception{
        PdfPTable table = new PdfPTable(coloumn);
        table.getDefaultCell().setBorderWidth(borderwidth);
        table.getDefaultCell().setPadding(padding);
        // Width is a percentage of the page's usable width, so 100 spans it fully.
        table.setWidthPercentage(width);
        table.getDefaultCell().setBorderColor(borderColor);
        return table;
    }

    public PdfPTable getPdfTable(int coloumn,int width,float borderwidth,Color borderColor) throws Exception{
        PdfPTable table = new PdfPTable(coloumn);
        table.setWidthPercentage(width);
        // Default-cell settings only affect cells added from a String or Phrase. PdfPCell objects,
        // such as those from getPdfCell, keep their own borders.
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.getDefaultCell().setBorderColor(borderColor);
        table.getDefaultCell().setBorderWidth(borderwidth);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        return table;
    }
    public PdfPCell getPdfCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return empty;

    }

    /**
     * Unlike the other getPdfCell overloads, this one sets horizontal alignment and leaves
     * vertical alignment at its default.
     */
    public PdfPCell getPdfCell(Phrase content, int align, Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        empty.setHorizontalAlignment(align);
        return empty;

    }
    public PdfPCell getPdfCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan,int height) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        // A fixed height keeps the row the same size whatever the content.
        empty.setFixedHeight(height);
        empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return empty;

    }

    public Cell getCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        Cell cel = new Cell(content);
        cel.setBackgroundColor(backRound);
        cel.setColspan(colspan);
        cel.setBorderColor(borderCol);
        cel.setBorderWidth(borderwidth);
        cel.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return cel;

    }
    public Cell getCell(Table content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        Cell cel = new Cell(content);
        cel.setBackgroundColor(backRound);
        cel.setColspan(colspan);
        cel.setBorderColor(borderCol);
        cel.setBorderWidth(borderwidth);
        cel.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return cel;

    }

    /**
     * Gives table text a non-null value for nullable columns.
     */
    public String getValue(Object value){
        // A null becomes an empty string. Any non-String value throws ClassCastException.
        if(value==null)
            return "";
        return (String)value;

    }


    public PdfPTable get3DPieTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        // A single-column table: a header row on top, then the chart image row.
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        // Extra bottom padding keeps the header text off the chart row.
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.processPieChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        // The color fills the image's transparent pixels. The same color is used as the cell
        // background, so the chart blends into its cell.
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        // The image is rendered at width x height and then drawn at 80%, e.g. 500x300 pixels
        // becomes 400x240.
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }

    public PdfPTable get3DBarTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.process2dHorizontalBarChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }
    public PdfPTable getStacked3DBarTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.process3dVerticalStackedBarChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }

    public Table get3DPieTable(String header,JFreeChart chart,int width,int height ,Color c,boolean os) throws Exception{
        Table table=getTable(1,100,0F,2f,0.5f,border);
        table.addCell(getCell(new Phrase(header,titleText),titlebg,borderLight, 0.5f,1));
        GraphUtil util=new GraphUtil();
        util.processPieChart(chart,new HashMap());
        // This cast fails with ClassCastException unless the chart was built with a 3D pie plot.
        PiePlot3D plot=(PiePlot3D)chart.getPlot();
        // These fixed colors are set after processPieChart, so they win for sections 0 to 3.
        plot.setSectionPaint(0,new Color(14781291));
        plot.setSectionPaint(1,new Color(12735107));
        plot.setSectionPaint(2,new Color(13222553));
        plot.setSectionPaint(3,new Color(5011582));
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        table.addCell(getCell(new Phrase(chunk),c,borderLight, 0.5f,1));
        return table;
    }

    public PdfPTable get3DBarTable(String header, JFreeChart chart,int width,int height ,Color c,Color c2) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        // This header gets more bottom padding than the other chart tables.
        infoCell.setPaddingBottom(15f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        // A null second color selects the plain bar styling. Otherwise the 2D styling is used with
        // that color.
        if(c2==null) {
            util.processBarChart(chart, null);
        } else {
            util.process2dBarChart(chart, null, c2);
        }
        java.awt.Image img = chart.createBufferedImage(width, height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight, 0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }
    public static String getTimeTaken(Date startDate, Date endDate) {
        String timeTaken= "";
        // A null date throws inside the try, so the caller gets an empty string instead of an
        // exception.
        try {
            long startTime=startDate.getTime();
            long endTime=endDate.getTime();
            long diff=endTime-startTime;
            // Milliseconds are truncated to whole seconds before splitting, e.g. 125900 ms gives
            // 125 s, so 2 minutes and 5 seconds. An end date before the start date gives negative
            // parts.
            int minutes =((int)(diff/1000))/60;
            int seconds = ((int)(diff/1000))%60;
            // The minutes figure is put in front of the message, and only the seconds go in as its
            // argument.
            timeTaken = minutes + I18N.getMsg("java.ReportUtil._minutes___seconds",new Object[]{Integer.valueOf(seconds)});
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return timeTaken;
    }
    public Table getErrorPdfTable(String title,String  errorMessage) throws Exception{
        // Slightly under full width, so the table's outer border stays inside the page edges.
        int tableWidth=99;
        Table table=getTable(1,tableWidth,0F,1,0.5f,borderLight);
        table.setAlignment(2);
        table.addCell(getCell(new Phrase(title,titleText),white,borderLight,0.5f,1));
        // Title and message each get their own row, with the message in the bold content font.
        table.addCell(getCell(new Phrase(errorMessage,contentBoldText),white,borderLight,0.5f,1));
        return table;

    }
    public void addSpace(Object obj,int width,int alingment,float thickness ,float borderWidth,Color borderColor ) throws Exception{
        Table table2 = getTable(1,width,0F,thickness,borderWidth,borderColor);
        table2.setBorder(1);
        table2.setAlignment(alingment);
        // A blank cell with white borders, so the table acts as a gap whose height comes from the
        // padding passed as thickness.
        table2.addCell(getCell(new Phrase("  "),white,white,0f,1));
        ((Document)obj).add(table2);

    }
  /**
   * Writes the landing server report straight into obj. It produces a summary page, then primary
   * and secondary server tables, then a page listing the associated resources. The LANDINGSERVERID
   * request parameter must hold a number, or Long.valueOf throws NumberFormatException.
   */
  public Object getLandingServerReport(final ServletContext sc,final ViewContext viewContext, final Object parent, final Document obj, final PdfWriter pdfWriter,final PDFTheme theme, final String boxType,final HttpServletRequest request) throws Exception {
    // The summary page comes first, and newPage makes the report body start on a fresh page.
    new PMPPDFTheme().addSummaryPage(obj, (String) I18N.getMsg("jsp.reports.report_header.Landing_Server_Report", new Object[0]));
    obj.newPage();
    
    int i;
    
    String landingServerId = request.getParameter("LANDINGSERVERID");
    HashMap landingServerResources = LandingServerUtils.getLandingServerResources(Long.valueOf(landingServerId));
    // Each resource entry contributes three keys to the map (RIDn, AIDn and one more)
    int size = landingServerResources.size();
    // Integer division gives one slot per resource entry. For example, 6 keys give 2 slots, and a
    // remainder is dropped.
    Long[] resourceIds = new Long[size/3]; 
    Long[] accountIds = new Long[size/3]; 
    // Keys are numbered from 1, so RID1 and AID1 fill index 0. If an RIDn key is missing, both
    // slots for that entry stay null.
    for(i=0;i<size/3;i++){
        if(landingServerResources.containsKey("RID"+(i+1))){
        resourceIds[i] = (Long)landingServerResources.get("RID"+(i+1));
        accountIds[i] = (Long)landingServerResources.get("AID"+(i+1));
    }    
    }
    
    Cell infoCell,tempc;
    // Color(16777215) is the RGB value 0xFFFFFF, which is white. With a zero border width this
    // heading table shows no grid.
    Table table = this.getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(16777215));
    // These are relative column widths, giving 60% and 40% of the table width.
    int iW[] = new int[]{60,40}; 
      table.setWidths(iW);
     tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.reports.report_header.Landing_Server_Report", new Object[0]), this.headText), new Color(16777215), this.borderLight, 0.0f,0);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      // The heading spans both columns so it takes its own full row.
      tempc.setColspan(2);
      table.addCell(tempc);
      
       infoCell = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.LandingServerReport.LandingServer_Summary", new Object[0]),this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       
       // Two blank full-width rows add space below the summary line.
       infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       
       infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       obj.add(table);
       
       Table table1 = this.getTable(3, 100, 0.0f, 3.0f, 0.5f, this.border);
       // This makes label, colon and value columns. Each row therefore needs exactly three cells
       // added in that order, or later cells shift into the wrong columns.
       int iW1[] = new int[]{60,10,30}; 
      table1.setWidths(iW1);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Primary_Landing_Server", new Object[0]), this.titleText), this.titlebg, this.borderLight, 0.5f,1);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(3);
      table1.addCell(tempc);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      // Index 0 is the primary landing server. At least one resource entry must exist, or indexing
      // here throws ArrayIndexOutOfBoundsException.
      String primaryResName = PersistenceHandler.getResourceName(resourceIds[0]);
      infoCell = this.getCell(new Phrase(primaryResName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      String primaryAccountName = PMPUtils.getAccountName(accountIds[0]);
      infoCell = this.getCell(new Phrase(primaryAccountName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      String osType = PersistenceHandler.getOSType(resourceIds[0]);
      infoCell = this.getCell(new Phrase(osType, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      obj.add(table1);
      
      
     // This adds spacing between the primary and secondary tables.
     this.addSpace(obj,100,Cell.ALIGN_CENTER,20,0.5f,this.border);
       table1 = this.getTable(3, 100, 0.0f, 3.0f, 0.5f, this.border);
      // It reuses iW1 so the secondary table's columns line up with the primary table.
      table1.setWidths(iW1);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Secondary_Landing_Server", new Object[0]), this.titleText), this.titlebg, this.borderLight, 0.5f,1);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(3);
      table1.addCell(tempc);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      // A "-" is shown when only one entry exists, meaning no secondary server.
      String secondaryResName="-";
      if (resourceIds.length>1)
          secondaryResName = PersistenceHandler.getResourceName(resourceIds[1]);   
      
      infoCell = this.getCell(new Phrase(secondaryResName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      String secondaryAccName = "-";
      if (accountIds.length>1)
          secondaryAccName = PMPUtils.getAccountName(accountIds[1]);
      infoCell = this.getCell(new Phrase(secondaryAccName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      // osType is reset to "-" because it still holds the primary server's value.
      osType="-";
      if (resourceIds.length>1)
          osType = PersistenceHandler.getOSType(resourceIds[1]);
      infoCell = this.getCell(new Phrase(osType, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      obj.add(table1);
      
      // This puts the associated resources list on its own page.
      obj.newPage();
      
      table = this.getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(16777215));
       table.setWidths(iW);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("pmp.vct.ResourcesAssociatedWithLandingServer", new Object[0]), this.headText), new Color(16777215), this.borderLight, 0.0f,0);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      
      infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
      
      // The landing server id is passed on to the included view. URI=pdf is part of the parameters
      // given to that view.
      String params = "LANDINGSERVERID=" + landingServerId + "&URI=pdf";
      ViewRequest vr = new ViewRequest(request, params);
      String viewName = "LSReportResAssociation";
      ViewContext cvc = PDFUtil.getViewCtx(vr, viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
   
    // All content is already written to obj, so the returned chunk is only a line break.
    return new Chunk("\n");
  }

  /**
   * Writes the access control report. It adds a summary page, starts a new page, then delegates
   * the body to getAccessControlReportContent. The returned chunk is only a line break.
   */
  public Object getAccessControlReport(final ServletContext sc,final ViewContext viewContext, final Object parent, final Document obj, final PdfWriter pdfWriter,final PDFTheme theme, final String boxType,final HttpServletRequest request) throws Exception {
    new PMPPDFTheme().addSummaryPage(obj, (String) I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report", new Object[0]));
    obj.newPage();
    this.getAccessControlReportContent(sc,viewContext, parent, obj, pdfWriter,theme,boxType,request);
    return new Chunk("\n");
  }

	/**
	 * Writes the whole report straight into obj, one section after another, most of them on a new
	 * page. The returned chunk is only a newline. The sections' content has already been added by
	 * the time it returns. Any exception thrown part-way leaves obj holding the sections written
	 * so far.
	 */
	public Object getAccessControlReportContent(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request)throws Exception
		{
				int accRequestDur = 30 ;
				int accRequestsApprovedDur = 30 ;
				int accRequestsDeniedDur = 30 ;
				int passCheckedOutDur = 30 ;
				int passCheckedInDur = 30 ;
				
				// Each listing's look-back in days is an optional request parameter, and 30 is
				// used when it is absent. A non-numeric value, or one outside the int range, makes
				// parseInt throw NumberFormatException before anything is added to obj. A negative
				// value moves that section's start date after its end date.
				if( (request.getParameter("ACCESSREQUESTS"))!=null)
					accRequestDur = Integer.parseInt((request.getParameter("ACCESSREQUESTS")));
				if( (request.getParameter("ACCREQAPPROVED"))!=null)
					accRequestsApprovedDur = Integer.parseInt((request.getParameter("ACCREQAPPROVED")));
				if( (request.getParameter("ACCREQDENIED"))!=null)
					accRequestsDeniedDur = Integer.parseInt((request.getParameter("ACCREQDENIED")));
				if( (request.getParameter("PASSCHECKEDOUT"))!=null)
					passCheckedOutDur = Integer.parseInt((request.getParameter("PASSCHECKEDOUT")));
				if( (request.getParameter("PASSCHECKEDIN"))!=null)
					passCheckedInDur = Integer.parseInt((request.getParameter("PASSCHECKEDIN")));
				
			 	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		Date date  = new Date();
				dateFormat.format(date);
				Calendar now = Calendar.getInstance();
		 		Calendar week = (Calendar) now.clone();
		 		// week is a clone, so stepping it back seven days leaves now as the end of the
		 		// window.
		 		week.add(Calendar.DAY_OF_YEAR, -7);
		 			
		 		String stDate = dateFormat.format(week.getTime());
		 		// enDate is computed only here, and every dated listing below reuses it as its end
		 		// bound. The later sections re-read the clock only to compute their start dates.
		 		String enDate = dateFormat.format(now.getTime());
		 			
				// Relative column widths of 60 and 40. The same iw array is reused for every later
				// two-column heading table.
				Table table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				int iw[]={60,40};
				table.setWidths(iw);

				Cell tempc = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report"), titleText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);

				Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ReportsMainPage.Password_request_release_snapshot__statistics"),contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
		 				
				// These two single-space rows act as spacers between the heading and the content
				// that follows.
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				
				obj.add(table);
				ArrayList accessControlEnabledResources = com.adventnet.passtrix.AccessControlUtils.getAccessControlEnabledResources();
				int accessControlEnabledResCount = accessControlEnabledResources.size();
				// All three averages use the same seven-day window, passed as yyyy-MM-dd strings.
				// This matches the "last 7 days" labels in the summary table below.
				int avgAccessControlRequests = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordRequested);
				int avgAccessControlApproved = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordApproved);
				int avgAccessControlDenied = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordRejected);
				
						
				Table table1  = getTable(3,100 ,0.0f,3.0f,0.5f,this.border);
				// Three columns: the label, a colon separator and the value, in the proportions
				// 60, 10 and 30.
				int iw1[]={60,10,30};
				table1.setWidths(iw1);	

				Cell tempc1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"), titleText),titlebg, this.borderLight, 0.5f, Cell.ALIGN_CENTER);
				tempc1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc1.setColspan(3);
				table1.addCell(tempc1);

				Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				// Counts are turned into strings so they can be placed in a Phrase.
				String val = ""+accessControlEnabledResCount;				
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlRequests;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_approval_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlApproved;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_denials_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlDenied;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
						
				obj.add(table1);				
				
				PdfPTable table2 = getPdfTable(3,100 ,0.0f,0.2f,0.5f,this.border);			
		 			
				// Spans all 3 columns so that this single cell completes a row. PdfPTable does not
				// render rows that are left incomplete.
				PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.AccessControl_Distribution_by_Resource_type"), headText),new Color(0xFFFFFF),this.borderLight, 0.0f,PdfPCell.ALIGN_TOP );
				infoCell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				// The top padding of 30 keeps this heading clear of the summary table added just
				// before it.
				infoCell2.setPaddingTop(30);
				table2.addCell(infoCell2);
				obj.add(table2);	
		 		
				// The chart and the three resource listings get only URI=pdf. The dated listings
				// later rebuild params with START_DATE and END_DATE.
				String params = "URI=pdf";
				ViewRequest vr = new ViewRequest(request,params);
				ViewContext cvc = null;
				String viewName = "AccessControlResTypeDistChart";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
		 		
				// Each following section starts on a fresh page, so a long listing never shares a
				// page with the next heading.
				obj.newPage();
						
				table2 = getPdfTable(3,100 ,0.0f,0.2f,0.5f,this.border);
						
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"), headText),new Color(0xFFFFFF),this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
				infoCell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2);
		 		
				obj.add(table2);
				
				// One block per access-control-enabled resource. It holds a details table, an
				// administrators table and an excluded-users table. Each list element is cast to
				// Long as the resource id. An empty list leaves only the section heading on this
				// page.
				for(int i = 0 ; i < accessControlEnabledResCount ; i ++)
				{
					PdfPTable table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
					// Four equal columns for name, description, owner and type.
					int iw3[]={25,25,25,25};
					table3.setWidths(iw3);
											
					val = " "+PersistenceHandler.getResourceName((Long)accessControlEnabledResources.get(i));
						
					// The icon is read from the server's theme directory on every iteration. If
					// the file cannot be read, getInstance throws and the report stops
					// mid-document.
					Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
					img.scalePercent(70);
					Phrase ph = new Phrase();
					// The negative y offset of 3 lowers the icon so it lines up with the resource
					// name text that follows in the same phrase.
					Chunk c1 = new Chunk(img,0,-3); 
					ph.add(c1);
					ph.add(new Chunk(val,contentMidText));
						
					PdfPCell infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell( infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
									
					String resDesc = PersistenceHandler.getResourceDesc((Long)accessControlEnabledResources.get(i));
					String resOwner = PMPUtils.getResourceOwner((((Long)accessControlEnabledResources.get(i)).longValue()));
					String resType = PersistenceHandler.getOSType((Long)accessControlEnabledResources.get(i));
						
					infoCell3 = getPdfCell(ph,graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell( infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resDesc,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resType,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					obj.add(table3);	
						
					// Both lists are read as Strings further down. An empty list gives a table
					// with only its heading row.
					ArrayList accessControlAdmins =com.adventnet.passtrix.AccessControlUtils.getAccessControlAdmins(((Long)accessControlEnabledResources.get(i)).longValue());
						
					ArrayList accessControlExcludedUsers =com.adventnet.passtrix.AccessControlUtils.getAccessControlUsers(((Long)accessControlEnabledResources.get(i)).longValue());
			
					table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
						
					// Every cell in this table spans all 4 columns, so each heading or name forms
					// a complete row of its own.
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators"), head2Text),titlebg,this.borderLight, 0.0f,PdfPCell.ALIGN_LEFT);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setColspan(4);
					infoCell3.setPaddingLeft(15);
					infoCell3.setPaddingBottom(7);
					table3.addCell(infoCell3);
						
					int accessControlAdminsCount = accessControlAdmins.size();
						
					for(int j = 0 ; j < accessControlAdminsCount ; j ++)
					{
						val = (String)accessControlAdmins.get(j);
						infoCell3 = getPdfCell(new Phrase(val,contentMidText),graphbg,this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
						infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
						infoCell3.setColspan(4);
						infoCell3.setPaddingLeft(35);
						infoCell3.setPaddingBottom(7);
						table3.addCell(infoCell3);	
					}
				
					obj.add(table3);
						
					table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users"), head2Text),titlebg,this.borderLight, 0.0f,PdfPCell.ALIGN_LEFT);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setColspan(4);
					infoCell3.setPaddingLeft(15);
					infoCell3.setPaddingBottom(7);
					table3.addCell(infoCell3);
						
					int size = accessControlExcludedUsers.size();
						
					for(int j = 0 ; j < size ; j ++)
					{
						val = (String)accessControlExcludedUsers.get(j);
						infoCell3 = getPdfCell(new Phrase(val,contentMidText),graphbg,this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
						infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
						infoCell3.setColspan(4);
						infoCell3.setPaddingLeft(35);
						infoCell3.setPaddingBottom(7);
						table3.addCell(infoCell3);
					}
						
					obj.add(table3);	
						
					// Adds space between one resource's block and the next.
					addSpace((Object)obj,100,1,10,0.0f,this.border);
						
				}

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"), headText),new Color(0xFFFFFF),this.borderLight,0.0f, Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				// A new ViewRequest is built for each section so that it carries the params meant
				// for that view.
				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlAutoApproveList";
					
				cvc = PDFUtil.getViewCtx(vr, viewName);		
				// Each listing clears the context's view model before it is included. The chart
				// inclusion above is the only one that does not.
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources") , headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlNotEnabledList";
					
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);	
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources") , headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlDisabledList";
				
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				// The number in the heading is the same duration used for START_DATE below, so a
				// heading reading 30 matches a 30-day window.
				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests")+" "+accRequestDur+I18N.getMsg("java.ReportUtil._days"),headText),new Color(0xFFFFFF),this.borderLight,0.0f, Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				// The start date comes from this section's own duration, and the end date is the
				// shared enDate. With ACCESSREQUESTS=14, START_DATE is today minus 14 days and
				// END_DATE is today.
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequests";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);		
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval") +" "+accRequestsApprovedDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestsApprovedDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequestsApproved";
				
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial")+" "+accRequestsDeniedDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestsDeniedDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequestsDenied";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);		
				cvc.setViewModel(null);	
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out")+" "+passCheckedOutDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -passCheckedOutDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
						
				viewName = "PasswordsCheckedOut";
								
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
						
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
										
				obj.newPage();				
						
				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);
									
				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in")+" "+passCheckedInDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
											
				obj.add(table);		
						
				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -passCheckedInDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
						
				viewName = "PasswordsCheckedIn";
								
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
						
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
				
				 	
			 	// Only a line break is returned, because all report content has already been added
			 	// to obj.
			 	return new Chunk("\n");
		}
 /**
  * Expects obj to be an iText Document. The pie data comes from the "COMPLIANCE_GRAPH" request
  * attribute; if it is absent, a no-data phrase is written instead of the chart. Both paths end
  * with a new page.
  */
 public Object getAccessControlResTypeDistChart(Object obj,HttpServletRequest request)throws Exception
  {
    DefaultPieDataset data =(DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
    if(data != null){							
	addSpace(obj,100,Element.ALIGN_CENTER,20f,0,white);
      // No title, no legend, tooltips on, URLs off; the title is supplied by get3DPieTable
      // instead.
      JFreeChart chart=ChartFactory.createPieChart3D(null,data,false,true,false);
      GraphUtil util= new GraphUtil();

      // Slice paints are derived from the same dataset, so the colours follow the slice order.
      Paint[] clrs = util.getPiePaintArray(data);
	  ((Document)obj).add(get3DPieTable( I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type", new Object[0]),chart,350,200,new Color(0xffffff),clrs));    			    			
	}
    else
	  ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type_n_No_Data", new Object[0])));
	((Document)obj).newPage();
	return obj;
  }
 
	/**
	 * Writes the title straight into obj and returns only a newline chunk for the caller to add.
	 * The 60/40 widths do not show, because the single cell spans both columns.
	 */
	public Object getTableTitle(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String title)throws Exception{
	
	Table table = getTable(2,100,0,3,0,new Color(0xffffff));
	int[] iw = {60,40};
	table.setWidths(iw);
	
	Cell tempc = getCell(new Phrase(title,titleText),new Color(0xffffff),borderLight,0,0);
	tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
	tempc.setColspan(2);
	table.addCell(tempc);
	obj.add(table);
	addSpace(obj, 100,Element.ALIGN_CENTER, 5f, 0, border);	
	return new Chunk("\n");
}
 
 /**
  * The summary always gets a page to itself.
  */
 public Object getSummaryPage(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String title)throws Exception{
	 PMPPDFTheme pmpPdfTheme = new PMPPDFTheme();
	 pmpPdfTheme.addSummaryPage(obj, title);
	 obj.newPage();
	 return new Chunk("\n");
 }

public Object getSubTitle(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request,String subTitle)throws Exception {
	
	Table table = getTable(2,100,0,3,0,new Color(0xffffff));
	int[] iw = {60,40};
	table.setWidths(iw);
	
	Cell tempc = getCell(new Phrase(subTitle,subTitleText),new Color(0xffffff),borderLight,0,0);
	tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
	tempc.setColspan(2);
	table.addCell(tempc);
	obj.add(table);

	addSpace(obj,100,Element.ALIGN_CENTER,5f,0,border);		
	return new Chunk("\n");
}

/**
 * createdBy and createdFor are resolved through getConfigurationValue before rendering.
 */
public Object getOrganisationAssed(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String createdBy,String createdFor)throws Exception{
	
	
			createdBy = PMPReportUtils.getConfigurationValue(createdBy);
			createdFor = PMPReportUtils.getConfigurationValue(createdFor);
		
			//Organisation Assessed
			PdfPTable table;
			PdfPCell tempcc;
			
			
			table = getPdfTable(2, 80, 0, white);
			int[] iw1 = {50,50};
			table.setWidths(iw1);
			
			
			// Cells fill left to right, two per row: a heading row, then a value row. The addCell
			// order therefore decides which value sits under which heading.
			tempcc = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Organization_Assessed", new Object[0]),titleText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			// Border 8 is iText's RIGHT side, which draws the divider between the two columns.
			tempcc.setBorder(8);
			tempcc.setBorderColor(Color.lightGray);
			tempcc.setBorderWidth(0.5f);
			table.addCell(tempcc);
			
			tempcc = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By", new Object[0]),titleText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(tempcc);

			tempcc = getPdfCell(new Phrase(createdBy,contentText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			tempcc.setVerticalAlignment(Element.ALIGN_MIDDLE);
			tempcc.setBorder(8);
			tempcc.setBorderColor(Color.lightGray);
			tempcc.setBorderWidth(0.5f);
			// Line spacing is 1.4 times the font size, so a 10pt font gets 14pt spacing.
			tempcc.setLeading(0,1.4f);
			table.addCell(tempcc);

			tempcc = getPdfCell(new Phrase(createdFor,contentText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			tempcc.setVerticalAlignment(Element.ALIGN_MIDDLE);
			tempcc.setLeading(0,1.4f);
			table.addCell(tempcc);

			obj.add(table);
			return new Chunk("\n");
}

	/**
	 * Writes one block per user id into the document: a summary row, one section per shared
	 * resource with a row per account, and then the resource-group view.
	 */
	public Object getUserAccessDetails(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request, ArrayList userIds) throws Exception {
		{
			// When the list is null or empty nothing is added to the document, but the newline
			// chunk is still returned.
			if (userIds != null) {
				PdfPTable table = null;
				int userIdsSize = userIds.size();
				for (int i = 0; i < userIdsSize; i++) {
					// Four equal columns of 25 hold the user summary: a header row and then one
					// value row.
					PdfPTable table3 = getPdfTable(4, 100, 0f, 0.2f, .5f,
							border);
					int[] iw3 = { 25, 25, 25, 25 };
					table3.setWidths(iw3);

					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.User_Name"),
								titleText), titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Role"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.EMail"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Created_Time"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}


					// Each list element is cast to Long, so the list must hold only Long user ids.
					String role = PMPNotificationUtils.getUserRole((Long) userIds
							.get(i));
					String mailId = PMPNotificationUtils.getMailId((Long) userIds
							.get(i));
					String userName = PMPUtils.getUserAuditName((Long) userIds
							.get(i));
					String time = PMPNotificationUtils.getUserCreatedTime((Long) userIds
							.get(i));

					Image img = Image.getInstance(PDFThemeExt.SERVER_HOME
							+ "/webapps/PassTrix/themes/passtrix/images/pusers.gif");
					boolean isSuperAdmin = ResourceUtils
							.isSuperAdmin(((Long) userIds.get(i)).longValue());
					// A super admin keeps the default user icon whatever the role. Other users get
					// an icon chosen by an exact match on the English role text. Any other role
					// keeps the default.
					if (!isSuperAdmin) {
						if (role.equals("Administrator")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
						}
						if (role.equals("Password Administrator")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
						}
						if (role.equals("Password Auditor")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
						}
						if (role.equals("Password User")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/pusers.gif");
						}
					}

					img.scalePercent(70f);
					Phrase ph = new Phrase();
					// The -3 offset lowers the icon so it sits level with the text that follows.
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(userName, contentMidText));
					{
						PdfPCell infoCell1 = getPdfCell(ph, graphbg,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingTop(4);
						infoCell1.setPaddingBottom(7);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(role,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(mailId,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(time,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					obj.add(table3);



					PdfPTable table2 = getPdfTable(3, 100, 0f, 0.2f, .5f, border);
					{
						// The single heading cell spans all three columns, so this table holds one
						// row.
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the"),
								head2Text), new Color(0xffffff), borderLight,
								0.00f, 4);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setColspan(3);
						infoCell1.setPaddingBottom(20);
						infoCell1.setPaddingLeft(25);
						table2.addCell(infoCell1);
					}
					obj.add(table2);

					table = getPdfTable(4, 100, 0f, 3f, .5f, border);
					// Each row must fill exactly four columns. That is the spacer plus either the
					// title spanning three columns, or a label, ":" and a value. A missing or
					// extra cell shifts every following row.
					int[] iw2 = { 10, 40, 10, 40 };
					table.setWidths(iw2);

					Hashtable sharedResourceName = PMPNotificationUtils
							.getSharedResourceName((Long) userIds.get(i), null, request);
					String resName = null;
					String resDesc = null;
					String resType = null;
					String resOwner = null;
					Long resId = null;

					// each shared resource has four entries: name, description, type and id
					int sharedResourceNameSize = sharedResourceName.size();
					// Resources are read in groups of four keys (resName0, resDesc0, resType0,
					// resId0 and so on), so integer division sets the count. For example, 12
					// entries give 3 resources (j = 0..2), while 10 entries give 2 and the extra
					// entries are never read. An empty table gives no rows.
					for (int j = 0; j < sharedResourceNameSize / 4; j++) {
						table = getPdfTable(4, 100, 0f, 0f, .5f, border);
						table.setWidths(iw2);
						String key1 = "resName" + j;
						String key2 = "resDesc" + j;
						String key3 = "resType" + j;
						String key4 = "resId" + j;
						resName = (String) sharedResourceName.get(key1);
						resDesc = (String) sharedResourceName.get(key2);
						resType = (String) sharedResourceName.get(key3);
						resId = (Long) sharedResourceName.get(key4);
						resOwner = PMPUtils.getResourceOwner(resId.longValue());
						Hashtable resourceDetails = PMPNotificationUtils
								.getSharedResAccDetails((Long) userIds.get(i),
										resId, request);
						// The leading space separates the resource name from the icon chunk in
						// front of it.
						String val = " " + resName;
						
						img = Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
								
						img.scalePercent(90f);
						ph = new Phrase();
						ph.add(new Chunk(img, 0, -3));
						ph.add(new Chunk(val));
						// Border 15 turns on all four sides (1 + 2 + 4 + 8). With a white colour
						// this cell is an indent with no visible border. The same cell is added as
						// the first column of every row below.
						PdfPCell dummyCell = new PdfPCell(new Phrase(""));
						dummyCell.setBorderWidth(.5f);
						dummyCell.setBorder(15);
						dummyCell.setBorderColor(white);
						table.addCell(dummyCell);
						PdfPCell infoCell1 = getPdfCell(ph, titlebg,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
						infoCell1.setColspan(3);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Owner"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resOwner;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Description"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resDesc;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.OS_Type"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resType;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);

						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);

						obj.add(table);
						PdfPTable table5 = getPdfTable(6, 100, 0f, 3f, .5f,
								border);
						// The six widths add up to 100: a 10 spacer, a 30 name column and four
						// columns of 15. Every row starts with dummyCell so it lines up under the
						// spacer.
						int[] iw6 = { 10, 30, 15, 15, 15, 15 };
						table5.setWidths(iw6);
						table5.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Account_Name_0"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Owned_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Manage"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Modify_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Read_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						obj.add(table5);
						String akey1 = null;
						String akey2 = null;
						String accName = null;
						String accType = null;
						Font imgOwnClass = null, imgReadClass = null, imgModifyClass = null, imgManClass = null;
						String imgOwnSrcText = null, imgReadSrcText = null, imgModifyText = null, imgManSrcText = null;
						// each account has two entries: name and access type
						int resourceDetailsSize = resourceDetails.size();
						// Accounts are read as key pairs accNameK and accTypeK. For example, 7
						// entries give 3 accounts and the odd entry is ignored.
						for (int k = 0; k < resourceDetailsSize / 2; k++) {
							akey1 = "accName" + k;
							akey2 = "accType" + k;
							accName = (String) resourceDetails.get(akey1);
							accType = (String) resourceDetails.get(akey2);
							imgReadSrcText = "No";
							imgModifyText = "No";
							imgManSrcText = "No";
							imgOwnSrcText = "No";
							imgReadClass = contentGreenMidText;
							imgModifyClass = contentGreenMidText;
							imgManClass = contentGreenMidText;
							imgOwnClass = contentGreenMidText;
							// Exactly one column ends up "Yes". Any accType other than readonly,
							// readwrite or complete, including an unknown value, is shown as
							// owned.
							if (accType.equals("readonly")) {
								imgReadSrcText = "Yes";
								imgModifyText = "No";
								imgManSrcText = "No";
								imgOwnSrcText = "No";
							} else if (accType.equals("readwrite")) {
								imgReadSrcText = "No";
								imgModifyText = "Yes";
								imgManSrcText = "No";
								imgOwnSrcText = "No";
							} else if (accType.equals("complete")) {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "Yes";
								imgOwnSrcText = "No";
							} else {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "No";
								imgOwnSrcText = "Yes";
							}
							// This runs after the access-type mapping, so a super admin always
							// shows Manage = Yes and every other column No, whatever accType
							// holds. Moving it above the mapping would let accType win.
							if (isSuperAdmin) {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "Yes";
								imgOwnSrcText = "No";
							}
							// Fonts are chosen from the final Yes/No values, so this must stay
							// after the super admin override. A "No" gets the warning font and a
							// "Yes" keeps the green one.
							if (imgReadSrcText.equals("No")) {
								imgReadClass = contentWarText;
							}
							if (imgModifyText.equals("No")) {
								imgModifyClass = contentWarText;
							}
							if (imgManSrcText.equals("No")) {
								imgManClass = contentWarText;
							}
							if (imgOwnSrcText.equals("No")) {
								imgOwnClass = contentWarText;
							}

							table5 = getPdfTable(6, 100, 0f, 3f, .5f, border);
							table5.setWidths(iw6);
							table5.addCell(dummyCell);
							
							infoCell1 = getPdfCell(new Phrase(accName,
									contentMidText), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							table5.addCell(infoCell1);
							
							// Cells are added as Own, Manage, Modify, Read to match the header
							// order above. Reordering either list without the other mislabels the
							// columns.
							infoCell1 = getPdfCell(new Phrase(imgOwnSrcText,
									imgOwnClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);
							
							infoCell1 = getPdfCell(new Phrase(imgManSrcText,
									imgManClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);


							infoCell1 = getPdfCell(new Phrase(imgModifyText,
									imgModifyClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);

							infoCell1 = getPdfCell(new Phrase(imgReadSrcText,
									imgReadClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);

							obj.add(table5);
						}
						addSpace(obj, 100, 1, 10, 0,border);
					}
					table2 = getPdfTable(3, 100, 0f, 0.2f, .5f, border);
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),
								head2Text), new Color(0xffffff), borderLight,
								0.00f, 4);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setColspan(3);
						infoCell1.setPaddingBottom(20);
						infoCell1.setPaddingLeft(25);
						table2.addCell(infoCell1);
					}
					obj.add(table2);
					// Each user gets a query string with its id, for example "USERID=5&URI=pdf".
					String params = "USERID=" + userIds.get(i) + "&URI=pdf";
					ViewRequest vr1 = new ViewRequest(request, params);
					ViewContext cvc1 = null;
					String viewName = "";
					// Super admins are shown through a separate view from other users.
					if (!isSuperAdmin) {
						viewName = "UserResGrpSharedForPdf";
					} else {
						viewName = "SuperUserResGrpSharedForPdf";
					}
					cvc1 = PDFUtil.getViewCtx(vr1, viewName);
					cvc1.setViewModel(null);
					PDFUtil.includeView(sc, cvc1, parent, obj, pdfWriter, theme,
							boxType, true);
					addSpace(obj, 100, 1, 1, .5f, border);
					addSpace(obj, 100, 1, 20, 0, border);
				}
			}
			// Both methods return a newline chunk as their result.
			return new Chunk("\n");
		}
	}

	/**
	 * Writes the title as a one-row heading table followed by a spacing row. The title spans both
	 * columns, so the 60/40 widths do not split it.
	 */
	public Object getHeading(ServletContext sc, ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,HttpServletRequest request, String title) throws Exception {

		{
			Cell tempc;
			Table table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
			int[] iw = { 60, 40 };
			table.setWidths(iw);
			tempc = getCell(new Phrase(title, headText), new Color(0xffffff),
					borderLight, 0f, 0);
			tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			tempc.setColspan(2);
			table.addCell(tempc);
			obj.add(table);
			addSpace(obj, 100, 1, 5, 0,border);
		}
		return new Chunk("\n");
	}


    /**
     * Writes a heading table, then one table per password rule, straight into obj. The returned
     * line break is only for the caller to place after them. If getPMPRuleIds returns an empty
     * list, only the heading is written.
     */
    public Object getPasswordPolicyTable(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

        // Three columns with a single cell spanning all three; it only carries the section
        // heading.
        PdfPTable table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, border);

        PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_password_policies", new Object[0]), subTitleText), new Color(0xFFFFFF), borderLight, 0f, 4);
        infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);

        ArrayList ruleIds = PMPNotificationUtils.getPMPRuleIds();
        int ruleIdsSize = ruleIds.size();
        // Each rule gets its own table and a spacer after it, so rules never share rows.
        for (int i = 0; i < ruleIdsSize; i++) {
            PdfPTable table4 = getPdfTable(2, 100, 0.0f, 0.2f, 0.5f, border);
            int iw4[] = {50, 50};
            // With two columns, cells fill row by row. Headers come first, then the name and
            // description values, then one full-width row per setting.
            table4.setWidths(iw4);
            // val is reused for each Yes/No answer below, so each branch must assign it before its
            // cell is built.
            String val = "";
        
            // Elements of ruleIds are cast to Long. Each rule must have both an AaaPasswordRule
            // row and a Ptrx_PasswordRule row.
            DataObject dataObj = PersistenceHandler.getRuleDO((Long) ruleIds.get(i));

            Row rw = dataObj.getRow("AaaPasswordRule");
            String name = (String) rw.get("NAME");
            // These casts unbox the stored column values. A null in any of them throws
            // NullPointerException and stops the whole report.
            int minLength = (Integer) rw.get("MIN_LENGTH");
            int maxLength = (Integer) rw.get("MAX_LENGTH");
            boolean mixedCase = (Boolean) rw.get("REQ_MIXEDCASE");
            boolean allowLogin = (Boolean) rw.get("LOGINNAME_INDEPNDT");
            int noOfSpl = (Integer) rw.get("NUMOF_SPLCHAR");
           
            boolean beginChar = (Boolean) rw.get("BEGINWITH_LETTER");
            Row rw1 = dataObj.getRow("Ptrx_PasswordRule");

            String desc = (String) rw1.get("PASSWDRULENAME");
            int oldPass = (Integer) rw1.get("OLDPASSWDNUM");
            String oldPassNum = (oldPass) + "";
            // A stored -1 is shown as "0" previous passwords. Any other value is printed as it is;
            // for example 5 gives "5".
            if (oldPass == -1) {
                oldPassNum = "0";
            }
            String reqSpl = (String) rw1.get("SPLCHAR");
            String allowNumber = (String) rw1.get("NUMBERS");
            int expDate = (Integer) rw1.get("VALIDITYPERIOD");
            String expiryDate = expDate + I18N.getMsg("java.ReportUtil._days", new Object[0]);
            // A stored -1 replaces the day count with the "not available" text. Otherwise the
            // number is followed by the localized days suffix; for example 90 gives "90" plus that
            // suffix.
            if (expDate == -1) {
                expiryDate = I18N.getMsg("java.ReportUtil.Not_Available", new Object[0]);
            }

            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(70.0f); //scale percent of original size

            Phrase ph = new Phrase();

            ph.add(new Chunk(img, (float) 0, (float) -3));
            ph.add(new Chunk(val, contentMidText));

            PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingBottom(5.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Description", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingBottom(5.0f);
            table4.addCell(infoCell4);


            infoCell4 = getPdfCell(new Phrase(name, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingTop(2.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(desc, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingTop(4.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(15.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name__", new Object[0]) + name, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Policy_Description__", new Object[0]) + desc, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Minimum_Password_Length_", new Object[0]) + minLength, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Length_", new Object[0]) + maxLength, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            if (mixedCase) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Mixed_Case_", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            // NUMBERS is a three-way string. Exactly "true" prints Yes and exactly "false" prints
            // No. Any other value prints the conditional wording that ties numerals to special
            // characters. The value must be non-null, or equals() throws.
            if (allowNumber.equals("true")) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else if (allowNumber.equals("false")) {
                val = "No";
            } else {
                val = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is", new Object[0]);
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Numerals__", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);



            // SPLCHAR follows the same three-way rule as NUMBERS above, with the opposite
            // conditional wording.
            if (reqSpl.equals("true")) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else if (reqSpl.equals("false")) {
                val = "No";
            } else {
                val = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present", new Object[0]);
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Special_Characters_", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Special_Characters", new Object[0]) + noOfSpl, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            if (beginChar) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Starting_with_an_Alphabet", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            // The printed answer is the negation of LOGINNAME_INDEPNDT: a rule that keeps
            // passwords independent of the login name prints "Yes" here, and "No" otherwise.
            if (!allowLogin) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Password_can_contain_login_Name", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Age_", new Object[0]) + expiryDate, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            // The count is passed as a message argument rather than appended, so the localized
            // text decides where it appears.
            val = I18N.getMsg("java.ReportUtil.Dont_allow_lastoldPassNum_Passwords", new Object[]{oldPassNum});

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reuse_of_Old_Passwords", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            obj.add(table4);

            addSpace(obj, 100, 1, 10.0f, 0.0f, border);
        }
        return new Chunk("\n");
    }
	
	/**
	 * Same as the ten-argument form, with an empty string as the final argument.
	 */
	public Object getUserDetailTable(ServletContext sc,ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String reportType) throws Exception{
		return getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, reportType, "");
	}
	
	// Builds the password ownership section: for each resource (optionally limited to the
	// resource groups in RESGRPID) writes its details, then the sharing details of each account.
	public Object getPasswordOwnershipDetails(ServletContext sc,ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request, ArrayList userIds) throws Exception{
		// RESGRPID is a comma-separated list of resource group ids. When it is absent, every
		// resource is reported and no group filter applies to accounts.
		String groupId=request.getParameter("RESGRPID");
		ArrayList resGroupsResourceIds=new ArrayList();
		PdfPTable table;
    ArrayList resourceId=new ArrayList();
		int value=0;
		if(groupId==null)
			{
				value=PMPUtils.getNumberOfResources();
			}
		else
			{
				String[] groupIdArr=groupId.split(",");
				resGroupsResourceIds=ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
				value=resGroupsResourceIds.size();
			}
		if(groupId==null)
			{
		   	 resourceId=PMPUtils.getResourceIds();
			}
			else resourceId=resGroupsResourceIds;			 
		int resourceIdSize=resourceId.size();
		table=getPdfTable(4,100,0.0f,0.2f,0.5f,border);
		String val=""+value;					
		for (int i=0;i<resourceIdSize;i++)
		{
		
		// A fresh table is built for each resource. 40:30:20:10 are relative widths, so the label
		// column takes 40% of the table width.
		table=getPdfTable(4,100,0.0f,0.2f,0.5f,border);
		int []iw2=new int[]{40,30,20,10};
		table.setWidths(iw2);
						  
		// Resource and account ids are cast to Long, so both lists must hold Long values or a
		// ClassCastException ends the report. The detail list is read by position: 1 DNS name, 2
		// department, 3 location, 4 description, 5 password policy.
		ArrayList resourceDetails=PMPUtils.getResourceDetails((Long)resourceId.get(i));
		val=" "+PersistenceHandler.getResourceName((Long)resourceId.get(i));							
		// Image.getInstance throws if the icon file is not found under SERVER_HOME. The exception
		// leaves this method, so the section stops part way, after earlier tables were already
		// added.
		Image img=Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(90);				
		Phrase ph=new Phrase();			
		// The -3 y offset lowers the icon by 3 points so it sits level with the text that follows
		// it.
		ph.add(new Chunk(img,0,-3));
		ph.add(new Chunk(val));
		// The resource header spans all four columns, so it forms a complete row on its own.
		PdfPCell infoCell1=getPdfCell(ph,titlebg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
		infoCell1.setColspan(4);
		table.addCell(infoCell1);
		
		// Each detail row is a label, a ":" cell and a value spanning two columns, which fills the
		// four columns exactly. A PdfPTable drops an unfinished last row, so any added cell must
		// keep every row at four columns.
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
				
		val=PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
				
		val=(String)resourceDetails.get(4);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(1);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
							  	
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(5);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		 	
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Department"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(2);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
										
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Location"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(3);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);								  	
		obj.add(table);							
		addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f,border);
			
				
		addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);	
		addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);				
					
			ArrayList accountId=new ArrayList();
			// With a group filter, only those accounts of this resource that belong to the
			// requested groups are listed. The parameter is split again for each resource.
			if(groupId==null)
				{
					accountId=PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
				}
			else
				{
					String[] groupIdArr=groupId.split(",");
					accountId=ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
				}
			int accountIdSize=accountId.size();		
			for(int j=0;j<accountIdSize;j++)
			{
					 
			 
			     // Three columns at 40:10:50. The header cell spans all three, so it fills one
			     // complete row.
			     table=getPdfTable(3,100,0.0f,3.0f,0.5f,border);
					int []iw3=new int[]{40,10,50};
					table.setWidths(iw3);
				
					val=PersistenceHandler.getResourceName((Long)resourceId.get(i));
					val=val+" - "+PMPUtils.getAccountName((Long)accountId.get(j)); 
					infoCell1=getPdfCell(new Phrase(val, titleText),titlebg,borderLight,0.5f,1);
					infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					obj.add(table);
			
					addSpace(obj,96,Element.ALIGN_CENTER,1,0.5f,border);		
				
					// The sharing lookups run once per account, so a report over many accounts
					// makes two calls per account.
					Hashtable sharedUsersHash=PMPReportUtils.getAccountSharedUserIdsWithAccess((Long)accountId.get(j));
					Hashtable accountSharedUsersHash=PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);			  	
							
					String viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
						
					int viewUsersSize=0;
					int viewModifyUsersSize=0;
					int manageUsersSize=0;
					
					int accountSharedUsersHashSize=accountSharedUsersHash.size();
					// A non-empty hash must carry all six keys. A missing size key unboxes null
					// and throws NullPointerException. The "no users available" texts and zero
					// counts are used only when the hash is empty.
					if(accountSharedUsersHashSize!=0) 
					{
						
						viewUsers=(String)accountSharedUsersHash.get("VIEWUSERS");
						viewModifyUsers=(String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
						manageUsers=(String)accountSharedUsersHash.get("MANAGEUSERS");
						
						viewUsersSize=(Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
						viewModifyUsersSize=(Integer)accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
						manageUsersSize=(Integer)accountSharedUsersHash.get("MANAGEUSERSSIZE");
					}
					
							
					// The count is appended directly to the localised text with no separator added
					// here.
					val=I18N.getMsg("java.ReportUtil._Users_with_view_only")+viewUsersSize;				
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				// The sharing blocks pass 85 where the resource and account tables pass 100, which
				// sets them apart from the detail tables around them.
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);								
					obj.add(table);
							
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);				
					infoCell1=getPdfCell(new Phrase(viewUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					// A blank full-width row follows each user list to separate it from the next
					// heading.
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
					
			addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);
			
					
					val=I18N.getMsg("java.ReportUtil._Users_with_modify_permission")+viewModifyUsersSize;
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);			
					obj.add(table);
							
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(new Phrase(viewModifyUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
			
					val=I18N.getMsg("java.ReportUtil._Users_with_manage_permission")+manageUsersSize;
					// Manage permission reuses the same icon as modify permission.
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);			
					obj.add(table);
		    
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
	           			    
					infoCell1=getPdfCell(new Phrase(manageUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f,border);			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);	
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);						 
			}
	     	
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
	
		}
	
		// All content has already been added to the document, so the returned chunk is only a line
		// break.
		return(new Chunk("\n"));
	}
	
	/**
	 * Writes a title row ("<label> - <count>"), a User Name/Role header row, and then one
	 * two-column table per user into obj. reportType is expected to be "PMPUserAdded" or
	 * "PMPUserDeleted"; any other value, or an unmatched viewType, leaves the user table empty, so
	 * the title shows the default label with count 0 and a placeholder row follows.
	 */
	public Object getUserDetailTable(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request,String reportType, String viewType) throws Exception
	{
		ArrayList imponReports = new ArrayList<String>(); 
		Hashtable userName = new Hashtable(); 
		Hashtable userImported = new Hashtable(); 
		// Current date and the date one week back
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currentWeekDate = (Calendar) now.clone();
		// Goes back seven days from the current moment, so fromDate is one week before curentDate.
		currentWeekDate.add(Calendar.DAY_OF_YEAR, -7);
        String fromDate = formatter.format(currentWeekDate.getTime());
        String curentDate=formatter.format(now.getTime());
		String text = I18N.getMsg("java.PciReportUtil.User_Details");
		int count=0;
		String installedTime = PMPNotificationUtils.getInstalledTime();  
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		Date date = new Date();
		String curDate =  sdf.format(date);
		// installedTime must match "MMM d, yyyy" in the default locale; otherwise parse throws a
		// ParseException out of this method.
		Date instalDate = sdf.parse(installedTime);
		Date currDate = sdf.parse(curDate);
		// Both dates are re-parsed from the day-only format, so time of day is dropped and the
		// difference is a whole number of days. For example, a gap of 7 days is 604800000 ms /
		// 86400000 = 7.
		long diff = currDate.getTime() - instalDate.getTime();
		long diffDay = diff/(1000*60*60*24);
	if(reportType.equals("PMPUserAdded"))
		{
			if(viewType.equals("AllUsers"))
			{
				userName =PMPReportUtils.getPMPUserWithRole();
			}
			else if(viewType.equals("UsersFromActiveDirectory"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.ActiveDirectoryUtil.User_Imported_from_Active_Directory"));
			}
			else if(viewType.equals("UsersFromAzureAD"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.AzureADUtil.User_Imported_from_Azure_AD"));
			}
			else if(viewType.equals("UsersFromLDAP"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.LDAPImport.User_Imported_from_LDAP"));
			}
			text =I18N.getMsg("java.PciReportUtil.Users_added_in_Password_Manager");
			// Each user is stored as two entries, "USERNAME<i>" and "ROLE<i>", so half the table
			// size is the user count. For example, 6 entries give 3 users.
			count=userName.size()/2+userImported.size()/2;
		}
		else if(reportType.equals("PMPUserDeleted"))
		{
			userName =PMPReportUtils.getUserDetailsReport(I18N.getMsg("java.ReportUtil.User_Deleted"));
			text =I18N.getMsg("java.PciReportUtil.Users_deleted_in_Password_Manager");
			count=userName.size()/2;
		}
		String val="";
		PdfPTable table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
		int iw3[] = { 50,50};	
		table3.setWidths(iw3);
		
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph = new Phrase(); 
		ph.add( new Chunk( img, 0, -3 ) );
		ph.add( new Chunk( val,contentMidText) );
		PdfPCell infoCell1 = getPdfCell(new Phrase ( text +" - " +count,titleText), white, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		infoCell1.setColspan(3);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.User_Name"),titleText), titlebg, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Role"),titleText), titlebg, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		table3.addCell(infoCell1);
		// The header table is added first; every user row below is its own table added afterwards,
		// so document order gives the visual layout.
		obj.add(table3);
			int count1=0;
			int userNameSize = userName.size();
			// Keys are indexed from 0 up to size/2 - 1. Integer division drops an unpaired entry,
			// so 5 entries produce 2 rows. A missing key yields a null name or role.
			if(userNameSize/2 !=0)
			{
				for(int i=0;i<userNameSize/2;i++)
				{
					count1=i;
					String key = "USERNAME"+count1;
					String key2 = "ROLE"+count1;
					String name = (String) userName.get(key);
					String roleName = (String) userName.get(key2);
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					table3.setWidths(iw3);
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					// Rows are striped: even indexes use graphbg and odd indexes use white.
					if(i%2>0)
					{
						 infoCell1 = getPdfCell(new Phrase ( name,contentMidText), white, borderLight, 0.5f, 1);
					}
					else
					{
						infoCell1 = getPdfCell(new Phrase ( name,contentMidText), graphbg, borderLight, 0.5f, 1);
					}
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					if(i%2>0)
					{
						 infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), white, borderLight, 0.5f, 1);
					}
					else
					{
						infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), graphbg, borderLight, 0.5f, 1);
					}
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					obj.add(table3);
				}
			}
				int countUser=0;
				int userImportedSize = userImported.size();
				if(userImportedSize/2 !=0)
				{
					for(int i=0;i<userImportedSize/2;i++)
					{
						countUser=i;
						String key = "USERNAME"+countUser;
						String key2 = "ROLE"+countUser;
						String name = (String) userImported.get(key);
						String roleName = (String) userImported.get(key2);
						 table3 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
						table3.setWidths(iw3);
						
						// This loop stripes in the opposite order to the one above: even indexes
						// are white, odd indexes use graphbg.
						if(i%2>0)
						{
							 infoCell1 = getPdfCell(new Phrase ( name,contentMidText), graphbg, borderLight, 0.5f, 1);
						}
						else
						{
							infoCell1 = getPdfCell(new Phrase ( name,contentMidText), white, borderLight, 0.5f, 1);
						}
						infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
						infoCell1.setPaddingTop( 4 );
						table3.addCell(infoCell1);
						if(i%2>0)
						{
							 infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), graphbg, borderLight, 0.5f, 1);
						}
						else
						{
							infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), white, borderLight, 0.5f, 1);
						}
						infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
						infoCell1.setPaddingTop( 4 );
						table3.addCell(infoCell1);
						obj.add(table3);
					}
					
				}
				// When neither table holds a complete pair, a row of dashes is written so the
				// section is not left with only headers.
				if(userNameSize/2 == 0 && userImportedSize/2 == 0)
				{
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					table3.setWidths(iw3);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					obj.add(table3);
					
				}
		// Content has already been added to obj, so the return value only supplies a trailing line
		// break.
		return new Chunk("\n");
	}
	
	/**
	 * Writes one block per user group: a summary row, the member list view, and the resource group
	 * view. A null list writes nothing, and an empty list writes only the section heading. Every
	 * element must be a Long, or the casts below throw ClassCastException.
	 */
	public Object getUserGroupAccessDetails(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request,ArrayList userGrpIdArr) throws Exception
	{
		if(userGrpIdArr!=null)
		{
			PdfPTable table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
			PdfPCell infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.User_Group_Access_Details"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
			infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom( 20 );
			table2.addCell( infoCell2);
			obj.add(table2);
			
			int userGrpIdArrSize = userGrpIdArr.size();
			for(int j=0;j<userGrpIdArrSize;j++)
			{
				PdfPTable table3 = getPdfTable(4,100 , 0, 0.2f, 0.5f, border);
				int iw[] = { 25,25,25,25};	
				table3.setWidths(iw);
				PdfPCell infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Group_Name"),titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Description"),titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.User_Count"), titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.Date_Created"), titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				String time = PMPNotificationUtils.getUserGrpCreatedTime( (Long)userGrpIdArr.get(j) ); 
				
				ArrayList userGrpIdsArr1 = new ArrayList();
				 userGrpIdsArr1.add(userGrpIdArr.get(j));
					// The member lookup takes a list of group ids, so the single id is wrapped in
					// its own list.
					ArrayList userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdsArr1);
				
				Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails( (Long)userGrpIdArr.get(j) ); 
				// Name and description come from the "GRPNAME" and "GRPDESC" keys of the group
				// details.
				infoCell1 = getPdfCell(new Phrase ((String)userGrpDet.get("GRPNAME"),contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingTop( 4 );
				infoCell1.setPaddingBottom( 7 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase ((String)userGrpDet.get("GRPDESC"),contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				// The user count shown is the number of members returned for this group.
				String val =userGrpMem.size()+"";
				infoCell1 = getPdfCell(new Phrase (val,contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (time,contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				obj.add(table3);
				
				//Users associated to the Group
				table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
				 infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Users_present_in_the_group"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
				infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom( 20 );
				infoCell2.setPaddingLeft( 25 );
				table2.addCell( infoCell2);
				obj.add(table2);
				
				// The same query string, carrying the group id and URI=pdf, drives both included
				// views for this group.
				String params="USERGRPID="+userGrpIdArr.get(j)+"&URI=pdf";
				ViewRequest vr = new ViewRequest(request, params);
				ViewContext cvc = null;
				String viewName = "UserGroupMemberListForPdf";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				
				table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
				 infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
				infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom( 20 );
				infoCell2.setPaddingTop( 20 );
				infoCell2.setPaddingLeft( 25 );
				table2.addCell( infoCell2);
				obj.add(table2);
				// A fresh ViewRequest is built for the second view rather than reusing the first.
				vr = new ViewRequest( request, params);
				cvc = null;
				 viewName = "UsrGrpResGrpListForPdf";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				addSpace(obj, 100, Element.ALIGN_CENTER, 1, 0.5f, border);
				addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0.0f, border);
			}
		}
		return new Chunk("\n");
	}
}
