// Stand-in for the security filter's upload rule (com.adventnet.iam.security.UploadFileRule): what a <file> field of a URL rule accepts.
package com.adventnet.iam.security;

import java.util.List;

public class UploadFileRule
{
    private final String fieldName;
    private final String allowedContentTypeName;
    private final long maxSizeInKB;
    private final List<String> allowedExtensions;
    private final String xssPattern;
    private final String fileNameRegex;
    private final int uploadLimit;
    private final boolean mandatory;

    public UploadFileRule(String fieldName, String allowedContentTypeName, long maxSizeInKB, List<String> allowedExtensions,
                          String xssPattern, String fileNameRegex, int uploadLimit, boolean mandatory)
    {
        this.fieldName = fieldName;
        this.allowedContentTypeName = allowedContentTypeName;
        this.maxSizeInKB = maxSizeInKB;
        this.allowedExtensions = allowedExtensions;
        this.xssPattern = xssPattern;
        this.fileNameRegex = fileNameRegex;
        this.uploadLimit = uploadLimit;
        this.mandatory = mandatory;
    }

    public String getFieldName() { return fieldName; }
    public String getAllowedContentTypeName() { return allowedContentTypeName; }
    public long getMaxSizeInKB() { return maxSizeInKB; }
    public List<String> getAllowedExtensions() { return allowedExtensions; }
    public String getXssPattern() { return xssPattern; }
    public String getFileNameRegex() { return fileNameRegex; }
    public int getUploadLimit() { return uploadLimit; }
    public boolean isMandatory() { return mandatory; }
}
