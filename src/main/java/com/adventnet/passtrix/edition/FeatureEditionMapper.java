/*
 * Works out which product components and edition the installed license grants, then answers
 * edition and component checks from that cached static state. The static initializer calls
 * setCurrentProductModel, which reads license module properties through PMPLicenseUtil. It first
 * picks a standalone model so that setCurrentEdition can resolve the edition, then sums component
 * bits into a byte mask and looks up the ProductModel with exactly that mask. An edition is held
 * as a one-hot byte whose bit position is the edition's index in the current model's license list.
 * getCurrentEdition re-reads the category whenever the stored edition is not a single bit.
 */
package com.adventnet.passtrix.edition;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.tools.prevalent.Wield;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Holds only static state and static methods; the private constructor below blocks instantiation.
 */
public class FeatureEditionMapper {
	
	private static final Logger LOG = Logger.getLogger(FeatureEditionMapper.class.getName());
	
	/**
	 * Each component owns one bit of the component mask: PMP is 1, SSL is 2, SSH is 4 and RAM is
	 * 8, produced by powerOf2(bitPosition).
	 */
	public static enum ProductComponent {
		
		PMP((byte) 0),
		SSL((byte) 1),
		SSH((byte) 2),
		RAM((byte) 3);
		
		public final byte bitPosition;
		/**
		 * Unmodifiable map giving the license module ("ComponentName") and the count property
		 * ("ComponentProperty") for this component. These are the same module and property names
		 * that setCurrentProductModel reads.
		 */
		public final Map<String,String> mainComponentName;
		
		private ProductComponent(final byte bitPosition) {
			// All four maps are built on every constructor call; the switch on bitPosition keeps
			// one of them and discards the rest.
			final Map<String,String> PMP_COMPONENT_JSON = new HashMap<>();
			final Map<String,String> SSH_COMPONENT_JSON = new HashMap<>();
			final Map<String,String> SSL_COMPONENT_JSON = new HashMap<>();
			final Map<String,String> RAM_COMPONENT_JSON = new HashMap<>();
			
			PMP_COMPONENT_JSON.put("ComponentName", "Users");
			PMP_COMPONENT_JSON.put("ComponentProperty", "admin");
			
			SSL_COMPONENT_JSON.put("ComponentName", "Keymanager");
			SSL_COMPONENT_JSON.put("ComponentProperty", "NumberOfKeys");
			
			SSH_COMPONENT_JSON.put("ComponentName", "Keymanager");
			SSH_COMPONENT_JSON.put("ComponentProperty", "NumberOfKeys");
	
			RAM_COMPONENT_JSON.put("ComponentName", "AccessManager");
			RAM_COMPONENT_JSON.put("ComponentProperty", "ConnectionUsers");
			
			this.bitPosition = bitPosition;
			switch(this.bitPosition){
				case 0:mainComponentName=Collections.unmodifiableMap(PMP_COMPONENT_JSON);break;
				case 1:mainComponentName=Collections.unmodifiableMap(SSL_COMPONENT_JSON);break;
				case 2:mainComponentName=Collections.unmodifiableMap(SSH_COMPONENT_JSON);break;
				case 3:mainComponentName=Collections.unmodifiableMap(RAM_COMPONENT_JSON);break;
				default: mainComponentName=Collections.unmodifiableMap(PMP_COMPONENT_JSON);break;
			}
		}
	}
	
	/**
	 * A model's productComponents is the sum of its component bits: 1 for PMP_StandAlone, 8 for
	 * RAM_StandAlone, 3 for PMP_With_SSL_Only, 7 for PMP_With_KMP and 15 for PAM360. The order of
	 * each licenses list fixes edition bit positions, so "Premium" under PMP_StandAlone is index
	 * 3, giving bit value 8.
	 */
	public static enum ProductModel {
		PMP_StandAlone	   (powerOf2(ProductComponent.PMP.bitPosition),new String[]{
																					"StandardNG",
																					"Standard",
																					"PremiumNG",
																					"Premium",
																					"Enterprise"}),		
		RAM_StandAlone     (powerOf2(ProductComponent.RAM.bitPosition),new String[]{
																					"Free",
																					"Standard"}),		
		/**
		 * This model and PMP_With_KMP take a copy of PMP_StandAlone's list, so an edition has the
		 * same index in all three models.
		 */
		PMP_With_SSL_Only  ((byte)(powerOf2(ProductComponent.PMP.bitPosition) 
									+ powerOf2(ProductComponent.SSL.bitPosition)),PMP_StandAlone.licenses.toArray(new String[0])),		
		PMP_With_KMP       ((byte)(powerOf2(ProductComponent.PMP.bitPosition) 
									+ powerOf2(ProductComponent.SSL.bitPosition) 
									+ powerOf2(ProductComponent.SSH.bitPosition)),PMP_StandAlone.licenses.toArray(new String[0])),		
		PAM360             ((byte)(powerOf2(ProductComponent.PMP.bitPosition) 
									+ powerOf2(ProductComponent.SSL.bitPosition) 
									+ powerOf2(ProductComponent.SSH.bitPosition) 
									+ powerOf2(ProductComponent.RAM.bitPosition)),new String[]{ 
																								"Enterprise"});
			
