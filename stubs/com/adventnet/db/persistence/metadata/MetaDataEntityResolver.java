// Stand-in for the framework's entity resolver: data dictionaries need no external DTD.
package com.adventnet.db.persistence.metadata;

import java.io.StringReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MetaDataEntityResolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
