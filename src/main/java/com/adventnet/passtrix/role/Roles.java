/*
 * Builds a catalogue of feature roles for each product model and answers whether the running build
 * and edition support a given role. Each role pairs a name with a privilege byte and an edition
 * bitmask. FeatureRoleHelper builds the catalogue in layers, and each layer starts from the map
 * below it and adds or replaces entries by name: Base, then PMP, then SSL, then SSH; PAM360 adds
 * its own roles and the RAM roles on top, while RAM alone is Base plus the RAM roles. Two maps are
 * shared static state: one chosen by the current product model and read through FeatureRole.get,
 * and a PAM360-wide one read by the tree lookups that also resolve the name constants at the
 * bottom. Each definition fixes its privilege and edition when it is constructed, from the
 * licensing flags of that moment, and applies its own licence test on every isEditionSupported
 * call.
 */
package com.adventnet.passtrix.role;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.edition.FeatureEditionMapper.ProductModel;
import com.adventnet.passtrix.role.Roles.FeatureRole.FeatureRoleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.adventnet.passtrix.edition.FeatureEditionMapper.ProductModel.PAM360;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.ProductModel.PMP_StandAlone;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.getCurrentEdition;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isPAM;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isPMPLicensed;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isRAMLicensed;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isRAMOnly;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isSSHLicensed;
import static com.adventnet.passtrix.edition.FeatureEditionMapper.isSSLLicensed;
import static com.adventnet.passtrix.role.Roles.Privilege.NORMAL_USER;
import static com.adventnet.passtrix.role.Roles.Privilege.TECHNICIAN;

/**
 * Holds the nested role types and some name lists that are resolved when this class initialises.
 * The static fields near the end call FeatureRoleHelper.getFromTree, so loading Roles builds the
 * PAM360-wide tree map. Each name they ask for exists in that map, so each lookup returns the
 * entry whose roleName equals the literal passed in.
 */
public class Roles {

    /**
     * Two privilege levels, stored on each definition as a byte: TECHNICIAN is 0 and NORMAL_USER
     * is 1. Definitions compare only against NORMAL_USER.privilegeValue, so any byte other than 1
     * counts as technician level.
     */
    public enum Privilege {
        TECHNICIAN((byte) 0), NORMAL_USER((byte) 1);

        public final byte privilegeValue;

        /**
         * The constants pass byte literals, which widen to int for this parameter and are narrowed
         * back here. Values outside -128..127 would wrap, but the two constants use 0 and 1.
         */
        Privilege(int privilegeValue) {
            this.privilegeValue = (byte) privilegeValue;
        }
    }

    /**
     * Groups the definition types, the helper that builds the maps, and the current-model map with
     * its fallback entry. Its static initialiser builds that map the first time any of its static
     * members is used. After that, get, roleNames and values read a filled map unless the switch
     * in reloadFeatureRoleConstants met a product model it does not list.
     */
    public static class FeatureRole {

        /**
         * Common shape of every role: an immutable name, privilege and edition bitmask, plus two
         * checks that each subclass answers. Subclasses decide in their constructors which
         * privilege and edition to keep. Two instances built for the same name under different
         * licensing states can therefore hold different numbers.
         */
        public abstract static class FeatureRoleDefinition {

            /**
             * Each subclass combines a licence flag with a bitwise AND of edition and
             * getCurrentEdition(). A role whose edition is 0 can never pass that AND, whatever the
             * licence.
             */
            public abstract boolean isEditionSupported();

            public abstract boolean isTechnicianLevelRole();

            /**
             * Key under which loadConstantMap stores the definition. Maps are looked up by this
             * exact string, so it must match what callers pass to get or getFromTree.
             */
            public final String roleName;

            /**
             * Privilege as a byte copied from Privilege.privilegeValue, or 0 for a fallback role
             * built with the no-argument constructor.
             */
            public final byte privilege;

            /**
             * Bitmask tested with (edition & getCurrentEdition()) != 0, so its bit positions
             * follow whatever getCurrentEdition returns. Example: 28 is binary 11100, so a current
             * edition of 4, 8 or 16 matches it, while 1 or 2 does not.
             */
            public final byte edition;

            /**
             * No-argument form, reached only through the fallback roles created in
             * reloadFeatureRoleConstants. Privilege 0 equals TECHNICIAN's value, so a fallback
             * reports itself as technician level. Edition 0 makes every edition test on it fail.
             */
            protected FeatureRoleDefinition() {
                this.roleName = "";
                this.privilege = 0;
                this.edition = 0;
            }

            /**
             * Copies the enum's byte, so later checks compare bytes, not enum identity. privilege
             * must be non-null, or reading privilegeValue throws NullPointerException.
             */
            protected FeatureRoleDefinition(String role, Privilege privilege, byte edition) {
                this.roleName = role;
                this.privilege = privilege.privilegeValue;
                this.edition = edition;
            }

