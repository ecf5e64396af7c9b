// Stand-in for the security filter's request wrapper (com.adventnet.iam.security.SecurityRequestWrapper): checks parameters against the URL rule and saves uploads.
package com.adventnet.iam.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

public class SecurityRequestWrapper extends HttpServletRequestWrapper
{
    public static final String MULTIPART_FORM_REQUEST = "MULTIPART_FORM_REQUEST";

    private final ActionRule rule;
    /** A multipart request's body, read once: its files are saved and its form fields become parameters; it is read again by whoever parses it later (Struts' form files). */
    private byte[] body;
    private final Map<String, String[]> fields = new LinkedHashMap<>();

    /**
     * Wraps the request; with a rule, its parameters are validated. A multipart request's uploaded files are saved as
     * MULTIPART_FORM_REQUEST (checked against the rule's file rules where there is a rule).
     */
    public SecurityRequestWrapper(HttpServletRequest request, ActionRule rule) throws Exception
    {
        super(request);
        this.rule = rule;
        if (rule != null) {
            SecurityUtil.validateParameters(request, rule);
        }
        String ct = request.getContentType();
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            saveUploads(request, rule);
        }
    }

    public ActionRule getActionRule()
    {
        return rule;
    }

    private void saveUploads(HttpServletRequest request, ActionRule rule) throws Exception
    {
        body = request.getInputStream().readAllBytes();
        String enc = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : StandardCharsets.UTF_8.name();
        ArrayList<UploadedFileItem> items = new ArrayList<>();
        for (FileItem part : new FileUpload(new DiskFileItemFactory()).parseRequest(new RequestContext() {
            public String getCharacterEncoding() { return enc; }
            public String getContentType() { return request.getContentType(); }
            public int getContentLength() { return body.length; }
            public InputStream getInputStream() { return new ByteArrayInputStream(body); }
        })) {
            if (part.isFormField()) {
                String[] old = fields.getOrDefault(part.getFieldName(), new String[0]);
                String[] values = java.util.Arrays.copyOf(old, old.length + 1);
                values[old.length] = part.getString(enc);
                fields.put(part.getFieldName(), values);
                continue;
            }
            if (part.getName() == null || part.getName().isEmpty()) {
                continue; // a file field left empty
            }
            String name = new File(part.getName()).getName();
            UploadedFileItem probe = new UploadedFileItem(part.getFieldName(), name, null, part.getContentType(), false);
            if (rule != null) {
                UploadFileRule fr = rule.getUploadFileRule(part.getFieldName());
                if (fr == null) {
                    throw new IAMSecurityException("UNKNOWN_FILE_FIELD", part.getFieldName());
                }
                if (fr.getAllowedExtensions() != null && !fr.getAllowedExtensions().contains(probe.getExtension())) {
                    throw new IAMSecurityException("INVALID_FILE_EXTENSION", part.getFieldName());
                }
                if (part.getSize() > fr.getMaxSizeInKB() * 1024L) {
                    IAMSecurityException ex = new IAMSecurityException("FILE_SIZE_MORE_THAN_ALLOWED_SIZE", part.getFieldName());
                    ex.getErrorsList().add(new IAMSecurityException.ErrorInfo(part.getFieldName(), part.getSize()));
                    throw ex;
                }
            }
            File tmp = File.createTempFile("upload", "." + probe.getExtension());
            tmp.deleteOnExit();
            part.write(tmp);
            items.add(new UploadedFileItem(part.getFieldName(), name, tmp, part.getContentType(), false));
        }
        request.setAttribute(MULTIPART_FORM_REQUEST, items);
    }

    @Override
    public ServletInputStream getInputStream() throws java.io.IOException
    {
        if (body == null) {
            return super.getInputStream();
        }
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            public int read() { return in.read(); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener l) { }
        };
    }

    @Override
    public String getParameter(String name)
    {
        String[] v = fields.get(name);
        return v != null ? v[0] : super.getParameter(name);
    }

    @Override
    public String[] getParameterValues(String name)
    {
        String[] v = fields.get(name);
        return v != null ? v : super.getParameterValues(name);
    }

    @Override
    public Map<String, String[]> getParameterMap()
    {
        if (fields.isEmpty()) {
            return super.getParameterMap();
        }
        Map<String, String[]> all = new LinkedHashMap<>(super.getParameterMap());
        all.putAll(fields);
        return Collections.unmodifiableMap(all);
    }

    @Override
    public java.util.Enumeration<String> getParameterNames()
    {
        return Collections.enumeration(getParameterMap().keySet());
    }
}
