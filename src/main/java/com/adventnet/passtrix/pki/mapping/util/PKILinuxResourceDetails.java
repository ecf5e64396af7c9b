/*
 * Plain mutable bean for one Linux resource's id, name, DNS name, SSH port and sync type, passed
 * into addResource and updateResource; addResource ignores an instance with a null resourceId.
 */
package com.adventnet.passtrix.pki.mapping.util;

/** A Linux resource as the key manager keeps it. */
public class PKILinuxResourceDetails
{
    private Long resourceId;
    private String resourceName;
    private String dnsName;
    /**
     * Stays 22 unless set, so callers that never set a port get the standard SSH port.
     */
    private int sshPort = 22;
    private String syncType;

    public Long getResourceId() { return resourceId; }
    public void setResourceId(Long resourceId) { this.resourceId = resourceId; }
    public String getResourceName() { return resourceName; }
    public void setResourceName(String resourceName) { this.resourceName = resourceName; }
    public String getDnsName() { return dnsName; }
    public void setDnsName(String dnsName) { this.dnsName = dnsName; }
    public int getSshPort() { return sshPort; }
    public void setSshPort(int sshPort) { this.sshPort = sshPort; }
    public String getSyncType() { return syncType; }
    public void setSyncType(String syncType) { this.syncType = syncType; }
}
