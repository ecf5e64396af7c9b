/*
 * Buffers a whole request body in memory when constructed and serves it back as often as asked,
 * with the given content type.
 */
package com.adventnet.passtrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.activation.DataSource;

/** The body of a multipart form request as a read-only DataSource, so that MimeMultipart can parse it. */
public class FormDataSource implements DataSource
{
    private final byte[] data;
    private final String contentType;

    public FormDataSource(InputStream in, String contentType) throws IOException
    {
        // The whole stream is read at once, so memory bounds the body's size. The stream is not
        // closed here and stays with its owner.
        this.data = in.readAllBytes();
        this.contentType = contentType;
    }

    public InputStream getInputStream() throws IOException
    {
        // Each call gives a new stream over the same bytes, so the body can be read more than
        // once.
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() throws IOException
    {
        throw new IOException("A form request body cannot be written");
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getName()
    {
        return "FormDataSource";
    }
}