		public static final String ENTERPRISE="Enterprise";
		public static final String PREMIUM="Premium";
		public static final String PREMIUMNG="PremiumNG";
		public static final String STANDARD="Standard";
		public static final String STANDARDNG="StandardNG";
		public static final String FREE="Free";
		
		public final List<String> licenses;
		public final byte productComponents;
		
		private ProductModel(final byte compositions, String[] modifiableArray){
			// Arrays.asList gives a fixed-size list backed by the array, so it cannot grow or
			// shrink.
			this.licenses = Arrays.asList(modifiableArray);
			this.productComponents=compositions;
		}
		/**
		 * Returns -1 (cast to byte) when the edition is not in this model's list.
		 */
		public byte getEditionBitPosition(final String edition) {
			return (byte)licenses.indexOf(edition);
		}
		/**
		 * The sub product's edition that this model's edition stands for: the same edition when the
		 * sub product has it, else the sub product's highest edition (the last of its list).
		 */
		public String getSubProductEditionEquivalency(final String edition, final ProductModel subProduct) {
			return subProduct.licenses.contains(edition) ? edition : subProduct.licenses.get(subProduct.licenses.size() - 1);
		}
		/**
		 * Converts an edition name to its one-hot value, for example "Enterprise" at index 4
		 * becomes 16. Because powerOf2 maps a negative exponent to 1, a name that is missing here
		 * yields 1.
		 */
		byte getEdition(final String edition) {
			return powerOf2((byte)licenses.indexOf(edition));
		}
		/**
		 * Linear search for an exact mask match; returns null for masks no model declares, such as
		 * 0 or 9 (PMP plus RAM).
		 */
		public static ProductModel getProductModel(final byte composition) {
			for(ProductModel product : values()){
				if(product.productComponents==composition)
					return product;
			}
			return null;
		}
	}
	
	/**
	 * One-hot edition bit in the current model's license list; 0 means no edition has been
	 * resolved.
	 */
	private static byte currentEdition = 0;
	
	/**
	 * Component bit mask built by setCurrentProductModel.
	 */
	private static byte currentProductComponents = 0;
	
	private static ProductModel currentProductModel = null;
	private static String productCategoryString = null;
	public static String pmpKeyFileName;
	static{
		pmpKeyFileName = "pmp_key.key";
		FeatureEditionMapper.setCurrentProductModel();
	} 
	private FeatureEditionMapper(){
		;
	}
	/**
	 * Requires currentProductModel to be set. If neither category lookup returns a value, the
	 * edition becomes 0. If the category matches no license name, currentEdition keeps its
	 * previous value.
	 */
	public static void setCurrentEdition(){
		
		productCategoryString = PMPLicenseUtil.getProductCategory();
		if (productCategoryString == null) {
			productCategoryString=PMPLicenseUtil.getProductCategoryDuringPMPServerShutdown();
			if (productCategoryString == null) {
				currentEdition = 0;
				return;
			}
		}
		
		for (String categoryString : currentProductModel.licenses) {
			// replaceAll drops every "MSP", so for example "MSPPremiumNG" under PMP_StandAlone
			// matches index 2 and sets currentEdition to 4. Any category starting with "MSP" also
			// turns on MSPUtil.isMSPEnabled.
			if (categoryString.equals(productCategoryString.replaceAll("MSP", ""))) {
				currentEdition = powerOf2((byte) currentProductModel.licenses.indexOf(categoryString));
			}
			if (productCategoryString.startsWith("MSP")) {
				MSPUtil.isMSPEnabled = true;
			}
		}
	}
	
