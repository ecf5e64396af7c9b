// Stand-in for the AdventNet SNMP library: an SNMP variable binding (object identifier and value)
package com.adventnet.snmp.snmp2;

public class SnmpVarBind {

    private final SnmpOID objectID;
    private final Object variable;

    public SnmpVarBind(SnmpOID objectID, Object variable) {
        this.objectID = objectID;
        this.variable = variable;
    }

    public SnmpOID getObjectID() {
        return objectID;
    }

    /** The value: a String, a Long, an SnmpOID, or "NULL" when the agent had none. */
    public Object getVariable() {
        return variable;
    }
}
