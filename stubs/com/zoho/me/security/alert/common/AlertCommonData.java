// Stand-in for the security advisory client's contact details.
package com.zoho.me.security.alert.common;

public class AlertCommonData {
    private final String productName;
    private String orgName;
    private String primaryContact;
    private String ccs;
    private String telephone;
    private String country;
    private String state;

    public AlertCommonData(String productName) {
        this.productName = productName;
    }

    public String getProductName() { return productName; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String v) { orgName = v; }
    public String getPrimaryContact() { return primaryContact; }
    public void setPrimaryContact(String v) { primaryContact = v; }
    public String getCcs() { return ccs; }
    public void setCcs(String v) { ccs = v; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String v) { telephone = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }
    public String getState() { return state; }
    public void setState(String v) { state = v; }
}
