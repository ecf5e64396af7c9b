/*
 * Defines a catalog of feature roles in which each role name maps to a definition carrying a
 * privilege byte and an edition bitmask, and the definition's class decides through
 * isEditionSupported whether the running installation allows the role. FeatureRoleHelper builds
 * two unmodifiable maps from the same cumulative builders. The tree map always holds the full
 * PMP_SSL_SSH set and serves name lookups such as the constants at the top of Roles. The active
 * map is chosen by the current product model and is read through get, values and roleNames. The
 * active map is built when FeatureRole is first initialized, after FeatureEditionMapper, and can
 * be rebuilt with reloadFeatureRoleConstants; the tree map is built lazily on first lookup and can
 * be flushed. Names missing from a map resolve to a shared fallback definition whose edition of 0
 * never passes an edition check.
 */
package com.adventnet.passtrix.role;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; its static fields are initialized in textual order, so the three name
 * constants exist before the static block that copies two of them into
 * user_Controllable_Feature_Roles.
 */
public class Roles
{
	
	/**
	 * These are the role names that FeatureRoleDefinition_PMP.isEditionSupported rejects when
	 * MSPUtil.isMSPEnabled is false. Each name is resolved through the tree map, which holds both
	 * of them whatever product model is active. Because isEditionSupported reads this list,
	 * calling it runs Roles' static initialization if that has not happened yet.
	 */
	private static final List<String> NON_MSP_UNWANTED_FEATURE_ROLES=Collections.unmodifiableList(Arrays.<String>asList(
	FeatureRole.FeatureRoleHelper.getFromTree("MSPOrg_Manage").roleName,
	FeatureRole.FeatureRoleHelper.getFromTree("MSPOrg_ReplicateSettings").roleName
	));
	
	/**
	 * Three role names resolved through the tree map and later copied into
	 * user_Controllable_Feature_Roles. SSHKey and SSHKey_Manage are base FeatureRoleDefinition_PMP
	 * entries, while Key_Report exists only in the SSH builder, so only the tree lookup can find
	 * it in every product model.
	 */
	public static final String[] SSH_KEY_CONTROLLABLE_FEATURE_ROLES = {
																FeatureRole.FeatureRoleHelper.getFromTree("SSHKey").roleName,
																FeatureRole.FeatureRoleHelper.getFromTree("SSHKey_Manage").roleName,
																FeatureRole.FeatureRoleHelper.getFromTree("Key_Report").roleName
															};
	/**
	 * Both names come from the SSL builder and are found in the tree map even when the active
	 * product model has no SSL entries.
	 */
	public static final String[] SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES = {
																FeatureRole.FeatureRoleHelper.getFromTree("SSLCertificate").roleName,
																FeatureRole.FeatureRoleHelper.getFromTree("SSL_Report").roleName
															};
																
	
	/**
	 * This is a public, non-final list. The static block below fills it and then replaces it with
	 * an unmodifiable wrapper. After class initialization it holds six names in this order:
	 * Personal, the three SSH_KEY names, then the two SSL_CERTIFICATE names.
	 */
	public static List<String> user_Controllable_Feature_Roles = null;
	static
	{
		// A mutable ArrayList collects the three sources first; the wrapper is applied only after
		// every add, since adding through the unmodifiable view would throw
		// UnsupportedOperationException.
		user_Controllable_Feature_Roles = new ArrayList<>();
		Collections.addAll(user_Controllable_Feature_Roles, new String[] {
																		FeatureRole.FeatureRoleHelper.getFromTree("Personal").roleName
																	});
		// Collections.addAll copies the array elements one by one, so later assignments into the
		// public arrays do not change this list.
		Collections.addAll(user_Controllable_Feature_Roles, SSH_KEY_CONTROLLABLE_FEATURE_ROLES);
		Collections.addAll(user_Controllable_Feature_Roles, SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES);
		user_Controllable_Feature_Roles = Collections.unmodifiableList(user_Controllable_Feature_Roles);
	}
	
	/**
	 * These privilege levels are stored on each definition as a byte. isTechnicianLevelRole
	 * compares that byte against NORMAL_USER's value of 1, so any other value counts as technician
	 * level, including TECHNICIAN's 0 and the fallback's 0.
	 */
	public enum Privilege
	{
		TECHNICIAN(0),
		NORMAL_USER(1);
		public final byte privilegeValue;
		Privilege(int value)
		{
			// The narrowing cast loses nothing because the only values passed are 0 and 1.
			this.privilegeValue = (byte) value;
		}
	}
	
