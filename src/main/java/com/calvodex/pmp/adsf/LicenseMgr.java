/*
 * Handles licensing requests through Struts dispatch. upgradeLicense takes license text from the
 * "license" parameter, validates and applies it, and answers "Success" or the exception message.
 * getLicenseDetails resolves a locale and returns the JSON built by its static overload. That
 * overload reads product, licensee and type from Wield and PMPLicenseUtil, then adds a
 * COMPONENT_DETAILS map whose keys are localized labels.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.ads.fw.i18n.ADSResourceBundle;
import com.calvodex.ads.fw.i18n.I18NUtil;
import com.calvodex.ads.fw.license.LicenseManager;
import com.calvodex.ads.fw.util.CommonUtil;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class LicenseMgr extends DispatchAction
{
	private static Logger logger = Logger.getLogger("ADSLogger");

	public ActionForward upgradeLicense(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			String licenseContent = request.getParameter("license");
			LicenseManager licenseManager = new LicenseManager("PasswordManager", licenseContent);
			// Validation runs before applyLicense. If it throws, nothing is applied and the
			// exception message becomes the response text.
			licenseManager.isValidateLicense();
			licenseManager.applyLicense();
			CommonUtil.setResponseText(response, "Success");
		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "", e);
			CommonUtil.setResponseText(response, e.getMessage());
		}
		return mapping.findForward(null);
	}
	

    public ActionForward getLicenseDetails(ActionMapping mapping, ActionForm form,
                                           HttpServletRequest request, HttpServletResponse response) throws Exception{
        try{
            String localeString = request.getParameter("locale");
            // A "locale" parameter overrides the locale derived from the request.
            Locale locale = localeString !=null ? I18NUtil.getLocale(localeString) : I18NUtil.getLocale(request);
            I18N.setRequestLocale(locale);
            ADSResourceBundle rb = com.calvodex.ads.fw.i18n.I18N.getInstance().getBundle(locale);
            JSONObject licenseDetails = getLicenseDetails(rb);
            CommonUtil.setResponseText(response, licenseDetails.toString());
        }catch (Exception e){
            logger.log(Level.INFO, "e : ", e);
            // On failure the message is stored as the RESPONSE request attribute rather than
            // written to the response.
            request.setAttribute("RESPONSE",e.getMessage());
        }
        return mapping.findForward(null);

    }
    
    /**
     * Never throws. On any failure it logs and returns whatever keys were already put, so callers
     * may get a partial or empty object.
     */
    public static JSONObject getLicenseDetails(ADSResourceBundle rb) {
        JSONObject licenseDetails = new JSONObject();
        try{
            Wield licenseObj = Wield.getInstance();

            String licenseType = PMPLicenseUtil.getLicenseTypeDisplayName();
            String licenseCode = LicenseManager.getLicenseCode();
            String licenseTo = licenseObj.getCompanyName();
            String productName = licenseObj.getProductName();
            String expiryDate = licenseObj.getEvaluationExpiryDate();
            // With org.json, putting a null value removes the key, so LICENSE_MAIL_ID never
            // appears in the output.
            String licenseMailID = null;

            try {
                // A year, month and day separated by spaces is reformatted as abbreviated month,
                // day and year. A value in any other form keeps its raw text.
                Date date = new java.text.SimpleDateFormat("yyyy MM dd").parse(expiryDate);
                expiryDate = new java.text.SimpleDateFormat("MMM dd, yyyy").format(date.getTime());
            }catch (Exception ex) {
                logger.log(	Level.INFO, "In getLicenseDetails() method. Error occurred while parsing expiryDate: "+ expiryDate);
            }

            licenseDetails.put("VERSION", CommonUtil.getProductVerion());
            licenseDetails.put("BUILD_NO", CommonUtil.getBuildNumber());
            licenseDetails.put("PRODUCT_NAME", productName);
            licenseDetails.put("LICENSE_TO", licenseTo);
            licenseDetails.put("LICENSE_TYPE", licenseType);
            licenseDetails.put("LICENSE_TYPE_CODE", licenseCode);
            licenseDetails.put("LICENSE_MAIL_ID", licenseMailID);

            JSONObject componentDetails = new JSONObject();


            boolean free = false;
            boolean isLicensePerpetual = PMPLicenseUtil.isPerpetual();
            boolean isTrial = PMPLicenseUtil.isTrialLicense(licenseObj.getUserType());
            long days = licenseObj.getEvaluationDays();
            String amsExpiryDays=PMPLicenseUtil.getAMSExpiryDays();
            // Anything between angle brackets is stripped, so "<b>30</b> days" becomes "30 days".
            amsExpiryDays=amsExpiryDays.replaceAll("\\<.*?\\>", "");
            String noOfResource = "NA";
            Properties prop = PMPLicenseUtil.getWeildProperties();
            if(prop !=null) {
                noOfResource = prop.getProperty("resource");
            }
            // Because free is false, a perpetual license shows only the AMS expiry entry. Every
            // other license shows a days-to-expire entry.
            if(free || isLicensePerpetual) {
                if(free) {
                    componentDetails.put(rb.getString("jsp.admin.License.Allowed_number_of_Resources"), noOfResource);
                }
                else if(isLicensePerpetual) {
                    componentDetails.put(rb.getString("jsp.admin.License.AMS_Expiry_Label"), amsExpiryDays);
                }
            }
            else {
                // Trace: 5 days gives "5" followed by the days text. A trial with 1 day gives the
                // trial-expires message with "tomorrow". 0 days gives the same message with
                // "today". A negative count gives the expired-restart message, in its trial or
                // subscription form.
                if (days > 1) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), days+I18N.getMsg("jsp.admin.License.days"));
                } else if (days == 1 && isTrial) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), MessageFormat.format(I18N.getMsg(".index.Trial_period_expires"), I18N.getMsg(".index.tomorrow")));
                } else if (days == 1) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), MessageFormat.format(I18N.getMsg(".index.Subscription_period_expires"), I18N.getMsg(".index.tomorrow")));
                } else if (days == 0 && isTrial) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), MessageFormat.format(I18N.getMsg(".index.Trial_period_expires"), I18N.getMsg(".index.today")));
                } else if (days == 0) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), MessageFormat.format(I18N.getMsg(".index.Subscription_period_expires"), I18N.getMsg(".index.today")));
                } else if (isTrial) {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), I18N.getMsg("jsp.admin.License.Trial_Period_expired_Restart_the"));
                } else {
                    componentDetails.put(rb.getString("jsp.admin.License.Days_to_Expire"), I18N.getMsg("jsp.admin.License.Subscription_Period_expired_Restart_the"));
                }
            }
            // The administrator count is added for every license type.
            componentDetails.put(rb.getString("jsp.admin.License.Number_of_Administrators"), PMPLicenseUtil.getLicenseAdminCount());

            // SSH keys and SSL certificates report the same license count. When both checks hold,
            // both labels appear with that one number.
            if(FeatureEditionMapper.isSSHLicensed()) {
                componentDetails.put(rb.getString("jsp.admin.License.Number_of_Keys"), PKIDataProcessor.getKeyMangagerTotalLicenseCount());
            }
            if(PKIDataProcessor.isSSLOnlyLicensed()) {
                componentDetails.put(rb.getString("jsp.admin.License.Number_of_Certificates"), PKIDataProcessor.getKeyMangagerTotalLicenseCount());
            }
            licenseDetails.put("COMPONENT_DETAILS", componentDetails);
        } catch (Exception e) {
            logger.log(	Level.INFO, " ", e);
        }
        return licenseDetails;
    }
}
