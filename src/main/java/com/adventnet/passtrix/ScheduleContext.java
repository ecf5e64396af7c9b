/*
 * Holds one schedule's settings as raw strings, plus optional retry settings, for the code that
 * creates the schedule. validateFields checks the type and name against one character pattern and
 * checks the start time. It then checks only the date or day field that fits the schedule type. On
 * the first failure it stores a localized message for the caller to read with
 * getValidationMessage.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.client.util.ClientUtil;

public class ScheduleContext {

	private String scheduleName;
	private String workFlowName; 
	private String scheduleType; 
	private String startTimeM; 
	private String startTimeH; 
	private String onceStartDate; 
	private String hourlyInterval; 
	private String hourlyStartDate;
	private String dailyStartDate;
	private String dayOfWeek;
	private String dayOfMonth;
	/**
	 * Until setRetryData is called, the defaults mean no retries (count 0) and a factor of 1,
	 * which leaves the wait unchanged; the period is 0 and the unit is null.
	 */
	private boolean isScheduleNow = false;
	private int retryCount = 0;
	private int retryTimePeriod;
	private String retryTimeUnit;
	private int retryFactor = 1;
	private String retryTaskClassName;
	
	/**
	 * Set only when a check fails and never cleared, so after a later successful validateFields it
	 * still holds the old message.
	 */
	private String validationMessage;
	
	public ScheduleContext() {
		super();
	}

	/**
	 * Fills only the schedule fields; the retry settings keep their defaults and isScheduleNow
	 * stays false.
	 */
	public ScheduleContext(String  scheduleName,
						String  workFlowName, 
						String  scheduleType, 
						String  startTimeM, 
						String  startTimeH, 
						String  onceStartDate, 
						String  hourlyInterval, 
						String  hourlyStartDate,
						String  dailyStartDate,
						String  dayOfWeek,
						String  dayOfMonth){
		this.setScheduleName(scheduleName);
		this.setWorkFlowName(workFlowName); 
		this.setScheduleType(scheduleType); 
		this.setStartTimeM(startTimeM); 
		this.setStartTimeH(startTimeH); 
		this.setOnceStartDate(onceStartDate); 
		this.setHourlyInterval(hourlyInterval); 
		this.setHourlyStartDate(hourlyStartDate);
		this.setDailyStartDate(dailyStartDate);
		this.setDayOfWeek(dayOfWeek);
		this.setDayOfMonth(dayOfMonth);
		
		
	}
	
	/** A failed run is tried again up to retryCount times, retryTimePeriod retryTimeUnit apart, with no growth of the wait. */
	public void setRetryData(int retryCount, int retryTimePeriod, String retryTimeUnit) {
		// Passes factor 1 and a null class name, which the five-argument form stores as given.
		setRetryData(retryCount, retryTimePeriod, retryTimeUnit, 1, null);
	}

	/** retryFactor multiplies the wait after each retry; retryTaskClassName handles the retries (null: the task itself). */
	public void setRetryData(int retryCount, int retryTimePeriod, String retryTimeUnit, int retryFactor, String retryTaskClassName) {
		this.retryCount = retryCount;
		this.retryTimePeriod = retryTimePeriod;
		this.retryTimeUnit = retryTimeUnit;
		this.retryFactor = retryFactor;
		this.retryTaskClassName = retryTaskClassName;
	}

	public int getRetryCount() { return retryCount; }
	public int getRetryTimePeriod() { return retryTimePeriod; }
	public String getRetryTimeUnit() { return retryTimeUnit; }
	public int getRetryFactor() { return retryFactor; }
	public String getRetryTaskClassName() { return retryTaskClassName; }

	public boolean isScheduleNow() {
		return isScheduleNow;
	}

	public void setScheduleNow(boolean isScheduleNow) {
		this.isScheduleNow = isScheduleNow;
	}

	/**
	 * Lists the schedule fields one per line; the retry settings, isScheduleNow and the validation
	 * message are not included.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(" scheduleName :" + this.scheduleName).append("\n");	
		sb.append(" workFlowName :" + this.workFlowName).append("\n");	
		sb.append(" scheduleType :" + this.scheduleType).append("\n");	
		sb.append(" startTimeM :" + this.startTimeM).append("\n");	
		sb.append(" startTimeH :" + this.startTimeH).append("\n");	
		sb.append(" onceStartDate :" + this.onceStartDate).append("\n");	
		sb.append(" hourlyInterval :" + this.hourlyInterval).append("\n");	
		sb.append(" hourlyStartDate :" + this.hourlyStartDate).append("\n");	
		sb.append(" dayOfWeek :" + this.dayOfWeek).append("\n");	
		sb.append(" dayOfMonth :" + this.dayOfMonth).append("\n");	
		
		return sb.toString();
	}
	
	public boolean validateFields(){
		// The pattern allows letters, digits, underscore, hyphen, dot, comma and space; with "*"
		// an empty type passes this check, though null does not.
		if(scheduleType == null || !(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ ]*",this.scheduleType))) {
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Schedule_type"));
				return false;
		}
		if(scheduleName == null || !(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ ]*",this.scheduleName))) {
			setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Scheduel_Name"));
			return false;
		}
		// The start time is checked for every schedule type, before the type-specific checks.
		if(!validateMinuteAndHour(this.startTimeH, this.startTimeM)){
			setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Start_Time"));
			return false;
		}
		// Type names are compared case-sensitively. A type that passes the character pattern but
		// is none of the five listed here gets no date or day check and passes.
		if("Once".equals(this.scheduleType)) {
			// The pattern checks only the digit counts of the parts, not whether the day or month
			// is in range.
			if(this.onceStartDate == null ||  !(ClientUtil.validateInput("(\\d{1,2})/(\\d{1,2})/(\\d{4})",this.onceStartDate))){
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Date"));
				return false;
			}
		} else if ("Hourly".equals(this.scheduleType)) {
			if(this.hourlyStartDate == null || !(ClientUtil.validateInput("(\\d{1,2})/(\\d{1,2})/(\\d{4})",this.hourlyStartDate))){
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Date"));
				return false;
			}
		} else if("Daily".equals(this.scheduleType)) {
			if(this.dailyStartDate == null || !(ClientUtil.validateInput("(\\d{1,2})/(\\d{1,2})/(\\d{4})",this.dailyStartDate))){
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Date"));
				return false;
			}
		} else if("Weekly".equals(this.scheduleType)) {
			// Weekly and Monthly schedules need only a non-null day value; its content is not
			// checked.
			if(this.dayOfWeek == null){
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Day_Of_Week"));
				return false;
			}
		} else if("Monthly".equals(this.scheduleType)) {
			if(this.dayOfMonth == null){
				setValidationMessage(MailTemplateConstants.getI18NMsg("java.ScheduleContext.Error_Invalid_Day_Of_Month"));
				return false;
			};
		}
		return true;
	}
	
	/**
	 * Accepts 00:00 through 23:59, plus exactly 24:00. Examples: "24","00" passes, "24","05"
	 * fails, "23","60" fails. A null or non-numeric part throws NumberFormatException inside the
	 * try and returns false.
	 */
	private boolean validateMinuteAndHour(String hour, String min) {
		try
		{
			int minute = Integer.parseInt(min);
			int hrs = Integer.parseInt(hour);
			if(minute > 59 || hrs > 24) {
				return false;
			}
			if(hrs == 24 && minute > 0){
				return false;
			}
		}
		catch(Exception ex)
		{
			return false;
		}	
	    return true;
	}
	
	
	/**
	 * @return the dailyStartDate
	 */
	public String getDailyStartDate() {
		return dailyStartDate;
	}
	/**
	 * @return the dayOfMonth
	 */
	public String getDayOfMonth() {
		return dayOfMonth;
	}
	/**
	 * @return the dayOfWeek
	 */
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	/**
	 * @return the hourlyInterval
	 */
	public String getHourlyInterval() {
		return hourlyInterval;
	}
	/**
	 * @return the hourlyStartDate
	 */
	public String getHourlyStartDate() {
		return hourlyStartDate;
	}
	/**
	 * @return the onceStartDate
	 */
	public String getOnceStartDate() {
		return onceStartDate;
	}
	/**
	 * @return the scheduleName
	 */
	public String getScheduleName() {
		return scheduleName;
	}
	/**
	 * @return the scheduleType
	 */
	public String getScheduleType() {
		return scheduleType;
	}
	/**
	 * @return the startTimeH
	 */
	public String getStartTimeH() {
		return startTimeH;
	}
	/**
	 * @return the startTimeM
	 */
	public String getStartTimeM() {
		return startTimeM;
	}
	/**
	 * @return the validationMessage
	 */
	public String getValidationMessage() {
		return validationMessage;
	}
	/**
	 * @return the workFlowName
	 */
	public String getWorkFlowName() {
		return workFlowName;
	}
	/**
	 * @param dailyStartDate the dailyStartDate to set
	 */
	public void setDailyStartDate(String dailyStartDate) {
		this.dailyStartDate = dailyStartDate;
	}
	/**
	 * @param dayOfMonth the dayOfMonth to set
	 */
	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	/**
	 * @param dayOfWeek the dayOfWeek to set
	 */
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	/**
	 * @param hourlyInterval the hourlyInterval to set
	 */
	public void setHourlyInterval(String hourlyInterval) {
		this.hourlyInterval = hourlyInterval;
	}
	/**
	 * @param hourlyStartDate the hourlyStartDate to set
	 */
	public void setHourlyStartDate(String hourlyStartDate) {
		this.hourlyStartDate = hourlyStartDate;
	}
	/**
	 * @param onceStartDate the onceStartDate to set
	 */
	public void setOnceStartDate(String onceStartDate) {
		this.onceStartDate = onceStartDate;
	}
	/**
	 * @param scheduleName the scheduleName to set
	 */
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	/**
	 * @param scheduleType the scheduleType to set
	 */
	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}
	/**
	 * @param startTimeH the startTimeH to set
	 */
	public void setStartTimeH(String startTimeH) {
		this.startTimeH = startTimeH;
	}
	/**
	 * @param startTimeM the startTimeM to set
	 */
	public void setStartTimeM(String startTimeM) {
		this.startTimeM = startTimeM;
	}
	/**
	 * @param validationMessage the validationMessage to set
	 */
	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}
	/**
	 * @param workFlowName the workFlowName to set
	 */
	public void setWorkFlowName(String workFlowName) {
		this.workFlowName = workFlowName;
	}
	
	
	
	
}