	/**
	 * Catalog of definitions keyed by name. Its two static fields, the active map and the fallback
	 * definition, are assigned only by FeatureRoleHelper.reloadFeatureRoleConstants.
	 */
	public static class FeatureRole
	{
		/**
		 * Returned by get and getFromTree(String) for names absent from their map. It is built
		 * with the no-argument constructor, so its privilege and edition are both 0:
		 * isEditionSupported returns false for it and isTechnicianLevelRole returns true.
		 */
		private static FeatureRoleDefinition emptyFeatureRole;
		/**
		 * This is the active map, holding only the roles of the current product model. A reload
		 * replaces the reference instead of changing the old map, so a collection obtained earlier
		 * from roleNames or values keeps showing the map it came from.
		 */
		private static Map<String,FeatureRoleDefinition> featureRoleInstances;
		
		/**
		 * The static block runs the first time FeatureRole itself is used, for example through get
		 * or roleNames. Using only FeatureRoleHelper or the nested definition classes does not run
		 * it, because nested classes are initialized separately from their enclosing class.
		 */
		static
		{
			FeatureEditionMapper.getCurrentEdition();	//Forces FeatureEditionMapper to be initialized first
			// At this point the active map is still null, so constructFeatureRoleConstants
			// performs the first reload and reads the product model.
			FeatureRoleHelper.constructFeatureRoleConstants();
		}
		
		/**
		 * Base type for every role definition. Its three fields are final and set only by the
		 * constructors, and each subclass combines its own license check with the edition bitmask.
		 */
		public static abstract class FeatureRoleDefinition
		{
			/**
			 * This is the key under which the definition is stored in both maps, so names must be
			 * unique within a builder; a repeated name overwrites the earlier entry.
			 */
			public final String roleName; 
			/**
			 * Stores Privilege.privilegeValue instead of the enum, so comparisons are made on
			 * bytes; it is 0 or 1 for every definition built from a Privilege.
			 */
			public final byte privilege;
			/**
			 * This bitmask is ANDed with FeatureEditionMapper.getCurrentEdition(), and the role
			 * passes only if at least one bit is shared. For example, 24 is binary 11000: a
			 * current edition of 8 (01000) gives 8 and passes, while 4 (00100) gives 0 and fails.
			 */
			public final byte edition;
			
			/**
			 * Combines a license check from FeatureEditionMapper with the edition bitmask;
			 * doesEditionSupportFeatureRole delegates to this method.
			 */
			public abstract boolean isEditionSupported();
			/**
			 * All three subclasses implement this as privilege differing from NORMAL_USER's value.
			 */
			public abstract boolean isTechnicianLevelRole();
			/**
			 * Reached through the no-argument subclass constructors, which
			 * reloadFeatureRoleConstants uses to build emptyFeatureRole with privilege 0 and
			 * edition 0.
			 */
			protected FeatureRoleDefinition() 
			{
				this.roleName="";
				this.privilege=0;
				this.edition = 0;
			}
			/**
			 * Used for every named definition in the builders.
			 */
			protected FeatureRoleDefinition(String roleName, Privilege privilege, byte edition)
			{
				this.roleName=roleName;
				// The privilege argument must be non-null, because its byte is read directly and a
				// null would throw NullPointerException.
				this.privilege=privilege.privilegeValue;
				this.edition = edition;
			}
		}
		
		/**
		 * Type of every entry created by constructFeatureRoleConstatnts_PMP, in every product
		 * model. Unlike the other two definition types, it is not final and its constructors are
		 * protected.
		 */
		static class FeatureRoleDefinition_PMP extends FeatureRoleDefinition
		{			
			/**
			 * reloadFeatureRoleConstants uses this to create the model 1 fallback.
			 */
			protected FeatureRoleDefinition_PMP() {}
			protected FeatureRoleDefinition_PMP(String roleName, Privilege privilege, byte edition)
			{
				super(roleName, privilege, edition);
			}
			
