/*
 * Builds registries of named feature roles, each holding a privilege byte and an edition bitmask,
 * and answers whether a role is available under the current product model, licensing and MSP mode,
 * and whether it is technician-level. Builder methods stack layers: a base set, then PMP, SSL, SSH
 * and RAM entries, where each put replaces any earlier entry of the same name.
 * reloadFeatureRoleConstants puts the stack for the product model into featureRoleInstances and
 * sets a matching emptyFeatureRole. A separate tree map always holds the full stack. Lookups of
 * unknown names fall back to emptyFeatureRole, and the static name lists in Roles are resolved
 * through the tree map when the class initializes.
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
 * Holds the role types and builders as nested classes. Its own static fields at the bottom are
 * filled in textual order during class initialization, each through a tree-map lookup.
 */
public class Roles
{
	/**
	 * Each constant keeps its ordinal as a byte because definitions store the byte, not the enum.
	 * Only NORMAL_USER's value is ever compared, so any other stored byte counts as
	 * technician-level.
	 */
	public enum Privilege {
		TECHNICIAN(0),NORMAL_USER(1);
		/**
		 * Narrowed to a byte so it fits FeatureRoleDefinition.privilege. The only values used are
		 * 0 and 1, so the cast at the constructor loses nothing.
		 */
		public final byte privilegeValue;
		Privilege(final int privilegeValue)
		{
			this.privilegeValue=(byte)privilegeValue;
		}
	};

	/**
	 * Loading this class runs its static block, which builds the model-specific map before any of
	 * the static accessors below can run. Because of that, roleNames() and values() can skip the
	 * null check that get() performs.
	 */
	public static class FeatureRole{
		
		
		/* Initialize edition and model before building the feature role maps */
		static
		{
			FeatureEditionMapper.getCurrentEdition();
			// Builds the map only if featureRoleInstances is still null, so this block and a later
			// get() share one build rather than rebuilding.
			FeatureRoleHelper.constructFeatureRoleConstants();
		}
		
		/**
		 * Immutable record of one role. Subclasses differ only in how isEditionSupported combines
		 * licensing, MSP mode and the edition bitmask; four of the five concrete kinds use the
		 * same technician test.
		 */
		public static abstract class FeatureRoleDefinition
		{
			public final String roleName;
			/**
			 * Stores Privilege.privilegeValue, so comparisons must use the byte (for example
			 * NORMAL_USER.privilegeValue), not the enum constant.
			 */
			public final byte privilege;
			/**
			 * Bitmask that is ANDed with FeatureEditionMapper.getCurrentEdition(). A value of 0
			 * can never share a bit, so a role built with edition 0 is never edition-supported.
			 */
			public final byte edition;
			
			public abstract boolean isEditionSupported();
			public abstract boolean isTechnicianLevelRole();
			/**
			 * Used for the emptyFeatureRole fallbacks. Name "", privilege 0 and edition 0 mean
			 * isTechnicianLevelRole() returns true, because 0 is not NORMAL_USER's 1, while
			 * isEditionSupported() returns false for every subclass, because the edition AND is
			 * always 0.
			 */
			protected FeatureRoleDefinition()
			{
				roleName="";
				privilege=0;
				edition=0;
			}
			/**
			 * The privilege is reduced to its byte here. A null privilege throws
			 * NullPointerException when privilegeValue is read, before any field is set.
			 */
			protected FeatureRoleDefinition(final String roleName,final Privilege privilege,byte edition)
			{
				this.roleName=roleName;
				this.privilege=privilege.privilegeValue;
				this.edition=edition;
			}
		};
		
		/**
		 * Default rule set: either PMP or RAM licensing, the non-MSP exclusion list, and an
		 * overlapping edition bit must all hold. Base-layer entries are created with two-element
		 * arrays so one table can serve both RAM-only and other installs.
		 */
		static class FeatureRoleDefinition_Base
			extends FeatureRoleDefinition
		{
			protected FeatureRoleDefinition_Base()
			{
			}
			protected FeatureRoleDefinition_Base(final String roleName,final Privilege privilege,byte edition)
			{
				super(roleName,privilege,edition);
			}
			/**
			 * Both arrays must have at least two elements; index 1 is used when isRAMOnly() is
			 * true, otherwise index 0. Example: AccessControl with {TECHNICIAN, NORMAL_USER} and
			 * {28, 2} becomes TECHNICIAN/28 normally and NORMAL_USER/2 when RAM-only. The choice
			 * is fixed at construction, so a later change in isRAMOnly needs a rebuild to take
			 * effect.
			 */
			protected FeatureRoleDefinition_Base(final String roleName,final Privilege[] privilege,final byte[] edition)
			{
				this(roleName,
					 (FeatureEditionMapper.isRAMOnly()?privilege[1]:privilege[0]),
					 (FeatureEditionMapper.isRAMOnly()?edition[1]:edition[0]));
			}
			/**
			 * All three flags are computed before being combined, so every call queries licensing,
			 * MSP state and the current edition even when an earlier flag is already false.
			 */
			public boolean isEditionSupported()
			{
				// By De Morgan this is isPMPLicensed() OR isRAMLicensed(); it is false only when
				// neither license is present.
				final boolean isEditionAllowed
					=!(!FeatureEditionMapper.isPMPLicensed() && !FeatureEditionMapper.isRAMLicensed());
				// True whenever MSP is enabled. With MSP disabled it is false only for names in
				// NON_MSP_UNWANTED_FEATURE_ROLES. For example, MSPOrg_Manage is rejected there
				// even if its edition bits match.
				final boolean isNonMSPUnwantedFeatureRole
					=!(!MSPUtil.isMSPEnabled && Roles.NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName));
				// Worked example: edition 26 with a current edition of 8 gives 26 & 8 = 8, so the
				// role is allowed; with a current edition of 4, 26 & 4 = 0, so it is not.
				final boolean isCurrentEditionAllowed
					=!((edition & FeatureEditionMapper.getCurrentEdition())==0);
				return
					(isEditionAllowed &&
					 isNonMSPUnwantedFeatureRole &&
					 isCurrentEditionAllowed);
			}
			/**
			 * Returns false only for privilege byte 1. Empty roles, which carry privilege 0,
			 * therefore report technician level.
			 */
			public boolean isTechnicianLevelRole()
			{
				return !(privilege==Privilege.NORMAL_USER.privilegeValue);
			}
		};

