/*
 * Loads a MIB file with Mibble, turns its root symbol and its value and type symbols into
 * NodeSymbolBeans, and registers the result under the MIB's own name. parse runs the steps in a
 * fixed order: it resets the list, loads the file, rejects a MIB without a root, fills
 * rootNodeSymbolBean, converts every symbol, then registers through the inherited
 * addNodeSymbolBeanCollection, which reads the fields the earlier steps set. Load failures are
 * logged and rethrown as SnmpParseException. For a MibLoaderException, each entry of the loader's
 * log is written first.
 */
package com.melmevex.omc.si.selfconfig.parse;

import com.melmevex.omc.si.bean.NodeSymbolBean;
import com.melmevex.omc.si.bean.NodeType;
import com.melmevex.omc.si.common.SnmpParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibLoaderException;
import net.percederberg.mibble.MibLoaderLog;
import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibTypeSymbol;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpObjectType;

import org.apache.log4j.Logger;

public class MibParse extends AbstractSnmpParse
{
    private final static Logger LOG = Logger.getLogger(MibParse.class);
    
    @Override
    public void parse(File file)
    throws SnmpParseException
    {
        // A fresh list for each call keeps symbols from a file parsed earlier on this instance out
        // of the new collection.
        nodeSymbolBeanlist = new ArrayList<NodeSymbolBean>();

        /**MIB-Loader*/
        MibLoader loader = new MibLoader();
        try
        {
        	
            mib = loader.load(file);
            LOG.info("LOAD MIB -- "+file.getName());
            List mibSymbolList = mib.getAllSymbols();
            // A MIB of types only has no root to register it under.
            if (mib.getRootSymbol() == null)
            {
                throw new SnmpParseException("no root symbol, not registered: " + file.getName());
            }
            // The root bean and the list must both be filled before the registration below, which
            // copies them.
            setRootSymbol(mib);
            iteratorList(mibSymbolList);
            // The key is the name declared inside the MIB, not the file name. The ISnmpParse
            // contract asks that the two match.
            super.addNodeSymbolBeanCollection(mib.getName());
            LOG.info("LOAD MIB SUCCESS -- "+file.getName());
        }
        catch (IOException e)
        {
        	LOG.error("parse file error", e);
        	LOG.info("LOAD MIB FAILED! -- ");
            throw new SnmpParseException("parse file error", e);

        }
        catch (MibLoaderException e)
        {
        	LOG.info("LOAD MIB FAILED! -- ");
        	printLog(e);
            throw new SnmpParseException("parse file error. need detail? see the log", e);
        }

    }

	/**
	 * Only the name is set when the root is not a MibValueSymbol. In that case oid, scalar and
	 * typeNode keep the defaults of a new NodeSymbolBean.
	 */
	private void setRootSymbol(Mib mib)
	{
		MibSymbol root = mib.getRootSymbol();
        rootNodeSymbolBean = new NodeSymbolBean();
        rootNodeSymbolBean.setName(root.getName());
        if (root instanceof MibValueSymbol)
        {
            MibValueSymbol mibValueSymbol = (MibValueSymbol)root;
            rootNodeSymbolBean.setOid(mibValueSymbol.getValue().toString());
            rootNodeSymbolBean.setScalar(mibValueSymbol.isScalar());
            rootNodeSymbolBean.setTypeNode(false);
        }
	}

