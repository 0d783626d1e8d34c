/*
 * Builds one JMS selector per routing channel from a network filter that supplies a selector
 * fragment per module. It asks the MsgRouterController singleton for every configured channel and
 * each channel's modules, looks up each module's fragment, and stores the result as an
 * InternalChannelFilter of channel name and selector. A channel gets no entry when no module
 * contributes a fragment, so the returned array can be shorter than the channel list or empty.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.jms.msg.MsgRouterController;
import com.melmevex.omc.platform.util.ModuleLogger;

import java.util.ArrayList;

public class ChannelFilterConvertor implements IChannelFilterConvertor
{

    @Override
    public InternalChannelFilter[] generateFilter(INetworkFilter networkFilter) throws NetworkFilterException
    {
        MsgRouterController routeController = MsgRouterController.getInstance();

        // Without the router singleton no channel is known, so the method fails with
        // NetworkFilterException instead of returning an empty array.
        if (routeController == null) {
            ModuleLogger.getCommonLogger().getCommuLogger().error("can't find MsgRouterController's instance when generateFilter");
            throw new NetworkFilterException("get MsgRouterController error");

        }
        ModuleLogger.getCommonLogger().getCommuLogger().debug("find all channel configureed in system!");
        // find all channels and process them everyone;
        String[] channelNames = routeController.findAllChannel();

        // Collects one InternalChannelFilter per channel that produced a selector, in the order of
        // channelNames.
        ArrayList channelFilterArray = new ArrayList();
        for (int i = 0; i < channelNames.length; i++) {
            String[] moduleNames = routeController.findModuleNamesByChannel(channelNames[i]);
            ModuleLogger.getCommonLogger().getCommuLogger().debug("find all moduleName in channel:" + channelNames[i]);
            // Zero modules also takes this branch: the inner loop does not run, channelFilterStr
            // stays null and the channel is skipped. Clauses are joined with or, so a message
            // passes the channel if it matches any one module's clause.
            if (moduleNames.length != 1) /* not exactly one module in this channel */
            {
                // Tells whether the next clause starts the string or must be appended after "or".
                boolean first = true;
                String channelFilterStr = null;

                for (int j = 0; j < moduleNames.length; j++) {
                    String filter = networkFilter.getFilterByModuleName(moduleNames[j]);
                    ModuleLogger.getCommonLogger().getCommuLogger().debug("filter for moduleName " + moduleNames[j] + " is:" + filter);
                    // A null fragment leaves the module out of the channel's selector; an empty
                    // fragment means every message of that module, so only the module test is
                    // emitted.
                    if (filter == null) {
                        continue;
                    }
                    else if (filter.length() == 0) {
                        if (first) {
                            channelFilterStr = "(" + Const.MSG_MODULE + "='" + moduleNames[j] + "')";
                            first = false;
                        }
                        else {
                            channelFilterStr += "or (" + Const.MSG_MODULE + "='" + moduleNames[j] + "')";
                        }
                    }
                    else {
                        // Example: modules A and B with fragments "" and "x>1" give (M='A')or
                        // (M='B' and (x>1)), where M is Const.MSG_MODULE; the parentheses keep a
                        // fragment's own and/or from mixing with the joins.
                        if (first) {
                            channelFilterStr = "(" + Const.MSG_MODULE + "='" + moduleNames[j] + "' and (" + filter + "))";
                            first = false;
                        }
                        else {
                            channelFilterStr += "or (" + Const.MSG_MODULE + "='" + moduleNames[j] + "' and (" + filter + "))";
                        }
                    }
                }
                // Still null here means no module contributed, so the channel gets no filter.
                if (channelFilterStr != null) {
                    InternalChannelFilter channelFilter = new InternalChannelFilter();
                    channelFilter.setChannelName(channelNames[i]);
                    channelFilter.setChannelFilter(channelFilterStr);
                    channelFilterArray.add(channelFilter);
                    ModuleLogger.getCommonLogger().getCommuLogger().debug(
                            "add channel filter: channel is:" + channelNames[i] + " filter is:" + channelFilterStr
                                    + " is added to channelFilterArray");
                }
                else {
                    ModuleLogger.getCommonLogger().getCommuLogger().debug("channle " + channelNames[i] + " don't need to be added to channelFilterArray!");
                }
            }
            else {
                // With exactly one module the fragment is used as it is, without the module test,
                // and an empty fragment is stored as an empty selector rather than skipped.
                String filter = networkFilter.getFilterByModuleName(moduleNames[0]);
                ModuleLogger.getCommonLogger().getCommuLogger().debug("filter for moduleName " + moduleNames[0] + " is:" + filter);
                if (filter == null) {
                    continue;
                }
                else {
                    InternalChannelFilter channelFilter = new InternalChannelFilter();
                    channelFilter.setChannelName(channelNames[i]);
                    channelFilter.setChannelFilter(filter);
                    channelFilterArray.add(channelFilter);
                    continue;
                }
            }

        }
        // Copying into an array sized to the list gives the typed return value; an empty list
        // yields a zero-length array.
        InternalChannelFilter[] filters = new InternalChannelFilter[channelFilterArray.size()];
        channelFilterArray.toArray(filters);
        return filters;
    }

}
