/*
 * Turns scheduled discovery entries into per-address discovery rows and gateway jobs. Each entry's
 * start and end addresses are converted to numbers and walked inclusively, adding one
 * discovery-detail row per address. The gateway's recorded version decides the path: older
 * gateways get a failure status on every row, while the others get a payload chosen by profile
 * type, a host list with numbered sub-tasks, and one pushed job. The map, arrays, counter and flag
 * are created fresh per entry, so entries share no state.
 */
package com.adventnet.passtrix.appgateway.task.schedule;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.appgateway.task.AppGatewayTaskUtils;
import com.adventnet.passtrix.appgateway.utils.cli.GatewayDiscoveryUtils;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.protocol.ip.internal.IpUtil;
import com.calvodex.appgateway.cli.components.task.AgTaskPersistence;
import com.calvodex.appgateway.shared.constants.task.AgJobStyle;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For each address range, records one discovery row per IP and sends all hosts to the gateway as
 * one MANY_TO_MANY job.
 */
public class AGResourceDiscoveryHandler extends AGScheduleTaskHandler<AGResourceDiscoveryData> {

    /**
     * Entries are handled in list order; an empty list runs no updates and pushes no job.
     */
    @Override
    void handle(List<AGResourceDiscoveryData> resData) {
        // Checked exceptions from the utility calls are wrapped, so entries already handled keep
        // their rows, statuses and pushed jobs.
        try {

            for (AGResourceDiscoveryData discoveryData : resData) {
                JSONArray hostDetailsArray = new JSONArray();
                // Keeps each discovery row id with its address so rows can be marked after the
                // push; being a HashMap, those updates run in no fixed order.
                HashMap<Long, String> discIds = new HashMap<>();
                JSONArray subJobIds = new JSONArray();
                String startIpAddress = discoveryData.start_ipAddress;
                String endIpAddress = discoveryData.end_ipAddress;
                // Numeric addresses let the range be walked by incrementing; if the start exceeds
                // the end, no rows are added, status 2 is never set, and a job with empty host and
                // sub-job arrays is still pushed.
                long startIp = IpUtil.getAddrLong(startIpAddress);
                long endIp = IpUtil.getAddrLong(endIpAddress);
                // Stays null unless MSP is enabled, and is passed as null to every payload builder
                // because they run before any host is added.
                Long orgId = null;
                long iterator = 1;
                // Status 1 is set up front; status 2 is set once, at the first host added.
                DiscoveryUtils.updateDiscoveryStatus(discoveryData.disc_taskId, 1);
                boolean taskStatusUpdatedTo2 = false;
                JSONObject parentData = new JSONObject();
                String taskName = "";
                Map<Long, Double> versionDetails = AgTaskPersistence.fetchAgVersionDetails();
                // A gateway version below 5.0 records every IP with status 3 and the upgrade
                // message, and no job is pushed. A gateway with no version entry fails on unboxing
                // and is rethrown as RuntimeException.
                if (versionDetails.get(discoveryData.appGatewayId) < 5.0) {
                    // Post-increment converts the current value before advancing; for example,
                    // start 100 and end 102 add rows for 100, 101 and 102.
                    while (startIp <= endIp) {
                        String ipaddr = IpUtil.convertAddr(startIp++);
                        Long discId = DiscoveryUtils.addDiscoveryDetails(discoveryData.disc_taskId,
                                discoveryData.taskDetails.createdTime, ipaddr, discoveryData.taskDetails.profiles,
                                discoveryData.taskDetails.discoveryType, discoveryData.taskDetails.timeOut,
                                discoveryData.taskDetails.retries, discoveryData.taskDetails.telnetPort, (byte)2);
                        DiscoveryUtils
                                .updateResourceDiscoveryStatus(discId, ipaddr, "-", "-", 3, I18NUserUtil
                                        .getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason_AppGateway_upgrade"));
                    }
                    // Skips the payload build and the push, so for these gateways the task status
                    // stays at 1.
                    continue;
                }

                // Profile types 4, 3 and 2 choose the payload builder. Any other type leaves
                // parentData empty and taskName as "".
                if (discoveryData.profileType == 4) {
                    parentData = GatewayDiscoveryUtils.getDataForResDiscovery(null, discoveryData.profileId, null,
                            discoveryData.disc_taskId, discoveryData.appGatewayId, discoveryData.taskDetails, orgId);
                    taskName = "ResourceDiscoveryLinux";
                } else if (discoveryData.profileType ==3) {
                    parentData = GatewayDiscoveryUtils.getVmwareDataForResDiscovery(null, discoveryData.profileId, null,
                            discoveryData.disc_taskId, discoveryData.appGatewayId, discoveryData.taskDetails, orgId);
                    taskName = "VMWareResourceDiscovery";
                } else if (discoveryData.profileType == 2) {
                    parentData = GatewayDiscoveryUtils.getDataForResDiscoveryForSnmp(null, discoveryData.profileId, null,
                            discoveryData.disc_taskId, discoveryData.appGatewayId, discoveryData.taskDetails, orgId);
                    taskName = "SnmpResourceDiscovery";
                }

                // Starts from the original start address, since the older-gateway loop did not run
                // on this path.
                while (startIp <= endIp) {
                    String ipaddr = IpUtil.convertAddr(startIp++);
                    Long discId = DiscoveryUtils.addDiscoveryDetails(discoveryData.disc_taskId,
                            discoveryData.taskDetails.createdTime, ipaddr, discoveryData.taskDetails.profiles,
                            discoveryData.taskDetails.discoveryType, discoveryData.taskDetails.timeOut,
                            discoveryData.taskDetails.retries, discoveryData.taskDetails.telnetPort, (byte)2);
                    if (versionDetails.get(discoveryData.appGatewayId) < 5.0) {
                        DiscoveryUtils
                                .updateResourceDiscoveryStatus(discId, ipaddr, "-", "-", 3, I18NUserUtil
                                        .getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason_AppGateway_upgrade"));
                        continue;
                    }
                    // Only addresses recorded here are marked as sent after the push.
                    discIds.put(discId, ipaddr);
                    JSONObject hostData = new JSONObject();
                    // orgId is taken from the first host's discId and applied to the whole job.
                    if (!taskStatusUpdatedTo2) {
                        DiscoveryUtils.updateDiscoveryStatus(discoveryData.disc_taskId, 2);

                        // Sets orgId after the builder has already run, so it reaches the payload
                        // only through this put.
                        if(MSPUtil.isMSPEnabled){
                        orgId = MSPUtil.getOrgIdForGivenId(discId);
                            parentData.put("orgId",orgId);
                        }
                        taskStatusUpdatedTo2 = true;
                    }
                    // Sub-task ids count from 1 per range. For example, task 42 with three IPs
                    // gives 42_1, 42_2 and 42_3.
                    String subTaskId = discoveryData.disc_taskId + "_" + iterator;
                    subJobIds.put(subTaskId);
                    // Same string as subTaskId, so each host entry matches its element in
                    // subJobIds.
                    hostData.put("subTaskId", discoveryData.disc_taskId + "_" + iterator);
                    hostData.put("ipAddress", ipaddr);
                    hostData.put("discoveryId", discId);
                    iterator++;
                    hostDetailsArray.put(hostData);
                }

                // The payload is completed after the loop so hostDetails and subJobIds cover every
                // address in the range.
                parentData.put("hostDetails", hostDetailsArray);
                parentData.put("subJobIds", subJobIds);
                parentData.put("instanceId", discoveryData.instanceId);
                // For a profile type other than 4, 3 or 2, the job is created with an empty task
                // name and a payload holding only these keys, plus orgId when set.
                AgTaskDataObject data = new AgTaskDataObject(discoveryData.appGatewayId, taskName, parentData,AgJobStyle.MANY_TO_MANY, subJobIds);
                AppGatewayTaskUtils.pushWorkToGateway(data);
                // Hosts are marked status 4 only after the push returns.
                for (Long key : discIds.keySet()) {
                    // If the push throws, this loop is not reached and the rows keep the status
                    // given when they were added.
                    DiscoveryUtils.updateResourceDiscoveryStatus(key, discIds.get(key), "-", "-", 4,"Sent to application gateway .");
                }
            }
        } catch (Exception e) {
            // Any failure stops processing of the remaining entries in resData.
            throw new RuntimeException(e);
        }

    }

}
