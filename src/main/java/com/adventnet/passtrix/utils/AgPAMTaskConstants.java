/*
 * Holds fixed identifiers for agent tasks: an integer code for each of four task kinds in
 * TaskCategory, and a string name for each concrete task in TaskNames. Both nested classes only
 * hold public static final values and have no methods or state. The values are compile-time
 * constants, so Java copies them into every class that reads them, and changing one means
 * recompiling those classes too.
 */
package com.adventnet.passtrix.utils;

public class AgPAMTaskConstants {

    /**
     * Task kinds as integer codes 1 through 4. Code 0 is not assigned to any kind.
     */
    public static class TaskCategory {

        /**
         * The four codes are distinct, so a code maps back to exactly one kind.
         */
        public static final int DISCOVERY = 1;

        public static final int PASSWORD_VERIFY = 2;

        public static final int PASSWORD_RESET = 3;

        public static final int JIT = 4;

    }

    /**
     * String names for concrete tasks. Word order is not uniform: Linux, SQL and cloud names put
     * the action first (PasswordVerifyLinux), while Windows and device names put the platform
     * first (WindowsPasswordVerify). A name therefore cannot be built from a platform and an
     * action by one pattern, and each constant has to be used as written.
     */
    public static class TaskNames {

        /**
         * Linux has names for account discovery, password verification, resource discovery and
         * password reset.
         */
        public static final String LINUX_ACCOUNT_DISCOVERY = "AccountDiscoveryLinux";

        public static final String LINUX_PASSWORD_VERIFY = "PasswordVerifyLinux";

        public static final String LINUX_RESOURCE_DISCOVERY = "ResourceDiscoveryLinux";

        /**
         * Custom CLI tasks have a verify and a reset name.
         */
        public static final String CUSTOMCLI_PASSWORD_VERIFY = "PasswordVerifyCustomCli";

        public static final String CUSTOMCLI_PASSWORD_RESET ="PasswordResetCustomCli";

        public static final String LINUX_PASSWORD_RESET = "PasswordResetLinux";

        public static final String SQL_PASSWORD_VERIFY = "PasswordVerifySql";

        public static final String SQL_PASSWORD_RESET = "PasswordResetSql";

        public static final String SQL_ACCOUNT_DISCOVERY = "AccountDiscoverySql";

        /**
         * Local Windows and domain variants differ only by the word Domain in the value, for both
         * verification and reset.
         */
        public static final String WINDOWS_PASSWORD_VERIFY = "WindowsPasswordVerify";

        public static final String WINDOWSDOMAIN_PASSWORD_VERIFY = "WindowsDomainPasswordVerify";

        public static final String WINDOWS_PASSWORD_RESET = "WindowsPasswordReset";

        public static final String  WINDOWS_DOMAIN_PASSWORD_RESET = "WindowsDomainPasswordReset";

        /**
         * Reset names for credentials held by services, app pools, scheduled tasks and IIS web
         * config, plus local variants for service accounts and scheduled tasks.
         */
        public static final String SERVICE_ACCOUNT_PASSWORD_RESET ="ServiceAccountPasswordReset";

        public static final String APPPOOL_ACCOUNT_PASSWORD_RESET ="AppPoolAccountPasswordReset";

        public static final String SCHTASKS_PASSWORD_RESET ="SchTasksPasswordReset";

        public static final String IISWEBCONFIG_PASSWORD_RESET="IISWebConfigPasswordReset";

        public static final String LOCALSERVICE_ACCOUNTS_PASSWORD_RESET ="LocalServiceAccountPasswordReset";

        public static final String RESET_LOCALSCHTASKS_WINDOWS="LocalScheduleTasksPasswordReset";
        
        /**
         * These two values start with a lowercase letter, unlike the rest. Java string equality is
         * case-sensitive, so the casing is part of the value.
         */
        public static final String RESET_PLUGIN_VERIFY = "resetPluginPasswordVerify";
        
        public static final String RESET_PLUGIN_PWD_RESET =  "resetPluginPasswordReset";

