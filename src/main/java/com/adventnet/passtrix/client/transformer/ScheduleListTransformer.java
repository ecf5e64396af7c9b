/*
 * Renders cells of the three schedule list views as HTML on top of the table framework's default
 * transformer. renderCell first lets the superclass render the cell. Only when edition feature 24
 * is enabled and the requester has the Administrator role does it rebuild the value for the
 * creator, translated-name, next-run, action-icon and schedule-type columns from the row's
 * associated properties. Each branch builds a string in colValue, which is finally stored under
 * the VALUE key of the rendered attributes. ViewScheduleDetails supplies run times, descriptions,
 * edit links and permission flags, and the two static lists decide which action icons appear.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Has no instance fields; the two static lists are filled once at class load and only read
 * afterwards.
 */
public class ScheduleListTransformer extends DefaultTransformer
{
	/**
	 * Schedule type ids whose action icons are drawn disabled when ClientUtil.isPGSQLSlave is set;
	 * on a server without that flag the list has no effect.
	 */
	private static ArrayList<Integer> skipPgSlaveServerList = new ArrayList<Integer>();
	/**
	 * Property names probed for the row's group id. Every name is read and the last non-null value
	 * wins, so GROUPID5 takes precedence over GROUPID1 when both hold ids.
	 */
	private static ArrayList<String> groupIdList = new ArrayList<String>();
	static
	{
		skipPgSlaveServerList.addAll(Arrays.asList(new Integer[]{101,102,104}));
		groupIdList.addAll(Arrays.asList(new String[]{"GROUPID1","GROUPID2","GROUPID3","GROUPID4","GROUPID5"}));
	}
	
