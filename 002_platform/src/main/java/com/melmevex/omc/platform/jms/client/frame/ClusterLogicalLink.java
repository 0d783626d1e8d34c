/*
 * Presents several real links as one link: sends go through an ILinkStrategy that picks a real
 * link, retrying on another when one throws LinkException, and receivers are created on every real
 * link at once. It is the listener of each real link and counts failed links in wrongLinkNum,
 * reporting up to its own listener when the first link recovers from all-failed, and down when the
 * last working one fails. Until start or a link-up event, the state is LinkFail and every link
 * counts as failed.
 */
package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.PlatformFactory;
import com.melmevex.omc.platform.jms.msg.IAnswerMsg;
import com.melmevex.omc.platform.jms.msg.IMsg;
import com.melmevex.omc.platform.jms.msg.IReplyMsg;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgException;
import com.melmevex.omc.platform.jms.msg.ReplyMsg;

import java.util.HashMap;

public class ClusterLogicalLink implements IVirtualLink, INetworkSender, ILinkListener
{
    private IRealLink[] realLinks;
    private ILinkStrategy linkStrategy;
    private ILinkListener linkListener;
    private LinkState linkState;
    private int clientId;
    /**
     * Cluster receivers by name; creating one with an existing name replaces the earlier entry.
     */
    private HashMap receiverMap = new HashMap();
    /**
     * Number of real links currently failed; the up and down transitions fire only when this
     * crosses realLinks.length.
     */
    private int wrongLinkNum;

    public int getClientId()
    {
        return clientId;
    }

    /**
     * Pushes the id to each real link so that all of them use the same client id as the cluster.
     */
    public void setClientId(int clientId)
    {
        this.clientId = clientId;
        for (int i = 0; i < realLinks.length; i++) {
            realLinks[i].setClientId(clientId);
        }
    }

    /**
     * The strategy gets the same array, and registering this object on each real link routes their
     * up and down events to linkUp and linkDown below.
     */
    public ClusterLogicalLink(IRealLink[] realLinks)
    {
        this.realLinks = realLinks;
        this.linkStrategy = PlatformFactory.createLinkStrategy();
        this.linkStrategy.setRealLinks(realLinks);

        for (int i = 0; i < realLinks.length; i++) {
            realLinks[i].setLinkListener(this);
        }
        wrongLinkNum = realLinks.length;
        linkState = LinkState.LinkFail;
    }

    /**
     * Only this field changes; the strategy and the listener registrations made in the constructor
     * stay as they were.
     */
    public void setRealLink(IRealLink[] realLinks)
    {
        this.realLinks = realLinks;
    }

    public IRealLink[] getRealLink()
    {
        return realLinks;
    }

    public INetworkSender getSender()
    {
        return this;
    }

    public void start() throws LinkException
    {
        // Should try to connect all jms server
        int wrong = 0;
        // Every link is tried even after a failure, so a single reachable server is enough.
        for (int i = 0; i < realLinks.length; i++) {
            try {
                realLinks[i].start();

            }
            catch (LinkException ex) {
                wrong++;
            }
        }
        // Only when all links fail; the state is then left unchanged.
        if (wrong == realLinks.length) {
            throw new LinkException();
        }
        linkState = LinkState.LinkOk;
        // Example: with 3 links and one throwing, wrongLinkNum becomes 1 and the state LinkOk; if
        // all 3 throw, LinkException is raised instead.
        wrongLinkNum = wrong;
    }

    public LinkState getState()
    {
        return linkState;
    }

    public void setState()
    {
    }

    public void send(IMsg msg) throws MsgException, LinkException
    {

        // Precondition: msg must be a Msg, or the cast throws ClassCastException.
        Msg internalMsg = (Msg) msg;

        // implements retry in this process
        while (true) {
            // Each pass asks the strategy again; the loop ends on a successful send, on any
            // exception other than LinkException, or when the strategy has no usable link.
            IRealLink link = linkStrategy.findAvailableLink(internalMsg);
            if (link == null) {
                throw new LinkException("hasn't any availiable link for use!");
            }
            try {
                link.getSender().send(internalMsg);
                return;
            }
            catch (LinkException e) {
                // will find another link to implements send
            }
        }

    }

