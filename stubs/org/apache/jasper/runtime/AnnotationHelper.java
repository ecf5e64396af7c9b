// Stand-in for Tomcat 6's JSP runtime helper that runs a tag handler's lifecycle callbacks through the annotation processor, when there is one.
package org.apache.jasper.runtime;

import org.apache.AnnotationProcessor;

public class AnnotationHelper {

    /**
     * Declares no checked exceptions, unlike Tomcat 6.
     */
    public static void postConstruct(AnnotationProcessor processor, Object instance) {
        if (processor != null) {
            processor.postConstruct(instance);
        }
    }

    public static void preDestroy(AnnotationProcessor processor, Object instance) {
        if (processor != null) {
            processor.preDestroy(instance);
        }
    }
}