			/**
			 * All three conditions must be clear for the role to pass. For example, MSPOrg_Manage
			 * has edition 31; with PMP licensed, MSP disabled and a current edition sharing a bit
			 * with 31, it fails only on the organization test and returns false. With MSP enabled,
			 * it passes.
			 */
			@Override
			public final boolean isEditionSupported() 
			{
				boolean unsupportedBySKU = !FeatureEditionMapper.isPMPLicensed();
				// Only the two names in NON_MSP_UNWANTED_FEATURE_ROLES can make this true; for
				// every other role name this term is false.
				boolean unsupportedByOrganization = !MSPUtil.isMSPEnabled && NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName);
				// For example, edition 26 (binary 11010) with a current edition of 4 (00100) ANDs
				// to 0, so the role is unsupported even when licensed.
				boolean unsupportedByEdition = (edition & FeatureEditionMapper.getCurrentEdition()) == 0;
				return !unsupportedBySKU && !unsupportedByOrganization && !unsupportedByEdition;
			}

			@Override
			public final boolean isTechnicianLevelRole() {
				// The fallback's privilege is 0, so it also reports technician level here.
				return privilege != Privilege.NORMAL_USER.privilegeValue;
			}
		}
		/**
		 * Type of the entries added by constructFeatureRoleConstatnts_PMP_SSL_SSH. These entries
		 * appear in the active map only for product model 7, but the tree map always contains
		 * them.
		 */
		static final class FeatureRoleDefinition_PMP_SSL_SSH extends FeatureRoleDefinition
		{
			/**
			 * Although these constructors are private, FeatureRoleHelper can call them, because
			 * nested classes of one top-level class may use each other's private members.
			 */
			private FeatureRoleDefinition_PMP_SSL_SSH() {}
			private FeatureRoleDefinition_PMP_SSL_SSH(String roleName, Privilege privilege, byte edition)
			{
				super(roleName, privilege, edition);
			}
			
			@Override
			public final boolean isEditionSupported() 
			{
				// Requires isSSHLicensed and a shared edition bit, with no MSP or isPMPLicensed
				// test. For example, edition 28 (11100) with a current edition of 16 (10000) gives
				// 16, so the role passes when SSH is licensed.
				return FeatureEditionMapper.isSSHLicensed() && (edition & FeatureEditionMapper.getCurrentEdition()) != 0;
			}
			@Override
			public final boolean isTechnicianLevelRole() {
				return privilege != Privilege.NORMAL_USER.privilegeValue;
			}
			
		}
		/**
		 * Type of the entries added by constructFeatureRoleConstatnts_PMP_SSL. They are in the
		 * active map for models 3 and 7 and always in the tree map. In model 7 they keep this
		 * type, so they still test isSSLLicensed rather than isSSHLicensed.
		 */
		static final class FeatureRoleDefinition_PMP_SSL extends FeatureRoleDefinition
		{
			private FeatureRoleDefinition_PMP_SSL() {}
			private FeatureRoleDefinition_PMP_SSL(String roleName, Privilege privilege, byte edition)
			{
				super(roleName, privilege, edition);
			}
			
			@Override
			public final boolean isEditionSupported() 
			{
				// Edition 31 (11111) shares a bit with any nonzero current edition, so for those
				// roles isSSLLicensed alone decides the result; a current edition of 0 would fail
				// every role.
				return FeatureEditionMapper.isSSLLicensed() && (edition & FeatureEditionMapper.getCurrentEdition()) != 0;
			}
			@Override
			public final boolean isTechnicianLevelRole() {
				return privilege != Privilege.NORMAL_USER.privilegeValue;
			}
			
		}
		/**
		 * Builds and caches both role maps. loadFeatureRoleConstantsForTree,
		 * reloadFeatureRoleConstants and the methods that call them are synchronized on the
		 * FeatureRoleHelper class, while the lookup methods read the fields without locking.
		 */
		public static class FeatureRoleHelper //No I18N
		{
			/**
			 * Full catalog from constructFeatureRoleConstatnts_PMP_SSL_SSH regardless of product
			 * model, so getFromTree resolves every known role even when the active map is smaller.
			 * It is null until the first getFromTree or roleNamesFromTree call, and again after a
			 * flush.
			 */
			private static Map<String,FeatureRoleDefinition> featureRoleInstancesForTree;
			
			private static void loadConstantMap(Map<String,FeatureRoleDefinition> featureRoleInstances, FeatureRoleDefinition fr)
			{
				// put replaces any earlier entry with the same name, so when a builder repeats a
				// name the later definition, and its subclass, wins.
				featureRoleInstances.put(fr.roleName, fr);
			}

