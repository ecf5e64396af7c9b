/*
 * Holds one machine's identity fields for an agent and keeps them in a single row per agent id.
 * commit() checks that the agent already has an id and then hands the object to AgentDBUtil.
 * toDataObject() builds the insert-or-update for that row. isExists looks up a stored identity by
 * the same four fields.
 */
package com.adventnet.passtrix.agent.entity;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.utils.AgentDBUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.AbstractMap;

/**
 * The identity of the machine an agent runs on (device name, domain, UUID, service tag), kept in
 * Ptrx_AgentUniqueIdentity against the agent's id so that a second install on the same machine
 * is recognised.
 */
public class AgentUniqueIdentity {
    private final String deviceName;
    private final String domainName;
    private final String uuid;
    private final String serviceTag;
    /**
     * Supplies the AGENT_ID key; commit() stores nothing while it is null or has no id.
     */
    private final Agent agent;

    public AgentUniqueIdentity(String deviceName, String domainName, String uuid, String serviceTag, Agent agent) {
        this.deviceName = deviceName;
        this.domainName = domainName;
        this.uuid = uuid;
        this.serviceTag = serviceTag;
        this.agent = agent;
    }

    /**
     * The arguments run serviceTag then uuid, the reverse of the constructor's order.
     */
    public static AbstractMap.SimpleEntry<Boolean, Long> isExists(String deviceName, String domainName, String serviceTag, String uuid) {
        return AgentDBUtil.isAgentUniqueIdentityExists(deviceName, domainName, serviceTag, uuid);
    }

    /**
     * Stores the identity; the agent must have been committed first so that its id is known.
     */
    public boolean commit() {
        // Returns false without touching the database when there is no agent or it has no id yet.
        if (agent == null || agent.getAgentId() == null) {
            return false;
        }
        return AgentDBUtil.addAgentUniqueIdentity(this);
    }

    /**
     * The row of this agent is updated when there is one (reinstall), otherwise a row is added.
     */
    public DataObject toDataObject() throws Exception {
        // Looks up the stored row of this agent id, so that a reinstall overwrites the old
        // identity instead of adding a second row.
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_AgentUniqueIdentity", new Criteria(new Column("Ptrx_AgentUniqueIdentity", "AGENT_ID"), agent.getAgentId(), 0));
        boolean exists = !dataObject.isEmpty();
        // Only the first row is changed. Nothing is written here, because the returned DataObject
        // only carries the added or updated row.
        Row row = exists ? dataObject.getFirstRow("Ptrx_AgentUniqueIdentity") : new Row("Ptrx_AgentUniqueIdentity");
        row.set("DEVICE_NAME", deviceName);
        row.set("DOMAIN_NAME", domainName);
        row.set("SERVICE_TAG", serviceTag);
        row.set("UUID", uuid);
        row.set("AGENT_ID", agent.getAgentId());
        if (exists) {
            dataObject.updateRow(row);
        } else {
            dataObject.addRow(row);
        }
        return dataObject;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public Agent getAgent() {
        return agent;
    }
}
