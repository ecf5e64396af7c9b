// Stand-in for the security filter's rejection (com.adventnet.iam.security.IAMSecurityException): error code, offending parameter, error list.
package com.adventnet.iam.security;

import java.util.ArrayList;

public class IAMSecurityException extends RuntimeException
{
    private final String errorCode;
    private String parameterName;
    private final ArrayList<ErrorInfo> errors = new ArrayList<>();

    public IAMSecurityException()
    {
        this("SECURITY_ERROR");
    }

    public IAMSecurityException(String errorCode)
    {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public IAMSecurityException(String errorCode, String parameterName)
    {
        this(errorCode);
        this.parameterName = parameterName;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getParameterName()
    {
        return parameterName;
    }

    public ArrayList<ErrorInfo> getErrorsList()
    {
        return errors;
    }

    public static class ErrorInfo
    {
        private final String fieldName;
        private final long fileSize;

        public ErrorInfo(String fieldName, long fileSize)
        {
            this.fieldName = fieldName;
            this.fileSize = fileSize;
        }

        public String getFieldName()
        {
            return fieldName;
        }

        public long getFileSize()
        {
            return fileSize;
        }
    }
}
