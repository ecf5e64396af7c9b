package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class ReportUtil {

   public Color titlebg = null;
  public Color graphbg = null;
  public Color border = null;
   public Color borderLight = null;
  
  public Font titleText = null;
  public Font headText = null;
  public Font contentMidText = null;
   public Font contentBoldText = null;
  public Font contentSmallText = null;
  public Font contentWarText =null;
   public Font contentGreenMidText = null;
  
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
}
