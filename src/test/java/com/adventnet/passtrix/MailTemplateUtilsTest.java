package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MailTemplateUtilsTest {

    /** A Windows computer account's name ends with "$"; the mail shows it as it is. */
    @Test
    void aNameWithADollarSignIsPutIntoTheMail() throws Exception {
        FirstStart.run();
        assertEquals("Account WEB01$ of C$",
            MailTemplateUtils.replaceMessagePlaceHolder("Account %ACCOUNTNAME% of %RESOURCENAME%", PersistenceHandler.getUserId("admin"), "C$", "WEB01$", null, null, null));
    }
}
