// Stand-in for the framework's XML error handler used when parsing data dictionaries.
package com.adventnet.db.persistence.metadata;

import java.util.logging.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MetaDataErrorHandler implements ErrorHandler {
    private static final Logger LOG = Logger.getLogger(MetaDataErrorHandler.class.getName());

    public void warning(SAXParseException e) { LOG.warning("data dictionary: " + e.getMessage()); }
    public void error(SAXParseException e) throws SAXException { throw e; }
    public void fatalError(SAXParseException e) throws SAXException { throw e; }
}
