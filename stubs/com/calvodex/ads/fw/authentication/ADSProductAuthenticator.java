// Stand-in for the integration framework's product-to-product login check: the product's own user and password.
package com.calvodex.ads.fw.authentication;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;

public class ADSProductAuthenticator {
    /** True when the local login exists and the password matches its stored hash. */
    public boolean isValidProductUser(String loginName, String password) throws Exception {
        DataObject accountDO = AuthDBUtil.getAccountDO(loginName, "System", ADSAuthenticator.ADS_AUTHENTICATION);
        return accountDO.containsTable("AaaAccount") && AuthUtil.isPasswordValid(accountDO, password);
    }

    /** The product decides who is its super administrator; the framework names no one. */
    public Boolean isProductSuperAdmin(String loginName, String password) throws Exception {
        return false;
    }
}
