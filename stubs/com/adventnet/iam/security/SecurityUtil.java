// Stand-in for the security filter's helpers (com.adventnet.iam.security.SecurityUtil): CSRF token, parameter checks, safe XML parser.
package com.adventnet.iam.security;

import java.security.SecureRandom;
import java.util.HexFormat;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SecurityUtil
{
    public static final String CSRF_COOKIE = "pmpcc";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The session's CSRF token, made on first use; pages send it back with each form. */
    public static String getCSRFCookie(HttpServletRequest request)
    {
        HttpSession session = request.getSession(true);
        synchronized (session) {
            String token = (String) session.getAttribute(CSRF_COOKIE);
            if (token == null) {
                byte[] b = new byte[32];
                RANDOM.nextBytes(b);
                token = HexFormat.of().formatHex(b);
                session.setAttribute(CSRF_COOKIE, token);
            }
            return token;
        }
    }

    public static void removeCSRFCookie(HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute(CSRF_COOKIE);
        }
        HttpCookie c = new HttpCookie(CSRF_COOKIE, "");
        c.setPath("/");
        c.setMaxAge(0);
        response.addHeader("Set-Cookie", c.generateCookie());
    }

    /** A namespace-aware parser that refuses DOCTYPEs and external entities. */
    public static DocumentBuilder getDocumentBuilder() throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setExpandEntityReferences(false);
        return f.newDocumentBuilder();
    }

    /** Checks each parameter of the request that the rule names: occurrences, length, data type and regex. */
    public static void validateParameters(HttpServletRequest request, ActionRule rule)
    {
        for (ParameterRule p : rule.getParameterRules().values()) {
            String[] values = request.getParameterValues(p.getParamName());
            if (values == null) {
                continue;
            }
            if (values.length > p.getMaxOccurrences()) {
                throw new IAMSecurityException("MORE_THAN_MAX_OCCURANCE", p.getParamName());
            }
            for (String v : values) {
                if (p.getMaxLength() != null && v.length() > p.getMaxLength()) {
                    throw new IAMSecurityException("MORE_THAN_MAX_LENGTH", p.getParamName());
                }
                if (p.getMinLength() != null && v.length() < p.getMinLength()) {
                    throw new IAMSecurityException("LESS_THAN_MIN_LENGTH", p.getParamName());
                }
                String type = p.getDataType();
                try {
                    if ("int".equalsIgnoreCase(type) || "long".equalsIgnoreCase(type)) {
                        Long.parseLong(v.trim());
                    } else if ("boolean".equalsIgnoreCase(type) && !"true".equalsIgnoreCase(v) && !"false".equalsIgnoreCase(v)) {
                        throw new NumberFormatException(v);
                    }
                } catch (NumberFormatException e) {
                    throw new IAMSecurityException("DATATYPE_NOT_MATCHED", p.getParamName());
                }
                if (p.getRegex() != null && !v.matches(p.getRegex())) {
                    throw new IAMSecurityException("PATTERN_NOT_MATCHED", p.getParamName());
                }
            }
        }
    }
}
