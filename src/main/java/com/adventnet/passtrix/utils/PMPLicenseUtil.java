package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.LicenseController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains utilities related to license functions
 **/
public class PMPLicenseUtil
{
	private static Logger log = Logger.getLogger(PMPLicenseUtil.class.getName());

	/**
	 * Method to check whether the license file is for AMS.
	 * @Return true if it's a AMS License
	 */
	public static boolean isAMSLicense(String  licFilePath)
	{
		boolean isAMSLicense = false;
		try
		{
			InputFileParser parser          = null;
			String          licenseFile     = null;
			File            file            = new File(licFilePath );

			// A missing file, or any parse error caught below, returns false.
			if(file.exists())
			{
				// A relative path is resolved against the process working directory before
				// parsing.
				if(!file.isAbsolute())
				{
					licenseFile = file.getAbsolutePath();
				}
				else
				{
					licenseFile = licFilePath;
				}
				parser = new InputFileParser(licenseFile);
				DataClass data		= parser.getDataClass();
				Details detailsObj	= data.getDetails("ID");
				Properties amsProps		= detailsObj.getComponentProperties("AMS");
				Properties licProps		= detailsObj.getComponentProperties("LicenseDetails");
				ArrayList userList	= data.getUserList();

				// A file counts as an AMS license only if it has no LicenseDetails component, has
				// an AMS component, and its user list contains "AddOn User".
				if(licProps == null && amsProps != null && userList!= null && userList.contains("AddOn User"))
				{
					isAMSLicense = true;
				}
				log.info(" IS AMS Licence File : "+ isAMSLicense);
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return isAMSLicense;
	}

	/**
	 * Method to get formatted AMS expiry days.
	 * @Return formatted AMS expiry days
	 */
	public static String getAMSExpiryDays()
	{
		String remainingDaysStr = "";
		long remainingDays = getAMSExpiryRemainingDays();

		// Only a strictly positive count is shown as days. An expiry of today, or any failure that
		// yields 0, shows the expired message.
		remainingDaysStr = remainingDays > 0 ? String.valueOf(remainingDays) + " "+I18NUtil.getMsg("Days"):I18NUtil.getMsg("jsp.admin.AMS_License_Expired");

		return remainingDaysStr;
	}

	/**
	 * Method to get AMS expiry remaining days.
	 * @Return AMS expiry remaining days
	 */
	public static long getAMSExpiryRemainingDays()
	{
		return PMPLicenseUtil.getAMSExpiryRemainingDays (PMPLicenseUtil.getAMSExpiryDate());
	}

	/**
	 * Method to get AMS expiry remaining days with amsExpiryDate as input.
	 * @Argument String amsExpiryDate format yyyy-MM-dd and as of now we can't get input of other date formats.
	 * @Return AMS expiry remaining days
	 */
	public static long getAMSExpiryRemainingDays(String amsExpiryDate)
	{ 
		long remainingDays = 0;

		try
		{
			Date licGenDate= null;
			String licGeneratedDate=null;
			Date expDate = null;
			long diff    = 0;
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and reparsing today's date drops the time of day, so the difference to a
			// parsed yyyy-MM-dd date is a whole number of days.
			Date today   = sdf.parse(sdf.format(new Date()));

			if(amsExpiryDate != null)
			{
				expDate = sdf.parse(amsExpiryDate);
				diff    = expDate.getTime() - today.getTime();
				// The conversion truncates toward zero. An expiry 10 days ahead gives 864000000
				// ms, which becomes 10. A date in the past gives a negative count.
				remainingDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
				log.info("AMS Expiry Days Remaining: " + remainingDays);
				log.info("Today : "+today+" expDate : "+expDate+" remaining Days is : "+ remainingDays);
			}
			else
			{
				// With no expiry date, the count is only derived when the AMS module is absent. If
				// the module is present, 0 is returned.
				boolean isAMSModuleExists = Wield.getInstance().isModulePresent("AMS");
				if(!isAMSModuleExists)
				{
					licGeneratedDate=PMPLicenseUtil.getLicenseGenerationDate();
					licGenDate= sdf.parse(licGeneratedDate);
					diff    = today.getTime() - licGenDate.getTime();
					// This is 365 days counted from license generation. A license generated 100
					// days ago gives 365 - 100 = 265.
					remainingDays = (365 - TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
				}
			}
		}
		catch(Exception ex)
		{
			// A parse failure or missing generation date ends here and leaves 0, which
			// getAMSExpiryDays shows as expired.
			ex.printStackTrace();
		}
		return remainingDays;
	}

	public static String getAMSExpiryDate()
	{
		String amsExpiryDate = null;

		try
		{
			amsExpiryDate = Wield.getInstance().getAMSExpiry();
			Properties amsProps = Wield.getInstance().getModuleProperties("AMS");
			// If either the module properties or the expiry are missing, the license is
			// revalidated from server.home and the expiry is read again.
			if(amsProps == null ||amsExpiryDate ==null)
			{
				Wield w = Wield.getInstance();
				String homeDir = System.getProperty("server.home");
				w.validateInvoke("PasswordManagerPro", homeDir, false, "lib", true);
				amsExpiryDate = w.getAMSExpiry();
			}
			log.info(" AMS Expiry Date ::: "+amsExpiryDate);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return amsExpiryDate;
	}

	public static String getLicenseGenerationDate()
	{
	    String licGeneratedDate=null;

		try
		{
			Properties licProps = Wield.getInstance().getModuleProperties("LicenseDetails");
			licGeneratedDate= licProps != null ? licProps.getProperty("GenerationDate") : licGeneratedDate;
			// If the properties or the date are missing, the license is revalidated from
			// server.home before the GenerationDate lookup is repeated.
			if(licProps == null ||licGeneratedDate ==null)
			{
				Wield w = Wield.getInstance();
				String homeDir = System.getProperty("server.home");
				w.validateInvoke("PasswordManagerPro", homeDir, false, "lib", true);
				licGeneratedDate = w.getAMSExpiry();
				licProps = w.getModuleProperties("LicenseDetails");
				licGeneratedDate = licProps != null ? licProps.getProperty("GenerationDate") : licGeneratedDate;
			}
			log.info(" License Generation Date ::: "+licGeneratedDate);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return licGeneratedDate;
	}

	/**
	 * Method to check whether the type is FREE.
	 * @param type it is to be decide whether the type is for FREE.
	 * @Return true if type is FREE.
	 */
	public static boolean isFreeLicense(String type)
	{
		boolean isFree = false;
		// Only the exact code "F" counts as free. Null returns false.
		if(type != null && type.equals("F"))
			isFree = true;
		return isFree;
	}

	/**
	 * Method to check whether the current license is a trial or extended license.
	 * @Return true if the license is a trial or extended license.
	 */
	public static boolean isTrialLicense()
	{
		return PMPLicenseUtil.isTrialLicense(PMPLicenseUtil.getLicenseUserType());
	}

	/**
	 * Method to check whether the type is a trial or extended license.
	 * @param type license user type to be checked.
	 * @Return true if type is a trial or extended license.
	 */
	public static boolean isTrialLicense(String type)
	{
		boolean isTrial = false;
		if(type != null && type.equals("T"))
		{
			isTrial = true;
		}
		else if(type != null && type.equals("R"))
		{
			Properties userTypeProp         = Wield.getInstance().getModuleProperties("LicenseDetails");
			if(userTypeProp !=null && userTypeProp.getProperty("licenseusertype") !=null)
			{
				String licUserType   = userTypeProp.getProperty("licenseusertype");
				if(licUserType != null && licUserType.equals("Extended"))
				{
					isTrial = true;
				}
			}
		}
		return isTrial;
	}

	/**
	 * Method to check whether the license is for MSP Edition.
	 * @Return true if license is for MSP edition
	 */
	public static boolean isMSPEdition()
	{
		boolean isMSPEdition = false;
		String prodType=PMPLicenseUtil.getProductCategory();
		
		// When the loaded license reports no category, the license is revalidated from server.home
		// so the edition can still be found.
		if(prodType == null)
			prodType = PMPLicenseUtil.getProductCategoryDuringPMPServerShutdown();
		if( prodType!=null && (prodType.equals("MSPEnterprise") || prodType.equals("MSPPremiumNG") || prodType.equals("MSPPremium") || prodType.equals("MSPStandardNG") || prodType.equals("MSPStandard")))
		{
			isMSPEdition = true;
		}
		return isMSPEdition;
	}

	/**
	 * Method to get the number of admins in license.
	 * @Return number of admins in license.
	 */
	public static int getLicenseAdminCount()
	{
		int licAdmin = 0;

		Properties prop = Wield.getInstance().getModuleProperties("Users");
		if (prop != null)
		{
			String adminCountStr    = prop.getProperty("admin");
			// A value that fails MSPUtil.isValid keeps the count at 0.
			licAdmin = MSPUtil.isValid(adminCountStr) ? Integer.parseInt(adminCountStr) : licAdmin;
		}
		return licAdmin;
	}

	/**
	 * The licence's Users module properties (admin, resource, LocalizedPMP ...); null without a licence.
	 */
	public static Properties getWeildProperties()
	{
		return Wield.getInstance().getModuleProperties("Users");
	}

	/** The licence holder. */
	public static Wield getWield()
	{
		return Wield.getInstance();
	}

	/**
	 * Method to get the multi language support.
	 * @Return Yes or No for multi language support.
	 */
	public static String isMultiLanguage() throws Exception
	{

		String multiLanguage = I18N.getMsg("No");
		Properties prop = Wield.getInstance().getModuleProperties("Users");
		if (prop != null)
		{
			String localizedPMP    = prop.getProperty("LocalizedPMP");
			// Only the exact string "true" enables multi-language. Any other value or a missing
			// property returns the localized No.
			if ("true".equals(localizedPMP))
			{
				multiLanguage =  I18N.getMsg("Yes");
			}
		}
		return multiLanguage;
	}

	/**
	 * Method to get whether license is perpetual.
	 * @Return true if it is perpetual license.
	 */
	public static boolean isPerpetual()
	{
		boolean isPerpetual = false;
		String isPerpetualStr = Wield.getInstance().getEvaluationExpiryDate();
		// An evaluation expiry of exactly "never" is the only value treated as perpetual.
		if(isPerpetualStr != null && isPerpetualStr.equals("never"))
		{
			isPerpetual = true;
		}
		return isPerpetual;
	}

	/**
	 * Method to get product category.
	 * @Return product category string.
	 */
	public static String getProductCategory()
	{
		Wield wield = Wield.getInstance();
		String licenseType = wield.getProductCategoryString();
		return licenseType;
	}

	/**
	 * Method to get product category after revalidating the license from the server home.
	 * @Return product category string.
	 */
	public static String getProductCategoryDuringPMPServerShutdown()
	{
		Wield w = Wield.getInstance();
		String homeDir = System.getProperty("server.home");
		w.validateInvoke("PasswordManagerPro", homeDir, false, "lib", true);
		String licenseType = w.getProductCategoryString();
		return licenseType;
	}

	/**
	 * Method to get license user type.
	 * @Return license user type
	 */
	public static String getLicenseUserType()
	{
		Wield wield = Wield.getInstance();
		String licenseUserType = wield.getUserType();
		return licenseUserType;
	}


	/**
	 * Method to get license type display name for the current license.
	 * @Return formatted display string for this license
	 */
	public static String getLicenseTypeDisplayName()
	{
		String type = PMPLicenseUtil.getLicenseUserType();
		String productCategory = PMPLicenseUtil.getProductCategory();
		String perpetual = Wield.getInstance().getEvaluationExpiryDate();

		return PMPLicenseUtil.getLicenseTypeDisplayName(type, productCategory, perpetual);
	}

	/**
	 * Method to get license type display name.
	 * @Argument String type 
	 * @Argument String productCategory
	 * @Argument String isPerpetual
	 * @Return formatted display string for this license
	 */
	public static String getLicenseTypeDisplayName(String type, String productCategory, String isPerpetual)
	{
		// Unknown or null types, and trial types whose category matches no branch, keep "NA".
		String licTypeDisplayName ="NA";
		try{
			if(type != null && type.equals("F"))
			{
				licTypeDisplayName = 	I18N.getMsg("java.CustomImportResourcesAction.Free_Edition");
			}
			else if(type != null && type.equals("T"))
			{
				if(productCategory != null && (productCategory.equals("MSPPremium") || productCategory.equals("MSPEnterprise")))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.MSP_Enterprise_Edition__Trial_Version");
				}
				else if(productCategory != null && (productCategory.equals("Premium") || productCategory.equals("Enterprise")))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.Enterprise_Edition__Trial_Version");
				}
				else if(productCategory != null && (productCategory.equals("MSPStandard") || productCategory.equals("MSPStandardNG")))
				{
					licTypeDisplayName =  I18N.getMsg("jsp.admin.License.MSP_Standard_Edition_Trial_Version");
				}
				else if(productCategory != null && (productCategory.equals("Standard") || productCategory.equals("StandardNG")))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.Standard_Edition_Trial_Version");
				}
				else if((productCategory != null && productCategory.equals("MSPPremiumNG")))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.MSP_Premium_Edition__Trial_Version");
				}
				else if((productCategory != null && productCategory.equals("PremiumNG")))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.Premium_Edition__Trial_Version");
				}
			}
			else if(type != null && type.equals("R"))
			{
				// A null expiry fails this test, so it falls into the perpetual labels below.
				if(isPerpetual !=null && !isPerpetual.equals("never"))
				{
					licTypeDisplayName = I18N.getMsg("jsp.admin.License.Premium_Edition__Annual_Subscription");
					// "NA" is grouped with Premium and Enterprise. Any category not listed falls
					// to the Standard label.
					if((productCategory != null && (productCategory.equals("Premium") || productCategory.equals("Enterprise") || productCategory.equals("NA"))))
					{
						licTypeDisplayName  = I18N.getMsg("jsp.admin.License.Enterprise_Edition_Annual_Subscription");
					}
					else if(productCategory != null && (productCategory.equals("MSPPremium") || productCategory.equals("MSPEnterprise")))
					{
						licTypeDisplayName  = I18N.getMsg("jsp.admin.License.MSP_Enterprise_Edition_Annual_Subscription");
					}
					else if((productCategory != null && productCategory.equals("PremiumNG")))
					{
						licTypeDisplayName = I18N.getMsg("jsp.admin.License.Premium_Edition__Annual_Subscription");
					}
					else if((productCategory != null && productCategory.equals("MSPPremiumNG")))
					{
						licTypeDisplayName = I18N.getMsg("jsp.admin.License.MSP_Premium_Edition_Annual_Subscription");
					}
					else if(productCategory != null && (productCategory.equals("MSPStandard") || productCategory.equals("MSPStandardNG")))
					{
						licTypeDisplayName =  I18N.getMsg("jsp.admin.License.MSP_Standard_Edition_Annual_Subscription");
					}
					else
					{
						licTypeDisplayName= I18N.getMsg("jsp.admin.License.Standard_Edition__Annual_Subscription");
					}
				}
				else
				{
					licTypeDisplayName= I18N.getMsg("jsp.admin.License.Premium_Edition__Perpetual_License");
					if((productCategory != null && (productCategory.equals("Premium") || productCategory.equals("Enterprise") || productCategory.equals("NA"))))
					{
						licTypeDisplayName  = I18N.getMsg("jsp.admin.License.Enterprise_Edition_Perpetual_Subscription");
					}
					else if(productCategory != null && (productCategory.equals("MSPPremium") || productCategory.equals("MSPEnterprise")))
					{
						licTypeDisplayName  = I18N.getMsg("jsp.admin.License.MSP_Enterprise_Edition_Perpetual_Subscription");
					}
					else if((productCategory != null && productCategory.equals("PremiumNG")))
					{
						licTypeDisplayName = I18N.getMsg("jsp.admin.License.Premium_Edition__Perpetual_License");
					}
					else if((productCategory != null && productCategory.equals("MSPPremiumNG")))
					{
						licTypeDisplayName = I18N.getMsg("jsp.admin.License.MSP_Premium_Edition_Perpetual_License");
					}
					else if(productCategory != null && (productCategory.equals("MSPStandard") || productCategory.equals("MSPStandardNG")))
					{
						licTypeDisplayName =  I18N.getMsg("jsp.admin.License.MSP_Standard_Edition_Perpetual_License");
					}
					else
					{
						licTypeDisplayName = I18N.getMsg("jsp.admin.License.Standard_Edition__Perpetual_License");
					}
				}
			}
			else
				licTypeDisplayName ="NA";
		}catch(Exception ex)
		{
			log.log(Level.INFO,"Exception occured in PMPUtils.getLicenseTypeDisplayName : "+ex.getMessage());
			ex.printStackTrace();
		}


		return licTypeDisplayName;
	}

