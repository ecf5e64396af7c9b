// Stand-in for the framework's second login step: the base of the program's two-factor classes, chosen per user from AaaUserTwoFactorDetails.
package com.adventnet.authentication.twofactor;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class TwoFactorAuthImpl {
    /** Called once the first factor has passed; a subclass sends its code here. True: go on to the second-factor page. */
    public boolean handle(Long userId, ServletRequest request, ServletResponse response) throws Exception {
        return true;
    }

    /** Checks the second factor the user sent (the 2factor_password parameter and the like). */
    public abstract boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception;

    /** The user's two-factor class (AaaUserTwoFactorDetails.TWOFACTORAUTHIMPL) when it is enabled for the user, else null. */
    public static TwoFactorAuthImpl getInstance(Long userId) throws Exception {
        DataObject dobj = DataAccess.get("AaaUserTwoFactorDetails", new Criteria(new Column("AaaUserTwoFactorDetails", "USER_ID"), userId, QueryConstants.EQUAL));
        if (!dobj.containsTable("AaaUserTwoFactorDetails")) {
            return null;
        }
        Row row = dobj.getFirstRow("AaaUserTwoFactorDetails");
        String className = row.getString("TWOFACTORAUTHIMPL");
        if (!Boolean.TRUE.equals(row.getBoolean("ENABLED")) || className == null || className.trim().isEmpty()) {
            return null;
        }
        Object impl = AuthUtil.createInstance(className.trim());
        if (!(impl instanceof TwoFactorAuthImpl)) {
            throw new Exception("The two-factor class " + className + " of user " + userId + " cannot be used");
        }
        return (TwoFactorAuthImpl) impl;
    }
}
