// Stand-in for Tomcat 6's annotation processor, which old compiled pages read from the servlet context (Tomcat 9 never sets it).
package org.apache;

public interface AnnotationProcessor {

    /**
     * Tomcat 6 declares checked exceptions here and has a processAnnotations method; this stub has
     * neither.
     */
    void postConstruct(Object instance);

    void preDestroy(Object instance);
}