            /**
             * Converts a sub-product edition mask into PAM360's own bit layout. It walks
             * PAM360.licenses in order. For each PAM licence it finds the matching sub-product
             * edition, looks up that edition's bit position, reads that bit from
             * subProductFeatureEdition and writes it at the next output bit, starting from bit 0.
             * Example: if three licences map to sub-product positions 4, 3 and 2 and the input is
             * 28 (bits 2, 3 and 4 set), each read gives 1, so the result is 1 + 2 + 4 = 7.
             */
            protected static final byte getPAMEdition(ProductModel subProduct, byte subProductFeatureEdition) {
                int index = 0;
                byte pamFeatureEdition = 0;
                for (String edition : PAM360.licenses) {
                    // Maps one PAM licence name to the sub-product edition name that counts as its
                    // equivalent. The next line turns that name into a bit index within the
                    // sub-product's mask.
                    String subProductEdition = PAM360.getSubProductEditionEquivalency(edition, subProduct);
                    byte bitPosition = subProduct.getEditionBitPosition(subProductEdition);
                    // Isolates a single bit as 0 or 1. For input 28 at position 3, 28 >> 3 is 3
                    // and 3 & 1 is 1. At position 1, 28 >> 1 is 14 and 14 & 1 is 0.
                    byte featureOnOff = (byte) ((subProductFeatureEdition >> bitPosition) & 0x1);
                    // Each output position is written once, so += here acts like OR. The compound
                    // assignment narrows back to byte, so only the first eight licences fit, and a
                    // bit set at position 7 makes the byte negative.
                    pamFeatureEdition += (featureOnOff << index++);
                }
                return pamFeatureEdition;
            }

        }

        /**
         * Definition used for roles shared by every product model. Its array constructor holds two
         * alternatives per role: index 0 for builds that are not RAM-only and index 1 for RAM-only
         * builds. Its support check accepts either a PMP or a RAM licence.
         */
        static class FeatureRoleDefinition_Base extends FeatureRoleDefinition {

            protected FeatureRoleDefinition_Base() {
                super();
            }

            /**
             * Stores the given privilege and edition as they are, with no PAM remapping. The PMP
             * subclass remaps before it calls this form, while the RAM and PAM360 subclasses pass
             * their values straight through.
             */
            protected FeatureRoleDefinition_Base(String role, Privilege privilege, byte edition) {
                super(role, privilege, edition);
            }

            protected FeatureRoleDefinition_Base(String role, Privilege[] privileges, byte[] editions) {
                // Chooses one alternative at construction time, and isPAM() is tested before
                // isRAMOnly() for the edition. Example for AccessControl with {TECHNICIAN,
                // NORMAL_USER} and {28, 2}: a RAM-only build keeps NORMAL_USER and 2. A PAM build
                // that is not RAM-only keeps TECHNICIAN and getPAMEdition(PMP_StandAlone, 28). Any
                // other build keeps TECHNICIAN and 28. Only the chosen index is read, and each
                // call site supplies two entries.
                this(role, isRAMOnly() ? privileges[1] : privileges[0], isPAM()
                    ? getPAMEdition(PMP_StandAlone, editions[0])
                    : isRAMOnly() ? editions[1] : editions[0]);
            }

            @Override
            public boolean isEditionSupported() {
                // A role is usable only when all three conditions hold: the build has a PMP or a
                // RAM licence, the name is allowed under the current MSP setting, and the edition
                // overlaps the current one.
                boolean isPMPRAMNotSupportedInBuild = !isPMPLicensed() && !isRAMLicensed();
                // Outside MSP mode, the names in NON_MSP_UNWANTED_FEATURE_ROLES (MSPOrg_Manage and
                // MSPOrg_ReplicateSettings) are rejected. In MSP mode every name passes this step.
                boolean canReferFeatureRole = MSPUtil.isMSPEnabled || !NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName);
                boolean isEditionSupported = (edition & getCurrentEdition()) != 0;
                // This is the negated OR of the three failure flags, so any single failure returns
                // false. Example: a PMP-licensed, non-MSP build asking about MSPOrg_Manage gets
                // canReferFeatureRole false and so false, whatever the edition.
                return !(isPMPRAMNotSupportedInBuild || !canReferFeatureRole || !isEditionSupported);
            }

            @Override
            public final boolean isTechnicianLevelRole() {
                return privilege != NORMAL_USER.privilegeValue;
            }
        }

        /**
         * Roles added by the PMP layer, and therefore present in the PMP, SSL, SSH and PAM360
         * maps. It takes a single privilege and edition, remaps the edition into PAM360's layout
         * when isPAM() is true, and requires a PMP licence instead of PMP-or-RAM.
         */
        static class FeatureRoleDefinition_PMP extends FeatureRoleDefinition_Base {

            protected FeatureRoleDefinition_PMP() {
                super();
            }

            protected FeatureRoleDefinition_PMP(String role, Privilege privilege, byte edition) {
                // Example: PasswordPolicy with edition 31 keeps 31 outside PAM. Under PAM it
                // becomes getPAMEdition(PMP_StandAlone, 31), which sets one output bit for each
                // PAM licence whose matching PMP bit is set.
                super(role, privilege, isPAM() ? getPAMEdition(PMP_StandAlone, edition) : edition);
            }