        /**
         * Device tasks, where the same device may be spelled differently in its reset and verify
         * names, as with Hpilo and HPilo.
         */
        public static final String NETSCREEN_PASSWORD_RESET ="NetscreenPasswordReset";

        public static final String ALOM_PASSWORD_RESET ="AlomPasswordReset";

        public static final String CISCO_PASSWORD_RESET = "CisoPasswordReset";

        public static final String HPILO_PASSWORD_RESET = "HpiloPasswordReset";

        public static final String HPPROCURVE_PASSWORD_RESET = "HPProcurvePasswordReset";

        public static final String HPILO_PASSWORD_VERIFY = "HPiloPasswordVerify";

        public static final String CISCO_PASSWORD_VERIFY = "CiscoPasswordVerify";

        public static final String ALOM_PASSWORD_VERIFY = "AlomPasswordVerify";

        public static final String HPPROCURVE_PASSWORD_VERIFY = "HPprocurvePasswordVerify";

        public static final String NETSCREEN_PASSWORD_VERIFY = "NetscreenPasswordVerify";

        public static final String AS400_PASSWORD_RESET = "AS400PasswordReset";

        public static final String AS400_PASSWORD_VERIFY = "AS400PasswordVerify";

        /**
         * Cloud, directory, messaging and application-server tasks, all in action-then-platform
         * order, for example PasswordResetAwsIam.
         */
        public static final String AWSIAM_PASSWORD_RESET = "PasswordResetAwsIam";

        public static final String WEBLOGIC_PASSWORD_RESET = "PasswordResetWebLogic";

        public static final String WEBLOGIC_PASSWORD_VERIFY = "PasswordVerifyWebLogic";

        public static final String LDAP_PASSWORD_VERIFY = "PasswordVerifyLdap";

        public static final String LDAP_PASSWORD_RESET = "PasswordResetLdap";

        public static final String SALESFORCE_PASSWORD_VERIFY= "PasswordVerifySalesForce";

        public static final String SALESFORCE_PASSWORD_RESET= "PasswordResetSalesForce";

        public static final String RACKSPACE_PASSWORD_RESET = "PasswordResetRackSpace";

        public static final String RACKSPACE_PASSWORD_VERIFY = "PasswordVerifyRackSpace";

        public static final String RABBITMQ_PASSWORD_VERIFY = "PasswordVerifyRabbitMQ";

        public static final String RABBITMQ_PASSWORD_RESET = "PasswordResetRabbitMQ";

        public static final String OFFICE365_PASSWORD_RESET = "PasswordResetOffice365";

        public static final String OFFICE365_PASSWORD_VERIFY = "PasswordVerifyOffice365";

        public static final String ESXI_PASSWORD_RESET = "PasswordResetEsxi";
        
        public static final String ESXI_PASSWORD_VERIFY = "PasswordVerifyEsxi";

        public static final String GAPPS_PASSWORD_RESET ="PasswordVerifyGapps";

        /**
         * Discovery names for Windows accounts and for the places where Windows credentials are
         * stored.
         */
        public static final String WINDOWS_ACCOUNT_DISCOVERY = "AccountDiscoveryWindows";

        public static final String WINDOWS_LOCAL_SERVICEACCOUNT_DISCOVERY= "LocalServiceAccountDiscoveryWindows";

        public static final String APPPOOL_ACCOUNT_DISCOVERY ="AppPoolAccountDiscovery";

        /**
         * Name for the domain just-in-time task. Its value ends in Task instead of an action word.
         */
        public static final String  DOMAIN_JIT_ACTIONS="DomainJITTask";

        public static final String SERVICE_ACCOUNT_DISCOVERY = "ServiceAccountDiscovery";

        public static final String SCHEDULEDTASKS_ACCOUNT_DISCOVERY="ScheduledTasksAccountDiscovery";

        public static final String IISWEBCONFIG_ACCOUNT_DISCOVERY="IISWebConfigAccountDiscovery";

        public static final String LOCAL_SCHEDULEDTASKS_DISCOVERY="LocalScheduledTasksDiscovery";
    }
}
