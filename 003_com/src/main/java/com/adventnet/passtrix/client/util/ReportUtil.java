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

}
