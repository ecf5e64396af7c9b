/*
 * Validates a SAML 2.0 Response before its NameID is accepted. validateSAMLResponse runs the
 * checks in a fixed order: status code, schema, choice of one assertion (plain, or else
 * decrypted), destination, time conditions, bearer subject confirmation, issuer, and then
 * signature. Every failure is logged, usually audited, and thrown as one WSSecurityException, and
 * nameId is set only when all checks pass. The caller must first set the issuer, consumer URL,
 * client address, request id, IP and a propMap holding the IdP certificate. The static replayCache
 * is shared by all instances and threads.
 */
package com.adventnet.passtrix.saml;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ws.security.WSSecurityException;
import org.joda.time.DateTime;
import org.opensaml.Configuration;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.core.SubjectConfirmation;
import org.opensaml.saml2.core.SubjectConfirmationData;
import org.opensaml.saml2.encryption.Decrypter;
import org.opensaml.security.SAMLSignatureProfileValidator;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.encryption.DecryptionException;
import org.opensaml.xml.encryption.InlineEncryptedKeyResolver;
import org.opensaml.xml.security.SecurityException;
import org.opensaml.xml.security.keyinfo.StaticKeyInfoCredentialResolver;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.security.x509.X509Credential;
import org.opensaml.xml.signature.SignableXMLObject;
import org.opensaml.xml.signature.SignatureValidator;
import org.opensaml.xml.validation.ValidationException;
import org.opensaml.xml.validation.ValidatorSuite;

public class SAMLResponseValidator
{

	/**
	 * Matched against the assertion's Issuer value when enforceKnownIssuer is true. equals is
	 * called on this field, so it must be non-null whenever a received assertion carries an
	 * Issuer.
	 */
	private String issuerIDP;

	/**
	 * validateSignature reads the "CERTIFICATE" entry as the byte[] of an X.509 certificate, so
	 * this map must be set before any signed message is checked.
	 */
	private Map propMap;

    public String getIssuerIDP() {
        return issuerIDP;
    }

    public void setIssuerIDP(String issuerIDP) {
        this.issuerIDP = issuerIDP;
    }

	/**
	 * Must equal the Response Destination when the Response is signed, and the Recipient of every
	 * bearer confirmation. If it is left null, both comparisons fail.
	 */
	private String assertionConsumerURL;

	public String getAssertionConsumerURL() {
    	return assertionConsumerURL;
	}

	public void setAssertionConsumerURL(String assertionConsumerURL) {
    	this.assertionConsumerURL = assertionConsumerURL;
	}

	/**
	 * Compared only when the confirmation data carries an Address.
	 */
	private String clientAddress;

	public String getClientAddress() {
    	return clientAddress;
	}

	public void setClientAddress(String clientAddress) {
    	this.clientAddress = clientAddress;
	}


	/**
	 * When null, the InResponseTo check is skipped; otherwise the response must echo exactly this
	 * id.
	 */
	private String requestId;

	public String getRequestId() {
    	return requestId;
	}

	public void setRequestId(String requestId) {
    	this.requestId = requestId;
	}

	private String spIdentifier;

	public String getSpIdentifier() {
    	return spIdentifier;
	}

	public void setSpIdentifier(String spIdentifier) {
    	this.spIdentifier = spIdentifier;
	}

	/**
	 * Consulted only when neither the assertion nor the Response is signed; if false, such a
	 * message continues unsigned.
	 */
	private boolean enforceAssertionsSigned = true;

	/**
	 * When false, only the issuer value match is skipped; the Issuer format check still runs.
	 */
	private boolean enforceKnownIssuer = true;

	public boolean isEnforceAssertionsSigned() {
    	return enforceAssertionsSigned;
	}

	public void setEnforceAssertionsSigned(boolean enforceAssertionsSigned) {
    	this.enforceAssertionsSigned = enforceAssertionsSigned;
	}

	public boolean isEnforceKnownIssuer() {
    	return enforceKnownIssuer;
	}

	public void setEnforceKnownIssuer(boolean enforceKnownIssuer) {
    	this.enforceKnownIssuer = enforceKnownIssuer;
	}

