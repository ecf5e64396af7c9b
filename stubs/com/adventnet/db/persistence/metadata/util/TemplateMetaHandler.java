// Stand-in for the framework's handler of a module's template tables (tables kept as one instance table each).
package com.adventnet.db.persistence.metadata.util;

import java.util.List;

public interface TemplateMetaHandler {
    /** The instance tables of the template that a backup takes. */
    List<String> getTemplateInstancesForBackUp(String templateName);
}