			static synchronized void loadFeatureRoleConstantsForTree()
						{
					// Returning early keeps the existing tree map, so repeated calls do not
					// rebuild it.
					if(featureRoleInstancesForTree!=null) 
					{
						return;
					}
					// Each builder call creates new definition objects, so tree entries are
					// distinct instances from active-map entries with the same name, and an
					// identity comparison between the two maps fails.
					featureRoleInstancesForTree = Collections.unmodifiableMap(constructFeatureRoleConstatnts_PMP_SSL_SSH());
			}
			/**
			 * Sets only the tree map back to null, so the next getFromTree or roleNamesFromTree
			 * rebuilds it; the active map and emptyFeatureRole are untouched.
			 */
			static void flushFeatureRoleConstantsForTree()
				{
				featureRoleInstancesForTree = null;
			}
			
			/**
			 * Both this null check and the one inside loadFeatureRoleConstantsForTree run under
			 * the same class lock, which Java lets the same thread take again for the nested call.
			 */
			static synchronized void initializeFeatureRoleConstantsForTree()
			{
					if(featureRoleInstancesForTree==null)
					{
						loadFeatureRoleConstantsForTree();
				}	
			}

			/**
			 * Builds the active map only if it has never been set. A later change of product model
			 * takes effect only through a direct call to reloadFeatureRoleConstants.
			 */
			static synchronized void constructFeatureRoleConstants() {
				if(FeatureRole.featureRoleInstances!=null) 
				{
					return;
				}
				reloadFeatureRoleConstants();
			}
			