    public IAnswerMsg sendSyncReply(IReplyMsg msg, long time) throws TimeoutException, MsgException, LinkException
    {

        // Same retry scheme as send, returning the answer; TimeoutException and MsgException are
        // not retried and propagate.
        ReplyMsg internalMsg = (ReplyMsg) msg;
        while (true) {
            IRealLink link = linkStrategy.findAvailableLink(internalMsg);
            if (link == null) {
                throw new LinkException("hasn't any availiable link for use!");
            }
            try {
                return link.getSender().sendSyncReply(internalMsg, time);
            }
            catch (LinkException e) {
                // will find another link to implements send
            }
        }

    }

    public void sendAsynReply(IReplyMsg msg, IMsgHandler msgHandler, long time) throws LinkException, MsgException
    {
        // Same retry scheme; the handler is passed unchanged to the chosen link's sender.
        ReplyMsg internalMsg = (ReplyMsg) msg;
        while (true) {
            IRealLink link = linkStrategy.findAvailableLink(internalMsg);
            if (link == null) {
                throw new LinkException("hasn't any availiable link for use!");
            }
            try {
                link.getSender().sendAsynReply(internalMsg, msgHandler, time);
                return;
            }
            catch (LinkException e) {
                // will find another link to implements send
            }
        }

    }

    public ILinkStrategy getLinkStrategy()
    {
        return linkStrategy;
    }

    public void setLinkStrategy(ILinkStrategy linkStrategy)
    {
        this.linkStrategy = linkStrategy;
    }

    public void setLinkListener(ILinkListener linkListener)
    {
        this.linkListener = linkListener;
    }

    public void stop()
    {
    }

    public void setState(LinkState linkState)
    {
    }

    // realLink linkUp process
    public void linkUp()
    {
        // Locked so that events from different real links update the counter and the state as one
        // step.
        synchronized (this) {
            // Checked before decrementing: with 3 links all failed (3), the first up event fires
            // processLinkUp and leaves 2; a second up event leaves 1 and fires nothing.
            if (wrongLinkNum == realLinks.length) {
                processLinkUp();
            }
            --wrongLinkNum;
        }

    }

    // realLink linkDown process
    public void linkDown()
    {
        synchronized (this) {
            // Incremented before checking, so going from 2 to 3 of 3 fires the down event only
            // when the last working link fails.
            ++wrongLinkNum;
            if (wrongLinkNum == realLinks.length) {
                processLinkDown();
            }
        }

    }

    // process link up event
    private void processLinkUp()
    {
        linkState = LinkState.LinkOk;
        if (linkListener != null) {
            // Exceptions from the listener are swallowed so they cannot break the counting or
            // reach the real link that raised the event.
            try {
                linkListener.linkUp();
            }
            catch (Exception ex) {
            }
        }
    }

    // process link down event
    private void processLinkDown()
    {
        linkState = LinkState.LinkFail;
        if (linkListener != null) {
            try {
                linkListener.linkDown();
            }
            catch (Exception ex) {
            }
        }
    }

    // create receiver to implements receive msg.
    public INetworkReceiver createReceiver(String receiverName, INetworkFilter networkFilter) throws NameExistException, NetworkFilterException
    {
        // loop create all receiver in clusterLink
        INetworkReceiver[] realLinkReceivers = new INetworkReceiver[realLinks.length];

        // One receiver per real link, all with the same name and filter; an exception from any of
        // them propagates and the cluster receiver is not stored.
        for (int i = 0; i < realLinks.length; i++) {
            realLinkReceivers[i] = realLinks[i].createReceiver(receiverName, networkFilter);
        }

        // put into a hash table
        ClusterNetworkReceiver clusterNetworkReceiver = new ClusterNetworkReceiver(this, receiverName, realLinkReceivers);
        receiverMap.put(receiverName, clusterNetworkReceiver);

        return clusterNetworkReceiver;
    }

    // get receiver by the receiver name
    public INetworkReceiver getReceiver(String receiverName) throws NotFoundException
    {
        INetworkReceiver receiver = (INetworkReceiver) receiverMap.get(receiverName);
        // Raised for any name not created through createReceiver on this link.
        if (receiver == null) {
            throw new NotFoundException();
        }
        else {
            return receiver;
        }
    }

    public ILinkListener getLinkListener()
    {
        return linkListener;
    }

}
