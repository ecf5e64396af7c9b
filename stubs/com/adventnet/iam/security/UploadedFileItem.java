// Stand-in for the security filter's uploaded file (com.adventnet.iam.security.UploadedFileItem): one file of a multipart request, saved to a temp file.
package com.adventnet.iam.security;

import java.io.File;

public class UploadedFileItem
{
    private final String fieldName;
    private final String fileName;
    private final File uploadedFile;
    private final String requestContentType;
    private final boolean errors;

    public UploadedFileItem(String fieldName, String fileName, File uploadedFile, String requestContentType, boolean errors)
    {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.uploadedFile = uploadedFile;
        this.requestContentType = requestContentType;
        this.errors = errors;
    }

    public String getFieldName() { return fieldName; }
    public String getFileName() { return fileName; }
    public File getUploadedFile() { return uploadedFile; }
    public String getRequestContentType() { return requestContentType; }
    public boolean hasErrors() { return errors; }

    public long getFileSize()
    {
        return uploadedFile == null ? 0L : uploadedFile.length();
    }

    /** The file name's extension, lower case, without the dot; "" when it has none. */
    public String getExtension()
    {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }
}
