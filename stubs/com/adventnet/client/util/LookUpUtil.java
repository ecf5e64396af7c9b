// Stand-in for the web client's bean lookup (com.adventnet.client.util.LookUpUtil): the Persistence bean.
package com.adventnet.client.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;

public class LookUpUtil
{
    public static Persistence getPersistence() throws Exception
    {
        return (Persistence) BeanUtil.lookup("Persistence");
    }
}
