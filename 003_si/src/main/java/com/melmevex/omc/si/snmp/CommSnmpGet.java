/*
 * A community-based SNMP client over SNMP4J for one agent address. The constructor stores the
 * address and community. init must run before any request, because it creates mSnmp and
 * mCommunityTarget. release closes and nulls mSnmp, after which requests throw
 * NullPointerException. getPdu and getPDU send GET and getNext sends GETNEXT; each throws
 * SnmpLinkException when no response arrives. The walks, the probes isAdoptable, isSwitch and
 * getMac, and getValue are all built on these requests. One walk stores its results in
 * walkHashMap.
 */
package com.melmevex.omc.si.snmp;

import com.melmevex.omc.platform.logger.ILogger;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.si.common.SnmpLinkException;
import com.melmevex.omc.si.util.Util;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class CommSnmpGet
{
    private static final ILogger LOG = LoggerManager
    .getCmLogger().getOperLogger();
    
    String ip = "";

    
    int port = 0;

    
    String community = "public";

    
    /**
     * This stays null until init succeeds, and release sets it back to null.
     */
    Snmp mSnmp = null;

    
    CommunityTarget mCommunityTarget = null;
    
    /**
     * The prefix that bounds workTable(String). With the empty default every oid matches, so only
     * the advancing check ends the walk.
     */
    String rootOid = "";
    
    /**
     * Maps oid strings to value strings. It is never cleared, so repeated walks accumulate, and a
     * repeated oid overwrites its earlier value.
     */
    HashMap walkHashMap = null;

	public HashMap getWalkHashMap(){
		return walkHashMap;
	}
    
    public String getRootOid() {
		return rootOid;
	}

	public void setRootOid(String rootOid) {
		this.rootOid = rootOid;
	}

	public CommSnmpGet(String ip, int port, String community)
    {
        this.ip = ip;

        this.port = port;

        this.community = community;

        walkHashMap = new HashMap();
    }

    
    public void init()
    {
        try
        {
            String addr = "udp:" + ip + "/" + String.valueOf(port);

            OctetString community = new OctetString(this.community);

            Address address = GenericAddress.parse(addr);

            mCommunityTarget = new CommunityTarget(address, community);

            TransportMapping vTransport = Util.getTransportMapping();

            mSnmp = new Snmp(vTransport);

            // The transport must listen, or responses to the synchronous sends are never received.
            vTransport.listen();

            mCommunityTarget.setCommunity(community);

            // This replaces the address parsed above with one built from the resolved host name.
            mCommunityTarget.setAddress(new UdpAddress(InetAddress
                .getByName(ip), port));

            // Two retries with a 500 ms timeout mean a silent agent gets three sends over about
            // 1.5 s. After that the response is null and the request methods throw
            // SnmpLinkException.
            mCommunityTarget.setRetries(2);

            mCommunityTarget.setTimeout(500);
        }
        catch (Exception e)
        {
        	LOG.error(e.getMessage(),e);
        }
    }

    
    /**
     * Walks from currOid with GETNEXT while the returned oids stay under rootOid and advance,
     * collecting them into walkHashMap.
     */
    public void workTable(String currOid)
        throws IOException, SnmpLinkException
    {
    	
    	// A start oid outside rootOid makes the call return without sending anything.
    	if (currOid.startsWith(rootOid)) {
    		
    		PDU pduResult = getNext(currOid);
    		// getNext never returns null; it throws instead. The loop therefore ends only through
    		// the return below or an exception.
    		while(pduResult != null){
	            VariableBinding vb = pduResult.get(0);
	            
	            Variable vars = vb.getVariable();
	            OID oid = vb.getOid();
	            String nextVars = vars.toString();
	            String nextOid = oid.toString();
	            // At the end of the MIB view, or on an error, the agent answers with the requested
	            // oid itself, so an oid that does not advance ends the walk.
	            if (nextOid.startsWith(rootOid) && oid.compareTo(new OID(currOid)) > 0)
	            { 
		            // For example, with rootOid "1.2.3", a reply oid "1.2.3.1.0" to a request for
		            // "1.2.3" is stored here, and the next GETNEXT starts from it.
		            walkHashMap.put(nextOid, nextVars);
		            LOG.info(nextOid);
		            currOid = nextOid;
		            pduResult = getNext(nextOid);
		            LOG.info(2);
		        }else{
		        	pduResult=null;
		        	return;
		        }
	        }
    	}
    }
    
    /**
     * True when the GET for the fixed oid gets any response PDU, whatever its error status or
     * values. A timeout or an IOException is logged and gives false.
     */
    public boolean isAdoptable(){
    	boolean result = false;
    	String oid = "1.3.6.1.2.1.1.1.0";
    	PDU pdu = null;
    	try
		{
    		pdu = getPdu(oid);
		}
		catch (IOException e)
		{
			LOG.error(e.getMessage(),e);
		}
		catch (SnmpLinkException e)
		{
			LOG.error(e.getMessage(),e);
		}
    	if(pdu != null){
			result = true;
    	}    	
    	return result;
    }
    
    /**
     * GETNEXT on the fixed oid gives true only if the next oid the agent returns lies under it,
     * that is, if the agent holds at least one instance there. Failures are logged and give false.
     */
    public boolean isSwitch(){
    	boolean result = false;
    	String oid = "1.3.6.1.2.1.17.4.3.1.1";
    	PDU pdu = null;
    	try
		{
    		pdu = getNext(oid);
		}
		catch (IOException e)
		{
			LOG.error(e.getMessage(),e);
			return result;
		}
		catch (SnmpLinkException e)
		{
			LOG.error(e.getMessage(),e);
			return result;
		}
    	if(pdu != null){
    		VariableBinding vb = pdu.get(0);
    		String sOid = vb.getOid().toString();
			if (sOid.startsWith(oid))
			{
				result = true;				
			}
    	}    	
    	return result;
    }
    
    /**
     * Returns the value of the first instance under the fixed oid. It returns null when the next
     * oid lies outside that subtree. Failures are logged and rethrown.
     */
    public String getMac()
    	throws IOException, SnmpLinkException{
    	
    	String result = null;
    	String oid = "1.3.6.1.2.1.17.1.1";
    	PDU pdu = null;
    	try
		{
    		pdu = getNext(oid);
		}
		catch (IOException e)
		{
			LOG.error(e.getMessage(),e);
			throw e;
		}
		catch (SnmpLinkException e)
		{
			LOG.error(e.getMessage(),e);
			throw e;
		}
    	if(pdu != null){
    		VariableBinding vb = pdu.get(0);
    		String sOid = vb.getOid().toString();
			if (sOid.startsWith(oid))
			{
				result = vb.getVariable().toString();
				
			}
    	}    	
    	return result;
    }

    /**
     * Walk that only logs values, one row after another in a loop, until an oid leaves rootOid or
     * does not advance (the end of the MIB view, or an error).
     */
    public void workTable(String rootOid, String currOid)
        throws IOException, SnmpLinkException
    {
        // Unlike the one-argument walk, there is no start check. The rootOid parameter hides the
        // field, and nothing is stored.
        while (true)
        {
            PDU pduResult = getNext(currOid);
            VariableBinding vb = pduResult.get(0);
            Variable vars = vb.getVariable();
            OID oid = vb.getOid();
            String nextVars = vars.toString();
            String nextOid = oid.toString();
            if (nextOid.startsWith(rootOid) && oid.compareTo(new OID(currOid)) > 0)
            {
                LOG.info("[" + nextOid + "] = "+ nextVars);

                currOid = nextOid;
            }
            else
            {
                break;
            }
        }
    }
    
    
    /**
     * Each element must be a String oid, or the cast throws ClassCastException. The empty
     * OctetString is only a placeholder value that GET requires.
     */
    public Vector getPDU(Vector oidVector)
        throws IOException, SnmpLinkException
    {
    	PDU pdu = new PDU();

    	  for (int i = 0; i < oidVector.size(); i++)
          {
              VariableBinding var = new VariableBinding(new OID((String) oidVector
                  .get(i)), new OctetString());

              pdu.add(var);
          }

        pdu.setType(PDU.GET);

        // The send blocks until the reply arrives or the retries run out. A null response then
        // means no reply.
        ResponseEvent res = mSnmp.send(pdu, mCommunityTarget);

        if (res.getResponse() == null)
        {
            throw new SnmpLinkException("error");
        }

        return res.getResponse().getVariableBindings();
    }
    
    public PDU getPdu(String oid)
    throws IOException, SnmpLinkException
	{
    	PDU pdu = new PDU();  
    	
		VariableBinding var = new VariableBinding(new OID(oid), new OctetString());

		pdu.add(var);

    	pdu.setType(PDU.GET);

		ResponseEvent res = mSnmp.send(pdu, mCommunityTarget);

		if (res.getResponse() == null)
		{
			throw new SnmpLinkException("error");
		}
		
		return res.getResponse();
    }
    
    public PDU getNext(String oid)
		    throws IOException, SnmpLinkException
		{
		    PDU pdu = new PDU();
		    
		    VariableBinding var = new VariableBinding(new OID(oid), new OctetString());
		
		    pdu.add(var);
		
		    pdu.setType(PDU.GETNEXT);
		    
		    ResponseEvent res = mSnmp.send(pdu, mCommunityTarget);
		    
		    if (res.getResponse() == null)
		    {
		        throw new SnmpLinkException("error");
		    }
		    
		    return res.getResponse();
		}
    
    /**
     * Returns null on any failure. Its exceptions go to standard error rather than to LOG.
     */
    public String getValue(String oid)
	{
		try 
		{
			PDU pdu = getPdu(oid);
		
		
			VariableBinding vb = pdu.get(0);
		
			return vb.getVariable().toString();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} catch (SnmpLinkException e) 
		{
			e.printStackTrace();
		}

		return null;
	}

    
    public void release()
    {
        try
        {
            // If mSnmp is already null, the resulting NullPointerException is caught and logged.
            mSnmp.close();
        }
        catch (Exception e)
        {
        	LOG.error(e.getMessage(),e);
        }
        finally
        {
            mSnmp = null;
        }
    }
    
   
    /**
     * Arguments: the agent's address (127.0.0.1 if none) and the subtree to walk.
     */
    public static void main(String[] args) throws Exception
    {
    	// Defaults are used for missing arguments. The walk uses community "private" on port 161,
    	// starts at the subtree oid itself and only logs what it finds.
    	String ip = args.length > 0 ? args[0] : "127.0.0.1";
    	String oid = args.length > 1 ? args[1] : "1.3.6.1.4.1.36335.1.10.11.2.10.1.4";
    	CommSnmpGet snmp = new CommSnmpGet(ip, 161, "private");

        snmp.init();

        snmp.workTable(oid, oid);
    }

}
