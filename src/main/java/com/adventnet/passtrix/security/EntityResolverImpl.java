/*
 * Answers every external entity lookup with an empty input source, so entity references in a
 * parsed document expand to no text.
 */
package com.adventnet.passtrix.security;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Resolves every external entity of a parsed document to nothing, so no file or URL is ever read through an XML input. */
public class EntityResolverImpl implements EntityResolver
{
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringReader(""));
    }
}