		/**
		 * PMP-layer role. It uses the single-value constructor, so its privilege and edition do
		 * not depend on isRAMOnly, and only PMP licensing is accepted.
		 */
		static class FeatureRoleDefinition_PMP
			extends FeatureRoleDefinition_Base
		{
			protected FeatureRoleDefinition_PMP()
			{
			}
			protected FeatureRoleDefinition_PMP(final String roleName,final Privilege privilege,byte edition)
			{
				super(roleName,privilege,edition);
			}
			/**
			 * Same three-part test as the base class, except that a RAM license alone no longer
			 * satisfies the licensing flag.
			 */
			public final boolean isEditionSupported()
			{
				// The double negation reduces to isPMPLicensed().
				final boolean isEditionAllowed
					=!(!FeatureEditionMapper.isPMPLicensed());
				final boolean isNonMSPUnwantedFeatureRole
					=!(!MSPUtil.isMSPEnabled && Roles.NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName));
				final boolean isCurrentEditionAllowed
					=!((edition & FeatureEditionMapper.getCurrentEdition())==0);
				return
					(isEditionAllowed &&
					 isNonMSPUnwantedFeatureRole &&
					 isCurrentEditionAllowed);
			}
		};

		/**
		 * Extends FeatureRoleDefinition directly, so it skips the base rules entirely, including
		 * the non-MSP exclusion list. Its constructors are private, so only code inside Roles can
		 * create one.
		 */
		final static class FeatureRoleDefinition_PMP_SSL_SSH
			extends FeatureRoleDefinition
		{
			private FeatureRoleDefinition_PMP_SSL_SSH()
			{
			}
			private FeatureRoleDefinition_PMP_SSL_SSH(final String roleName,final Privilege privilege,byte edition)
			{
				super(roleName,privilege,edition);
			}
			/**
			 * Supported only when SSH licensing holds and the edition bitmask shares a bit with
			 * the current edition. PMP and RAM licensing play no part here.
			 */
			public final boolean isEditionSupported()
			{
				return
					(FeatureEditionMapper.isSSHLicensed() && ((edition & FeatureEditionMapper.getCurrentEdition())!=0));
			}
			/**
			 * Same technician test as FeatureRoleDefinition_Base; it is repeated because this
			 * class does not inherit from it.
			 */
			public final boolean isTechnicianLevelRole()
			{
				return !(privilege==Privilege.NORMAL_USER.privilegeValue);
			}
		};

		/**
		 * SSL-layer role, built like the SSH one. It also extends FeatureRoleDefinition directly
		 * and so has no MSP filtering.
		 */
		final static class FeatureRoleDefinition_PMP_SSL
			extends FeatureRoleDefinition
		{
			private FeatureRoleDefinition_PMP_SSL()
			{
			}
			private FeatureRoleDefinition_PMP_SSL(final String roleName,final Privilege privilege,byte edition)
			{
				super(roleName,privilege,edition);
			}
			/**
			 * Requires SSL licensing plus an overlapping edition bit; no other license is
			 * consulted.
			 */
			public final boolean isEditionSupported()
			{
				return
					(FeatureEditionMapper.isSSLLicensed() && ((edition & FeatureEditionMapper.getCurrentEdition())!=0));
			}
			public final boolean isTechnicianLevelRole()
			{
				return !(privilege==Privilege.NORMAL_USER.privilegeValue);
			}
		};

		/**
		 * RAM-layer role, created with a single privilege and edition. It keeps the base MSP and
		 * edition checks but accepts only RAM licensing.
		 */
		static class FeatureRoleDefinition_RAM
			extends FeatureRoleDefinition_Base
		{
			protected FeatureRoleDefinition_RAM()
			{
			}
			protected FeatureRoleDefinition_RAM(final String roleName,final Privilege privilege,byte edition)
			{
				super(roleName,privilege,edition);
			}
			/**
			 * Differs from the base test only in the licensing flag, which here is isRAMLicensed()
			 * alone.
			 */
			public final boolean isEditionSupported()
			{
				final boolean isEditionAllowed
					=!(!FeatureEditionMapper.isRAMLicensed());
				final boolean isNonMSPUnwantedFeatureRole
					=!(!MSPUtil.isMSPEnabled && Roles.NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName));
				final boolean isCurrentEditionAllowed
					=!((edition & FeatureEditionMapper.getCurrentEdition())==0);
				return
					(isEditionAllowed &&
					 isNonMSPUnwantedFeatureRole &&
					 isCurrentEditionAllowed);
			}
		};

		/**
		 * Declares no members of its own, so it uses the base rule that accepts either a PMP or a
		 * RAM license. Its only instance is the PAM360 emptyFeatureRole.
		 */
		final static class FeatureRoleDefinition_PMP_SSL_SSH_RAM
			extends FeatureRoleDefinition_Base
		{
			
		}
		
		/**
		 * Holds the layered builders and the lazily built tree map. Its synchronized static
		 * methods share the FeatureRoleHelper class lock.
		 */
		public static class FeatureRoleHelper
		{

			/* Adds a feature role to the given map, keyed by its role name */
			static private void loadConstantMap(final Map<String,FeatureRoleDefinition> featureRoleInstances,
													  final FeatureRoleDefinition fr)
			{
				// HashMap.put replaces any existing value for the key, so a later layer silently
				// overrides an earlier definition with the same name. For example, the PMP
				// PasswordNotification entry replaces the base one.
				featureRoleInstances.put(fr.roleName,fr);
			}
			
			// FeatureRole_TreeMap
			
			private static Map<String,FeatureRoleDefinition> featureRoleInstancesForTree;
			/**
			 * Returns early if a map already exists. Otherwise it builds the full Base, PMP, SSL,
			 * SSH and RAM stack, whatever the product model, and stores it as an unmodifiable view
			 * so callers of getFromTree cannot alter it.
			 */
			static synchronized
			void loadFeatureRoleConstantsForTree()
			{
				if(featureRoleInstancesForTree!=null)
					return;
				featureRoleInstancesForTree
					=Collections.unmodifiableMap(constructFeatureRoleConstants_PMP_SSL_SSH_RAM());
			}
			/**
			 * Clears the tree map without taking the class lock. The next
			 * initializeFeatureRoleConstantsForTree or getFromTree call rebuilds it, re-reading
			 * isRAMOnly for the base entries.
			 */
			static void flushFeatureRoleConstantsForTree()
			{
				featureRoleInstancesForTree=null;
			}
			
			/**
			 * The null test here is repeated inside loadFeatureRoleConstantsForTree. Both methods
			 * hold the same lock, so the second test only matters when load is called directly.
			 */
			static synchronized
			void initializeFeatureRoleConstantsForTree()
			{
				if(featureRoleInstancesForTree==null)
					FeatureRoleHelper.loadFeatureRoleConstantsForTree();
			}

			/**
			 * Does nothing once featureRoleInstances exists. To pick up a change in product model
			 * or RAM-only state, call reloadFeatureRoleConstants instead.
			 */
			static synchronized
			void constructFeatureRoleConstants()
			{
				if(featureRoleInstances!=null) return;
				reloadFeatureRoleConstants();
			}
			

			/**
			 * Public entry point for a full rebuild. The new map is filled in a local variable,
			 * and the shared field is assigned only after every put, so the previous map stays in
			 * use until the new one is complete.
			 */
			public static synchronized
			void  reloadFeatureRoleConstants()
			{
				Map<String,FeatureRoleDefinition> newFeatureRoleInstances=new HashMap<String,FeatureRoleDefinition>();
				// A null product model makes this switch throw NullPointerException. The field
				// then keeps its earlier value.
				switch(FeatureEditionMapper.getCurrentProductModel())
				{
					case PMP_StandAlone:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP());
						// emptyFeatureRole is written before featureRoleInstances at the end of
						// the method. Between the two writes, a reader can see the new empty role
						// together with the old map.
						emptyFeatureRole=new FeatureRoleDefinition_PMP();
						break;

					case PMP_With_SSL_Only:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP_SSL());
						emptyFeatureRole=new FeatureRoleDefinition_PMP_SSL();
						break;

					// This model uses the SSL_SSH builder, which stacks Base, PMP, SSL and SSH
					// entries but no RAM entries.
					case PMP_With_KMP:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP_SSL_SSH());
						emptyFeatureRole=new FeatureRoleDefinition_PMP_SSL_SSH();
						break;
						
					case RAM_StandAlone:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstants_RAM());
						emptyFeatureRole=new FeatureRoleDefinition_RAM();
						break;

					// Builds the same layered content as the tree map. The two maps are still
					// separate instances built at different times.
					case PAM360:
						newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP_SSL_SSH_RAM());
						emptyFeatureRole=new FeatureRoleDefinition_PMP_SSL_SSH_RAM();
						break;
				}
				// Wrapped so that roleNames() and values() hand out read-only views; writes
				// through them throw UnsupportedOperationException.
				featureRoleInstances=Collections.unmodifiableMap(newFeatureRoleInstances);
				
			}
			/**
			 * Every base entry passes two privileges and two editions, and
			 * FeatureRoleDefinition_Base picks one of each at construction via isRAMOnly. The
			 * initial capacity of 200 sizes the table up front, and the map is returned mutable so
			 * later layers can add to it.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_Base()
			{
				Map<String,FeatureRoleDefinition> featureRoleInstances_Base=new HashMap<String,FeatureRoleDefinition>(200);
				
				// Both privileges are NORMAL_USER, so this role is never technician-level,
				// whichever array index is chosen.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AccessControl_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}
					));

				// Unlike AccessControl_Basic, the privilege depends on the install: TECHNICIAN
				// normally, NORMAL_USER when RAM-only.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AccessControl",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AccessControl_Authorize",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}
					));
				
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AccessControl_Bulk",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}
					));


				// Edition 31 has all five low bits set, so any current edition using those bits
				// matches. Compare ActiveDirectory_Sync's 26, where a current edition of 1 or 4
				// gives 0 and the role is unsupported.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ActiveDirectory",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					}, new byte[] {31,2}

					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ActiveDirectory_Sync",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					}, new byte[] {26,2}

					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ActiveDirectory_Resource_Sync",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					}, new byte[] {26,2}

					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ActiveDirectory_Import",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					}, new byte[] {31,2}

					));


				// Also read by HELPER_FEATURE_ROLES through the tree map, so renaming it here
				// changes what that list resolves to.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Admin_Title_Tab",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					}, new byte[] {31,3}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AllUsers",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Audit",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Audit_Configure",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AuditScope",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}
					));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AutoLogon",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AutoLogon_Tab",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AutoLogon_Windows",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				// In non-RAM-only mode the edition is 24. For example, 24 & 2 = 0, so a current
				// edition of 2 leaves the role unsupported, while 24 & 8 = 8 allows it.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AutoLogon_SQL",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AutoLogonHelper",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {30,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("AzureAD",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}
					));


				// TECHNICIAN in both slots, so the role stays technician-level even on RAM-only
				// installs.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ChangeUserRoles",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ConfigureSSLSetting",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("CustomEncryptionDecryption",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("DBBackUp",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Discovery",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("EventLogging",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {26,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ExportPassword",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ExportPassword_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ExportPassword_EncrytedHTML",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("HelpDeskIntegration",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("KeyRotation",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {24,2}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("LandingServer",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("LandingServer_Report",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("LDAPServer",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("LDAPServer_Sync",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {26,2}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("License",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Mail_Server_Settings",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MSPOrg",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));


				// Listed in NON_MSP_UNWANTED_FEATURE_ROLES, so when MSP is disabled
				// isEditionSupported returns false whatever its edition bits.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MSPOrg_Manage",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MSPOrg_Approve",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MSPOrg_Add_Managers",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				// The second name in NON_MSP_UNWANTED_FEATURE_ROLES; it gets the same MSP-off
				// rejection as MSPOrg_Manage.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MSPOrg_ReplicateSettings",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {26,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("MssqlDB",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {26,2}));

				// In every stack that includes the PMP layer, this entry is replaced by the PMP
				// definition added later under the same name, which fixes TECHNICIAN/28 and
				// accepts only PMP licensing. Only RAM_StandAlone keeps this base version.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("PasswordNotification",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));



				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("PasswordReset_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("PasswordReset_Basic_LITECertificateType",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("PMPSettings",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				// Also redefined in the PMP layer, so this array-based version survives only in
				// the RAM_StandAlone stack.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("PrivateKey_Bulk",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {30,2}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("ProxySetting",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RadiusServer",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording_Bulk",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording_Windows",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));



				// Replaced by the RAM layer's definition in RAM_StandAlone, PAM360 and the tree
				// map, so this version is live only in the PMP-only stacks.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording_Configure_Global",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording_Configure_OwnManaged",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				// Overridden in the same stacks as RemoteSessionRecording, by a RAM entry with
				// NORMAL_USER and edition 2.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionActive",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionRecording_Delete",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionJoin",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSession_FileTransfer",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RemoteSessionTermination",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("RoleCustomization",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("SAMLSingleSignOn",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {26,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Search",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("SmartCard",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {26,2}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Support",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_Email",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_RSA",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_PhoneFactor",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_Radius",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));
		

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_GoogleAuth",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_DUO",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_GoogleAuth_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_MSAuthenticator",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_MSAuthenticator_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_OKTAVerify_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_OKTAVerify",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {28,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_RSA_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_DUO_Basic",
															   new Privilege[]
					{
									Privilege.NORMAL_USER,Privilege.NORMAL_USER
					},new byte[] {28,2}));
	
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_YUBIKEY_Basic",
															   new Privilege[]
									{
										Privilege.NORMAL_USER,Privilege.NORMAL_USER
									},new byte[] {28,2}));
	
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("TwoFactor_YUBIKEY",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {28,2}));

	
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Safenet_HSM",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.NORMAL_USER
					},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Title_Tab",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Add",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Delete",
															   new Privilege[]
					{
									Privilege.TECHNICIAN,Privilege.TECHNICIAN
					},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Edit",
															   new Privilege[]
									{
										Privilege.TECHNICIAN,Privilege.TECHNICIAN
									},new byte[] {31,3}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Import",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Import_File",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));
	  
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Import_AD",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Import_AzureAD",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Import_LDAP",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Lock_UnLock",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {28,2}));


				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Add",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Copy",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Customize",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.NORMAL_USER
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Delete",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Discover",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.NORMAL_USER
										},new byte[] {24,2}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Edit",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserAccount_Move",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

		
				// NORMAL_USER here, but the PMP layer redefines it as TECHNICIAN. In every stack
				// that includes PMP, isTechnicianLevelRole therefore returns true for this name.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("User_Resource_TransferOwnership",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup_Add",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup_Delete",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup_Edit",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup_ListUsers",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("UserGroup_Settings",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {31,3}));

		
				// The only base entry whose second edition is 3 while its first is 28.
				// HELPER_FEATURE_ROLES also looks it up by name.
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("WebNotification",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {28,3}));

				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("SecuritySettings",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.TECHNICIAN
										},new byte[] {24,2}));

		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Report_Basic_Utils",
															   new Privilege[]
										{
											Privilege.NORMAL_USER,Privilege.NORMAL_USER
										},new byte[] {31,3}));
		
				loadConstantMap(featureRoleInstances_Base,
								new FeatureRoleDefinition_Base("Resource_Import_ActiveDirectory",
															   new Privilege[]
										{
											Privilege.TECHNICIAN,Privilege.NORMAL_USER
										},new byte[] {24,2}));
		
				// Returned mutable; each layered builder adds to this same instance rather than
				// copying it.
				return featureRoleInstances_Base;
			}
			
			/**
			 * Starts from a fresh base map and adds PMP entries with a fixed privilege and
			 * edition. Three names (PasswordNotification, PrivateKey_Bulk and
			 * User_Resource_TransferOwnership) replace their base versions.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_PMP()
			{
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP=constructFeatureRoleConstants_Base();
				
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("AccessControl_Transfer",Privilege.TECHNICIAN,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("AutoLogon_Bulk",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("AutoLogon_Resource_OwnManaged",Privilege.NORMAL_USER,(byte)30));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("AutoLogon_ResourceGroup_OwnManaged",Privilege.NORMAL_USER,(byte)30));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("BrowserAddon",Privilege.TECHNICIAN,(byte)31));		


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("CustomReport",Privilege.NORMAL_USER,(byte)24));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ExportPassword_Settings",
															  Privilege.TECHNICIAN,
															  (byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ExportPassword_EncrytedHTML_Schedule",
															  Privilege.NORMAL_USER,
															  (byte)24));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("FailoverService",Privilege.TECHNICIAN,(byte)24));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("HighAvailability",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("MailTemplate",Privilege.TECHNICIAN,(byte)24));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("MessageBoard",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("MobileAccess",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordAgent",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordManagementAPI",Privilege.TECHNICIAN,(byte)28));

	
				// Same privilege and edition as the base entry it replaces, but the type changes,
				// so RAM licensing alone no longer makes it supported.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordNotification",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordPolicy",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordPolicy_Bulk",Privilege.TECHNICIAN,(byte)30));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordReset_Remote",Privilege.NORMAL_USER,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordReset_Bulk",Privilege.TECHNICIAN,(byte)30));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordResetListener",Privilege.TECHNICIAN,(byte)31));

		
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordResetListener_Custom",Privilege.TECHNICIAN,(byte)26));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordReset_Schedule",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordVerification",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordVerification_Basic",Privilege.NORMAL_USER,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordVerification_Report",Privilege.NORMAL_USER,(byte)28));

	
				// Its roleName is the first element of user_Controllable_Feature_Roles, which is
				// built in the Roles static block.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Personal",Privilege.NORMAL_USER,(byte)31)
					);

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PrivacySettings",Privilege.TECHNICIAN,(byte)24));

	
				// Replaces the base PrivateKey_Bulk, keeping TECHNICIAN and 30 but switching to
				// PMP-only licensing.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PrivateKey_Bulk",Privilege.TECHNICIAN,(byte)30));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("QueryReport",Privilege.TECHNICIAN,(byte)24));


				// In the PAM360 stack and the tree map, the RAM layer later replaces this with a
				// RAM definition using edition 3.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource",Privilege.NORMAL_USER,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Add",Privilege.NORMAL_USER,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Copy",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Customize",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Delete",Privilege.NORMAL_USER,(byte)31));

	
				// TECHNICIAN here, but the RAM layer's replacement is NORMAL_USER. In PAM360,
				// isTechnicianLevelRole therefore returns false for this name.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Discover",Privilege.TECHNICIAN,(byte)24));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Edit",Privilege.NORMAL_USER,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Edit_Bulk",Privilege.NORMAL_USER,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Import",Privilege.NORMAL_USER,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_TransferOwnership",Privilege.TECHNICIAN,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Title_Tab",Privilege.NORMAL_USER,(byte)31));

		
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_Add",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_Delete",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_Edit",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_TransferOwnership",Privilege.TECHNICIAN,(byte)31));



				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_AccessControlReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_Basic_Utils_Resource",Privilege.NORMAL_USER,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_Basic_Utils_ResourceGroup",Privilege.NORMAL_USER,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_GDPRReport",Privilege.NORMAL_USER,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UserReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_GeneralReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_ComplianceReport",Privilege.NORMAL_USER,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_ExecutiveReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_ISO27001Report",Privilege.NORMAL_USER,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_NERCReport",Privilege.NORMAL_USER,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordActivityReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordComplianceReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordComplianceReport_Basic",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordExpiryReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordExpiryReport_Basic",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordIntegrityReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordIntegrityReport_Basic",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordInventoryReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PasswordInventoryReport_Basic",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_PciReport",Privilege.NORMAL_USER,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UngroupedPasswordsReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UngroupedUsersReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UserAccessReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UserActivityReport",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_User",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_UserGroup",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Report_Utils",Privilege.NORMAL_USER,(byte)28));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Share_WithUser",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Resource_Share_WithUserGroup",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceTrash",Privilege.NORMAL_USER,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_Share_WithUser",Privilege.TECHNICIAN,(byte)31));



				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceGroup_Share_WithUserGroup",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceType",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ResourceType_Bulk",Privilege.TECHNICIAN,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ScheduleManagement",Privilege.TECHNICIAN,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ServiceAccounts",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ScheduledTasks",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Share",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Share_WithUser",Privilege.TECHNICIAN,(byte)31));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("Share_WithUserGroup",Privilege.TECHNICIAN,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("User_APIUser_Add",Privilege.TECHNICIAN,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("User_APIUser_Edit",Privilege.TECHNICIAN,(byte)28));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("UserTrash",Privilege.TECHNICIAN,(byte)28));

				// Overrides the base NORMAL_USER definition, making this name technician-level in
				// every PMP-based stack.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("User_Resource_TransferOwnership",Privilege.TECHNICIAN,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("UserAccount_Share_WithUser",Privilege.TECHNICIAN,(byte)31));


				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("UserAccount_Share_WithUserGroup",Privilege.TECHNICIAN,(byte)31));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("PasswordResetPlugin",Privilege.TECHNICIAN,(byte)28));

	
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("CICD_Integration",Privilege.TECHNICIAN,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ME_Integration",Privilege.TECHNICIAN,(byte)24));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ViewCommand",Privilege.TECHNICIAN,(byte)28));

				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("ManageCommand",Privilege.TECHNICIAN,(byte)28));


				// Referenced by SSH_KEY_CONTROLLABLE_FEATURE_ROLES and, through it, by
				// user_Controllable_Feature_Roles.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("SSHKey",Privilege.NORMAL_USER,(byte)31));


				// The second name in SSH_KEY_CONTROLLABLE_FEATURE_ROLES.
				loadConstantMap(featureRoleInstances_PMP,
								new FeatureRoleDefinition_PMP("SSHKey_Manage",Privilege.TECHNICIAN,(byte)31));

				return featureRoleInstances_PMP;
			}
			/**
			 * Builds on the SSL map, so the chain is Base, then PMP, then SSL, then SSH. Entries
			 * added here are checked only against SSH licensing and the edition bit.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_PMP_SSL_SSH()
			{
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP_SSL_SSH
					=constructFeatureRoleConstants_PMP_SSL();
				// Every SSH-layer entry uses TECHNICIAN and edition 28, so all of them are
				// technician-level.
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_Creation",
																									   Privilege.TECHNICIAN,
																									   (byte)28));        
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Import_key",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Discovered_Key_Import",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Key_Passphrase",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Association",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Disassociate",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Rotate_key",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Delete_Key",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Add_Command",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Push_key_File",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Export_keys",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_CreateAndDeploy",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("KeyGroup",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Resources",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("View_Keys",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				// Exists only from the SSH layer up. Under PMP_StandAlone or PMP_With_SSL_Only,
				// get("Key_Report") returns emptyFeatureRole, although the tree map still has it.
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("Key_Report",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL_SSH,new FeatureRoleDefinition_PMP_SSL_SSH("KeyFileConfigSettings",
																									   Privilege.TECHNICIAN,
																									   (byte)28));
				return featureRoleInstances_PMP_SSL_SSH;
			}

			/**
			 * Adds SSL entries on top of a fresh PMP map. Every entry uses
			 * FeatureRoleDefinition_PMP_SSL, so support depends only on SSL licensing and the
			 * edition bits.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_PMP_SSL()
			{
				Map<String,FeatureRoleDefinition> featureRoleInstances_PMP_SSL
					=constructFeatureRoleConstants_PMP();
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSL_Discovery",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("AD_User_Certificate",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("MS_Certificate_Store",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SMTP_Certificate",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Linux_Certificate",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Agent_SSL_Discovery",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Certificates",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("CSR",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("CertificateRequest",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("LetsEncrypt",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("GoDaddy",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLStore",
																								Privilege.NORMAL_USER,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("DigiCert",
																								Privilege.NORMAL_USER,
																								(byte)31));
				// Resolved through the tree map for SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES.
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSL_Report",
																								Privilege.NORMAL_USER,
																							    (byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Add_schedule",
																								Privilege.TECHNICIAN,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Edit_schedule",
																								Privilege.TECHNICIAN,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("View_schedule_Audit",
																								Privilege.TECHNICIAN,
																								(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("View_schedule",
																								Privilege.TECHNICIAN,
																									(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Delete_schedule",
																								Privilege.TECHNICIAN,
																									(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Enable_Disable_schedule", Privilege.TECHNICIAN,(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Pki_Manage", Privilege.NORMAL_USER,(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("Settings", Privilege.NORMAL_USER,(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("NotificationSettings",
																								Privilege.NORMAL_USER,(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLVulnerability",
																								Privilege.NORMAL_USER,(byte)31));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SDPIntegrationSettings",
																								Privilege.NORMAL_USER,(byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("MSCAAutoRenewal",
																							   Privilege.NORMAL_USER,(byte)28));
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("PurgeAudit",
																							   Privilege.TECHNICIAN,(byte)28));
				// The first name in SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES.
				loadConstantMap(featureRoleInstances_PMP_SSL,new FeatureRoleDefinition_PMP_SSL("SSLCertificate",
																							   Privilege.NORMAL_USER,(byte)31));
				return featureRoleInstances_PMP_SSL;
			}
			
			/**
			 * Builds the RAM_StandAlone set from base entries plus RAM entries only, with no PMP,
			 * SSL or SSH layer.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_RAM()
			{
				return constructFeatureRoleConstants_RAM(constructFeatureRoleConstants_Base());
			}
			/**
			 * Adds to the passed map in place and returns that same instance, so the caller's map
			 * is modified. Four names already present in the PAM360 chain (Resource,
			 * Resource_Discover, RemoteSessionRecording and RemoteSessionActive) are replaced.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_RAM(final Map<String,FeatureRoleDefinition> featureRoleInstance)
			{
				// RAM entries use edition 3 or 2. With a current edition of 1, 3 & 1 = 1 makes an
				// entry supported, while 2 & 1 = 0 rejects one.
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("AMPSpecificTabs_Basic",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("Audit_Connection",
															  Privilege.NORMAL_USER,(byte)3));

				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("Report_Utils_AMP",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("Report_Utils_Connection_Dashboard",
															  Privilege.NORMAL_USER,(byte)2));

				// In RAM_StandAlone this name is new; in PAM360 it replaces the PMP
				// TECHNICIAN-free definition that had edition 31.
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("Resource",
															  Privilege.NORMAL_USER,(byte)3));
				
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("Resource_Discover",
															  Privilege.NORMAL_USER,(byte)3));

				// Replaces the base entry and drops the RAM-only array choice: the privilege is
				// always NORMAL_USER and the edition always 2.
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("RemoteSessionRecording",
															  Privilege.NORMAL_USER,(byte)2));
				

				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("RemoteSessionActive",
															  Privilege.NORMAL_USER,(byte)2));
				

				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("ManageConnection",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("AddConnection",
															  Privilege.NORMAL_USER,(byte)3));
				
				// One of only two RAM entries with TECHNICIAN privilege; the other is
				// ImportConnection.
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("DiscoverConnection",
															  Privilege.TECHNICIAN,(byte)2));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("DeleteConnection",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("EditConnection",
															  Privilege.NORMAL_USER,(byte)3));
								
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("AddConnectionGroup",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("DeleteConnectionGroup",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("EditConnectionGroup",
															  Privilege.NORMAL_USER,(byte)3));
								
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("ConnectionSetting",
															  Privilege.NORMAL_USER,(byte)3));

				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("ConnectionPasswordChange",
															  Privilege.NORMAL_USER,(byte)3));

				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("FileTransferWindows",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("UploadFileLinux",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("DownloadFileLinux",
															  Privilege.NORMAL_USER,(byte)3));
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("TransferFileLinux",
															  Privilege.NORMAL_USER,(byte)3));
				
				
				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("ManageRemoteApp",
															  Privilege.NORMAL_USER,(byte)2));



				loadConstantMap(featureRoleInstance,
								new FeatureRoleDefinition_RAM("ImportConnection",
															  Privilege.TECHNICIAN,(byte)3));




				
				addConflictingFeatureRoleConstants_PMP_RAM(featureRoleInstance);
				
				return featureRoleInstance;
			}

			/**
			 * Stacks RAM entries on the SSH chain. Because RAM is added last, its definitions win
			 * for every name the two share. The tree map is built by this method too.
			 */
			private static Map<String,FeatureRoleDefinition> constructFeatureRoleConstants_PMP_SSL_SSH_RAM()
			{
				return constructFeatureRoleConstants_RAM(constructFeatureRoleConstants_PMP_SSL_SSH());
			}
			
			private static void addConflictingFeatureRoleConstants_PMP_RAM(final Map<String,FeatureRoleDefinition> featureRoleInstance)
			{
			}
			
			/**
			 * Builds the tree map if needed and then looks the name up there. A missing name
			 * returns the model-specific emptyFeatureRole, the same fallback get() uses.
			 */
			static     FeatureRoleDefinition getFromTree(final String featureRoleName)
			{
				
			   initializeFeatureRoleConstantsForTree();
			   final FeatureRoleDefinition ret=
				   featureRoleInstancesForTree.get(featureRoleName);
			   return (ret==null? emptyFeatureRole: ret);
			}

			/**
			 * Unlike the single-name form, this one never returns emptyFeatureRole.
			 */
			static      List<FeatureRoleDefinition> getFromTree(final String... featureRoleNames)
			{
				
				initializeFeatureRoleConstantsForTree();
				if(featureRoleNames==null || featureRoleNames.length==0)
				{
					// Collections.emptyList() is immutable, so a caller that adds to the result
					// throws UnsupportedOperationException; the non-empty path returns a
					// modifiable ArrayList.
					return Collections.emptyList();
				}
				final List<FeatureRoleDefinition> ret=new ArrayList<FeatureRoleDefinition>();
				for(final String featureRoleName:featureRoleNames)
				{
					final FeatureRoleDefinition temp
						= featureRoleInstancesForTree.get(featureRoleName);
					// Unknown names are dropped and repeated names are kept. For example,
					// getFromTree("User","Nope","User") returns two entries, both the User
					// definition.
					if(temp!=null) ret.add(temp);
				}
				return ret;
			}
			static     Collection<String> roleNamesFromTree()
			{
				initializeFeatureRoleConstantsForTree();
				// This is a read-only view of the map current at call time. A later flush and
				// rebuild replaces the field, not that map, so the returned view keeps showing the
				// old entries.
				return featureRoleInstancesForTree.keySet();
			}
			
		};

		/**
		 * Set by reloadFeatureRoleConstants to a no-argument instance of the current model's type.
		 * It stays null until a reload passes through one of the switch cases.
		 */
		private static   FeatureRoleDefinition emptyFeatureRole;
		
		/**
		 * Null until first built, and after that only ever replaced as a whole by
		 * reloadFeatureRoleConstants.
		 */
		private static Map<String,FeatureRoleDefinition> featureRoleInstances ;

		
		
		/**
		 * Has no null check, unlike get(); it relies on the class's static block having already
		 * built the map.
		 */
		public static     Collection<String> roleNames()
		{
		   return featureRoleInstances.keySet();
		}
		public static     Collection<FeatureRoleDefinition> values()
		{
		   return featureRoleInstances.values();
		}
		/**
		 * Builds the map lazily if it is still null. An unknown name returns emptyFeatureRole, so
		 * the result is null only if emptyFeatureRole itself has never been set.
		 */
		public static     FeatureRoleDefinition get(final String featureRoleName)
		{
			if(featureRoleInstances==null) FeatureRoleHelper.constructFeatureRoleConstants();
			final FeatureRoleDefinition ret= featureRoleInstances.get(featureRoleName);
			return (ret==null? emptyFeatureRole: ret);
		}
		/**
		 * Mirrors getFromTree(String...) but reads the model-specific map. Names outside the
		 * current product model are therefore skipped rather than mapped to the empty role.
		 */
		public static      List<FeatureRoleDefinition> get(final String... featureRoleNames)
		{
			if(featureRoleInstances==null) FeatureRoleHelper.constructFeatureRoleConstants();
			if(featureRoleNames==null || featureRoleNames.length==0)
			{
				return Collections.emptyList();
			}
			final List<FeatureRoleDefinition> ret=new ArrayList<FeatureRoleDefinition>();
			for(final String featureRoleName:featureRoleNames)
			{
				final FeatureRoleDefinition temp
					= featureRoleInstances.get(featureRoleName);
				if(temp!=null) ret.add(temp);
			}
			return ret;
		}
		/**
		 * Returns true only for a known name whose definition passes its own rule. An unknown name
		 * gets emptyFeatureRole, whose edition 0 always yields false, and the null test covers the
		 * case where no empty role was ever set.
		 */
		public static
		boolean doesEditionSupportFeatureRole(final String featureRoleName)
		{
			final FeatureRoleDefinition role=get(featureRoleName);
			return (role!=null? role.isEditionSupported():false);
		}
	};
		
	/**
	 * Each element is the roleName of the tree definition, which for a name present in the tree
	 * equals the literal passed. Arrays.asList gives a fixed-size list, and the wrapper also
	 * blocks set().
	 */
	public static final List<String> HELPER_FEATURE_ROLES
	=Collections.unmodifiableList(Arrays.asList(
		FeatureRole.FeatureRoleHelper.getFromTree("Admin_Title_Tab").roleName,
		FeatureRole.FeatureRoleHelper.getFromTree("WebNotification").roleName
		));

	/**
	 * Consulted by the base, PMP and RAM isEditionSupported methods. SSL and SSH roles ignore it.
	 */
	private static final List<String> NON_MSP_UNWANTED_FEATURE_ROLES
		=Collections.unmodifiableList(Arrays.asList(
		FeatureRole.FeatureRoleHelper.getFromTree("MSPOrg_Manage").roleName,
		FeatureRole.FeatureRoleHelper.getFromTree("MSPOrg_ReplicateSettings").roleName
		));

	/**
	 * A public array, so callers can overwrite its elements. The static block below copies the
	 * elements when Roles initializes, so such writes do not reach
	 * user_Controllable_Feature_Roles.
	 */
	public static final String[] SSH_KEY_CONTROLLABLE_FEATURE_ROLES
		={
			FeatureRole.FeatureRoleHelper.getFromTree("SSHKey").roleName,
			FeatureRole.FeatureRoleHelper.getFromTree("SSHKey_Manage").roleName,
			FeatureRole.FeatureRoleHelper.getFromTree("Key_Report").roleName
			};

	/**
	 * Both names resolve through the tree map, which always includes the SSL layer, whatever the
	 * product model.
	 */
	public static final String[] SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES
		= { FeatureRole.FeatureRoleHelper.getFromTree("SSLCertificate").roleName,
			FeatureRole.FeatureRoleHelper.getFromTree("SSL_Report").roleName
		};
	
	/**
	 * Public and not final. The static block below replaces this null with the finished list.
	 */
	public static List<String> user_Controllable_Feature_Roles=null;
	static{
		// Filled in order: Personal, then the three SSH names, then the two SSL names, giving six
		// entries from Personal to SSL_Report.
		user_Controllable_Feature_Roles= new ArrayList<String>();
		Collections.addAll(user_Controllable_Feature_Roles, new String[]{FeatureRole.FeatureRoleHelper.getFromTree("Personal").roleName});
		Collections.addAll(user_Controllable_Feature_Roles, SSH_KEY_CONTROLLABLE_FEATURE_ROLES);
		Collections.addAll(user_Controllable_Feature_Roles, SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES);
		// Wrapping makes the list read-only, though the field itself can still be reassigned
		// because it is not final.
		user_Controllable_Feature_Roles=Collections.unmodifiableList(user_Controllable_Feature_Roles);
	}
};