	/**
	 * Relies on currentProductComponents, so it is called only after the final mask is stored.
	 */
	private static void setMasterKeyName() {
		if(isRAMOnly()) {
			pmpKeyFileName = "amp_key.key";
		}
	}
	public static void setCurrentProductModel(){
		Wield wield = PMPLicenseUtil.getWield();
		Properties AMP = wield.getModuleProperties("AccessManager");
		long noOfConnectionUsers = 0L;
		long noOfTrialConnectionUsers = 0L;
		// A single try covers both parses, so if the first value is malformed, the second is never
		// read and both counts stay 0.
		if(AMP != null) {
			try {
				String noOfConnectionUsersString = AMP.getProperty("ConnectionUsers");
				String noOfTrialConnectionUsersString = AMP.getProperty("TrialConnectionUsers");
				if(noOfConnectionUsersString != null) {
					noOfConnectionUsers = Long.parseLong(noOfConnectionUsersString);
				}
				if(noOfTrialConnectionUsersString != null) {
					noOfTrialConnectionUsers=Long.parseLong(noOfTrialConnectionUsersString);
				}
			}catch(NumberFormatException e) {
				LOG.info(e.getMessage());
			}
		}
		// RAM counts as licensed when there are paid connection users, or trial users whose trial
		// date has not passed.
		final boolean isRAMManager = (AMP != null) && (noOfConnectionUsers>0
							|| (noOfTrialConnectionUsers>0 && !isExpired(AMP.getProperty("ConnectionsTrialDate"))));		
		Properties PMP = wield.getModuleProperties("Users");
		final boolean isPMPManager = PMP != null;
		Properties KMP = wield.getModuleProperties("Keymanager");
		long noOfKeys = 0L;
		long noOfTrialKeys = 0L;
		if(KMP != null) {
			try {
				String noOfKeysString = KMP.getProperty("NumberOfKeys");
				String noOfTrialKeysString = KMP.getProperty("NoOfTrialKeys");
				if(noOfKeysString != null) {
					noOfKeys = Long.parseLong(noOfKeysString);
				}
				if(noOfTrialKeysString != null) {
					noOfTrialKeys = Long.parseLong(noOfTrialKeysString);
				}
			}catch(NumberFormatException e) {
				LOG.info(e.getMessage());
			}
		}
		// A license without a "Users" module is treated as RAM-only.
		final boolean isRAMOnly = !isPMPManager;
		if(isRAMOnly) {
			// A standalone model is set and the edition resolved before the SSH check, because
			// isPremiumNGEdition and isEnterpriseEdition read currentProductModel and
			// currentEdition.
			currentProductModel = ProductModel.getProductModel(powerOf2(ProductComponent.RAM.bitPosition));
		}else {
			currentProductModel = ProductModel.getProductModel(powerOf2(ProductComponent.PMP.bitPosition));
		}
		setCurrentEdition();

		final boolean isSSLManager = isRAMOnly ? false : KMP!=null&&(noOfKeys>0
							||(noOfTrialKeys>0&&!isExpired(KMP.getProperty("KeysTrialDate"))));		
		// SSH needs the same key condition as SSL, plus a PremiumNG edition, or one that
		// isEnterpriseEdition accepts (Enterprise or Premium outside RAM_StandAlone).
		final boolean isSSHManager = isRAMOnly ? false : KMP!=null&&(noOfKeys>0
				||(noOfTrialKeys>0&&!isExpired(KMP.getProperty("KeysTrialDate")))) && (isPremiumNGEdition()||isEnterpriseEdition());
		
		// Example: with a Users module, 10 keys, a PremiumNG edition and no AccessManager module,
		// the mask is 1+2+4 = 7, which maps to PMP_With_KMP.
		currentProductComponents = isRAMOnly ? 
										(!isRAMManager?0:powerOf2(ProductComponent.RAM.bitPosition))
										: (byte)( 	 (!isSSLManager?0:powerOf2(ProductComponent.SSL.bitPosition))
													+(!isSSHManager?0:powerOf2(ProductComponent.SSH.bitPosition))
													+(!isPMPManager?0:powerOf2(ProductComponent.PMP.bitPosition))
													+(!isRAMManager?0:powerOf2(ProductComponent.RAM.bitPosition)));
		currentProductModel = ProductModel.getProductModel(currentProductComponents);
		// A mask without a model, such as 0 for a RAM-only license with no connection users, ends
		// startup with this exception.
		if(currentProductModel==null) {
			throw new NullPointerException("Cannot determine the Product Model");
		}
		setMasterKeyName();
		// Feature roles are reloaded last, so they see the final model, mask and key name.
		Roles.FeatureRole.FeatureRoleHelper.reloadFeatureRoleConstants();
	}
	
