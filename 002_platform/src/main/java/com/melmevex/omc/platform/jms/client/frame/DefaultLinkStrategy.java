package com.melmevex.omc.platform.jms.client.frame;

import com.melmevex.omc.platform.common.Const;
import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.melmevex.omc.platform.jms.msg.MsgException;
import com.melmevex.omc.platform.jms.msg.MsgType;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks the real link for each message and records in ReplyMsgs which link was used.
 */
public class DefaultLinkStrategy implements ILinkStrategy
{

    private IRealLink[] realLinks = new IRealLink[0];
    private IRealLink defaultLink = null;

    public void setRealLinks(IRealLink realLinks[])
    {
        this.realLinks = realLinks;
        // Cleared when links change so a stale default from the old set is not used.
        this.defaultLink = null;
    }

    public IRealLink[] getRealLinks()
    {
        return this.realLinks;
    }

    private MsgType judgeMsgType(Msg msg) throws MsgException
    {
        // judge Msg type
        int msgTypeInt = -1;
        try {
            // The head value is unboxed; a missing entry that returns null would throw
            // NullPointerException, not MsgException.
            msgTypeInt = (Integer) msg.getObjectHead(Const.MSG_TYPE);
        }
        catch (JmsFormatException e) {
            throw new MsgException("can't find MSG_TYPE in msg");
        }
        return MsgType.fromInt(msgTypeInt);
    }

    /**
     * For an AnswerMsg, the link with the same address as its ReplyMsg is used.
     * Other msgs use the default link if it is usable, otherwise a random good link;
     * a ReplyMsg gets the chosen link address set in its head.
     */
    public IRealLink findAvailableLink(Msg msg) throws MsgException
    {
        MsgType msgType = judgeMsgType(msg);
        // if it is a AnswerMsg
        String linkAddr;
        // An answer must go back over the link its request came through, so no fallback link is
        // tried; a failed or unknown link yields null.
        if (msgType == MsgType.AnswerMsg) {
            try {
                linkAddr = (String) msg.getObjectHead(Const.MSG_LINKADDR);
            }
            catch (JmsFormatException e) {
                throw new MsgException("can't find MSG_LINKADDR in msg");
            }
            // find link by address
            IRealLink link = findLinkByAddr(linkAddr);
            if (link == null) {
                return null;
            }
            else {
                if (link.getState() == LinkState.LinkFail) {
                    return null;
                }
                else {
                    return link;
                }
            }
        }
        else {
            IRealLink link = null;
            if (this.defaultLink == null) {
                link = findRandomLink();
            }
            else {
                if (defaultLink.getState() == LinkState.LinkFail) {
                    link = findRandomLink();
                }
                else {
                    link = this.defaultLink;
                }
            }
            // check link is ok and find link;
            if (link == null) {
                return null;
            }
            else {
                // The chosen link stays the default while it is usable.
                this.defaultLink = link;
                // set linkAddress to reply msg
                if (msgType == MsgType.ReplyMsg) {
                    // Records the chosen address so the matching AnswerMsg can be routed over the
                    // same link.
                    msg.setObjectHead(Const.MSG_LINKADDR, link.getLinkAddress());
                }
                return link;
            }
        }

    }

    /**
     * Uniform pick among LinkOk links; null when none is up.
     */
    private IRealLink findRandomLink()
    {
        ArrayList goodLinks = new ArrayList();
        for (int i = 0; i < realLinks.length; i++)
        {
            if (realLinks[i].getState() == LinkState.LinkOk)
            {
                goodLinks.add(realLinks[i]);
            }
        }
        int len = goodLinks.size();
        if (len == 0)
        {
            return null;
        }
        Random r = new Random();
        int idx = r.nextInt(len);

        return (IRealLink) goodLinks.get(idx);
    }

    private IRealLink findLinkByAddr(String linkAddr)
    {
        for (int i = 0; i < realLinks.length; i++)
        {
            if (realLinks[i].getLinkAddress().equals(linkAddr))
            {
                return realLinks[i];
            }
        }
        return null;
    }

}
