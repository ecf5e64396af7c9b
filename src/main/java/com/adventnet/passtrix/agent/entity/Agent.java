/*
 * Models one agent record and moves it to and from the Ptrx_AgentInfo table. Status questions such
 * as active, disassociated, mapped resource, user and owner are not held in fields. They are
 * looked up through AgentDBUtil by agentId, so agentId must be set first. commit saves the agent
 * through AgentDBUtil and keeps the new id on success, while toDataObject builds the insert or
 * update row itself. Enabled features live only in an in-memory list filled by addFeatures.
 */
package com.adventnet.passtrix.agent.entity;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.utils.AgentDBUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Agent {
    private Long agentId;
    private String ipaddress;
    private String agentName;
    private String user;
    private String loginname;
    private String password;
    private String osType;
    private String installedTime;
    private String authtoken;
    private String agentType;
    private String jobScheduleTime;
    private String port;
    
    public String getJobScheduleTime()
    {
    	return jobScheduleTime;
    }
    
    /**
     * Stores the int as its decimal text, so 30 becomes "30"; the getter returns that string.
     */
    public void setJobScheduleTime(int jobSchTime)
    {
    	this.jobScheduleTime = new Integer(jobSchTime).toString();
    }
    
      public String getPort()
    {
    	return port;
    }
    
    public void setPort(String agentport)
    {
    	this.port = agentport;
    }
    
    private AgentUsageType agentUsageType;
    private String version;

    /**
     * Outside the class an Agent is built with the full constructor, which leaves agentId,
     * password, port, job schedule time and unique identity unset.
     */
    private Agent() {
    
    }
    
    public Agent(String ipaddress, String agentName, String user, String loginname, String osType, String installedTime, String authtoken, String agentType, AgentUsageType agentUsageType, String version){
    this.ipaddress = ipaddress;
    this.agentName = agentName;
    this.user = user;
    this.loginname = loginname;
    this.osType = osType;
    this.installedTime = installedTime;
    this.authtoken = authtoken;
    this.agentType = agentType;
    this.agentUsageType = agentUsageType;
    this.version = version;
    }
    
    /**
     * addAgentInfo returns a flag and an id. Only when the flag is true is the id copied into
     * agentId, so after a false result agentId keeps its earlier value.
     */
    public boolean commit(){
    AbstractMap.SimpleEntry<Boolean , Long> agentPair = AgentDBUtil.addAgentInfo(this);
    if(agentPair.getKey()){
        Long agentId = agentPair.getValue();
        this.agentId = agentId;
        return true;
    }
    else{
        return false;
    }
    }

    public static Agent getAgent(long agentId){
        return AgentDBUtil.getAgent(agentId);
    }
    
    /**
     * Long.parseLong runs before any lookup, so null or non-numeric text throws
     * NumberFormatException.
     */
    public static Agent getAgent(String agentIdStr){
        Long agentId = Long.parseLong(agentIdStr);
        return getAgent(agentId);
    }
    /**
     * Answers false instead of throwing for null, for text Long.parseLong rejects, and for any
     * exception from the lookup. Otherwise it is true only when a Ptrx_AgentInfo row has that
     * AGENT_ID.
     */
    public static boolean isAgentIdExists(String agentId){
        if (agentId == null) {
            return false;
        }
        try {
            Long id = Long.parseLong(agentId);
            // 0 is the EQUAL comparator
            DataObject agentDataObject = PersistenceHandler.getObjects("Ptrx_AgentInfo", new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), id, 0));
            return agentDataObject != null && !agentDataObject.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Features enabled for this agent, kept only in memory; the same feature may appear more than
     * once.
     */
    private List<AgentFeature> featureList = new ArrayList<>();

    public Long getAgentId() {
        return agentId;
    }

    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(String installedTime) {
        this.installedTime = installedTime;
    }
    
    public String getAgentType() {
        return agentType;
    }
    
    /**
     * Maps the type name to the number stored in AGENT_TYPE: "CSHARP" gives 2, "GO" gives 3, and
     * "JAVA" or any other name gives 1. A null agentType throws NullPointerException, because a
     * switch on a String dereferences it.
     */
    public int getAgentTypeId() {
        switch(agentType) {
            case "CSHARP":
                return 2;
            case "GO":
                return 3;
            case "JAVA":
            default:
                return 1;
                
        }
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }
    public AgentUsageType getAgentUsageType() {
        return agentUsageType;
    }

    public void setAgentUsageType(AgentUsageType agentUsageType) {
        this.agentUsageType = agentUsageType;
    }

    public boolean isAgentActive() {
        return AgentDBUtil.isAgentActive(agentId);
    }

    /**
     * Exact, case-sensitive comparison of the stored token with the given one.
     */
    public boolean authenticate(String authtoken) {
        return this.authtoken.equals(authtoken);
    }

    public boolean isFeatureEnabled(AgentFeature agentFeature) {
        return featureList.contains(agentFeature);
    }

    /**
     * Each element must be a String naming an AgentFeature constant, or the cast or valueOf
     * throws. Features added before the bad element stay in the list.
     */
    public void addFeatures(JSONArray features) {
        for (Object feature : features) {
            AgentFeature agentFeature = AgentFeature.valueOf((String) feature);
            featureList.add(agentFeature);
        }
    }

    /**
     * Returns the live list, so a caller's changes alter what isFeatureEnabled reports.
     */
    public List<AgentFeature> getEnabledFeatures() {
        return featureList;
    }

    public long getResourceId() {
        return AgentDBUtil.getAgentMappedResourceId(agentId);
    }

    public boolean isDisassociated() {
        return AgentDBUtil.isAgentDisassociated(agentId);
    }
    
    public boolean isSSPEConfigured() {
        return AgentDBUtil.isSSPEAgentEnabled(agentId);
    }
    
    public boolean isUserAgent() {
        return "USER".equals(getAgentUsageType().name());
    }
    
    public boolean isLinuxAgent() {
        return "3".equals(getAgentType());
    }
    
    public long getUserId() {
        return AgentDBUtil.getAgentMappedUserId(agentId);
    }

    public long getOwnerId() {
        return AgentDBUtil.getAgentOwnerId(agentId);
    }
    
    /**
     * Returns a new empty list on every call; nothing is read from the database.
     */
    public List<AgentOperation> getAgentOperationList() {
        return new ArrayList<>();
    }
    private AgentUniqueIdentity agentUniqueId;

    public AgentUniqueIdentity getAgentUniqueId() {
        return agentUniqueId;
    }

    public void setAgentUniqueId(AgentUniqueIdentity agentUniqueId) {
        this.agentUniqueId = agentUniqueId;
    }

    /**
     * Reads the Ptrx_AgentInfo row for agentId. When agentId is set, is not -1 and a row exists,
     * that row is overwritten; otherwise a fresh row is built. The result is only returned here,
     * and saving it is up to the caller.
     */
    public DataObject toDataObject() throws Exception {

        // 0 is the EQUAL comparator
        DataObject agentDataObject = PersistenceHandler.getObjects("Ptrx_AgentInfo", new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), this.getAgentId(), 0));
        Row applicationRow = null;
        if (this.getAgentId() != null && this.getAgentId() != -1L && !agentDataObject.isEmpty())
        {
		applicationRow = agentDataObject.getFirstRow("Ptrx_AgentInfo");
        }
        else {
		applicationRow = new Row("Ptrx_AgentInfo");
        }

        applicationRow.set("IPADDRESS", ipaddress);
        applicationRow.set("AGENT_NAME", agentName);
        applicationRow.set("USER_NAME", user); 
        applicationRow.set("LOGINNAME", loginname);
        applicationRow.set("OSTYPE", osType);
        applicationRow.set("AGENT_VERSION", version);
        applicationRow.set("TIME", installedTime);
        applicationRow.set("AUTH_TOKEN", authtoken);
        // AGENT_TYPE takes the numeric id from getAgentTypeId rather than the name, and
        // AGENT_USAGE_TYPE takes the enum value itself.
        applicationRow.set("AGENT_TYPE", this.getAgentTypeId());
        applicationRow.set("AGENT_USAGE_TYPE", agentUsageType);

        // Uses the same test as the row choice above, so a row taken from the query is updated and
        // a newly built row is added.
        if (this.getAgentId() == null || this.getAgentId() == -1L || agentDataObject.isEmpty()) {
                agentDataObject.addRow(applicationRow);
        } else {
                agentDataObject.updateRow(applicationRow);
        }
        return agentDataObject;
    }
    
}