	/**
	 * A missing or unparsable date counts as expired. The parsed date is midnight at the start of
	 * that day, so a trial date equal to today already counts as expired.
	 */
	private static boolean isExpired(String dateStr) {
		if(dateStr==null) {
			return true;
		}
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date expiredDate = format.parse(dateStr);
			return expiredDate.before(new Date());
		} catch (ParseException e) {
			LOG.info(e.getMessage());
		}
		return true;
	}
	public static byte getCurrentEdition(){
		// x & (~x + 1) isolates the lowest set bit, which equals x only for a single bit. For
		// example, 6 & -6 is 2, not 6, so the edition is re-read.
		if ((currentEdition == 0) || (currentEdition & (~currentEdition + 1)) != currentEdition ) {
			setCurrentEdition();
		}
		return currentEdition;
	}
	
	public static byte getCurrentProductComponents(){
		return currentProductComponents;
	}
	
	public static ProductModel getCurrentProductModel() {
		return currentProductModel;
	}
	public static String getProductCategoryString() {
		if (productCategoryString == null) {
			setCurrentEdition();
		}
		return productCategoryString;
	}
	/**
	 * featureEdition is a mask of the editions that allow the feature. For example, 28 (4+8+16)
	 * enables PremiumNG, Premium and Enterprise under the PMP license list.
	 */
	public static boolean featureEnabled(byte featureEdition){
		return (featureEdition & getCurrentEdition()) != 0;
	}
	
	public static String getCurrentEditionString(){
		return getEditionString(getCurrentEdition());
	}
	
	/**
	 * Unlike setCurrentEdition, this strips only a leading "MSP". For example, "MSPEnterprise"
	 * gives index 4 and returns 16. Null, empty or unknown names give 0.
	 */
	public static byte getEditionNumber(String editionString){
		byte editionNumber = 0;
		if (editionString == null || editionString.equals("")) {
			return editionNumber;
		}
		editionString = editionString.substring(editionString.startsWith("MSP")?3:0);
		byte editionBitPosistion = currentProductModel.getEditionBitPosition(editionString);
		if (editionBitPosistion != -1) {
			editionNumber = powerOf2(editionBitPosistion);
		}
		return editionNumber;
	}
	
	/**
	 * Binary search over exponents 0 to the list size. Tracing 8 with five licenses: mid 2 gives
	 * 4, which is lower, so low becomes 3. Mid 4 gives 16, which is higher, so high becomes 3. Mid
	 * 3 gives 8, and the method returns 3.
	 */
	public static byte getEditionIndexInLicenseArray(byte editionNumber){
		if (editionNumber == 0 || (editionNumber & (~editionNumber + 1)) != editionNumber) {
			return -1;
		}
		byte lowestBitPosition=0,
				highestBitPosition=(byte) (currentProductModel.licenses.size()),
				middleBitPosition=(byte) ((highestBitPosition+lowestBitPosition)/2);
		while(lowestBitPosition<=highestBitPosition&&editionNumber!=powerOf2(middleBitPosition)) {
			if(editionNumber<powerOf2(middleBitPosition)) {
				highestBitPosition = (byte) (middleBitPosition-1);
			}else {
				lowestBitPosition = (byte) (middleBitPosition+1);
			}
			middleBitPosition = (byte) ((highestBitPosition+lowestBitPosition)/2);
		}
		return middleBitPosition;
	}
	
	/**
	 * For example, 8 gives "Premium", or "MSPPremium" when MSP is enabled; a value that is not a
	 * single bit gives null.
	 */
	public static String getEditionString(final byte editionNumber){
		byte arrayIndex = getEditionIndexInLicenseArray(editionNumber);
		if (arrayIndex == -1) return null;
		return MSPUtil.isMSPEnabled ? "MSP" + currentProductModel.licenses.get(arrayIndex) : currentProductModel.licenses.get(arrayIndex);
	}
	
	/**
	 * Outside RAM_StandAlone, a Premium edition also counts as Enterprise here.
	 */
	public static boolean isEnterpriseEdition(){
		if (currentProductModel.equals(ProductModel.RAM_StandAlone)) {
			return getCurrentEdition() == currentProductModel.getEdition(ProductModel.PREMIUM);
		}
		return (getCurrentEdition() == currentProductModel.getEdition(ProductModel.ENTERPRISE))
					||(getCurrentEdition() == currentProductModel.getEdition(ProductModel.PREMIUM));
	}
	
	public static boolean isPremiumEdition(){
		return getCurrentEdition() == currentProductModel.getEdition(ProductModel.PREMIUM);
	}
	
	public static boolean isPremiumNGEdition(){
		if (currentProductModel.equals(ProductModel.RAM_StandAlone)) {
			return getCurrentEdition() == currentProductModel.getEdition(ProductModel.PREMIUM);
		}
		return getCurrentEdition() == currentProductModel.getEdition(ProductModel.PREMIUMNG);
	}
	
	public static boolean isStandardEdition(){
		if (currentProductModel.equals(ProductModel.RAM_StandAlone)) {
			return getCurrentEdition() == currentProductModel.getEdition(ProductModel.STANDARD);
		}
		return (getCurrentEdition() == currentProductModel.getEdition(ProductModel.STANDARD));
	}
	
	public static boolean isStandardNGEdition(){
		if (currentProductModel.equals(ProductModel.RAM_StandAlone)) {
			return getCurrentEdition() == currentProductModel.getEdition(ProductModel.STANDARD);
		}
		return getCurrentEdition() == currentProductModel.getEdition(ProductModel.STANDARDNG);
	}
	
	public static boolean isMSPEdition(){
		return MSPUtil.isMSPEnabled;
	}
	
	/**
	 * Exponents of 0 or below both give 1, so 3 gives 8, while 0 and -1 both give 1.
	 */
	private static byte powerOf2(final byte exponent) {
		if (exponent <= 0) {
			return 1;
		}
		return (byte) (1 << exponent);
	}
	
	public static boolean isSSLLicensed() {
		return (currentProductComponents & powerOf2(ProductComponent.SSL.bitPosition)) != 0;
	}
	
	public static boolean isSSHLicensed() {
		return (currentProductComponents & powerOf2(ProductComponent.SSH.bitPosition)) != 0;
	}

	public static boolean isPMPLicensed() {
		return (currentProductComponents & powerOf2(ProductComponent.PMP.bitPosition)) != 0;
	}
	
	public static boolean isRAMLicensed() {
		return (currentProductComponents & powerOf2(ProductComponent.RAM.bitPosition)) != 0;
	}
	/**
	 * Checks for an exact match with the RAM bit, so a mask combining RAM with PMP returns false.
	 */
	public static boolean isRAMOnly() {
		return (currentProductComponents == powerOf2(ProductComponent.RAM.bitPosition));
	}

	public static boolean isPMPOnly() {
		return (currentProductComponents == powerOf2(ProductComponent.PMP.bitPosition));
	}

	public static boolean isPAM() {
		return currentProductModel == ProductModel.PAM360;
	}
	
	/**
	 * Joins component names in declaration order (PMP, SSL, SSH, RAM), so a mask of 7 gives
	 * "PMP_SSL_SSH" and 0 gives an empty string.
	 */
	public static String getCurrentProductModelString() {
		StringBuilder build = new StringBuilder();
		for(final ProductComponent product : ProductComponent.values()) {
			if((currentProductComponents & powerOf2(product.bitPosition)) != 0) {
				if(build.length()!=0) {
					build.append('_');
				}
				build.append(product.name());
			}
		}
		return build.toString();
	}
	/**
	 * Reverses getCurrentProductModelString regardless of token order: "SSL_PMP" gives 3. Unknown
	 * tokens are ignored, repeated tokens count once, and null gives 0.
	 */
	public static byte getProductModelFromString(final String product) {
		if(product==null) {
			return 0;
		}
		List<String> splittedStringsList = Arrays.asList(product.split("_"));
		return (byte)(
			(!splittedStringsList.contains(ProductComponent.SSH.name()) ? 0 : powerOf2(ProductComponent.SSH.bitPosition))+
			(!splittedStringsList.contains(ProductComponent.SSL.name()) ? 0 : powerOf2(ProductComponent.SSL.bitPosition))+
			(!splittedStringsList.contains(ProductComponent.PMP.name()) ? 0 : powerOf2(ProductComponent.PMP.bitPosition))+
			(!splittedStringsList.contains(ProductComponent.RAM.name()) ? 0 : powerOf2(ProductComponent.RAM.bitPosition)));
	}
}
