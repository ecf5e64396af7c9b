/*
 * Decides whether a product login counts as a super admin: the credentials must pass the inherited
 * product-user check and the user must hold the ME_Integration feature role.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.calvodex.ads.fw.authentication.ADSProductAuthenticator;

/**
 * class extended from the ADSProductAuthenticator to override the isProductSuperAdmin(), with PMP implementation to do the product authentication of products.
 *
 */


public class PMPProductAuthenticator extends ADSProductAuthenticator {
    public Boolean isProductSuperAdmin(String loginName,String password) throws Exception{
        try{
            if(isValidProductUser(loginName,password)) {
                Long userId = PersistenceHandler.getUserId(loginName);
                // A login with no user id, or without the role, yields false, and exceptions
                // propagate unchanged.
                if(userId!=null&&PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName)) {
                    return true;
                }
            }
        }catch (Exception e){
            throw e;
        }
        return false;
    }
}
