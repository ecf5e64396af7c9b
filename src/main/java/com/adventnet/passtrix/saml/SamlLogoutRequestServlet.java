/*
 * Sends a SAML 2.0 logout request from this service provider to the identity provider's
 * single-logout URL. A GET or POST from a signed-in user goes through processRequest and logout,
 * which read the SSO settings, build or forward a LogoutRequest in getLogoutRequest, and have
 * sendPostRequestToIDP write an HTML page whose form posts it to the identity provider. A new
 * request is filled in from a static template by generateSubstitutor and generateNameId, then
 * signed unless signing is turned off. When the request carries a SAMLRequest parameter, that
 * request is forwarded instead. Either way the request ID is stored in the session under AuthID.
 */
package com.adventnet.passtrix.saml;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.xss.IAMEncoder;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang3.StringUtils;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SamlLogoutRequestServlet extends HttpServlet {

   private static String entyId = null;
    private static HttpServletRequest request = null;
    private static final String SAML_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final Logger LOGGER = Logger.getLogger(SamlLogoutRequestServlet.class.getName());
    private static String logoutRequestTemplate = null;

    static {
        // The template holds the bare words id, issueInstant, destinationStr, issuer and
        // nameIdStr, which getLogoutRequest swaps for real values. destinationStr sits right after
        // the IssueInstant quote, so an empty value leaves no attribute. The saml prefix declared
        // on the root is what the spliced NameID element relies on.
        StringBuilder template = new StringBuilder();
        template.append("<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ");
        template.append("ID=\"id\" ");
        template.append("Version=\"2.0\" ");
        template.append("IssueInstant=\"issueInstant\"destinationStr >");
        template.append("<saml:Issuer>issuer</saml:Issuer>");
        template.append("nameIdStr</samlp:LogoutRequest>");
        logoutRequestTemplate = template.toString();
    }

    /**
     * Only a request with a user principal starts a logout; anyone else is sent to the application
     * root.
     */
    private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        if (request.getUserPrincipal() != null) {
            logout(request, response);
        } else {
            response.sendRedirect(getContextPath(request));
        }
    }

    /**
     * LOGOUT_URL is both the form target and, through generateSubstitutor, the Destination
     * attribute. If it is missing, a RuntimeException is thrown before anything is written to the
     * response.
     */
    private void logout(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        Map samlSsoDetails = SAMLUtil.getSAMLSSODetails();

        String sloUrl = (String) samlSsoDetails.get("LOGOUT_URL");
        if (sloUrl == null) {
            throw new RuntimeException("Logout URL of IDP is not configured.");
        }

        String samlLogoutRequestString = getLogoutRequest(samlSsoDetails, request);
        sendPostRequestToIDP(sloUrl, samlLogoutRequestString, response);
    }

    /**
     * Returns the base64 text for the SAMLRequest form field. It either builds and optionally
     * signs a fresh request or forwards an incoming one, and records its ID in the session either
     * way.
     */
    private String getLogoutRequest(Map samlSsoDetails, HttpServletRequest request) throws IOException, ServletException {

        String samlLogoutRequest = null;
        String currentUrl = null;
        String logoutRequestString = null;
        String requestId = null;
        if (request != null) {
            samlLogoutRequest = request.getParameter("SAMLRequest");
            currentUrl = request.getRequestURL().toString();
        }

        // No incoming SAMLRequest means this service provider starts the logout, so a new ID is
        // generated and the template is filled in.
        if (samlLogoutRequest == null) {
            logoutRequestString = logoutRequestTemplate;
            requestId = SAMLUtil.generateUniqueID();

            Map<String, String> valueMap = generateSubstitutor(samlSsoDetails, request, requestId);
            // Each placeholder is replaced once, at its first match. quoteReplacement keeps any $
            // or backslash in a value, such as one in a URL, literal instead of being read as a
            // group reference.
            for (String key : valueMap.keySet()) {
                logoutRequestString = logoutRequestString.replaceFirst(key, Matcher.quoteReplacement(valueMap.get(key)));
            }
            try {
                // Signing is on by default: it is skipped only when the property is set to
                // something other than "true", for example "false".
                String isAuthnReqSigned = System.getProperty("saml.AuthnRequestSigned");
                if (isAuthnReqSigned == null || "true".equals(isAuthnReqSigned)) {
                    logoutRequestString = SAMLUtil.addSign(SAMLUtil.convertStringToDocument(logoutRequestString));
                }
            } catch (XPathExpressionException xPathExp) {
                throw new ServletException("Exception during SAML authentication" + xPathExp);
            } catch (XMLSecurityException xmlSecExp) {
                throw new ServletException("Exception during SAML authentication" + xmlSecExp);
            }

            LOGGER.log(Level.FINE,"Logout request to be sent to IDP :: " +logoutRequestString);

        } else {
            // An incoming request is decoded and inflated only to read its ID. It is then base64
            // encoded again without deflating before being posted on.
            logoutRequestString = SAMLUtil.base64decodedInflated(samlLogoutRequest);
            requestId = getId(logoutRequestString);
        }
        // The ID saved as AuthID is the new or forwarded request's ID; this requires a session,
        // which getSession creates if needed.
        request.getSession().setAttribute("AuthID", requestId);
        return getEncodedLogoutRequest(logoutRequestString);

    }

    public String getEncodedLogoutRequest(String logoutRequestString) throws IOException {
        return SAMLUtil.base64encoder(logoutRequestString);
    }

    private static String getId(String samlLogoutRequestString) {
        Document document = SAMLUtil.loadXML(samlLogoutRequestString);
        return getId(document);
    }

    /**
     * Reads the root element's ID attribute. DOM returns an empty string when the attribute is
     * absent, and this method returns null if reading fails.
     */
    private static String getId(Document samlLogoutRequestDocument) {
        String docId = null;
        try {
            Element rootElement = samlLogoutRequestDocument.getDocumentElement();
            rootElement.normalize();
            docId = rootElement.getAttribute("ID");
        } catch (Exception e) {
        }
        return docId;
    }

    private Map<String, String> generateSubstitutor(Map map) {
        return generateSubstitutor(map, request, entyId);
    }

    /**
     * Builds the placeholder-to-value map for the template. The name ID comes from the session,
     * then from the logged-in user's credential, and finally from the configured ISSUER.
     */
    private Map<String, String> generateSubstitutor(Map map, HttpServletRequest request, String requestId) {

        Map<String, String> valueMap = new HashMap<String, String>();

        valueMap.put("id", requestId);
        // The instant is formatted in UTC with a literal Z, for example 2024-01-31T09:05:00Z.
        SimpleDateFormat sdf = new SimpleDateFormat(SAML_DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String issueInstantString = sdf.format(new Date());
        valueMap.put("issueInstant", issueInstantString);

        String destinationStr = "";
        final String slo = (String) map.get("LOGOUT_URL");
        if (slo != null) {
            destinationStr = " Destination=\"" + slo + "\"";
        }

        valueMap.put("destinationStr", destinationStr);
        valueMap.put("issuer", SAMLUtil.getSPEntityId());

        String nameIdFormat = null;
        String nameID = null;

        nameID = (String) request.getSession().getAttribute("saml.nameID");
        nameIdFormat = (String) request.getSession().getAttribute("saml.nameIDFormat");
        if (nameID == null) {
            nameID = AuthUtil.getUserCredential().getLoginName();
            if (nameID != null) {
                String domainName = AuthUtil.getUserCredential().getDomainName();
                if (domainName != null && !domainName.isEmpty() && !"-".equals(domainName)) {
                    nameID = domainName + "\\" + nameID;
                }
                nameIdFormat = getSpNameIDFormat();
            } else {
                nameID = (String) map.get("ISSUER");
                nameIdFormat = "urn:oasis:names:tc:SAML:2.0:nameid-format:entity";
            }

        }

        String nameIdStr = generateNameId(nameID, null, nameIdFormat);
        valueMap.put("nameIdStr", nameIdStr);

        return valueMap;
    }

    /**
     * Builds a standalone NameID element and serializes it so it can be spliced into the template
     * as text. It is created without a namespace, and its saml prefix only resolves once it sits
     * inside the template's root. Any failure is logged and null is returned.
     */
    private static String generateNameId(String value, String spnq, String format) {

        String res = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().newDocument();
            Element nameId = doc.createElement("saml:NameID");
            if (spnq != null && !spnq.isEmpty()) {
                nameId.setAttribute("SPNameQualifier", spnq);
            }

            if (format != null && !format.isEmpty()) {
                nameId.setAttribute("Format", format);
            }

            nameId.appendChild(doc.createTextNode(value));

            doc.appendChild(nameId);
            res = SAMLUtil.convertDocumentToString(doc);
        } catch (Exception exp) {
           LOGGER.log(Level.SEVERE,"Error executing generateNameId: " + exp.getMessage(),exp);
        }

        return res;
    }

    /**
     * With neither property set, this gives urn:oasis:names:tc:SAML:2.0:nameid-format:transient.
     * If saml.nameidFormat is set to persistent, the result ends in :persistent instead.
     */
    private String getSpNameIDFormat() {
        String nameIdFormat = System.getProperty("saml.nameidFormat");
        String samlVersion = System.getProperty("saml.idp.version");
        String nameidformat = "urn:oasis:names:tc:SAML:";
        nameidformat = nameidformat.concat((samlVersion != null) ? samlVersion : "2.0");
        nameidformat = nameidformat.concat(":nameid-format:");
        nameidformat = nameidformat.concat((nameIdFormat != null) ? nameIdFormat : "transient");
        return nameidformat;
    }

    /**
     * An empty context path, which is the case at the root deployment, becomes "/" so the redirect
     * has a target.
     */
    private String getContextPath(HttpServletRequest request) {
        return StringUtils.isEmpty(request.getContextPath()) ? "/" : request.getContextPath();
    }

    /**
     * Uses the HTTP-POST binding: the page's onload submits a hidden form to the logout URL. Both
     * values are HTML-attribute encoded before they go inside single-quoted attributes.
     */
    private void sendPostRequestToIDP(String sloUrl, String samlString, HttpServletResponse response) throws IOException {

        // reset drops any buffered output and headers, including the content type set in doGet or
        // doPost, so the type is set again here.
        response.reset();
        response.setContentType("text/html");
        StringBuilder stBuild = new StringBuilder();
        stBuild.append("<html>");
        stBuild.append("<body onload='document.forms[\"form\"].submit()'>");
        stBuild.append("<form name='form' action='" + IAMEncoder.encodeHTMLAttribute(sloUrl) + "' method='post'>");
        stBuild.append("<input type='hidden' name='SAMLRequest' value='" + IAMEncoder.encodeHTMLAttribute(samlString)
                + "'>");
        stBuild.append("</form>");
        stBuild.append("</body>");
        stBuild.append("</html>");

        LOGGER.log(Level.FINE,"sending post request to logout from IDP :: " +stBuild.toString());
        PrintWriter prw = response.getWriter();
        prw.write(stBuild.toString());
        prw.flush();

    }

    /**
     * GET and POST are handled the same way. Any exception, including the missing-URL
     * RuntimeException, is rethrown as a ServletException with the cause's text appended to the
     * message.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            response.setContentType("text/html");
            processRequest(request, response);
        } catch (Exception exp) {
            throw new ServletException("Exception during SAML authentication" + exp);
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            response.setContentType("text/html");
            processRequest(request, response);
        } catch (Exception exp) {
            throw new ServletException("Exception during SAML authentication" + exp);
        }
    }

}