			/**
			 * This always rebuilds the active map for the current product model. Models 1, 3 and 7
			 * load progressively larger sets and pick the matching fallback type. Any other value
			 * leaves the map empty and keeps emptyFeatureRole unchanged, which is null if no
			 * earlier load set it. In that state get returns null for every name. The map is
			 * filled locally and the field is set to its unmodifiable wrapper only at the end.
			 */
			public static synchronized void reloadFeatureRoleConstants() {
				Map<String,FeatureRoleDefinition> newFeatureRoleInstances=new HashMap<String,FeatureRoleDefinition>();
				switch(FeatureEditionMapper.getCurrentProductModel())
				{
					// Model 1 holds only base entries of type FeatureRoleDefinition_PMP. Its
					// fallback of the same type still evaluates the PMP license and MSP terms
					// before failing on its zero edition.
					case 1:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstatnts_PMP());
						FeatureRole.emptyFeatureRole = new FeatureRoleDefinition_PMP();
						break;
					// Model 3 holds the base entries plus the SSL entries; putAll copies the
					// builder's map into the local map.
					case 3:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstatnts_PMP_SSL());
						FeatureRole.emptyFeatureRole = new FeatureRoleDefinition_PMP_SSL();
						break;
					// Model 7 holds the base, SSL and SSH entries, which is the same name set as
					// the tree map but as separate instances.
					case 7:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstatnts_PMP_SSL_SSH());
						FeatureRole.emptyFeatureRole = new FeatureRoleDefinition_PMP_SSL_SSH();
						break;
				}
				// Every path through the switch reaches this assignment, so after any reload the
				// field is non-null, which roleNames and values rely on.
				FeatureRole.featureRoleInstances=Collections.unmodifiableMap(newFeatureRoleInstances);
			}
			/**
			 * The base builder. Each call returns a new mutable HashMap, which the SSL builder
			 * then extends in place.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstatnts_PMP()
			{
				// HashMap rounds the requested capacity of 200 up to a table of 256 slots.
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP=new HashMap<String,FeatureRoleDefinition>(200);
				
				// The arguments are name, privilege and edition bitmask, and loadConstantMap uses
				// the name as the map key.
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AccessControl_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AccessControl",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AccessControl_Authorize",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AccessControl_Bulk",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AccessControl_Transfer",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ActiveDirectory",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ActiveDirectory_Sync",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ActiveDirectory_Resource_Sync",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ActiveDirectory_Import",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Admin_Title_Tab",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AllUsers",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("API_REST_API",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Audit",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Audit_Configure",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AuditScope",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_Bulk",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_Tab",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_Windows",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_SQL",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogonHelper",Privilege.TECHNICIAN,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_Resource_OwnManaged",Privilege.NORMAL_USER,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AutoLogon_ResourceGroup_OwnManaged",Privilege.NORMAL_USER,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("AzureAD",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("BrowserAddon",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ChangeUserRoles",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ViewCommand",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ManageCommand",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ConfigureSSLSetting",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("CustomReport",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("CustomEncryptionDecryption",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("DBBackUp",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Discovery",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("EventLogging",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ExportPassword",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ExportPassword_Basic",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ExportPassword_EncrytedHTML",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ExportPassword_EncrytedHTML_Schedule",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ExportPassword_Settings",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("FailoverService",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("HelpDeskIntegration",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("HighAvailability",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("KeyRotation",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("LandingServer",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("LandingServer_Report",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("LDAPServer",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("LDAPServer_Sync",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("License",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MailTemplate",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Mail_Server_Settings",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MessageBoard",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MobileAccess",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MSPOrg",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				// This name and MSPOrg_ReplicateSettings below are also listed in
				// NON_MSP_UNWANTED_FEATURE_ROLES, so both are rejected when MSP is disabled even
				// if their edition bits match.
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MSPOrg_Manage",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MSPOrg_Approve",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MSPOrg_Add_Managers",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				// Edition 26 (11010), unlike the 31 of the other MSPOrg entries, so a current
				// edition of 1 or 4 rejects it even with MSP enabled.
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MSPOrg_ReplicateSettings",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("MssqlDB",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordAgent",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordManagementAPI",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordNotification",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordPolicy",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordPolicy_Bulk",Privilege.TECHNICIAN,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordReset_Basic",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordReset_Basic_LITECertificateType",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordReset_Bulk",Privilege.TECHNICIAN,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordReset_Remote",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordResetListener",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordResetListener_Custom",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordReset_Schedule",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordVerification",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordVerification_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordVerification_Report",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				// Personal is the first element of user_Controllable_Feature_Roles.
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Personal",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PMPSettings",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PrivateKey_Bulk",Privilege.TECHNICIAN,(byte) 30));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ProxySetting",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("QueryReport",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RadiusServer",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording_Bulk",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording_Windows",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording_Configure_Global",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording_Configure_OwnManaged",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionActive",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionRecording_Delete",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionJoin",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSession_FileTransfer",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RemoteSessionTermination",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_AccessControlReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_Basic_Utils",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_Basic_Utils_Resource",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_Basic_Utils_ResourceGroup",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_GDPRReport",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UserReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_GeneralReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_ComplianceReport",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_ExecutiveReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_ISO27001Report",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_NERCReport",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordActivityReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordComplianceReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordComplianceReport_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordExpiryReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordExpiryReport_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordIntegrityReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordIntegrityReport_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordInventoryReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PasswordInventoryReport_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_PciReport",Privilege.NORMAL_USER,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UngroupedPasswordsReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UngroupedUsersReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UserAccessReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UserActivityReport",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_User",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_UserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Report_Utils",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Add",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Copy",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Customize",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Delete",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Discover",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Edit",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Edit_Bulk",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Import",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Import_ActiveDirectory",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Share_WithUser",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Share_WithUserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_TransferOwnership",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceTrash",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Resource_Title_Tab",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_Add",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_Delete",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_Edit",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_Share_WithUser",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_Share_WithUserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceGroup_TransferOwnership",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceType",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ResourceType_Bulk",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("RoleCustomization",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("SAMLSingleSignOn",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ScheduledTasks",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ScheduleManagement",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Search",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ServiceAccounts",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Share",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Share_WithUser",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Share_WithUserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("SmartCard",Privilege.TECHNICIAN,(byte) 26));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Support",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_Email",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_RSA",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_PhoneFactor",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_Radius",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_GoogleAuth",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_DUO",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_MSAuthenticator",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_OKTAVerify",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_GoogleAuth_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_RSA_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_DUO_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_MSAuthenticator_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_OKTAVerify_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_YUBIKEY_Basic",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("TwoFactor_YUBIKEY",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("Safenet_HSM",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Title_Tab",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Add",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_APIUser_Add",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_APIUser_Edit",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Delete",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Edit",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Import",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Import_File",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Import_AD",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Import_AzureAD",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Import_LDAP",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Lock_UnLock",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("User_Resource_TransferOwnership",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserTrash",Privilege.TECHNICIAN, (byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Add",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Copy",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Customize",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Delete",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Discover",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Edit",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Move",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Share_WithUser",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserAccount_Share_WithUserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup_Add",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup_Delete",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup_Edit",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup_ListUsers",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("UserGroup_Settings",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("WebNotification",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PasswordResetPlugin",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("CICD_Integration",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("ME_Integration",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				// SSHKey and SSHKey_Manage are FeatureRoleDefinition_PMP entries even though they
				// appear in SSH_KEY_CONTROLLABLE_FEATURE_ROLES, so their support follows
				// isPMPLicensed and the MSP rule, not isSSHLicensed.
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("SSHKey",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("SSHKey_Manage",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("PrivacySettings",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP,new FeatureRoleDefinition_PMP("SecuritySettings",Privilege.TECHNICIAN,(byte) 24));	/*NO I18N*/
				
				// The returned map is mutable: the SSL builder adds to it, and
				// reloadFeatureRoleConstants copies it before wrapping.
				return featureRoleInstances_PMP;
			}
			/**
			 * This builder calls the SSL builder, which in turn calls the base builder, so the
			 * result is the union of all three sets in one map.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstatnts_PMP_SSL_SSH()
			{
				// Adds directly to the map the SSL builder returns; no copy is needed because that
				// map is new on every call.
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP_SSL_SSH=constructFeatureRoleConstatnts_PMP_SSL();
				
				//SSH Roles
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_Creation",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				// Every SSH entry has TECHNICIAN privilege and edition 28 (binary 11100), so each
				// passes the edition test only when the current edition includes 4, 8 or 16.
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Import_key",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Discovered_Key_Import",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Key_Passphrase",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Association",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Disassociate",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Rotate_key",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Delete_Key",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Add_Command",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Push_key_File",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Export_keys",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_CreateAndDeploy",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("KeyGroup",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Resources",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Keys",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				// Key_Report exists only in this builder, so in models 1 and 3 get returns the
				// fallback for it while getFromTree still finds it.
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_Report",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("KeyFileConfigSettings",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				
				return featureRoleInstances_PMP_SSL_SSH;
			}
		
			/**
			 * Extends the base map in place with SSL entries. The SSH builder calls this method,
			 * and reloadFeatureRoleConstants calls it directly for model 3.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstatnts_PMP_SSL()
			{
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP_SSL = constructFeatureRoleConstatnts_PMP();
				
				//SSL Roles
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSL_Discovery",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				// The SSL entries mix NORMAL_USER and TECHNICIAN privileges; most use edition 31,
				// while three near the end use 28.
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("AD_User_Certificate",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("MS_Certificate_Store",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SMTP_Certificate",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Linux_Certificate",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Agent_SSL_Discovery",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Certificates",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("CSR",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("CertificateRequest",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("LetsEncrypt",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("GoDaddy",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLStore",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				// SSL_Report and SSLCertificate below are the two names in
				// SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES.
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSL_Report",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Add_schedule",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Edit_schedule",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("View_schedule_Audit",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("View_schedule",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Delete_schedule",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Enable_Disable_schedule",Privilege.TECHNICIAN,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Pki_Manage",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Settings",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("NotificationSettings",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLVulnerability",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SDPIntegrationSettings",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("MSCAAutoRenewal",Privilege.NORMAL_USER,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("PurgeAudit",Privilege.TECHNICIAN,(byte) 28));	/*NO I18N*/
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLCertificate",Privilege.NORMAL_USER,(byte) 31));	/*NO I18N*/
				
				// Returns the same map object the base builder created, now with the SSL entries
				// added.
				return featureRoleInstances_PMP_SSL;
			}
			/**
			 * Single-name lookup against the tree map. For a single String argument, Java chooses
			 * this overload over the varargs one, which is why the Roles constants can read
			 * roleName straight from the result.
			 */
			static FeatureRoleDefinition getFromTree(String featureRoleName) 
			{
				// Builds the tree map on first use; later calls take the class lock only to see
				// that it is already set.
				initializeFeatureRoleConstantsForTree();
				FeatureRoleDefinition ret = featureRoleInstancesForTree.get(featureRoleName);
				// On a miss, the result is the active map's fallback rather than a tree entry.
				// Reading FeatureRole.emptyFeatureRole runs FeatureRole's static initialization if
				// it has not run yet. The result is null when no reload has taken case 1, 3 or 7.
				return (ret == null) ? FeatureRole.emptyFeatureRole : ret;
			}
			/**
			 * Multi-name lookup against the tree map. Names it cannot find are dropped rather than
			 * replaced by the fallback, so the result can be shorter than the input; it keeps
			 * input order.
			 */
			static List<FeatureRoleDefinition> getFromTree(String... featureRoleNames)
			{
				initializeFeatureRoleConstantsForTree();
				// A null or empty array returns an immutable empty list, while a non-empty array
				// returns a new ArrayList that the caller may change, even if nothing matched.
				if(featureRoleNames == null || featureRoleNames.length == 0)
				{
					return Collections.emptyList();
				}
				List<FeatureRoleDefinition> ret = new ArrayList<>();
				for(String featureRoleName : featureRoleNames) 
				{
					// A null element yields null from HashMap.get, because no null key is ever
					// stored, and is skipped like an unknown name.
					FeatureRoleDefinition temp = featureRoleInstancesForTree.get(featureRoleName);
					if(temp != null) 
					{
						ret.add(temp);
					}
				}
				// A name repeated in the input yields the same definition twice in the result.
				return ret;
			}
			/**
			 * Returns the key set of the full tree map, including SSL and SSH names absent from
			 * the active map.
			 */
			static Collection<String> roleNamesFromTree() 
			{
				initializeFeatureRoleConstantsForTree();
				// The view is unmodifiable and bound to the current map; after a flush and
				// rebuild, it keeps showing the old map.
				return featureRoleInstancesForTree.keySet();
			}
		}
		
		
		/**
		 * Reads the active map without a null check. It relies on FeatureRole's static
		 * initialization, which this call triggers and which sets the field through
		 * constructFeatureRoleConstants.
		 */
		public static Collection<String> roleNames() 
		{
			// The key set of an unmodifiable map is an unmodifiable view, so remove throws
			// UnsupportedOperationException.
			return featureRoleInstances.keySet();
		}
		public static Collection<FeatureRoleDefinition> values() 
		{
			// Unmodifiable view of the active definitions in HashMap iteration order, which is not
			// the order the builders added them.
			return featureRoleInstances.values();
		}
		/**
		 * Looks only in the active map, never the tree map, so an SSH name requested in model 1
		 * returns the fallback.
		 */
		public static FeatureRoleDefinition get(String featureRoleName) 
		{
			// Usually the static block has already set the field. It can still be null when this
			// runs on the thread executing that block before the map is built, because Java lets
			// such a recursive call through.
			if(featureRoleInstances==null) 
			{
				FeatureRoleHelper.constructFeatureRoleConstants();
			}
			FeatureRoleDefinition ret = featureRoleInstances.get(featureRoleName);
			// For example, in model 1 get("Key_Report") misses and returns the
			// FeatureRoleDefinition_PMP fallback, whose isEditionSupported is false because its
			// edition is 0.
			return (ret == null) ? emptyFeatureRole : ret;
		}
		/**
		 * Varargs counterpart of get with the same lazy build, except that misses are dropped
		 * instead of being replaced by the fallback.
		 */
		public static List<FeatureRoleDefinition> get(String... featureRoleNames)
		{
			if(featureRoleInstances==null) 
			{
				FeatureRoleHelper.constructFeatureRoleConstants();
			}
			// This check comes after the build, so even a call with no names builds the active map
			// if it was not set.
			if(featureRoleNames == null || featureRoleNames.length == 0)
			{
				return Collections.emptyList();
			}
			List<FeatureRoleDefinition> ret = new ArrayList<>();
			for(String featureRoleName : featureRoleNames) 
			{
				// Only names in the active map contribute; null elements and names from other
				// product models are skipped.
				FeatureRoleDefinition temp = featureRoleInstances.get(featureRoleName);
				if(temp != null) 
				{
					ret.add(temp);
				}
			}
			// Returns a new mutable list on every non-empty call, in input order and possibly with
			// repeats.
			return ret;
		}
		
		/**
		 * Reports whether the named role is usable in the running installation. Unknown names, and
		 * names outside the current product model, give false through the fallback's zero edition.
		 */
		public static boolean doesEditionSupportFeatureRole(String featureRoleName)
		{
			FeatureRoleDefinition role = get(featureRoleName);
			// The null branch covers the state in which no reload has set emptyFeatureRole, so an
			// unknown name then returns false instead of throwing NullPointerException.
			return role!=null ? role.isEditionSupported() : false; 
		}
	}
	
}
