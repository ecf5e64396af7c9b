/*
 * Tells whether a resource's type is a certificate type in two look-ups: first the resource's OSID
 * from the membership table, then that type's ISCERTIFICATE flag.
 */
package com.adventnet.passtrix;

/** Read-only look-ups used while rendering. */
public class ROPersistenceHandler
{
    /** Whether the resource's type is a certificate type (Ptrx_ResourceSystem.ISCERTIFICATE). */
    public static boolean isCertificateType(Long resourceId) throws Exception
    {
        if (resourceId == null) {
            return false;
        }
        Object osId = PersistenceHandler.value("Ptrx_ResourceSystemMembers", "RESOURCEID", resourceId, "OSID");
        if (osId == null) {
            return false;
        }
        Object cert = PersistenceHandler.value("Ptrx_ResourceSystem", "OSID", osId, "ISCERTIFICATE");
        // The flag is read through toString and Boolean.parseBoolean, so only a value that prints
        // as "true", in any case, counts. A null id, a missing resource or a missing type gives
        // false.
        return cert != null && Boolean.parseBoolean(cert.toString());
    }

    public static boolean isCertificateType(long resourceId) throws Exception
    {
        return isCertificateType(Long.valueOf(resourceId));
    }

    public static boolean isCertificateType(String resourceId) throws Exception
    {
        return isCertificateType(PersistenceHandler.toLong(resourceId));
    }
}
