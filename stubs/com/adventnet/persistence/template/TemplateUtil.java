// Stand-in for the framework's template-table helper: a template's instance tables are named <template>_<instance>.
package com.adventnet.persistence.template;

import com.adventnet.ds.query.AlterTableQuery;

public class TemplateUtil {
    public static String getTableName(String templateName, String instanceId) {
        return templateName + "_" + instanceId;
    }

    /** The same changes, made to the instance's table. */
    public static AlterTableQuery createAlterQueryForTemplateInst(AlterTableQuery templateQuery, String instanceId) {
        return templateQuery.copyFor(getTableName(templateQuery.getTableName(), instanceId));
    }
}