	/**
	 * Value symbols get an oid, the scalar flag and, for SNMP object types, a NodeType. Type
	 * symbols get the marker oid ".-1". Any other kind of symbol is skipped by continue, so it
	 * never reaches the list.
	 */
	private void iteratorList(List mibSymbolList)
	{
		for (Iterator lt=mibSymbolList.iterator(); lt.hasNext();)
        {
           
            MibSymbol mibSymbol = (MibSymbol) lt.next();
            // This only logs when a symbol of that name is met. It does not change how the symbol
            // is handled.
            if ("snmpManagerIp".equals(mibSymbol.getName()))
            {
            	LOG.info("snmpManagerIp:"+"mibSymbol.getName()="+mibSymbol.getName());
            }
            NodeSymbolBean nodeSymbol = new NodeSymbolBean();
            nodeSymbol.setName(mibSymbol.getName());
            if (mibSymbol instanceof MibValueSymbol)
            {
                MibValueSymbol mibValueSymbol = (MibValueSymbol)mibSymbol;
                nodeSymbol.setOid(mibValueSymbol.getValue().toString());               
                nodeSymbol.setScalar(mibValueSymbol.isScalar());
                nodeSymbol.setTypeNode(false);
                MibType mibType = mibValueSymbol.getType();
                
                // Value symbols whose type is not an SnmpObjectType are flagged virtual and get no
                // NodeType.
                if(mibType instanceof SnmpObjectType){
                	nodeSymbol.setVirtual(false);
                	String type = ((SnmpObjectType)mibType).getSyntax().getName();
                	if (LOG.isDebugEnabled())
                	{
                		LOG.info("   oid="+nodeSymbol.getOid() + "  type="+type + "  name="+ mibSymbol.getName());
                	}
                    // The mapping goes by the syntax name: INTEGER becomes INT, SEQUENCE becomes
                    // SEQUENCE, and OCTET STRING is decided by its referenced type. Any other name
                    // is only logged, and the bean is still added with no type.
                    if (type.equals("INTEGER"))
                    {
                        nodeSymbol.setType(NodeType.INT);
                    }
                    else if (type.equals("OCTET STRING"))
                    {              	
                        // For example, an OCTET STRING syntax whose reference symbol is named
                        // IpAddress gets NodeType.IP. With no reference symbol, the bean stays
                        // untyped.
                        if(((SnmpObjectType)mibType).getSyntax().getReferenceSymbol() != null){
                        	String childType = ((SnmpObjectType)mibType).getSyntax().getReferenceSymbol().getName();
                        	if (LOG.isDebugEnabled())
                        	{
                        		LOG.info(" === OCTET STRING  :: Child type="+childType);
                        	}
    	                    //这个只是MIB库中定义的哪几个类型，如DisplayString，IpAddress等
    	                    if (childType.equals("DisplayString"))
    	                    {
    	                        nodeSymbol.setType(NodeType.STRING);
    	                    }
    	                    else if (childType.equals("IpAddress"))
    	                    {
    	                        nodeSymbol.setType(NodeType.IP);
    	                    }
    	                    else if (childType.equals("MacAddress"))
    	                    {
    	                        nodeSymbol.setType(NodeType.MAC);
    	                    }
    	                    else
    	                    {
    	                        // An unmatched reference name leaves the type unset, but the bean
    	                        // is still added at the end of the loop.
    	                        LOG.error("Other  OCTET String child type   Please Add to NodeType.+_+++++++ Other  OCTET String child type  : need deal");
    	                    }
                        }else{
                        	//如果遇到此问题，请告知开发人员，MIB文件有错误
                        	LOG.error("Miss  MIB TYPE Please Add to NodeType.------------------- Other ReferenceSymbol : MIB Error!");
                        }
                        
                        
                    }
                    else if (type.equals("SEQUENCE"))      
                    {
                    	nodeSymbol.setType(NodeType.SEQUENCE);     
                    }
                    else
                    {
                    	LOG.error("Miss  MIB TYPE Please Add to NodeType.------------------- Other Type : need deal");
                    }  
                }else{
                	nodeSymbol.setVirtual(true);
                }                            
            }
            else if (mibSymbol instanceof MibTypeSymbol)
            {
				// Type symbols carry no object identifier, so ".-1" stands in as the oid and
				// typeNode marks them.
				nodeSymbol.setOid(".-1");
                 nodeSymbol.setTypeNode(true);
            }
            else
            {
                continue;
            }
            // Both value symbols and type symbols are added here, in the order getAllSymbols
            // returned them.
            nodeSymbolBeanlist.add(nodeSymbol);
        }
	}

	/**
	 * Each loader log entry produces three error lines: a header, the column and line numbers,
	 * then the message.
	 */
	private void printLog(MibLoaderException e)
	{
		MibLoaderLog miblog = e.getLog();
        for (Iterator it = miblog.entries(); it.hasNext();)
        {
            MibLoaderLog.LogEntry entry = (MibLoaderLog.LogEntry) it.next();
            LOG.error("parse mib file error:");
            LOG.error(
            		"colnumber:"
            		+ entry.getColumnNumber()
            		+ " rownumber:"
            		+ entry.getLineNumber());
            LOG.error(entry.getMessage());
        }
	}
    
}