	/**
		 * Method to switch the trial license to the given edition.
		 * @Argument int edition id ( 1 - Standard 2 - Premium other - Enterprise)
		 */
	public static void changeTrialEdition(int edition)
	{
		try
		{
			//Setting Old Edition Information Starts
			String oldEditionLicenseString =FeatureEditionMapper.getCurrentEditionString();
			String oldEditionName = getEditionDisplayName(oldEditionLicenseString);
			//Setting Old Edition Information Ends
			boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();
			// An edition of 1 selects Standard and 2 selects Premium. Any other value selects
			// Enterprise. With edition 2 on MSP, the name becomes "MSPPremiumTrialLicense.xml".
			String fileName = (edition == 1) ? "StandardTrialLicense.xml" : (edition == 2 ) ? "PremiumTrialLicense.xml" : "EnterpriseTrialLicense.xml";
			fileName = (isMSPEdition) ? "MSP"+fileName : fileName;
			boolean result = false;
			result = Wield.getInstance().changeTrialEdition(fileName);
			// The edition and roles are refreshed even when the change reports false.
			FeatureEditionMapper.setCurrentEdition();
			LicenseController.assignRolesBasedOnLicense();
			log.info("changeTrialEdition : Applied License file : "+fileName+"  Result : " + result);
			if(result)
			{
				// The audit record needs the credential of the user bound to the current request.
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				//Getting New Edition Information Starts
				String newEditionName = getEditionDisplayName(FeatureEditionMapper.getCurrentEditionString());
				String auditMessage = I18N.getMsg("jsp.editions.switch.audit_reason",new Object[] {oldEditionName, newEditionName});
				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
				//Getting New Edition Information Ends
				LicenseController.assignFeatures(oldEditionLicenseString);
				LicenseController.setEditionInfoInDB();
				PMPUtils.updateConfiguration("LICENSE_APPLIED_USERID", "1");
				//Handling cache data if any left
				CacheRepository cRepo = CacheManager.getCacheRepository();
				if(cRepo !=null)
					cRepo.clearCachedData();
			}
		}
		catch(Exception ex)
		{
			log.log(Level.INFO,"Exception occured in changeTrialEdition "+ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each check overrides the previous one, so the last match wins. "PremiumNG" is tested last so
	 * it beats the broader "Premium" test. "MSPStandardNG" gives Standard, "MSPPremiumNG" gives
	 * Premium, and "MSPEnterprise" gives Enterprise. A null argument throws NullPointerException.
	 */
	public static String getEditionDisplayName(String productCategory) {
		String editionName = productCategory;
		editionName = (productCategory.indexOf("Standard") !=-1) ? "Standard" : editionName;
		editionName = (productCategory.indexOf("Premium")!=-1 || productCategory.indexOf("Enterprise")!=-1) ? "Enterprise" : editionName;
		editionName = (productCategory.indexOf("PremiumNG") !=-1) ? "Premium" : editionName;
		return editionName;
	}
}