            @Override
            public final boolean isEditionSupported() {
                boolean isPMPNotSupportedInBuild = !isPMPLicensed();
                boolean canReferFeatureRole = MSPUtil.isMSPEnabled || !NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName);
                boolean isEditionSupported = (edition & getCurrentEdition()) != 0;
                return !(isPMPNotSupportedInBuild || !canReferFeatureRole || !isEditionSupported);
            }

        }

        /**
         * Key-management roles layered over the SSL set. The class extends FeatureRoleDefinition
         * directly, so it has its own edition remapping and technician rule. It also does not
         * apply the MSP name filter: support needs only an SSH licence and an overlapping edition.
         */
        static final class FeatureRoleDefinition_PMP_SSL_SSH extends FeatureRoleDefinition {

            private FeatureRoleDefinition_PMP_SSL_SSH() {
            }

            private FeatureRoleDefinition_PMP_SSL_SSH(String role, Privilege privilege, byte edition) {
                super(role, privilege, isPAM() ? getPAMEdition(PMP_StandAlone, edition) : edition);
            }

            @Override
            public final boolean isEditionSupported() {
                // Short-circuits, so without an SSH licence the edition is never examined.
                // Example: Key_Creation has edition 28; with the SSH licence and a current edition
                // of 8, 28 & 8 is 8, so the result is true.
                return isSSHLicensed() && (edition & getCurrentEdition()) != 0;
            }

            @Override
            public final boolean isTechnicianLevelRole() {
                return privilege != NORMAL_USER.privilegeValue;
            }
        }

        /**
         * Certificate roles layered over the PMP set. The structure matches the SSH type, but the
         * SSL licence gates support instead.
         */
        static final class FeatureRoleDefinition_PMP_SSL extends FeatureRoleDefinition {

            private FeatureRoleDefinition_PMP_SSL() {
            }

            private FeatureRoleDefinition_PMP_SSL(String role, Privilege privilege, byte edition) {
                super(role, privilege, isPAM() ? getPAMEdition(PMP_StandAlone, edition) : edition);
            }

            @Override
            public final boolean isEditionSupported() {
                // True only with an SSL licence and an overlapping edition. The MSP name filter
                // used by the base class is not applied here.
                return isSSLLicensed() && (edition & getCurrentEdition()) != 0;
            }

            @Override
            public final boolean isTechnicianLevelRole() {
                return privilege != NORMAL_USER.privilegeValue;
            }
        }

        /**
         * RAM roles, added both to the RAM-only map and to the PAM360 map. Its constructor reads
         * the two-entry arrays in the reverse order to FeatureRoleDefinition_Base's array
         * constructor.
         */
        static final class FeatureRoleDefinition_RAM extends FeatureRoleDefinition_Base {

            private FeatureRoleDefinition_RAM() {
                super();
            }

            private FeatureRoleDefinition_RAM(String role, Privilege[] privileges, byte[] editions) {
                // Index 0 is taken in RAM-only builds and index 1 otherwise, and neither edition
                // is remapped. Example for ConnectionSetting with {NORMAL_USER, TECHNICIAN} and
                // {3, 2}: RAM-only keeps NORMAL_USER and 3, and a PAM build keeps TECHNICIAN and
                // 2. Entries whose index 1 edition is 0, such as AddConnection, fail every edition
                // test outside RAM-only builds.
                super(role, isRAMOnly() ? privileges[0] : privileges[1], isRAMOnly() ? editions[0] : editions[1]);
            }

            @Override
            public final boolean isEditionSupported() {
                boolean isRAMNotSupportedInBuild = !isRAMLicensed();
                boolean canReferFeatureRole = MSPUtil.isMSPEnabled || !NON_MSP_UNWANTED_FEATURE_ROLES.contains(roleName);
                boolean isEditionSupported = (edition & getCurrentEdition()) != 0;
                return !(isRAMNotSupportedInBuild || !canReferFeatureRole || !isEditionSupported);
            }
        }

        /**
         * Roles that appear only in the PAM360 map. Their editions are already given in PAM360's
         * layout and pass unchanged through the base three-argument constructor.
         */
        final static class FeatureRoleDefinition_PAM360 extends FeatureRoleDefinition_Base {

            private FeatureRoleDefinition_PAM360() {
                super();
            }

            private FeatureRoleDefinition_PAM360(String role, Privilege privilege, byte edition) {
                super(role, privilege, edition);
            }

            @Override
            public final boolean isEditionSupported() {
                // Needs a PAM build as well as an overlapping edition. Every entry built with this
                // class passes edition 2, so only a current edition with bit 1 set lets them
                // through.
                return isPAM() && (edition & getCurrentEdition()) != 0;
            }
        }

        /**
         * Builds and caches both maps; its synchronized methods lock on FeatureRoleHelper's class
         * object. The constructors that run during a build read the licensing flags, so a map
         * keeps the licensing state of the moment it was built until it is reloaded or flushed.
         */
        public static class FeatureRoleHelper {

            /**
             * PAM360-wide map used by the tree lookups and by the name constants in Roles. It is
             * built from the PAM360 set whatever the current product model is, and it is null
             * until first use and after flushFeatureRoleConstantsForTree.
             */
            private static Map<String, FeatureRoleDefinition> featureRoleInstancesForTree;

            /**
             * Keys each definition by its roleName. A later call with the same name replaces the
             * earlier definition, which is how upper layers override lower ones.
             */
            private static void loadConstantMap(Map<String, FeatureRoleDefinition> featureRoleInstances, FeatureRoleDefinition fr) {
                featureRoleInstances.put(fr.roleName, fr);
            }

            /**
             * Removes the entry keyed by the definition's roleName. An absent name leaves the map
             * unchanged.
             */
            private static void removeConflictRoles(Map<String, FeatureRoleDefinition> featureRoleInstances, FeatureRoleDefinition fr) {
                featureRoleInstances.remove(fr.roleName);
            }

            /*Methods relevant to get FeatureRoleDefinition for Feature Role Tree*/
            static synchronized void loadFeatureRoleConstantsForTree() {

                // Returns early once the tree is built, so repeated calls reuse one map instead of
                // constructing hundreds of definitions again.
                if (featureRoleInstancesForTree != null) {
                    return;
                }

                // The read-only wrapper makes put or remove on the tree map throw
                // UnsupportedOperationException. The HashMap it wraps is not kept anywhere else,
                // so nothing can change the tree after this point.
                featureRoleInstancesForTree = Collections.unmodifiableMap(constructFeatureRoleConstants_PAM360());
            }

            static void flushFeatureRoleConstantsForTree() {
                // Drops the cached tree map. The next getFromTree or roleNamesFromTree call
                // rebuilds it from the licensing state of that moment, while key views handed out
                // earlier still show the old map.
                featureRoleInstancesForTree = null;
            }

            static synchronized void initializeFeatureRoleConstantsForTree() {

                // Both this method and loadFeatureRoleConstantsForTree lock the same class
                // monitor. Java monitors are reentrant, so the nested call does not block.
                if (featureRoleInstancesForTree == null) {
                    loadFeatureRoleConstantsForTree();
                }
            }

            /*Methods relevant to get FeatureRoleDefinition for the current product model*/
            static synchronized void constructFeatureRoleConstants() {

                // Builds the current-model map only once. Callers that need a rebuild, for example
                // after licensing changes, use reloadFeatureRoleConstants, which has no such
                // guard.
                if (featureRoleInstances != null) {
                    return;
                }

                reloadFeatureRoleConstants();
            }

            public static synchronized void reloadFeatureRoleConstants() {

                // The map is filled locally, and the field is set to its read-only wrapper only at
                // the end.
                Map<String, FeatureRoleDefinition> newFeatureRoleInstances = new HashMap<>();

                // The product model picks both the layered set that is built and the definition
                // class that serves as the fallback for unknown names. Example: PMP_With_SSL_Only
                // builds the Base, then PMP, then SSL entries, and the fallback becomes an empty
                // FeatureRoleDefinition_PMP_SSL.
                switch (FeatureEditionMapper.getCurrentProductModel()) {
                    case PMP_StandAlone:
                        newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP());
                        emptyFeatureRole = new FeatureRoleDefinition_PMP();
                        break;
                    case RAM_StandAlone:
                        newFeatureRoleInstances.putAll(constructFeatureRoleConstants_RAM());
                        emptyFeatureRole = new FeatureRoleDefinition_RAM();
                        break;
                    case PAM360:
                        newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PAM360());
                        emptyFeatureRole = new FeatureRoleDefinition_PAM360();
                        break;
                    case PMP_With_KMP:
                        newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP_SSL_SSH());
                        emptyFeatureRole = new FeatureRoleDefinition_PMP_SSL_SSH();
                        break;
                    case PMP_With_SSL_Only:
                        newFeatureRoleInstances.putAll(constructFeatureRoleConstants_PMP_SSL());
                        emptyFeatureRole = new FeatureRoleDefinition_PMP_SSL();
                        break;
                    // For any other product model nothing is added. The published map is then
                    // empty, and emptyFeatureRole keeps whatever value it held before.
                    default:
                }

                // Publishing happens last, after the fallback has been chosen. Until this
                // assignment, readers keep seeing the previous map.
                featureRoleInstances = Collections.unmodifiableMap(newFeatureRoleInstances);
            }

            /**
             * Roles shared by every product model. Each entry gives two privileges and two
             * editions, and FeatureRoleDefinition_Base's constructor picks one pair when this
             * method runs. Each call therefore creates new instances built for the current
             * licensing state.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_Base() {

                // Initial capacity 200 leaves room for the layers that start from this map and
                // keep adding to it.
                Map<String, FeatureRoleDefinition> featureRoleInstances_Base = new HashMap<>(200);
                // Example: AccessControl_Basic is NORMAL_USER in both alternatives. Only its
                // edition differs between builds: 2 when RAM-only and 28 otherwise.
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AccessControl_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AccessControl",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AccessControl_Authorize",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AccessControl_Bulk",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ActiveDirectory",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ActiveDirectory_Sync",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ActiveDirectory_Resource_Sync",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ActiveDirectory_Import",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Admin_Title_Tab",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AllUsers",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Audit",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Audit_Configure",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AuditScope",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AutoLogon",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AutoLogon_Tab",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AutoLogon_Windows",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AutoLogon_SQL",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AutoLogonHelper",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {30, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("AzureAD",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                // ChangeUserRoles is TECHNICIAN in both alternatives, so isTechnicianLevelRole is
                // true for it in every build.
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ChangeUserRoles",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ConfigureSSLSetting",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("CustomEncryptionDecryption",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("DBBackUp",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Discovery",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("EventLogging",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ExportPassword",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ExportPassword_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ExportPassword_EncrytedHTML",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("HelpDeskIntegration",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("KeyRotation",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("LandingServer",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("LandingServer_Report",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("LDAPServer",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("LDAPServer_Sync",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("License",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Mail_Server_Settings",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MFA",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MFA_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MSPOrg",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MSPOrg_Manage",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MSPOrg_Approve",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MSPOrg_Add_Managers",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MSPOrg_ReplicateSettings",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("MssqlDB",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("PasswordNotification",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("PasswordReset_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "PasswordReset_Basic_LITECertificateType", new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("PMPSettings",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("PrivateKey_Bulk",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {30, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("ProxySetting",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RadiusServer",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionRecording_Bulk",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionRecording_Windows",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionRecording",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "RemoteSessionRecording_Configure_Global", new Privilege[] {TECHNICIAN, NORMAL_USER},
                    new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "RemoteSessionRecording_Configure_OwnManaged", new Privilege[] {NORMAL_USER, NORMAL_USER},
                    new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionActive",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionRecording_Delete",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionJoin",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSession_FileTransfer",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RemoteSessionTermination",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Report_Basic_Utils_Resource",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Resource",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                // Resource_Discover keeps 3 as its RAM-only edition, while discovery entries such
                // as UserAccount_Discover use 2. With a current edition of 1, 3 & 1 passes and 2 &
                // 1 does not.
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Resource_Discover",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {24, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("RoleCustomization",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("SAMLSingleSignOn",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Search",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("SmartCard",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {26, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Support",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_Email",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_RSA",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_PhoneFactor",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_Radius",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_GoogleAuth",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_DUO",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_GoogleAuth_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_MSAuthenticator",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_MSAuthenticator_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_OneAuthenticator",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "TwoFactor_OneAuthenticator_Basic", new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_OracleAuthenticator",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "TwoFactor_OracleAuthenticator_Basic", new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "TwoFactor_OKTAVerify_Basic", new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_OKTAVerify",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_RSA_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_DUO_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_YUBIKEY_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("TwoFactor_YUBIKEY",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Safenet_HSM", new Privilege[] {
                    TECHNICIAN, NORMAL_USER
                }, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Title_Tab",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Add",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Delete",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Edit",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Import",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Import_File",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Import_AD",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Import_AzureAD",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Import_LDAP",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("User_Lock_UnLock",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Add",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Copy",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Customize",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Delete",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Discover",
                    new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Edit",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserAccount_Move",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "User_Resource_TransferOwnership", new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup_Add",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup_Delete",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup_Edit",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup_ListUsers",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserGroup_Settings",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("WebNotification",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {28, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("SecuritySettings",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Report_Basic_Utils",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base(
                    "Resource_Import_ActiveDirectory", new Privilege[] {TECHNICIAN, NORMAL_USER}, new byte[] {24, 2}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Reset_MFA",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("Remote_Host",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("UserSessionsTermination",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                loadConstantMap(featureRoleInstances_Base, new FeatureRoleDefinition_Base("SecurityAdvisories",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {31, 3}));
                return featureRoleInstances_Base;
            }

            /**
             * PMP layer. It starts from a fresh Base map and adds the PMP roles. Names already
             * present are overwritten, so MFA, MFA_Basic and SecuritySettings become
             * FeatureRoleDefinition_PMP entries that need a PMP licence and carry a single
             * edition.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_PMP() {

                Map<String, FeatureRoleDefinition> featureRoleInstances_PMP = constructFeatureRoleConstants_Base();
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "AccessControl_Transfer", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("API_REST_API",
                    NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("AutoLogon_Bulk", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("AutoLogon_Resource_OwnManaged",
                    NORMAL_USER, (byte) 30));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "AutoLogon_ResourceGroup_OwnManaged", NORMAL_USER, (byte) 30));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("BrowserAddon", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("CustomReport", NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ExportPassword_Settings",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "ExportPassword_EncrytedHTML_Schedule", NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("FailoverService", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("HighAvailability", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("MailTemplate", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("MessageBoard", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("MobileAccess", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordAgent", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ManageAgents", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordAgent",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordManagementAPI", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordPolicy", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordPolicy_Bulk",
                    TECHNICIAN, (byte) 30));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordReset_Remote",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordReset_Bulk", TECHNICIAN,
                    (byte) 30));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordResetListener",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordResetListener_Custom",
                    TECHNICIAN, (byte) 26));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordReset_Schedule",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordVerification",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordVerification_Basic",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordVerification_Report",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Personal", NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PrivacySettings", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("QueryReport", NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Add", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Copy", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Customize", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Delete",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Edit", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Edit_Bulk",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Import", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_TransferOwnership",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Title_Tab",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup_Add",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup_Delete",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup_Edit",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup_TransferOwnership",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_AccessControlReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_Basic_Utils_ResourceGroup", NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_GDPRReport", NORMAL_USER,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_PasswordReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_UserReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_GeneralReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_ComplianceReport",
                    NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_ExecutiveReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_ISO27001Report",
                    NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_NERCReport",
                    NORMAL_USER, (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordActivityReport", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordComplianceReport", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordComplianceReport_Basic", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_PasswordExpiryReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordExpiryReport_Basic", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordExpiryReport_Basic", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordIntegrityReport", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordIntegrityReport_Basic", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordInventoryReport", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_PasswordInventoryReport_Basic", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_PciReport", NORMAL_USER,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Report_UngroupedPasswordsReport", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_UngroupedUsersReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_UserAccessReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_UserActivityReport",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_User", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_UserGroup", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Report_Utils", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Share_WithUser",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Resource_Share_WithUserGroup",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceTrash", NORMAL_USER,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceGroup_Share_WithUser",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "ResourceGroup_Share_WithUserGroup", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceType", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ResourceType_Bulk", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ScheduleManagement", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ServiceAccounts", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ScheduledTasks", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Share", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Share_WithUser", TECHNICIAN,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Share_WithUserGroup", TECHNICIAN,
                    (byte) 31));
                // Replaces the MFA entry from the Base layer. The base pair {31, 3} becomes the
                // single edition 28, checked against a PMP licence only.
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("MFA", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("MFA_Basic", NORMAL_USER,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("User_APIUser_Add",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("User_APIUser_Edit",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("UserTrash", TECHNICIAN,
                    (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "UserAccount_Share_WithUser", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "UserAccount_Share_WithUserGroup", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PasswordResetPlugin",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("CICD_Integration", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ME_Integration", TECHNICIAN,
                    (byte) 24));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ViewCommand",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("ManageCommand",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Agent_Reset_Listener",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Configure_DBAttributes_ResourceType", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP(
                    "Approve_Edit_DBAttributes_ResourceType", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Manage_JDBC_Properties",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("SSHKey", NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("SSHKey_Manage",
                    TECHNICIAN, (byte) 31));
                // PrivacySettings was added earlier in this method with edition 24. This later put
                // replaces it, so the map keeps edition 28.
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("PrivacySettings",
                    TECHNICIAN, (byte) 28));
                // Replaces SecuritySettings from the Base map, whose alternatives were 24 and 2,
                // with a PMP-only definition of edition 31.
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("SecuritySettings",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP, new FeatureRoleDefinition_PMP("Account_Edit_Bulk",
                    NORMAL_USER, (byte) 28));
                return featureRoleInstances_PMP;
            }

            /**
             * SSH layer. It takes the full SSL map and adds the key-management roles, so the
             * PMP_With_KMP product model also gets every Base, PMP and SSL entry.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_PMP_SSL_SSH() {

                Map<String, FeatureRoleDefinition> featureRoleInstances_PMP_SSL_SSH = constructFeatureRoleConstants_PMP_SSL();
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Key_Creation",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Import_key",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH(
                    "Discovered_Key_Import", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH(
                    "View_Key_Passphrase", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Association",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Disassociate",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Rotate_key",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Delete_Key",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Add_Command",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Push_key_File",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Export_keys",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH(
                    "Key_CreateAndDeploy", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("KeyGroup",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("View_Resources",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("View_Keys",
                    TECHNICIAN, (byte) 28));
                // Key_Report is the only NORMAL_USER role in this layer. It is also one of the
                // names in SSH_KEY_CONTROLLABLE_FEATURE_ROLES.
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("Key_Report",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH(
                    "KeyFileConfigSettings", TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL_SSH, new FeatureRoleDefinition_PMP_SSL_SSH("CustomColumn",
                    TECHNICIAN, (byte) 28));
                return featureRoleInstances_PMP_SSL_SSH;
            }

            /**
             * Full PAM360 set, also used as the tree map: the SSL and SSH layers over PMP and
             * Base, then the PAM360-only roles, then the RAM roles. The order matters, because a
             * later put with the same name replaces an earlier one.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_PAM360() {
                Map<String, FeatureRoleDefinition> featureRoleInstances_PAM360 = constructFeatureRoleConstants_PMP_SSL_SSH();
                // Fills the same map in place, so the returned reference is not needed.
                constructFeatureRoleConstants_PAM360_ONLY(featureRoleInstances_PAM360);
                // Adds the RAM roles into this map rather than a fresh Base map. In a PAM build
                // that is not RAM-only they take their index 1 privileges and editions.
                constructFeatureRoleConstants_RAM(featureRoleInstances_PAM360);
                return featureRoleInstances_PAM360;
            }

            /**
             * Adds the PAM360-only roles to the caller's map and returns that same map, so nothing
             * is copied.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_PAM360_ONLY(
                Map<String, FeatureRoleDefinition> featureRoleInstance) {

                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Vulnerability_Integration",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("SIEM_Integration",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Analytics",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("ME_Analytics",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("SingleDBMultiServer",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("ME_ELA_Integration",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("ME_Log360UEBA",
                    TECHNICIAN, (byte) 2));
                // AccessControl_LSP and Zero_Trust_Basic are the NORMAL_USER roles in this layer.
                // Every other entry here is technician level.
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("AccessControl_LSP",
                    NORMAL_USER, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("RPA_Integration",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("ManageApplicationList",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("ManageRemoteConnect",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("AccessPolicy",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("AccessPolicy_Authorize",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Zero_Trust",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Zero_Trust_Basic",
                    NORMAL_USER, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Container_Platforms",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Kubernetes",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Manage_Clusters",
                    TECHNICIAN, (byte) 2));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_PAM360("Secret_Association",
                    TECHNICIAN, (byte) 2));
                return featureRoleInstance;
            }

            /**
             * SSL layer. It takes a fresh PMP map and adds certificate roles gated by the SSL
             * licence. Most use edition 31, so any current edition with one of the low five bits
             * set matches them.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_PMP_SSL() {

                Map<String, FeatureRoleDefinition> featureRoleInstances_PMP_SSL = constructFeatureRoleConstants_PMP();
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSL_Discovery",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("AD_User_Certificate",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("MS_Certificate_Store",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SMTP_Certificate",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Linux_Certificate",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Agent_SSL_Discovery",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("AWS_SSL_Discovery",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Certificates",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("CSR", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("CertificateRequest",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("LetsEncrypt",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("GoDaddy", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSLStore", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("DigiCert", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("AWS", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("MSCA", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Audit_Report",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("ServerAccess_Report",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSHResource_Report",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("AllKeys_Report",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("DashboardSettings",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("ExportReportPassword",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("PIIData", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("UnMappedMails",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SNMPSyslogSettings",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("ProductSSLSSHMode",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Azure", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Sectigo", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Global_SSLMgmtSettings",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("GlobalSign", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("MDMIntegration",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("WindowsPathDiscovery",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSL_Report", NORMAL_USER,
                    (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Add_schedule",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Execute_now",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Edit_schedule",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("View_schedule_Audit",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("View_schedule",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Delete_schedule",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL(
                    "Enable_Disable_schedule", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Pki_Manage",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Settings",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL(
                    "NotificationSettings", NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSLVulnerability",
                    NORMAL_USER, (byte) 31));
                // SDPIntegrationSettings, MSCAAutoRenewal, PurgeAudit, Ticketing and PGP carry
                // edition 28 rather than 31. With a current edition of 1 or 2 they fail, while the
                // 31 entries pass.
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL(
                    "SDPIntegrationSettings", NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("MSCAAutoRenewal",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("PurgeAudit",
                    TECHNICIAN, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSL_AutoSyncCheck",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Tools",
                    TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("SSLCertificate",
                    NORMAL_USER, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL(
                    "SSLSharePermission", TECHNICIAN, (byte) 31));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("Ticketing",
                    NORMAL_USER, (byte) 28));
                loadConstantMap(featureRoleInstances_PMP_SSL, new FeatureRoleDefinition_PMP_SSL("PGP",
                    NORMAL_USER, (byte) 28));
                return featureRoleInstances_PMP_SSL;
            }

            /**
             * RAM-only set: a fresh Base map plus the RAM roles, with none of the PMP, SSL or SSH
             * layers.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_RAM() {
                return constructFeatureRoleConstants_RAM(constructFeatureRoleConstants_Base());
            }

            /**
             * Adds the RAM roles to the given map in place and returns it. This lets one method
             * serve both the RAM-only build and the PAM360 build.
             */
            private static Map<String, FeatureRoleDefinition> constructFeatureRoleConstants_RAM(
                Map<String, FeatureRoleDefinition> featureRoleInstance) {

                // Example: AMPSpecificTabs_Basic has editions {3, 0}. A RAM-only build keeps 3,
                // while any other build keeps 0, which fails every edition test.
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("AMPSpecificTabs_Basic",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("Audit_Connection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("Report_Utils_AMP",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("Report_Utils_Connection_Dashboard",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {2, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ManageConnection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("AddConnection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("DiscoverConnection",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("DeleteConnection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("EditConnection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("AddConnectionGroup",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("DeleteConnectionGroup",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("EditConnectionGroup",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ConnectionSetting",
                    new Privilege[] {NORMAL_USER, TECHNICIAN}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ConnectionPasswordChange",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("FileTransferWindows",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("UploadFileLinux",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("DownloadFileLinux",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("TransferFileLinux",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                // ManageRemoteApp keeps edition 2 in either build but changes privilege:
                // NORMAL_USER when RAM-only and TECHNICIAN otherwise. ConnectionSetting above
                // follows the same privilege pattern.
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ManageRemoteApp",
                    new Privilege[] {NORMAL_USER, TECHNICIAN}, new byte[] {2, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ConnectRemoteApp",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {2, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("ImportConnection",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 0}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("HttpsProxyServerSettings",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("HttpsProxyConnection",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("CommandsListManage",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("CommandControlAssociate",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("CommandControlUser",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("PrivilegeElevation",
                    new Privilege[] {NORMAL_USER, NORMAL_USER}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM("SelfServicePrivilegeElevation",
                    new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 2}));
                loadConstantMap(featureRoleInstance, new FeatureRoleDefinition_RAM(
                    "SelfServicePrivilegeElevationForLinux", new Privilege[] {TECHNICIAN, TECHNICIAN}, new byte[] {3, 2}));

                addConflictingFeatureRoleConstants_PMP_RAM(featureRoleInstance);
                return featureRoleInstance;
            }

            private static void addConflictingFeatureRoleConstants_PMP_RAM(
                Map<String, FeatureRoleDefinition> featureRoleInstance) {
            }

            /**
             * Single-name lookup in the tree map, which is built first if needed. An unknown name
             * returns emptyFeatureRole, a field of FeatureRole, so reading it runs FeatureRole's
             * static initialiser if that has not yet run.
             */
            static FeatureRoleDefinition getFromTree(String featureRoleName) {

                initializeFeatureRoleConstantsForTree();
                FeatureRoleDefinition ret = featureRoleInstancesForTree.get(featureRoleName);
                return ret == null ? emptyFeatureRole : ret;
            }

            /**
             * Multi-name lookup. Unknown names are skipped rather than replaced by the fallback,
             * so the result can be shorter than the input; it keeps input order, and duplicate
             * names give duplicate entries. A call with one plain String argument resolves to the
             * single-name overload instead.
             */
            static List<FeatureRoleDefinition> getFromTree(String... featureRoleNames) {

                initializeFeatureRoleConstantsForTree();
                // A null array or an empty argument list yields an immutable empty list, after the
                // tree map has been built.
                if (featureRoleNames == null || featureRoleNames.length == 0) {
                    return Collections.emptyList();
                }

                List<FeatureRoleDefinition> ret = new ArrayList<>();
                for (String featureRoleName : featureRoleNames) {
                    FeatureRoleDefinition temp = featureRoleInstancesForTree.get(featureRoleName);
                    if (temp != null) {
                        ret.add(temp);
                    }
                }
                return ret;
            }

            /**
             * Returns a read-only key view bound to the tree map in place at the time of the call.
             * A later flush and rebuild does not change what this view shows.
             */
            static Collection<String> roleNamesFromTree() {
                initializeFeatureRoleConstantsForTree();
                return featureRoleInstancesForTree.keySet();
            }
        }

        /**
         * Map for the current product model, keyed by role name. reloadFeatureRoleConstants
         * replaces it as a whole instead of editing it.
         */
        private static Map<String, FeatureRoleDefinition> featureRoleInstances;
        /**
         * Role returned for names the map lacks. Its class matches the current product model, and
         * its edition is 0, so its support check is false.
         */
        private static FeatureRoleDefinition emptyFeatureRole;

        static {

            // The returned edition is discarded. The call runs before the map build, whose
            // constructors and checks rely on FeatureEditionMapper.
            FeatureEditionMapper.getCurrentEdition();
            FeatureRoleHelper.constructFeatureRoleConstants();
        }

        /**
         * Relies on the static initialiser having built the map; unlike get, this method has no
         * null check. The key view stays bound to the map that is current at call time, even after
         * a reload.
         */
        public static Collection<String> roleNames() {
            return featureRoleInstances.keySet();
        }

        /**
         * Read-only view of the current map's values. Iteration follows the HashMap's internal
         * order, not the order of insertion.
         */
        public static Collection<FeatureRoleDefinition> values() {
            return featureRoleInstances.values();
        }

        /**
         * An unknown name does not return null while emptyFeatureRole is set. Callers get the
         * fallback instead, and its support check is false.
         */
        public static FeatureRoleDefinition get(String featureRoleName) {

            // featureRoleInstances is never reset to null in this class, so this branch matters
            // only while FeatureRole is still initialising.
            if (featureRoleInstances == null) {
                FeatureRoleHelper.constructFeatureRoleConstants();
            }

            FeatureRoleDefinition ret = featureRoleInstances.get(featureRoleName);
            return ret == null ? emptyFeatureRole : ret;
        }

        /**
         * Applies the same skip-unknown rule as the tree variant, but against the current-model
         * map. Null or empty input returns an immutable empty list.
         */
        public static List<FeatureRoleDefinition> get(String... featureRoleNames) {

            if (featureRoleInstances == null) {
                FeatureRoleHelper.constructFeatureRoleConstants();
            }

            if (featureRoleNames == null || featureRoleNames.length == 0) {
                return Collections.emptyList();
            }

            List<FeatureRoleDefinition> ret = new ArrayList<>();
            for (String featureRoleName : featureRoleNames) {
                FeatureRoleDefinition temp = featureRoleInstances.get(featureRoleName);
                if (temp != null) {
                    ret.add(temp);
                }
            }
            return ret;
        }

        /**
         * Looks the name up with the fallback and asks the role itself, so the licence rule
         * applied depends on the role's class. Example: in a PMP_StandAlone build, SSL_Discovery
         * is absent from the map. The fallback FeatureRoleDefinition_PMP with edition 0 answers,
         * and the result is false.
         */
        public static boolean doesEditionSupportFeatureRole(String featureRoleName) {
            FeatureRoleDefinition role = get(featureRoleName);
            // The null branch is taken only if get returns null, which requires emptyFeatureRole
            // itself to be null.
            return role != null ? role.isEditionSupported() : false;
        }

    }

    /**
     * Resolved through the PAM360-wide tree, so these constants hold the same strings whatever
     * product model is running. Both names exist in the Base layer, so neither lookup falls back.
     */
    public static final List<String> HELPER_FEATURE_ROLES = Collections.unmodifiableList(Arrays.asList(new String[] {
        FeatureRoleHelper.getFromTree("Admin_Title_Tab").roleName, FeatureRoleHelper.getFromTree("WebNotification").roleName}));

    /**
     * Read by the base, PMP and RAM support checks to reject the MSP organisation roles when MSP
     * is off. It is a field of Roles and is set during Roles' static initialisation, right after
     * HELPER_FEATURE_ROLES.
     */
    private static final List<String> NON_MSP_UNWANTED_FEATURE_ROLES = Collections.unmodifiableList(Arrays.asList(new String[] {
        FeatureRoleHelper.getFromTree("MSPOrg_Manage").roleName, FeatureRoleHelper.getFromTree("MSPOrg_ReplicateSettings").roleName}));

    /**
     * SSHKey and SSHKey_Manage come from the PMP layer and Key_Report from the SSH layer. All
     * three are present in the tree map, so none of these lookups falls back.
     */
    public static final String[] SSH_KEY_CONTROLLABLE_FEATURE_ROLES = new String[] {
        FeatureRoleHelper.getFromTree("SSHKey").roleName, FeatureRoleHelper.getFromTree("SSHKey_Manage").roleName, FeatureRoleHelper.getFromTree(
            "Key_Report").roleName};

    /**
     * Both names come from the SSL layer of the tree map.
     */
    public static final String[] SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES = new String[] {
        FeatureRoleHelper.getFromTree("SSLCertificate").roleName, FeatureRoleHelper.getFromTree("SSL_Report").roleName};

    /**
     * The static block below replaces this initial null with a read-only list.
     */
    public static List<String> user_Controllable_Feature_Roles = null;

    static {
        // Collects six names in order: Personal, the three SSH key names, then the two SSL
        // certificate names. Collections.addAll copies the array elements, so the list does not
        // follow later changes to those arrays.
        user_Controllable_Feature_Roles = new ArrayList<String>();
        Collections.addAll(user_Controllable_Feature_Roles, new String[] {
            FeatureRoleHelper.getFromTree("Personal").roleName});
        Collections.addAll(user_Controllable_Feature_Roles, SSH_KEY_CONTROLLABLE_FEATURE_ROLES);
        Collections.addAll(user_Controllable_Feature_Roles, SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES);
        // From here on, add or remove on this list throws UnsupportedOperationException.
        user_Controllable_Feature_Roles = Collections.unmodifiableList(user_Controllable_Feature_Roles);
    }
}