	/**
	 * Used only as the address argument of the failure audit calls.
	 */
	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	private static Logger logger = Logger.getLogger(SAMLResponseValidator.class.getName());

	public static final String SAML2_STATUSCODE_SUCCESS ="urn:oasis:names:tc:SAML:2.0:status:Success";

	public static final String CONF_BEARER ="urn:oasis:names:tc:SAML:2.0:cm:bearer";

	public static final String NAMEID_FORMAT_ENTITY = "urn:oasis:names:tc:SAML:2.0:nameid-format:entity";

	public static final String NAMEID_FORMAT_PERSISTENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";

	public static final String NAMEID_FORMAT_TRANSIENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:transient";

	/**
	 * Maps an assertion ID to its NotOnOrAfter in epoch milliseconds. The map is static and all
	 * access is synchronized on the map itself, so a seen ID is rejected across every instance
	 * until its time passes.
	 */
	private static Map<String, Long> replayCache = new HashMap<String, Long>();

	/**
	 * Stays null until a call succeeds; a later failed call leaves the previous value in place.
	 */
	private String nameId = null;
	public void setPropMap(Map map){
		this.propMap = map;
	}

	public String getNameId(){
		return nameId;
	}

	private String ipAddress;

	/**
	 * Each failure path logs, calls PersistenceHandler.userAudit with userAuthenticationFailed
	 * (swallowing any error from it) and throws WSSecurityException(0, "invalidSAMLsecurity"). The
	 * opensaml SecurityException thrown by validateConditions and validateSignature, and
	 * IOException from decryption, are caught below and rethrown as the same exception.
	 */
	public void validateSAMLResponse(Response samlResponse) throws WSSecurityException {
		// Both status and code are checked for null before getValue is dereferenced further down.
		if(samlResponse.getStatus() == null || samlResponse.getStatus().getStatusCode() == null)	{
			logger.log(Level.FINE,"Either the SAML Response Status or StatusCode is null");
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.status_code"));
			} catch (Exception ignored) { }
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
		// Only the exact Success URN passes; any other status, such as a Requester or Responder
		// failure, is rejected.
		if(!SAML2_STATUSCODE_SUCCESS.equals(samlResponse.getStatus().getStatusCode().getValue())) {
			logger.log(Level.FINE,"SAML Status code of " + samlResponse.getStatus().getStatusCode().getValue() +"does not equal " + SAML2_STATUSCODE_SUCCESS);
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.status_code"));
			} catch (Exception ignored) { }
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}

		try {
			validateResponseAgainstSchemas(samlResponse);
			Assertion assertion = null;
			// Only the first assertion is used. Plain assertions take priority, and an encrypted
			// one is decrypted only when no plain one exists. A failed decryption yields null and
			// lands in the branch below.
			if (samlResponse.getAssertions().size() > 0) {
				assertion = samlResponse.getAssertions().get(0);
			} else if (samlResponse.getEncryptedAssertions().size() > 0) {
				assertion = getDecryptedAssertion(samlResponse);
			}
			if(assertion == null) {
				logger.log(Level.FINE,"The Response must contain a valid assertion");
				try {
					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.assertion"));
				} catch (Exception ignored) { }
				throw new WSSecurityException(0, "invalidSAMLsecurity");
			} else {
				String destination = samlResponse.getDestination();
				// Destination is enforced only for a signed Response; an unsigned Response with no
				// Destination goes on.
				if (samlResponse.isSigned() && (destination == null || !destination.equals(assertionConsumerURL))) {
					logger.log(Level.FINE,"The Response must contain a destination that matches the assertion consumer URL");
					try {
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.assertion"));
					} catch (Exception ignored) { }
					throw new WSSecurityException(0, "invalidSAMLsecurity");
				}
				validateConditions(assertion);
				// SubjectConfirmation
				if(!validateSubjectConfirmation(assertion)) {
					// A false result means no bearer confirmation was present. Failures inside a
					// bearer confirmation throw directly from the helper without an audit entry.
					logger.log(Level.FINE,"The Response must contain a destination that matches the assertion consumer URL");
					try {
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.assertion"));
					} catch (Exception ignored) { }
					throw new WSSecurityException(0, "invalidSAMLsecurity");
				}
				// Issuer
				Issuer issuer = assertion.getIssuer();
				// The issuer is checked before any signature work.
				validateIssuer(issuer);
				// The assertion's own signature takes priority; the Response signature is checked
				// only when the assertion is unsigned. Both use the same propMap certificate.
				if(assertion.isSigned()) {
					validateSignature(assertion);
				} else if(samlResponse.isSigned()) {
					validateSignature(samlResponse);
				} else if(enforceAssertionsSigned) {
					logger.log(Level.FINE,"Neither the SAML Response nor the Assertion is signed");
					try {
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.signature"));
					} catch (Exception ignored) { }
					throw new WSSecurityException(0, "invalidSAMLsecurity");
				}
				// getSubject was already dereferenced in validateSubjectConfirmation, so it is
				// non-null here.
				NameID nameID = assertion.getSubject().getNameID();
				nameId = nameID.getValue();
			}
		} catch (IOException ioe) {
			logger.log(Level.SEVERE, ioe.getMessage(), ioe);
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		} catch (SecurityException se) {
			logger.log(Level.SEVERE, se.getMessage(), se);
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
	}



