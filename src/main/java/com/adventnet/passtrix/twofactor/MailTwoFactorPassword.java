/*
 * Sends a random numeric one-time password by email as a second factor and checks it on the next
 * request. handle sets the organization thread-local context in MSP mode, sends the code, clears
 * the context, then defers to the base handler. sendMailPassword keeps one pending code per user
 * in a static map with its send time. A later send replaces any earlier pending code. validate
 * removes the code on a match or on expiry, so each code works once and only within the configured
 * minutes.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MailTwoFactorPassword extends TwoFactorAuthImpl {

    /**
     * Holds one pending code per user id. It is concurrent because sending and checking happen on
     * different request threads.
     */
    private static Map<Long, OTPDetails> passwordMap = new ConcurrentHashMap<Long, OTPDetails>();
    /**
     * Read once at class load from the mail.otp.expiry.time system property, defaulting to 10. A
     * non-numeric value makes class initialization fail.
     */
    public static final long OTP_EXPIRY_DURATION_IN_MINUTES = Long.parseLong(System.getProperty("mail.otp.expiry.time", "10"));
    private static Logger logger = Logger.getLogger(MailTwoFactorPassword.class.getName());

    /**
     * It generates a random no and mails it to the user. In second
     * call the random no generated will be validated.
     *
     * @throws Exception
     */
    @Override
    public boolean handle(Long userId, ServletRequest request, ServletResponse response) throws Exception {
        if (MSPUtil.isMSPEnabled) {
            String organizationId = null;
            HttpServletRequest req = (HttpServletRequest) request;
            // Cleared both before and after sending so the organization scope applies only while
            // the mail is built and sent. sendMailPassword catches its own exceptions, so the
            // second clear is reached.
            PMPThreadLocal.clearClientThreadSettings();
            // The organization name comes from the session first, then from the ORGN_NAME
            // parameter.
            String orgLoginUrl = (String) req.getSession().getAttribute("ORGNAME");
            if (orgLoginUrl == null) {
                orgLoginUrl = request.getParameter("ORGN_NAME");
            }
            if (MSPUtil.isValid(orgLoginUrl)) {
                Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrl);
                if (orgId != null && !orgId.equals("")) {
                    organizationId = String.valueOf(orgId);
                    PMPThreadLocal.setOrganization(organizationId);
                    PMPThreadLocal.setIsClientCall("true");
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                }
            }
        }
        sendMailPassword(userId);
        if (MSPUtil.isMSPEnabled) {
            PMPThreadLocal.clearClientThreadSettings();
        }
        return super.handle(userId, request, response);
    }

    /**
     *
     * It validates the random password generated with that of input password in
     * java client or with the password entered in the UI.
     *
     * @return true if the password matches and false otherwise.
     */
    public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String password = request.getParameter("2factor_password");

        String username = request.getParameter("j_username");
        if (validate(userId, password)) {
            return true;
        }

        request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
        return false;
    }

    /**
     * This validate method validates the received password with that of
     * generated OTP.
     */
    public boolean validate(Long userId, String password) throws Exception {
        if (password == null) {
            return false;
        }
        // With no pending entry the answer is false. A wrong code leaves the entry in place, so
        // the user can retry until it expires.
        OTPDetails otpDetails = passwordMap.get(userId);
        if (otpDetails != null) {
            long currentTime = System.currentTimeMillis();
            long otpExpiryTimeInMillis = OTP_EXPIRY_DURATION_IN_MINUTES * 60 * 1000;
            // With the default 10 minutes the limit is 600,000 ms. A code checked 600,001 ms after
            // sending fails, and its entry is dropped.
            if ((currentTime - otpDetails.getTimeStamp()) > otpExpiryTimeInMillis) {
                passwordMap.remove(userId);
                return false;
            }
            // Exact string comparison, so a code with extra spaces or leading zeros does not
            // match.
            if (otpDetails.getPassword().equals(password)) {
                passwordMap.remove(userId);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a random password
     *
     * @return The random password
     */
    private String generateRandomPassword(Long userId) {

        // Negative draws are negated, and the number is returned as decimal text with no leading
        // zeros, up to 10 digits.
        SecureRandom secureRandom = new SecureRandom();

        int randomInt = secureRandom.nextInt();
        if (randomInt < 0) {
            randomInt = (-1) * randomInt;
        }
        return randomInt + "";
    }

    /**
     * It sends a mail to the user with the random number.
     *
     * @throws java.lang.Exception
     */
    public void sendMailPassword(Long userId) throws Exception {
        try {
            String pass = generateRandomPassword(userId);
            HashMap emailMap = PMPNotificationUtils.getUserMailIds(userId);
            ArrayList mailIdList = new ArrayList();
            mailIdList.add((String) emailMap.get("PRIMARYEMAIL"));//primary email id
            String isSecondaryEmail = System.getProperty("MAILTOSECONDARYID");
            if (isSecondaryEmail != null && isSecondaryEmail.equals("true")) {
                mailIdList.add((String) emailMap.get("SECONDARYEMAIL"));//secondary email id
            }

            int mailIdListSize = mailIdList.size();
            for (int i = 0; i < mailIdListSize; i++) {
                String[] toAddress = new String[1];
                toAddress[0] = (String) mailIdList.get(i);
                String uName = PMPUtils.getUserAuditName(userId);
                String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Second_factor_password_for_Password");
                String mailMessage = I18NUserUtil.getMsg("java.MailTwoFactorPassword.Hi_uNamebrbr_Your_second_factor", uName, pass, OTP_EXPIRY_DURATION_IN_MINUTES);
                if (mailMessage.indexOf("%USERNAME%") != -1 && uName != null) {
                    // quoteReplacement stops a '$' or '\' in the user name from being read as a
                    // group reference by replaceAll.
                    uName = Matcher.quoteReplacement(uName);
                    mailMessage = mailMessage.replaceAll("\\%USERNAME\\%", uName);
                }

                Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(8));

                // When template 8 has entries, its message and subject replace the defaults. Its
                // placeholders are filled, the code is substituted, and newlines become <br> for
                // the HTML mail.
                if (templateDetails.size() != 0) {
                    mailMessage = (String) templateDetails.get("MESSAGE");
                    subject = (String) templateDetails.get("SUBJECT");

                    mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, userId, null, null, null, null, null);
                    if (mailMessage.indexOf("%SECOND_PASSWORD%") != -1) {
                        mailMessage = mailMessage.replaceAll("\\%SECOND_PASSWORD\\%", pass);
                    }
                    mailMessage = mailMessage.replaceAll("\n", "<br>");

                }

                ClientUtil.sendMail(toAddress, subject, mailMessage, null, "text/html;charset=UTF-8", false);
                // Stored only after a send succeeds, so if the first send throws, no code is
                // pending. With two addresses the entry is rewritten with the same code and a
                // later timestamp.
                passwordMap.put(userId, new OTPDetails(pass, System.currentTimeMillis()));
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage());
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
    }
}
