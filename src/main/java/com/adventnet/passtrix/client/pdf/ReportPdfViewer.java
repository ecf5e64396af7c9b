/*
 * Turns a report view name into PDF content. addInView reads the name from the ViewContext's model
 * and walks one long else-if chain of exact string matches. The first branch that matches creates
 * a new helper (ReportUtil, PciReportUtil, ISO27001ReportUtil, NERCReportUtil or CustomPdfUtil),
 * hands it the theme cast to PDFThemeExt through setFontForPDF, and then calls its drawing methods
 * with the document and request. Table reports get the full servlet, view, writer and theme
 * arguments, while charts get only the document and request, plus the view name where one method
 * serves several names. Compliance views chain a fixed sequence of calls on one helper, and a name
 * that matches no branch adds nothing.
 */
package com.adventnet.passtrix.client.pdf;

import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.pdf.PDFView;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.CustomPdfUtil;
import com.adventnet.passtrix.client.util.ISO27001ReportUtil;
import com.adventnet.passtrix.client.util.NERCReportUtil;
import com.adventnet.passtrix.client.util.PciReportUtil;
import com.adventnet.passtrix.client.util.ReportUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * PDF view that the surrounding PDFView framework drives through getView and canAddInParent. It
 * keeps no per-request state in fields, so all work happens in local helper instances created
 * inside addInView.
 */
public class ReportPdfViewer extends PDFView{
	/**
	 * One logger shared by every instance, used only for the INFO line that records which view
	 * name was requested.
	 */
	private static Logger log = Logger.getLogger(ReportPdfViewer.class.getName());

	/***
	 * Gets the View
	 */
	public Element getView(ServletContext sc, ViewContext vc, Object parentObj, Document doc, PdfWriter writer, PDFTheme ctheme, String printbleURLParams) throws Exception {

                // The report content is written by addInView, which works on doc and writer
                // directly rather than building an Element to return. Any exception from the
                // chosen helper propagates out of getView before the return is reached.
                addInView(sc, vc, parentObj, doc, writer, ctheme, printbleURLParams); 
                // The returned element is only a newline phrase, so the parent receives a line
                // break while the real content is already in doc. For a name with no branch, this
                // newline is the only thing produced.
                return new Phrase("\n");  // NO I18N
        }

        public boolean canAddInParent(ServletContext sc1, ViewContext vc12, Object parentObj1, Document doc1, PdfWriter writer1, PDFTheme ctheme1) throws Exception {
                // Accepts every parent for every combination of arguments; none of the parameters
                // are read, so this view is never refused placement.
                return true; 
        }
        
