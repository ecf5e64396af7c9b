/*
 * Command-line entry point that runs one CppCsharpConnect operation, chosen by args[0], and prints
 * its result between banner lines. main compares args[0] against twelve fixed names in an if-else
 * chain. Each branch first checks args.length and prints its own usage line if too few values are
 * given. Otherwise it copies positional arguments into named locals, calls the matching static
 * method once and prints what it returns. Nothing is kept between runs, and any exception or error
 * that escapes a branch is caught and printed rather than rethrown.
 */
package com.adventnet.passtrix.debug;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.CppCsharpConnect;

public class CppCsharpUtils
{
    public static void main(String args[]) throws Exception
    {
        try
        {
            // With no arguments at all, only the general usage and the list of operation names are
            // printed and no operation runs.
            if(args.length < 1)
            {
                System.console().writer().println("Usage c++_C#_debug <operationtype> <parameters>");
                System.console().writer().println("Available operationtype are 'listUserAccount', 'listUserAccountNonAscii', 'listLocalService', 'listAllSchTask', 'listUserSchTask', 'resetPwdSchTask' ,'listServices', 'listServiceAccount', 'localServiceAccountReset', 'serviceAccountReset', 'ChangePassword', 'verifyPassword'");
            }
            else
            {
                String operationtype = args[0];
                // Matching uses String.equals, so it is exact and case-sensitive: "ChangePassword"
                // starts with a capital letter while the other names start lower-case, and
                // "changePassword" falls through to the unsupported branch. Each branch needs
                // args.length to be at least one more than its parameter count because args[0] is
                // the operation name; any extra arguments are ignored.
                if(operationtype.equals("listUserAccount"))
                {
                    // Four parameters plus the operation name make five; for example
                    // "listUserAccount host admin pw dom" passes args[1] to args[4] in that order.
                    if(args.length < 5)
                    {
                        ConsoleOut.println("Usage DLLDebug listUserAccount <resourceName> <loginName> <password> <domain>");
                    }
                    else // sufficient argument
                    {
						String resourceName = args[1];
						String loginName = args[2];
						String password = args[3];
						String domain = args[4];
						String resultDesc = null;
						resultDesc = CppCsharpConnect.listUserAccount(resourceName,loginName,password,domain);
						ConsoleOut.println("\n============= List of Users ===================\n");
						ConsoleOut.println(resultDesc);
						ConsoleOut.println("\n============= End of Users ======================\n");
                    } // End of else
                }// listUserAccount ends
                else if(operationtype.equals("listUserAccountNonAscii"))
                {
                    // Same arguments as listUserAccount plus a trailing path in args[5], so six
                    // values are required.
                    if(args.length < 6)
                    {
                        ConsoleOut.println("Usage DLLDebug listUserAccountNonAscii <resourceName> <loginName> <password> <domain> <path>");
                    }
                    else // sufficient argument
                    {
                        String resourceName = args[1];
                        String loginName = args[2];
                        String password = args[3];
                        String domain = args[4];
                        String path = args[5];
                        String resultDesc = null;
                        resultDesc = CppCsharpConnect.listUserAccountNonAscii(resourceName,loginName,password,domain,path);
                        ConsoleOut.println("\n============= List of Users ===================\n");
                        ConsoleOut.println(resultDesc);
                        ConsoleOut.println("\n============= End of Users ======================\n");
                    } // End of else
                }// listUserAccountNonAscii ends
                else if(operationtype.equals("listLocalService"))
                {
                    // accName (args[4]) comes before domain (args[5]) here, the reverse of the
                    // listServiceAccount branch, and the call keeps this order.
                    if(args.length < 6)
                    {
                        ConsoleOut.println("Usage DLLDebug listLocalService <resourceName> <loginName> <password> <accName> <domain>");
                    }
                    else // sufficient argument
                    {
                        String resourceName = args[1];
                        String loginName = args[2];
                        String password = args[3];
                        String accName = args[4];
						String domain = args[5];
                        String resultDesc = null;
                        resultDesc = CppCsharpConnect.listLocalService(resourceName,loginName,password,accName,domain);
                        ConsoleOut.println("\n============= List of LocalService ===================\n");
                        ConsoleOut.println(resultDesc);
                        ConsoleOut.println("\n============= End of LocalService ======================\n");
                    } // End of else
                }// listLocalService ends
                else if(operationtype.equals("listAllSchTask"))
                {
                    // On the command line isLocal (args[3]) sits between loginName and password,
                    // matching the parameter order of the call below.
                    if(args.length <5)
                    {
                        ConsoleOut.println("Usage DLLDebug listAllSchTask <resourceName> <loginName> <isLocal> <password> ");
                    }
                    else // sufficient argument
                    {
                        String resourceName = args[1];
                        String loginName = args[2];
                        boolean isLocal = false;
                        // Only the exact lowercase text "true" sets isLocal; "TRUE", "yes" or "1"
                        // all leave it false without any warning.
                        if("true".equals(args[3]))
                        {
                            isLocal = true;
                        }
                        String password = args[4];
                        String resultDesc = null;
                        resultDesc = CppCsharpConnect.listAllSchTask(resourceName,loginName,isLocal,password);
                        ConsoleOut.println("\n============= List of listAllSchTask ===================\n");
                        ConsoleOut.println(resultDesc);
                        ConsoleOut.println("\n============= End of listAllSchTask ======================\n");
                    } // End of else
                }// listAllSchTask ends
                else if(operationtype.equals("listUserSchTask"))
                {
                    // Same leading arguments as listAllSchTask with runAsUser added as args[5], so
                    // six values are required.
                    if(args.length <6)
                    {
                        ConsoleOut.println("Usage DLLDebug listUserSchTask <resourceName> <loginName> <isLocal> <password> <runAsUser>");
                    }
                    else // sufficient argument
                    {
                        String resourceName = args[1];
                        String loginName = args[2];
                        boolean isLocal = false;
                        // Same exact-match rule as above: any value other than "true" means false.
                        if("true".equals(args[3]))
                        {
                            isLocal = true;
                        }
                        String password = args[4];
                        String runAsUser = args[5];
                        String resultDesc = null;
                        resultDesc = CppCsharpConnect.listUserSchTask(resourceName,loginName,isLocal,password,runAsUser);
                        ConsoleOut.println("\n============= List of listUserSchTask ===================\n");
                        ConsoleOut.println(resultDesc);
                        ConsoleOut.println("\n============= End of listUserSchTask ======================\n");
                    } // End of else
                }// listUserSchTask ends
                else if(operationtype.equals("resetPwdSchTask"))
                {
                    // Six parameters after the operation name: the two passwords are args[4]
                    // (current) and args[6] (new), with taskName between them.
                    if(args.length <7)
                    {
                        ConsoleOut.println("Usage DLLDebug resetPwdSchTask <resourceName> <loginName> <isLocal> <password> <taskName> <newPwd>");
                    }
                    else // sufficient argument
                    {
                        String resourceName = args[1];
                        String loginName= args[2];
                        boolean isLocal = false;
                        if("true".equals(args[3]))
                        {
                            isLocal = true;
                        }
                        String password = args[4];
						String taskName = args[5];
                        String newpwd = args[6];
                        // This operation returns a boolean instead of a description, so
                        // String.valueOf at the print turns it into "true" or "false".
                        boolean resultDesc = false;
                        resultDesc = CppCsharpConnect.resetPwdSchTask(resourceName, loginName, isLocal, password, taskName, newpwd);
                        ConsoleOut.println("\n============= List of resetPwdSchTask ===================\n");
                        ConsoleOut.println(String.valueOf(resultDesc));//ie. the value that is returned
                        ConsoleOut.println("\n============= End of resetPwdSchTask ======================\n");
                    } // End of else
                }// resetPwdSchTask ends
                else if(operationtype.equals("listServices"))
                {
                    // All six parameters are passed straight through as strings in command-line
                    // order.
                    if(args.length < 7)
                    {
                        ConsoleOut.println("Usage DLLDebug listServices <resourceName> <userName> <password> <startName> <accName> <dnsName>");
                    }
                    else// sufficient argument
                    {
						String resourceName = args[1];
						String userName = args[2];
                        String password = args[3];
						String startName = args[4];
						String accName = args[5];
						String dnsName = args[6];
                        String resultDesc = CppCsharpConnect.listServices(resourceName,userName,password,startName,accName,dnsName);
						ConsoleOut.println("\n============= Results of listServices ===================\n");
						ConsoleOut.println(resultDesc);
						ConsoleOut.println("\n============= End of listServices ======================\n");
                    }// End of else
                }// listServices ends
                else if(operationtype.equals("listServiceAccount"))
                {
                    // Five parameters; domainName (args[4]) comes before domainController
                    // (args[5]) both here and in the call.
                    if(args.length < 6)
                    {
                        ConsoleOut.println("Usage DLLDebug listServiceAccount <resourceName> <userName> <password> <domainName> <domainController> ");
                    }
					else// sufficient argument
                    {
						String resourceName = args[1];
						String userName = args[2];
                        String password = args[3];
						String domainName = args[4];
						String domainController = args[5];
                        String resultDesc = CppCsharpConnect.listServiceAccount(resourceName,userName,password,domainName,domainController);
						ConsoleOut.println("\n============= Results of listServiceAccount ===================\n");
						ConsoleOut.println(resultDesc);
						ConsoleOut.println("\n============= End of listServiceAccount ======================\n");
                    }// End of else
                }// listServiceAccount ends
                else if(operationtype.equals("ChangePassword"))
                {
                    // The new password (args[3]) comes before the old one (args[4]) both on the
                    // command line and in the call, so swapping them on input swaps them in the
                    // call.
                    if(args.length < 5)
                    {
                        ConsoleOut.println("Usage DLLDebug ChangePassword <resourceName> <userName> <newpassword> <oldpassword>");
                    }
                    else// sufficient argument
                    {
                        String resourceName = args[1];
                        String userName = args[2];
                        String newpassword = args[3];
						String oldpassword = args[4];
                        ConsoleOut.println("\n============= Change Password ===================\n");
						ConsoleOut.println("Going to change the password");
                        String passwordchangestatus = CppCsharpConnect.changePassword(resourceName, userName, newpassword, oldpassword);
                        ConsoleOut.println("Password Change status : " + passwordchangestatus );
                        ConsoleOut.println("\n============= Change Password ===================\n");
                    }// End of else
                }
                else if(operationtype.equals("verifyPassword"))
                {
                    // Only three parameters are read; no domain argument is taken from the command
                    // line.
                    if(args.length < 4)
                    {
                        ConsoleOut.println("Usage DLLDebug verifyPassword <resourceName> <userName> <password>");
                    }
                    else// sufficient argument
                    {
                        String resourceName = args[1];
                        String userName = args[2];
                        String newpassword = args[3];
                        // The resource name is reused as the domain, so the call gets the same
                        // value in its first and fourth positions.
                        String domain = resourceName;
                        
                        ConsoleOut.println("\n============= Verify Password ===================\n");
                        ConsoleOut.println("Going to verify the password");
                        String verfiyStatus = CppCsharpConnect.verifyPassword(resourceName, userName, newpassword, domain);
                        ConsoleOut.println("Verify status : " + verfiyStatus );
                        ConsoleOut.println("\n============= Verify Password ===================\n");
                    }// End of else
                }
				else if(operationtype.equals("localServiceAccountReset"))
                {
                    // Eight parameters after the operation name, nine values in all; isResetPwd
                    // follows the same exact "true" rule as the other flag arguments.
                    if(args.length < 9)
                    {
                        ConsoleOut.println("Usage DLLDebug localServiceAccountReset <resourceName> <userName> <password> <newPassword> <isResetPwd> <startName> <sleepTime> <domain>");
                    }
					else// sufficient argument
                    {
						String resourceName = args[1];
						String userName = args[2];
                        String password = args[3];
						String newPassword = args[4];
						boolean isResetPwd = false;
						if("true".equals(args[5]))
						{
                            isResetPwd = true;
                        }
						String startName = args[6];
						// sleepTime is kept as text and handed over unparsed, so no number check
						// happens here.
						String sleepTime = args[7];
						String domain = args[8];
                        String resultDesc = CppCsharpConnect.localServiceAccountReset(resourceName,userName,password,newPassword,isResetPwd,startName,sleepTime,domain);
						ConsoleOut.println("\n============= Results of localServiceAccountReset ===================\n");
						ConsoleOut.println(resultDesc);
						ConsoleOut.println("\n============= End of localServiceAccountReset ======================\n");
                    }// End of else
                }// localServiceAccountReset ends
                else if(operationtype.equals("serviceAccountReset"))
                {
                    // Ten parameters after the operation name, eleven values in all; accName,
                    // domain and dnsName follow sleepTime at args[8] to args[10].
                    if(args.length < 11)
                    {
                        ConsoleOut.println("Usage DLLDebug serviceAccountReset <resourceName> <userName> <password> <newPassword> <isResetPwd> <startName> <sleepTime> <accName> <domain> <dnsName>");
                    }
					else// sufficient argument
                    {
						String resourceName = args[1];
						String userName = args[2];
                        String password = args[3];
						String newPassword = args[4];
						boolean isResetPwd = false;
						if("true".equals(args[5]))
						{
                            isResetPwd = true;
                        }
						// On the command line startName (args[6]) and sleepTime (args[7]) come before
						// accName (args[8]), the same order the call below uses. Keep both orders in
						// step if either changes.
						String startName = args[6];
						String sleepTime = args[7];
						String accName = args[8];
						String domain = args[9];
						String dnsName = args[10];
                        String resultDesc = CppCsharpConnect.serviceAccountReset(resourceName,userName,password,newPassword,isResetPwd,startName,sleepTime,accName,domain,dnsName);
						ConsoleOut.println("\n============= Results of serviceAccountReset ===================\n");
						ConsoleOut.println(resultDesc);
						ConsoleOut.println("\n============= End of serviceAccountReset ======================\n");
                    }// End of else
                }// serviceAccountReset ends
                else 
                {
                    // An unknown operation name prints the general usage through ConsoleOut,
                    // unlike the no-argument case above.
                    ConsoleOut.println("Unsupported Operation Type");
                    ConsoleOut.println("Usage c++_C#_debug <operationtype> <parameters>");
                    ConsoleOut.println("Available operationtype are 'listUserAccount', 'listUserAccountNonAscii', 'listLocalService', 'listAllSchTask', 'listUserSchTask', 'resetPwdSchTask' ,'listServices', 'listServiceAccount', 'localServiceAccountReset', 'serviceAccountReset', 'ChangePassword', 'verifyPassword'");
                }
            } // End of else sufficient arguments
            
        }
        catch (Exception ex)
        {
            // The text "{0}" is printed literally, because plain string concatenation is used here
            // and nothing fills the placeholder; if getMessage() returns null, the word "null" is
            // appended.
            ConsoleOut.println("Exception occured in dll {0}"+ex.getMessage());
        }
        catch (Error er)
        {
            // Errors are not subclasses of Exception, so this second handler is needed to catch
            // them too; in either case main returns normally without rethrowing.
            ConsoleOut.println("Error occured in dll {0}"+er.getMessage());
        }
    }
}
