/*
 * Common contract of a messaging link, real or virtual: a client id, a sender, named receivers
 * built from a network filter, start and stop, a state, and a listener for up and down events.
 */
package com.melmevex.omc.platform.jms.client.frame;

public interface ILink
{
    public void setClientId(int clientId);

    public int getClientId();

    public INetworkSender getSender();

    public INetworkReceiver createReceiver(String receiverName, INetworkFilter networkFilter) throws NetworkFilterException, NameExistException;

    public INetworkReceiver getReceiver(String receiverName) throws NotFoundException;

    public void start() throws LinkException;

    public void stop();

    public LinkState getState();

    public void setLinkListener(ILinkListener linkListener);

    public ILinkListener getLinkListener();

}