        public void addInView(ServletContext sc, ViewContext vc, Object parentObj, Document doc, PdfWriter writer, PDFTheme ctheme, String printbleURLParams) throws Exception {
    
		// The whole dispatch keys on this name, and the first comparison calls equals on it, so a
		// null view name throws NullPointerException before any branch runs. Matching is exact and
		// case-sensitive: "passwordnotshared" reaches no branch.
		String viewType = vc.getModel().getViewName();
		// The request is taken once here and passed to every helper, so each helper can read
		// report parameters from the same request object.
		HttpServletRequest request = vc.getRequest();
		// Logged at INFO for every PDF request, including names that later match no branch, which
		// makes this line the quickest way to see what name actually arrived.
		log.log(Level.INFO, "View Type obtained : "+viewType); // No I18N
		
		// The branches are tested top to bottom and only the first match runs, so if two branches
		// test the same name, only the earlier one can ever execute. Put new names in a branch of
		// their own, or add them to an existing condition with ||.
		if(viewType.equals("PasswordNotShared")) { // No I18N
                                ReportUtil temp=new ReportUtil();
                                // Each branch casts ctheme to PDFThemeExt; if the framework passes
                                // a PDFTheme that is not a PDFThemeExt, this throws
                                // ClassCastException and nothing is drawn. The font is set on the
                                // new helper before any drawing call, so it applies to everything
                                // that helper draws next.
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				// Full report form: the helper gets the servlet context, view context, parent,
				// document, writer, theme, printable URL parameters and request, which are the
				// same arguments addInView received.
				temp.getunsharedPassword(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
				else if(viewType.equals("DistributionChart")) { // No I18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
						// Chart form: only the document and request are passed, so the graph
						// method takes what it needs from the request and has no access to the
						// writer or the view context.
						temp.getPasswordDistributionGraph(doc,request);

                }	else if(viewType.equals("CompilanceChart")) { // No I18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
						temp.getPasswordComplianceGraph(doc,request);

                }	else if(viewType.equals("ExpiryChart")) { // No I18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
						temp.getPasswordExpiryGraph(doc,request);

                }

		else if(viewType.equals("PasswordDistributionReport")) { // No I18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				// A fresh ReportUtil is built per branch, so no font or other state carries over
				// from a previous PDF request.
				temp.getPasswordDistribution(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
		else if(viewType.equals("PasswordComplianceReport")) { // No i18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getPasswordCompliance(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
		else if(viewType.equals("PasswordExpiryReport")) { // no i18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getPasswordExpiry(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
			else if(viewType.equals("Audit") || viewType.equals("MSPResourceAudit")) { // no i18N
                                // Two view names, the plain and the MSP resource audit, share one
                                // branch and one call, so both produce the same PDF layout. The
                                // helper can tell them apart only through vc or request.
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getResourceAudit(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }

			else if(viewType.equals("UserAudit") || viewType.equals("MSPUserAudit")) { // no i18N
                                // As with the resource audit above, plain and MSP user audits go
                                // through the same getUserAudit call with identical arguments.
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getUserAudit(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
			
			//RDP-Reports
			else if(viewType.equals("RecordedSession")){
				// Recorded session view for the RDP reports, drawn by getRecordedSession with the
				// full report arguments.
				ReportUtil temp = new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getRecordedSession(sc, vc, parentObj, doc, writer, ctheme, printbleURLParams, request);
				
			}
			else if(viewType.equals("RDPGroupAudit")){
				// RDPGroupAudit is drawn by the same getRecordedSession call as RecordedSession,
				// with identical arguments, so any difference in output has to come from vc or
				// request.
				ReportUtil temp = new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getRecordedSession(sc, vc, parentObj, doc, writer, ctheme, printbleURLParams, request);
			}
			//RDP-Reports
			else if(viewType.equals("UserReport")) { // no i18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getUserReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

               }
			else if(viewType.equals("ResourceReportView")) { // No i18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getResourceReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

               }
			else if(viewType.equals("UserResTypeDistribChart")) { // No I18N
                            
				ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					temp.getUserResTypeDistribGraph(doc,request);
	
				}
			else if(viewType.equals("UserResShrDistChart")) { // No I18N
				
				ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					temp.getUserResShrDistGraph(doc,request);
	
				}		
			else if(viewType.equals("ResUserShrDistChart")) { // No I18N
				
				ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					temp.getUserShrDistGraph(doc,request);
	
				}	
			else if(viewType.equals("PasswordActivityReport")) { // No i18N
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getPasswordActivityReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }

			else if(viewType.equals("TopPassResetChart") || viewType.equals("TopPassAccChart") || viewType.equals("BottomPassResetChart") || viewType.equals("BottomPassAccChart") ) { // No i18N
                                ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// One graph method covers four chart names; viewType is passed through so the
				// method can choose which series to draw. For example, "TopPassAccChart" arrives
				// here with viewType "TopPassAccChart".
				temp.getTopPassResetGraph(doc,request,viewType);

                }

			
			else if(viewType.equals("UserActivityReport")) { // No i18N
                                ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getUserActivityReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
			else if(viewType.equals("BottomUserResetChart")  || viewType.equals("BottomUserAccChart") || viewType.equals("BottomUserLoginChart") || viewType.equals("TopUserResetChart") || viewType.equals("TopUserAccChart") || viewType.equals("TopUserLoginChart") ) { 
                                ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// Six top and bottom user chart names share getTopUserPassResetGraph; the raw view
				// name is the only thing that separates them, so a new variant must be listed in
				// this condition and also handled by the method.
				temp.getTopUserPassResetGraph(doc,request,viewType);

                }

			else if(viewType.equals("UserActivityChart") || viewType.equals("UserGroupActivityChart") ) { // No i18N
				                                        ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// User and user-group activity charts share one graph method, and viewType tells
				// it which of the two was asked for.
				temp.getUserActivityGraph(doc,request,viewType);

                }

			else if(viewType.equals("ExecutiveReport")) { // No i18N
					ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getExecutiveReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
			else if(viewType.equals("ResTypePassCompliantChart") || viewType.equals("ResTypePassExpiryChart") || viewType.equals("ResTypePassSyncChart") ) { // No i18N
                
							ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// The three resource-type executive charts (compliant, expiry, sync) reach one
				// method, which receives the view name to tell them apart.
				temp.getResTypeExecutiveGraph(doc,request,viewType);

                }

		else if(viewType.equals("UserResTypePassCompliantChart") || viewType.equals("UserResTypePassExpiryChart") || viewType.equals("UserResTypePassSyncChart") ) { // No i18N
                
                ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					// Per-user counterpart of the branch above: three chart names, one method,
					// selected by viewType.
					temp.getUserExecutiveGraph(doc,request,viewType);

                }

		else if(viewType.equals("ResGrpReport")) { // No i18N
                        ReportUtil temp=new ReportUtil();
                        temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getResGrpReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }

		else if(viewType.equals("UserGrpReport")) { // No i18N
                        ReportUtil temp=new ReportUtil();
                        temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getUserGrpReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }

		
			else if(viewType.equals("ResGrpShrDistChart") || viewType.equals("UserGrpPassDistChart") ) { // No i18N
                
					ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					// Two chart names go to getResGrpShrDistGraph without viewType, so both
					// produce whatever that method draws from the request alone.
					temp.getResGrpShrDistGraph(doc,request);

                }

			else if(viewType.equals("PasswordIntegrityReport")) { // No i18N
                                // Integrity report in full report form; its chart counterpart is
                                // the IntegrityChart branch that follows.
                                ReportUtil temp=new ReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getIntegrityReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
                }	
                    
	        		
		else if(viewType.equals("IntegrityChart") ) { // No i18N
                
					ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					// Drawn with only the document and request, like the other single-name charts.
					temp.getPasswordIntegrityGraph(doc,request);
				}

		else if(viewType.equals("IntegrityChart") ) { // No i18N
              
					ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
					temp.getPasswordDitribRingGraph(doc,request);

                }
			else if(viewType.equals("PasswordRetrivedChart") || viewType.equals("PasswordModifiedChart") ) { // No i18N
                
                // Retrieved and modified password charts share getPasswordActivityGraph, which
                // receives viewType to select between them.
                ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
                    temp.getPasswordActivityGraph(doc,request,viewType);                           

                } 
			else if(viewType.equals("UserAccessReport")) { // No i18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getUserAccessReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                } 
			else if(viewType.equals("TaskAuditView")) { // No i18N
                ReportUtil temp=new ReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getTaskAudit(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                }
			else if(viewType.equals("PciRequirement2")) { // No i18N
                // Single-requirement PCI report. The helper calls run in a fixed order on one
                // instance: summary page, requirement description, contact heading,
                // assessed-organisation block, then the requirement section, so whatever each call
                // writes to doc appears in that order.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				// Summary and description titles come from I18N message keys with an empty
				// argument array, so each title is the localised text for that key with nothing
				// substituted.
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered", new Object[0] ));
                temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                // The two string arguments are passed through as they stand; every PCI branch uses
                // the same PCICREATEDBY and PCICREATEDFOR pair, while ISO and NERC branches pass
                // their own prefixed pairs.
                temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
				// Each single-requirement branch calls the section method without the extra
				// boolean argument that the combined PciReport branch uses for sections 8, 10 and
				// 12.
				temp.getPCISection2(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
                }

			else if(viewType.equals("PciRequirement3")) { // No i18N
                // Same five-step sequence as requirement 2; only the description key and the final
                // section method differ.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered", new Object[0] ));
                temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
				temp.getPCISection3(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				
 
                }
			else if(viewType.equals("PciRequirement7")) { // No i18N
                // Same five-step sequence, ending in section 7.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered", new Object[0] ));
                temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
				temp.getPCISection7(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
 
                }

			else if(viewType.equals("PciRequirement8")) { // No i18N
                // Same five-step sequence, ending in section 8 in its form without the boolean.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered", new Object[0] ));
                temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
				temp.getPCISection8(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
 
                }

			
			else if(viewType.equals("PciRequirement10")) { // No i18N
                    // Same five-step sequence, ending in section 10 in its form without the
                    // boolean.
                    PciReportUtil temp=new PciReportUtil(); 
                    temp.setFontForPDF((PDFThemeExt) ctheme);
					temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                    temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered", new Object[0] ));
                    temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                    temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
					temp.getPCISection10(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
}
    
			else if(viewType.equals("PciRequirement12")) { // No i18N
                // Same five-step sequence, ending in section 12 in its form without the boolean.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0] ));
                temp.getPciDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered", new Object[0] ));
                temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
                temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"PCICREATEDBY","PCICREATEDFOR");
				temp.getPCISection12(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				
 
                }

			
			else if(viewType.equals("PciReport")) { // No i18N
                // Combined PCI report: a single PciReportUtil writes every section in turn, so all
                // sections share one helper and one font setting.
                PciReportUtil temp=new PciReportUtil(); 
                temp.setFontForPDF((PDFThemeExt) ctheme);
				// getPCIAllSection stands in for the summary, description, heading and
				// organisation calls made in the single-requirement branches; none of those four
				// are called here.
				temp.getPCIAllSection(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getPCISection2(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getPCISection3(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getPCISection7(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				// From section 8 on, the overload taking a trailing true is called, while sections
				// 2, 3 and 7 use the same form as the single-requirement branches. Keep this mix
				// when adding a section, or the combined and single reports will use different
				// overloads.
				temp.getPCISection8(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,true);
				temp.getPCISection10(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,true);
				temp.getPCISection12(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,true);

                }
                                
			else if(viewType.equals("ISO27001Requirement")) { // No i18N
				// Full ISO/IEC 27001 report: the same opening sequence as the PCI branches,
				// followed by sections 9.1 to 9.4 in order on one helper.
				ISO27001ReportUtil temp=new ISO27001ReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0] ));
				// The description key names all four requirements at once, in contrast to the
				// per-requirement keys used in the branches below.
				temp.getISO27001Description(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4", new Object[0] ));
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
				// The organisation block reads the ISO27001-prefixed pair of names instead of the
				// PCI pair.
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"ISO27001CREATEDBY","ISO27001CREATEDFOR");
				// The four section calls run in ascending order, so the sections appear in the
				// document as 9.1, 9.2, 9.3, 9.4.
				temp.getISO27001Section9_1(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getISO27001Section9_2(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getISO27001Section9_3(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getISO27001Section9_4(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
						
			else if(viewType.equals("ISO27001Requirement9_1")) { // No i18N
				// Single ISO requirement: same opening sequence, then only the matching section.
				// The 9.2, 9.3 and 9.4 branches below follow this pattern with their own
				// description key and section method.
				ISO27001ReportUtil temp=new ISO27001ReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0] ));
				temp.getISO27001Description(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered", new Object[0] ));
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"ISO27001CREATEDBY","ISO27001CREATEDFOR");
				temp.getISO27001Section9_1(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			 
			else if(viewType.equals("ISO27001Requirement9_2")) { // No i18N
				ISO27001ReportUtil temp=new ISO27001ReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0] ));
				temp.getISO27001Description(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered", new Object[0] ));
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"ISO27001CREATEDBY","ISO27001CREATEDFOR");
				temp.getISO27001Section9_2(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			
			else if(viewType.equals("ISO27001Requirement9_3")) { // No i18N
				ISO27001ReportUtil temp=new ISO27001ReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0] ));
				temp.getISO27001Description(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered", new Object[0] ));
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"ISO27001CREATEDBY","ISO27001CREATEDFOR");
				temp.getISO27001Section9_3(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			
			else if(viewType.equals("ISO27001Requirement9_4")) { // No i18N
				ISO27001ReportUtil temp=new ISO27001ReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0] ));
				temp.getISO27001Description(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered", new Object[0] ));
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0] ));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"ISO27001CREATEDBY","ISO27001CREATEDFOR");
				temp.getISO27001Section9_4(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			else if(viewType.equals("NERCRequirement")) { // No i18N
				// Full NERC report: summary, description, contact heading and organisation block,
				// then requirements 004, 005 and 007 in that order on one helper.
				NERCReportUtil temp=new NERCReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// Each NERC branch chooses its summary title through this message key; it is the
				// only argument that varies across the NERC branches before the requirement calls.
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005", new Object[0]));
				// Unlike the PCI and ISO description calls, getNERCDescription receives no message
				// text, so every NERC branch passes it the same arguments.
				temp.getNERCDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0]));
				// The NERC branches pass the NERCCREATEDBY and NERCCREATEDFOR pair to the
				// organisation block.
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"NERCCREATEDBY","NERCCREATEDFOR");
				temp.getNERCRequirement_004(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getNERCRequirement_005(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getNERCRequirement_007(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
								
			else if(viewType.equals("NERCRequirement_004")) { // No i18N
				// Single NERC requirement: the same opening sequence, with the summary key and the
				// final requirement call matched to 004. The 005 and 007 branches repeat this
				// pattern.
				NERCReportUtil temp=new NERCReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004", new Object[0]));
				temp.getNERCDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0]));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"NERCCREATEDBY","NERCCREATEDFOR");
				temp.getNERCRequirement_004(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			
			else if(viewType.equals("NERCRequirement_005")) { // No i18N
				NERCReportUtil temp=new NERCReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005", new Object[0]));
				temp.getNERCDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0]));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"NERCCREATEDBY","NERCCREATEDFOR");
				temp.getNERCRequirement_005(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
			}
			
					
						
			else if(viewType.equals("NERCRequirement_007")) { // No i18N
				NERCReportUtil temp=new NERCReportUtil(); 
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getSummaryPage(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007", new Object[0]));
				temp.getNERCDescription(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				temp.getHeading(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0]));
				temp.getOrganisationAssed(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request,"NERCCREATEDBY","NERCCREATEDFOR");
				temp.getNERCRequirement_007(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);
				 
			}
			 
            
			else if(viewType.equals("UserTypeDistributionChart")) { // No i18N
                                // User type distribution is drawn by PciReportUtil as a 3D bar
                                // chart, not by ReportUtil.
                                PciReportUtil temp=new PciReportUtil();
                                temp.setFontForPDF((PDFThemeExt) ctheme);
                                // The four localised strings are handed over in a fixed order:
                                // chart title, the Resource_Type label, the Role label, and a
                                // description of users by role. Swapping them changes which label
                                // lands on which part of the chart.
                                temp.getPci3DBarChartGraph(doc,request,I18N.getMsg("java.ReportPdfViewer.User_Type_Distribution", new Object[0]),I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]),I18N.getMsg("java.ReportUtil.Role", new Object[0]),I18N.getMsg("java.ReportPdfViewer.Users_Distribution_based_on_role", new Object[0]));

                }
                else if(viewType.equals("allSectionViolationChart")) { // No i18N
                    PciReportUtil temp=new PciReportUtil();
                    temp.setFontForPDF((PDFThemeExt) ctheme);
                     // Pie chart titled with the Violation_Distribution text; the data behind it
                     // depends on what getPciPieChartGraph reads from the request.
                     temp.getPciPieChartGraph(doc,request,I18N.getMsg("java.ReportPdfViewer.Violation_Distribution", new Object[0]));

                        }

                else if(viewType.equals("Section10ViolationChart")) { // No i18N
                        PciReportUtil temp=new PciReportUtil();
                        temp.setFontForPDF((PDFThemeExt) ctheme);
                        // Section 10, section 8 and section 2 violation charts each make the same
                        // call with the same title key as the all-section chart, so any difference
                        // between them has to come from the request.
                        temp.getPciPieChartGraph(doc,request,I18N.getMsg("java.ReportPdfViewer.Violation_Distribution", new Object[0]));

                }

                else if(viewType.equals("Section8ViolationChart")) { // No i18N
                        PciReportUtil temp=new PciReportUtil();
                        temp.setFontForPDF((PDFThemeExt) ctheme);
                        temp.getPciPieChartGraph(doc,request,I18N.getMsg("java.ReportPdfViewer.Violation_Distribution", new Object[0]));

                }

                
                else if(viewType.equals("Section2ViolationChart")) { // No i18N
              
                    PciReportUtil temp=new PciReportUtil();
                    temp.setFontForPDF((PDFThemeExt) ctheme);
                    temp.getPciPieChartGraph(doc,request,I18N.getMsg("java.ReportPdfViewer.Violation_Distribution", new Object[0]));

                }
			else if(viewType.equals("CustomReport")){
			
					// Custom reports use CustomPdfUtil, which takes the same theme cast and the
					// same full report arguments as ReportUtil.
					CustomPdfUtil temp=new CustomPdfUtil();
					temp.setFontForPDF((PDFThemeExt) ctheme);
					// The custom report body is built entirely inside getCustomReportPdf from the
					// view context and request.
					temp.getCustomReportPdf(sc, vc, parentObj, doc, writer, ctheme, printbleURLParams, request);
			
				}
			else if(viewType.equals("CustomExpiryChart")){
				CustomPdfUtil temp=new CustomPdfUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// Custom expiry, compliance and integrity charts call CustomPdfUtil methods whose
				// names match the ReportUtil chart methods, each with only the document and
				// request.
				temp.getPasswordExpiryGraph(doc,request);
				}
			else if(viewType.equals("CustomCompilanceChart")){
				CustomPdfUtil temp=new CustomPdfUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getPasswordComplianceGraph(doc,request);
			}
			else if(viewType.equals("CustomIntegrityChart")){
				CustomPdfUtil temp=new CustomPdfUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				temp.getPasswordIntegrityGraph(doc,request);
				}	
			else if(viewType.equals("ResourceNotInGroupReport")) { // No i18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
				// Report of resources outside any group, in full report form on a fresh
				// ReportUtil.
				temp.getResourceNotInGroup(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

                } 
			
			else if(viewType.equals("UsersNotInAnyUserGroup")) { // No i18N
                ReportUtil temp=new ReportUtil();
                temp.setFontForPDF((PDFThemeExt) ctheme);
				// Report of users outside any user group, drawn the same way.
				temp.getUsersNotInGroup(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

             }

			else if(viewType.equals("AccessControlReport")) { // No i18N
				ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// Access control report in full report form; its chart is the
				// AccessControlResTypeDistChart branch that follows.
				temp.getAccessControlReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

            }
			
			else if(viewType.equals("AccessControlResTypeDistChart") ) { // No i18N
					ReportUtil temp=new ReportUtil();
					temp.setFontForPDF((PDFThemeExt) ctheme);
					// Resource type distribution chart for access control, drawn from the document
					// and request only.
					temp.getAccessControlResTypeDistChart(doc,request);

			}
			
			else if(viewType.equals("LandingServerReport")) {
				ReportUtil temp=new ReportUtil();
				temp.setFontForPDF((PDFThemeExt) ctheme);
				// Last branch in the chain. Any name not matched by this point falls through with
				// nothing written to doc, and getView still returns its newline phrase.
				temp.getLandingServerReport(sc, vc, parentObj, doc, writer,ctheme,printbleURLParams,request);

			}			

		
}              
                        	

}