	/**
	 * Returns at once when the assertion has no Issuer element, so neither the value match nor the
	 * format check runs in that case.
	 */
	private void validateIssuer(Issuer issuer) throws WSSecurityException {
		if(issuer == null) {
			return;
		}
		if(enforceKnownIssuer && !issuerIDP.equals(issuer.getValue())) {
			logger.log(Level.FINE,"Issuer value: " + issuer.getValue() +" does not match issuer IDP: " + issuerIDP);
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.issuer"));
			} catch (Exception ignored) { }
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
		// Format is optional; when present, it must be exactly the entity NameID format.
		if(issuer.getFormat() != null && !NAMEID_FORMAT_ENTITY.equals(issuer.getFormat())) {
			logger.log(Level.FINE,"Issuer format is not null and does not equal: " + NAMEID_FORMAT_ENTITY);
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.issuer"));
			} catch (Exception ignored) { }
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
	}

	/**
	 * Walks every SubjectConfirmation and validates only those with the bearer method; non-bearer
	 * ones are ignored. Each bearer one must pass every check, or the helper throws. Returns true
	 * when at least one bearer confirmation was seen. postBinding is always true here, so the
	 * replay check always runs.
	 */
	public boolean validateSubjectConfirmation(Assertion assertion) throws WSSecurityException {
		Subject subject = assertion.getSubject();
		if(subject.getSubjectConfirmations() == null){
			return false;
		}
		boolean postBinding = true;
		boolean bearerFound = false;
		for(SubjectConfirmation subjectConf : subject.getSubjectConfirmations()) {
			if(CONF_BEARER.equals(subjectConf.getMethod())) {
				// The assertion ID, not the Response ID, is the replay key.
				validateSubjectConfirmation(subjectConf.getSubjectConfirmationData(), assertion.getID(), postBinding);
				bearerFound = true;
			}
		}
		return bearerFound;
	}

