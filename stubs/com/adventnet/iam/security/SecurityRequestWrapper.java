// Stand-in for the security filter's request wrapper (com.adventnet.iam.security.SecurityRequestWrapper): checks parameters against the URL rule and saves uploads.
package com.adventnet.iam.security;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.Part;

public class SecurityRequestWrapper extends HttpServletRequestWrapper
{
    public static final String MULTIPART_FORM_REQUEST = "MULTIPART_FORM_REQUEST";

    private final ActionRule rule;

    /** Wraps the request; with a rule, its parameters are validated and its uploaded files saved as MULTIPART_FORM_REQUEST. */
    public SecurityRequestWrapper(HttpServletRequest request, ActionRule rule) throws Exception
    {
        super(request);
        this.rule = rule;
        if (rule != null) {
            SecurityUtil.validateParameters(request, rule);
            String ct = request.getContentType();
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                saveUploads(request, rule);
            }
        }
    }

    public ActionRule getActionRule()
    {
        return rule;
    }

    private void saveUploads(HttpServletRequest request, ActionRule rule) throws Exception
    {
        ArrayList<UploadedFileItem> items = new ArrayList<>();
        for (Part part : request.getParts()) {
            if (part.getSubmittedFileName() == null) {
                continue;
            }
            UploadFileRule fr = rule.getUploadFileRule(part.getName());
            if (fr == null) {
                throw new IAMSecurityException("UNKNOWN_FILE_FIELD", part.getName());
            }
            String name = new File(part.getSubmittedFileName()).getName();
            UploadedFileItem probe = new UploadedFileItem(part.getName(), name, null, part.getContentType(), false);
            if (fr.getAllowedExtensions() != null && !fr.getAllowedExtensions().contains(probe.getExtension())) {
                throw new IAMSecurityException("INVALID_FILE_EXTENSION", part.getName());
            }
            if (part.getSize() > fr.getMaxSizeInKB() * 1024L) {
                IAMSecurityException ex = new IAMSecurityException("FILE_SIZE_MORE_THAN_ALLOWED_SIZE", part.getName());
                ex.getErrorsList().add(new IAMSecurityException.ErrorInfo(part.getName(), part.getSize()));
                throw ex;
            }
            File tmp = File.createTempFile("upload", "." + probe.getExtension());
            tmp.deleteOnExit();
            try (InputStream in = part.getInputStream()) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            items.add(new UploadedFileItem(part.getName(), name, tmp, part.getContentType(), false));
        }
        request.setAttribute(MULTIPART_FORM_REQUEST, items);
    }
}