	@Override
	public void renderCell(TransformerContext context)
	{
		try
		{
			ViewContext vc = context.getViewContext();
			HttpServletRequest request = vc.getRequest();
			String viewName = vc.getModel().getViewName();
			// Runs for every view and user, so cells outside the administrator branch keep the
			// default rendering.
			super.renderCell(context);
			Long userID =new Long(0);
			// The session user id is passed to ViewScheduleDetails, which uses it when it builds
			// descriptions and edit links.
			userID = PMPUtils.getUserIdFromSession(request);            
			// Non-administrators, or editions without feature 24, see only what the superclass
			// produced.
			if(FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator") )
			{
				if("SystemScheduleListView".equals(viewName) || "UserCreatedScheduleListView".equals(viewName) || "SuperAdminUserCreatedScheduleListView".equals(viewName))
				{
					super.renderCell(context);
					TableTransformerContext tableContext = (TableTransformerContext)context;
					// The custom HTML reaches the page by being written into this map under VALUE
					// at the end.
					HashMap columnProperties = tableContext.getRenderedAttributes();
					Long columnIndex =new Long(context.getColumnIndex());
					Long scheduleIdValue = (Long)context.getAssociatedPropertyValue("SCHEDULE_ID1");

					// Each branch either sets or appends to this string. A column whose alias
					// matches none of the branches ends with an empty VALUE.
					String colValue="";
					String nxtSchTime="";
					String readableScheduleName="";
					// Unboxed at once, so a row without ADMIN_STATUS throws a NullPointerException
					// that the outer catch absorbs.
					int admStatus=(Integer)context.getAssociatedPropertyValue("ADMIN_STATUS");
					Date nextSchTime=(Date)context.getAssociatedPropertyValue("SCHEDULE_TIME");
					int rowIdx = context.getRowIndex();    
					Long scheduleID = (Long)context.getAssociatedPropertyValue("SCHEDULE_ID1");
					Long taskID =  (Long)context.getAssociatedPropertyValue("TASK_ID1");
					String colAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
					String actionNameLink = (String)columnProperties.get("LINK");
					String schName = (String)context.getAssociatedPropertyValue("SCHEDULE_NAME");
					Long instanceID = (Long)context.getAssociatedPropertyValue("INSTANCE_ID");
					String scheduleName =(String)context.getAssociatedPropertyValue("SCHEDULE_NAME");
					// The formatted next run stays empty when no SCHEDULE_TIME is present.
					if(nextSchTime!=null)
					{
						nxtSchTime=ViewScheduleDetails.getScheduleExecutionTime((Timestamp)nextSchTime);
					}
					// Creator column: plain encoded name while the creator still exists, otherwise
					// a link that opens the transfer-responsibility dialog for this instance.
					if("CREATEDUSERFULLNAME".equals(colAlias))
					{
						String resAuditSchName=(String)context.getAssociatedPropertyValue("DISPLAYNAME");
						// The dialog receives the display name suffixed with " (Schedule)",
						// URL-encoded with the reason.
						resAuditSchName=resAuditSchName+" (Schedule)";
						String reason="N/A";
						Long createdUserId = (Long)context.getAssociatedPropertyValue("CREATEDUSERID");
						String uName = (String)context.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
						if(uName != null)
						{
							// A name without a creator id is treated as a deleted user. The link
							// carries the deleted-user reason and, by string concatenation,
							// currentUserId=null.
							if(createdUserId == null)
							{
								reason =I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
								colValue="<a href=\"javascript:;\" class=\"rslink\" onClick=\"javascript:centreDialog('/assignScheduleResp.cc?instanceId="+
								instanceID+"&reason="+IAMEncoder.encodeURL(reason)+"&resAuditSchName="+IAMEncoder.encodeURL(resAuditSchName)+"&currentUserId="+createdUserId+
								"','title="+I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility")+",height=100',550)\">"+IAMEncoder.encodeHTML(uName)+"</a>";
								// Schedule type 204 gets the plain name with no transfer link,
								// even though the creator id is missing.
								int scheduleTypeId = (Integer)context.getAssociatedPropertyValue("SCHEDULETYPEID");
								if(scheduleTypeId == 204)
								{
									colValue=IAMEncoder.encodeHTML(uName);
								}
							}
							else
							{
								// Looks the creator up in AaaUser. If the result contains that
								// table, the user exists and only the encoded name is shown;
								// otherwise the same transfer link as for a missing id is built.
								DataObject dObj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"), createdUserId, 0));
								if(dObj.containsTable("AaaUser"))
								{
									colValue=IAMEncoder.encodeHTML(uName);
								}
								else
								{
									reason =I18NUtil.getMsg("java.ScheduleListTransformer.Schedule_Created_User_Deleted");
									colValue="<a href=\"javascript:;\" class=\"rslink\" onClick=\"javascript:centreDialog('/assignScheduleResp.cc?instanceId="+
									instanceID+"&reason="+IAMEncoder.encodeURL(reason)+"&resAuditSchName="+IAMEncoder.encodeURL(resAuditSchName)+"&currentUserId="+createdUserId+
									"','title="+I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility")+",height=100',550)\">"+IAMEncoder.encodeHTML(uName)+"</a>";
								}

							}
						}
						else
						{
							// No creator name at all: the link text is the localized Not Available
							// message and the reason is that user details are unavailable.
							reason =I18NUtil.getMsg("java.ScheduleListTransformer.User_details_Not_Available");
							colValue="<a href=\"javascript:;\" class=\"rslink\" onClick=\"javascript:centreDialog('/assignScheduleResp.cc?instanceId="+
							instanceID+"&reason="+IAMEncoder.encodeURL(reason)+"&resAuditSchName="+IAMEncoder.encodeURL(resAuditSchName)+"&currentUserId="+createdUserId+
							"','title="+I18N.getMsg("jsp.ScheduleListTransformer.Transfer_schedule_responsibility")+",height=100',550)\">"+I18N.getMsg("java.ReportUtil.Not_Available")+"</a>";
						}
					}
					// Translated-name column. Text is HTML-encoded, and the tooltip description is
					// attribute-encoded because it sits inside the onmouseover handler.
					if("TRANSLATEDLANGUAGE".equals(colAlias)  )
					{
						String transLang = (String)context.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
						if(transLang != null)
						{
							// Only the system view adds a hover tooltip. It passes an empty
							// creator name to viewScheduleDetails and reads scheduleDescription
							// from the JSON result.
							if("SystemScheduleListView".equals(viewName))
							{

								JSONObject json=ViewScheduleDetails.viewScheduleDetails(schName,scheduleID, taskID, instanceID,true,userID,"", (Integer)context.getAssociatedPropertyValue("SCHEDULETYPEID"),(String)context.getAssociatedPropertyValue("TRANSLATEDLANGUAGE"));
								String description=json.getString("scheduleDescription");
								colValue="<span class=hand  onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(description)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+IAMEncoder.encodeHTML(transLang)+"</span>";
							}
							else
							{
								colValue=IAMEncoder.encodeHTML(transLang);
							}
						}
						else
						{
							// Without a translation the cell falls back to the encoded
							// DISPLAYNAME.
							String displayName=(String)context.getAssociatedPropertyValue("DISPLAYNAME");
							colValue=IAMEncoder.encodeHTML(displayName);
						}
					}
					// Each cell has one alias, so colValue is still empty here and the cell shows
					// only the formatted next run time.
					if("SCHEDULE_TIME".equals(colAlias))
					{
						colValue=colValue+nxtSchTime;
					}
					// Actions column: a details icon, then edit, enable/disable and delete icons
					// whose kind depends on server role, schedule type and the permission flags
					// from ViewScheduleDetails.
					if(("Actions").equals(colAlias))
					{
						String resAuditName=(String)context.getAssociatedPropertyValue("DISPLAYNAME");
						String scheduleDisplayName=(String)context.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
						String imgValue="";
						String imgTitle="";
						String escapeChars="\\([{^$|)?*+.'";
						// Audit label such as "name (Schedule)", later JavaScript- and
						// attribute-encoded into each click handler.
						resAuditName=resAuditName+" ("+I18NUtil.getMsg("java.PasswordRotationController.Schedule")+")";
						int typeId = (Integer) context.getAssociatedPropertyValue("SCHEDULETYPEID");
						String scheduleCreatedUser = "";

						// The creator name goes to the details dialog only for the user-created
						// views; the system view passes an empty string.
						if(viewName.equals("UserCreatedScheduleListView")|| viewName.equals("SuperAdminUserCreatedScheduleListView"))
						{
							scheduleCreatedUser = (String)context.getAssociatedPropertyValue("CREATEDUSERFULLNAME");
						}
						// Active icons need a server that is not a slave, and either not a
						// PostgreSQL slave or a type outside skipPgSlaveServerList. Example: with
						// isPGSQLSlave set, typeId 102 takes the disabled branch, while typeId 12
						// still gets active icons.
						if(!ClientUtil.isSlave && (!ClientUtil.isPGSQLSlave || !skipPgSlaveServerList.contains(typeId)))                      {
							// Resolves the group id passed to the JavaScript handlers. It stays
							// null, printed as 'null', when all five properties are empty.
							Iterator it = groupIdList.iterator();
							Long groupId = null;
							while(it.hasNext())
							{
								Long tempId = (Long)context.getAssociatedPropertyValue(it.next().toString());
								if(tempId != null)
								{
									groupId = tempId;
								}
							}

							// Admin status 3 shows the enable-state icon with a Disable tooltip
							// and 4 the reverse. Any other status leaves imgValue and imgTitle
							// empty.
							if(admStatus==3)
							{
								imgValue="enable-state-icon.png";
								imgTitle=I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable");
							}
							if(admStatus==4)
							{
								imgValue="disable-state-icon.png";
								imgTitle=I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable");
							}
							
							// The JSON result must contain url, isSystemSchedule and
							// isDeleteEnable. A missing key throws a JSONException that ends
							// rendering through the outer catch.
							JSONObject json=ViewScheduleDetails.viewScheduleDetails(schName, scheduleID, taskID, instanceID,true,userID,scheduleCreatedUser, typeId, scheduleDisplayName);
							String url=json.getString("url");
							// The system view gets no details icon. Other views open
							// ViewScheduleDetails.cc with the row's identifiers as URL parameters.
							if(!"SystemScheduleListView".equals(viewName))
							{
								colValue=colValue+"<img src=\"/themes/passtrix/images/schedule-description.png\" title=\""+I18N.getMsg("jsp.ViewScheduleDetails.Schedule_details")+"\" "+
								"onclick=\"javascript:centreDialog('/ViewScheduleDetails.cc?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser)+"&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName)+"','title="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+",height=100',550)\" class=\"hand\">";
							}
							// A url of "-" means editing is not permitted, so a disabled edit icon
							// with a Not Permitted tooltip is shown instead.
							if(url.equals("-"))
							{
								colValue=colValue+"&nbsp;&nbsp;<img title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\" src=\"/themes/passtrix/images/edit_disabled.gif\"  width=\"15\" height=\"15\" >";
							}
							else
							{
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" width=\"15\" height=\"15\" title=\""+I18N.getMsg("jsp.ViewScheduleDetails.edit_schedule")+"\" onclick="+IAMEncoder.encodeHTMLAttribute(url)+">";
							}
							// Type 204 routes both toggle and delete through
							// scheduleListMessageBoardReset. Non-system schedules that allow
							// deletion use scheduleEnableDisable and deleteScheduleFromList. All
							// remaining schedules fall to the last branch.
							if(typeId==204 )
							{
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/"+imgValue+"\"  class=\"hand\" title=\""+IAMEncoder.encodeHTMLAttribute(imgTitle)+"\" id=\"admstatus"+rowIdx+"\" " +
								"onclick=\"javascript:scheduleListMessageBoardReset('disable','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resAuditName))+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+"')\">";
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_ico.gif\" title=\""+I18N.getMsg("Delete")+"\" onclick=\"javascript:scheduleListMessageBoardReset('delete','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resAuditName))+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+"')\" class=\"hand\">";
							}
							else if( json.getBoolean("isSystemSchedule") == false && json.getBoolean("isDeleteEnable")==true )
							{
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/"+imgValue+"\"  class=\"hand\" title=\""+IAMEncoder.encodeHTMLAttribute(imgTitle)+"\" id=\"admstatus"+rowIdx+"\" " +
								"onclick=\"javascript:scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resAuditName))+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+"')\">";
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_ico.gif\" title=\""+I18N.getMsg("Delete")+"\" onclick=\"javascript:deleteScheduleFromList('"+rowIdx+"','"+instanceID+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resAuditName))+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+"')\" class=\"hand\">";
							}
							else
							{
								// Types 12 and 101 keep a working toggle even without delete
								// rights, while other types get a greyed toggle.
								if((typeId==12 ) || (typeId==101 ))
								{
									colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/"+imgValue+"\"  class=\"hand\" title=\""+IAMEncoder.encodeHTMLAttribute(imgTitle)+"\" id=\"admstatus"+rowIdx+"\" " +
									"onclick=\"javascript:scheduleEnableDisable('"+rowIdx+"','"+instanceID+"','"+admStatus+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resAuditName))+"','"+groupId+"','"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(scheduleDisplayName))+"')\">";
								}
								else
								{
									colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/enable-state-icon-disable.png\"  title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\" >";
								}
								// Only non-system schedules show a disabled delete icon; system
								// schedules get no delete icon at all.
								if( json.getBoolean("isSystemSchedule") == false)
								{
									colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\" >";
								}

							}
						}
						else
						{
							// Slave branch: details open in centreMiniDialog, and the edit, toggle
							// and delete icons are all disabled with the slave-not-permitted
							// tooltip.
							if(!"SystemScheduleListView".equals(viewName))
							{
								colValue=colValue+"<img src=\"/themes/passtrix/images/schedule-description.png\" title=\""+I18N.getMsg("jsp.ViewScheduleDetails.Schedule_details")+"\" "+
								"onclick=\"javascript:centreMiniDialog('/ViewScheduleDetails.cc?scheduleName="+IAMEncoder.encodeURL(scheduleName)+"&scheduleID="+scheduleID+"&taskID="+taskID+"&instanceID="+instanceID+"&nextSchTime="+nextSchTime+"&scheduleCreatedUser="+IAMEncoder.encodeURL(scheduleCreatedUser)+"&scheduleTypeId="+typeId+"&schDisplayName="+IAMEncoder.encodeURL(scheduleDisplayName)+"','title="+IAMEncoder.encodeURL(scheduleDisplayName)+",height=100',550)\" class=\"hand\">";
							}
							colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\"  width=\"15\" height=\"15\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" >";
							colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/enable-state-icon-disable.png\" width=\"24\" height\"15\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" >";
							colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" >";
						}
					}
					// Schedule-type column: a readable frequency sentence built from either repeat
					// settings or a start date and period.
					if(("Schedule_Type").equals(colAlias))
					{
						Date stDate=(Date) context.getAssociatedPropertyValue("START_DATE");
						Date endDate=(Date) context.getAssociatedPropertyValue("END_DATE");
						// With no start date, REPEAT_FREQUENCY and SKIP_FREQUENCY decide the text.
						// SKIP_FREQUENCY counts skipped periods, so Daily with skipFreq 2
						// evaluates skipFreq+1+"" as "3", giving "runs once in 3 days".
						if(stDate==null)
						{
							String repeatFreq=(String)context.getAssociatedPropertyValue("REPEAT_FREQUENCY");
							// Compared as a number below, so a null SKIP_FREQUENCY throws when a
							// Daily, Monthly or Yearly frequency is matched.
							Integer skipFreq =(Integer) context.getAssociatedPropertyValue("SKIP_FREQUENCY");
							if(repeatFreq!=null )
							{
								if("Daily".equals(repeatFreq) || "DAILY".equals(repeatFreq))
								{
									if(skipFreq==0)
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_daily");	
									}
									else if(skipFreq==1)
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_on_alternate_Days");
									}    
									else
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_once_in_days",new Object[]{skipFreq+1+""});
									}
								}
								else if("Monthly".equals(repeatFreq)|| ("MONTHLY").equals(repeatFreq.trim()))
								{
									if(skipFreq==0)
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_every_month");	
									}
									else
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_once_in_month",new Object[]{skipFreq+1+""});
										if(("MONTHLY").equals(repeatFreq.trim()))
										{
											colValue=I18N.getMsg("java.ScheduleListTransformer.runs_every_month"); 
										}
									}   
								}
								else if(("YEARLY").equals(repeatFreq))
								{
									if(skipFreq==0)
									{
										colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.run_every_year");	
									}
									else
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.run_once_in_years",new Object[]{skipFreq+1+""});
									}
								}
								else if(("WEEKLY").equals(repeatFreq))
								{
									// WEEKLY is always rendered as once in 7 days, whatever the
									// skip value.
									colValue=I18N.getMsg("java.ScheduleListTransformer.runs_once_in_days",new Object[]{"7"});
								}
								else
								{
									// Any other non-null frequency is treated as a one-time run.
									colValue=I18N.getMsg("java.ScheduleListTransformer.runs_only_once");
								}
								// The same colValue is stored again at the end of the method.
								columnProperties.put("VALUE", colValue);
							}
						}
						if(stDate!=null)
						{
							// Equal start and end dates describe a single run.
							if(endDate!=null && stDate.compareTo(endDate)==0)
							{
								colValue=I18N.getMsg("java.ScheduleListTransformer.runs_only_once");
							}
							else
							{
								// TIME_PERIOD is unboxed in each unit branch, so it must be
								// present when UNIT_OF_TIME is Seconds, minutes or Hours. Any
								// other unit leaves the text empty.
								Long timePeriod=(Long)context.getAssociatedPropertyValue("TIME_PERIOD");
								String unitOfTime=(String)context.getAssociatedPropertyValue("UNIT_OF_TIME");
								// Seconds are folded into minutes from 60 upward. Example: 150
								// gives 2 mins and 30 secs, 120 gives 2 minutes, and 45 stays in
								// seconds.
								if("Seconds".equals(unitOfTime))
								{
									if(timePeriod>=60)
									{
										Long mins=timePeriod/60;
										Long sec=timePeriod%60;
										if(sec!=0)
										{
											colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_every_mins_and_secs",new Object[]{mins+"",sec+""});
										}
										else
										{
											colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_every_minutes",new Object[]{mins+""});
										}
									}
									else
									{
										// This message key is the English sentence itself, with
										// the seconds count filled in as its argument.
										colValue=colValue+I18N.getMsg("runs every {0} seconds",new Object[]{timePeriod+""});
									}
								}
								// Matched against lower-case "minutes". Example: 90 gives 1 hr and
								// 30 minutes, 120 gives 2 hrs, and 45 gives every 45 minutes.
								if("minutes".equals(unitOfTime))
								{
									if(timePeriod>=60)
									{
										Long  hrs=timePeriod/60;
										Long  mins=timePeriod%60;
										if(mins!=0)
										{
											colValue=colValue+I18N.getMsg("java.scheduleListTransformer.runs_every_hrs_and_minutes",new Object[]{hrs+"",mins+""});

										}
										else
										{
											colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_every_hrs",new Object[]{hrs+""});

										}
									}
									else
									{
										colValue=I18N.getMsg("java.ScheduleListTransformer.runs_every_minutes",new Object[]{timePeriod+""});

									}
								}
								// Hours fold into days from 24 upward. Example: 30 gives 1 day and
								// 6 hrs, 24 gives runs daily, 48 gives once in 2 days, and 5 gives
								// every 5 hrs.
								if("Hours".equals(unitOfTime))
								{
									if(timePeriod>=24)
									{
										Long day=timePeriod/24;
										int hrs=(int) (timePeriod%24);
										if(hrs!=0)
										{
											colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_every_days_and_hrs",new Object[]{day+"",hrs+""});
										}
										else
										{
											if(day.longValue()==1L)
											{
												colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_daily");
											}
											else
											{
												colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_once_in_days",new Object[]{day+""});
											}
										}
									}
									else
									{
										colValue=colValue+I18N.getMsg("java.ScheduleListTransformer.runs_every_hrs",new Object[]{timePeriod+""});
									}
								}
							}   
						}
					}
					// Overwrites any VALUE already in the map, so this string is what the cell
					// displays.
					columnProperties.put("VALUE", colValue);
				}
			}
		}
		catch(Exception e)
		{
			// Errors are printed and swallowed, so one bad row never stops the table from
			// rendering.
			e.printStackTrace();
		}
	}

}
