/*
 * Builds an OpenSAML assertion whose conditions ended an hour ago and checks that
 * SAMLResponseValidator.validateConditions refuses it with a SecurityException.
 */
package com.adventnet.passtrix.saml;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;
import org.opensaml.Configuration;
import org.opensaml.DefaultBootstrap;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.xml.security.SecurityException;

import com.adventnet.passtrix.FirstStart;

/** The checks the single sign-on servlet runs on an identity provider's assertion. */
class SAMLResponseValidatorTest {

    @Test
    void anAssertionWhoseConditionsEndedIsRefused() throws Exception {
        FirstStart.run();
        // DefaultBootstrap.bootstrap registers the builders that Configuration.getBuilderFactory
        // hands out, so it must run before the lookups below.
        DefaultBootstrap.bootstrap();
        // Assertion and Conditions are built through the factory with their default element names,
        // the usual way OpenSAML objects are made.
        Assertion assertion = (Assertion) Configuration.getBuilderFactory().getBuilder(Assertion.DEFAULT_ELEMENT_NAME).buildObject(Assertion.DEFAULT_ELEMENT_NAME);
        Conditions conditions = (Conditions) Configuration.getBuilderFactory().getBuilder(Conditions.DEFAULT_ELEMENT_NAME).buildObject(Conditions.DEFAULT_ELEMENT_NAME);
        // Only NotOnOrAfter, an hour ago: the identity provider gives no NotBefore.
        conditions.setNotOnOrAfter(new DateTime().minusHours(1));
        assertion.setConditions(conditions);
        assertThrows(SecurityException.class, () -> new SAMLResponseValidator().validateConditions(assertion));
    }
}