	/**
	 * Checks run in this order: data present, Recipient, expiry, replay, Address, absent
	 * NotBefore, InResponseTo. The ID is entered into replayCache before the last three checks, so
	 * an assertion rejected by one of them is still recorded until it expires.
	 */
	private void validateSubjectConfirmation(SubjectConfirmationData subjectConfData, String id, boolean postBinding) throws WSSecurityException {
		if(subjectConfData == null) {
			logger.log(Level.FINE,"Subject Confirmation Data of a Bearer Subject Confirmation is null");
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
		// Recipient
		String recipient = subjectConfData.getRecipient();
		if(recipient == null || !recipient.equals(assertionConsumerURL)) {
			logger.log(Level.FINE,"Recipient " + recipient + " does not match assertion consumer URL " + assertionConsumerURL);
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}

		// NotOnOrAfter
		if(subjectConfData.getNotOnOrAfter() == null || subjectConfData.getNotOnOrAfter().isBeforeNow()) {
			logger.log(Level.FINE,"Subject Conf Data does not contain NotOnOrAfter or it has expired");
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}

		// Replay Attack
		if(postBinding && replayCache != null) {
			// Expired entries are purged on every call. For example, an entry stored with 1000 is
			// removed when the current time is 1500 ms, which keeps the map bounded by the
			// assertions that are still live.
			synchronized(replayCache) {
				Date currentTime = new Date();
				Iterator<Map.Entry<String, Long>> entries = replayCache.entrySet().iterator();
				while(entries.hasNext()) {
					if(entries.next().getValue() < currentTime.getTime()) {
						entries.remove();
					}
				}
				// A second assertion with the same ID inside its validity window is rejected here.
				if(replayCache.get(id) != null) {
					logger.log(Level.FINE,"Replay attack with token id: " + id);
					throw new WSSecurityException(0, "invalidSAMLsecurity");
				} else {
					// The entry lives until this assertion's own NotOnOrAfter, after which a later
					// purge drops it.
					Date expires = subjectConfData.getNotOnOrAfter().toDate();
					replayCache.put(id, expires.getTime());
				}
			}
		}

		// Address
		if(subjectConfData.getAddress() != null && !subjectConfData.getAddress().equals(clientAddress)) {
			logger.log(Level.FINE,"Subject Conf Data address " + subjectConfData.getAddress() + " does match client address " + clientAddress);
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}

		// NotBefore
		if(subjectConfData.getNotBefore() != null) {
			logger.log(Level.FINE,"The Subject Conf Data must not contain a NotBefore timestamp");
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}

		// InResponseTo
		if(requestId != null && !requestId.equals(subjectConfData.getInResponseTo())) {
			logger.log(Level.FINE,"The InResponseTo String does match the original request id " + requestId);
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
	}

	/**
	 * Parses the propMap certificate, re-derives its public key through an RSA KeyFactory and
	 * checks the signature's structure against the SAML profile before checking it
	 * cryptographically. Any exception along the way, including a missing CERTIFICATE entry, is
	 * audited and reported as one SecurityException.
	 */
	public void validateSignature(SignableXMLObject samlObject) throws SecurityException {
		// Validate the assertion against the signature
		BasicX509Credential credential = new BasicX509Credential();

		KeySpec publicKeySpec = null;
		try {
			byte[] certByte = (byte[])propMap.get("CERTIFICATE");
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			InputStream certInputStream = new ByteArrayInputStream(certByte);
			Certificate certificate = certificateFactory.generateCertificate(certInputStream);
	 		publicKeySpec = new X509EncodedKeySpec(certificate.getPublicKey().getEncoded());
	  		// The certificate key must be RSA; any other key type makes generatePublic throw,
	  		// which is caught below.
	  		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	  		PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
	  		credential.setPublicKey(publicKey);
			new SAMLSignatureProfileValidator().validate(samlObject.getSignature());
			SignatureValidator signatureValidator = new SignatureValidator(credential);
			signatureValidator.validate(samlObject.getSignature());
		}
		catch (Exception e) {
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.signature"));
			} catch (Exception ignored) { }
			throw new SecurityException("SAML Signature could not be validated");
		}
	}

	/**
	 * Returns a fresh BasicX509Credential with nothing set; getDecryptedAssertion copies only its
	 * entity certificate.
	 */
	public X509Credential getDecryptionCredential() {
		return new BasicX509Credential();
	}

	/**
	 * Pairs that certificate with SAMLUtil.getPrivateKey(), resolves the encrypted key from inside
	 * the EncryptedAssertion and decrypts only the first encrypted assertion. A
	 * DecryptionException returns null, which the caller treats as having no assertion.
	 */
	public Assertion getDecryptedAssertion(Response samlResponse) throws IOException {
		X509Credential decryptionCredential = getDecryptionCredential();
          	BasicX509Credential credential = new BasicX509Credential();
			credential.setEntityCertificate(decryptionCredential.getEntityCertificate());
			credential.setPrivateKey(SAMLUtil.getPrivateKey());
		StaticKeyInfoCredentialResolver skicr = new StaticKeyInfoCredentialResolver(credential);
		Decrypter decrypter = new Decrypter(null,skicr,new InlineEncryptedKeyResolver());
		// The decrypted Assertion becomes the root of its own new DOM document rather than staying
		// attached to the Response's document.
		decrypter.setRootInNewDocument(true);
		Assertion decryptedAssertion = null;
        	try {
           		decryptedAssertion = decrypter.decrypt(samlResponse.getEncryptedAssertions().get(0));
        	} catch(DecryptionException de) {
           		return decryptedAssertion;
        	}
		logger.log(Level.FINE,"Assertion decryption succeeded.");
		return decryptedAssertion;
	}

	/**
	 * Reads each attribute's Name from its DOM element and each value's text content, so the
	 * assertion must carry a DOM. A multi-valued attribute such as groups with values a and b maps
	 * to "b". An attribute with no values gets no entry.
	 */
	public HashMap getAttributes(Assertion decryptedAssertion){
		HashMap attrMap = new HashMap();
		List attributeStatements = decryptedAssertion.getAttributeStatements();
		for (int i = 0; i < attributeStatements.size(); i++) {
	    		//Get the child elements. These are the actual attributes
		   	List attributes = ((AttributeStatement)attributeStatements.get(i)).getAttributes();
			for (int x = 0; x < attributes.size(); x++) {
		      		String strAttributeName = ((Attribute)attributes.get(x)).getDOM().getAttribute("Name");
		      		//Each attribute can have multiple values
		      		List attributeValues = ((Attribute)attributes.get(x)).getAttributeValues();
		      		for(int y=0; y<attributeValues.size(); y++) {
			 		String strAttributeValue = ((XMLObject)attributeValues.get(y)).getDOM().getTextContent();
				 	// A later value of the same attribute replaces an earlier one
			           	attrMap.put(strAttributeName, strAttributeValue);
		      		}
			}
		}
		return attrMap;
	}

	/**
	 * The suite is looked up by name in OpenSAML's global Configuration, so the library must be
	 * initialized with that suite registered.
	 */
	private void validateResponseAgainstSchemas(Response samlResponse) throws WSSecurityException {
		ValidatorSuite schemaValidators = Configuration.getValidatorSuite("saml2-core-schema-validator");
		try {
			schemaValidators.validate(samlResponse);
		} catch (ValidationException e) {
			logger.log(Level.SEVERE, "Saml Validation error: " + e.getMessage(), e);
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.invalid.saml.schema"));
			} catch (Exception ignored) { }
			throw new WSSecurityException(0, "invalidSAMLsecurity");
		}
	}

	/**
	 * The assertion must have a Conditions element, since it is dereferenced at once. A missing
	 * bound means that side is open, and with both missing the assertion is valid.
	 */
	public void validateConditions(Assertion decryptedAssertion) throws SecurityException {
		Conditions conditions=decryptedAssertion.getConditions();
		DateTime validFrom=conditions.getNotBefore();
		DateTime validTill=conditions.getNotOnOrAfter();
		Boolean validity = true; ;
		if (validFrom != null || validTill != null)
		{
			// Both bounds are strict: the time must be after NotBefore and before NotOnOrAfter.
			// For example, with NotBefore 10:00 and NotOnOrAfter 10:05, a check at 10:06 fails.
			if ((validFrom == null || validFrom.isBeforeNow()) && (validTill == null || validTill.isAfterNow()))
			{
				validity = true;
			}
			else {

				validity = false;

			}
		}
		if (!validity){
			logger.log(Level.SEVERE, "SAML Token condition not met");
			try {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"N/A",ipAddress ,AuditConstants.userAuthenticationFailed,I18N.getMsg("java.saml.response.expired"));
			} catch (Exception ignored) { }
			throw new SecurityException("SAML Token condition not met");
		}
	}
}
