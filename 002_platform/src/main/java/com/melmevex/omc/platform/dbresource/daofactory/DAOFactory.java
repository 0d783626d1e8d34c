package com.melmevex.omc.platform.dbresource.daofactory;

import com.melmevex.omc.platform.configfile.ConfigFileUtil;
import com.melmevex.omc.platform.dbresource.common.PDBResException;

import java.util.HashMap;

/**
 * Maps DAO interface classes to the implementation classes listed in the "DAO" config section, and
 * creates a new implementation instance on every call.
 */
public class DAOFactory
{
    private final static String CONFIG_SECTION_DAO = "DAO";
    
    // maps DAO interface classes to their implementation classes
    private static HashMap daoMap = null;

    /**
     * Returns a DAO object according to the passed DAO interface class
     * 
     * @param pDAOInterface The DAO interface class
     * @return The DAO object
     */
    public static Object getDAO(Class pDAOInterface) throws PDBResException
    {
        // check pDAOInterface
        if (pDAOInterface == null)
        {
            throw new PDBResException("DAOInterface cannot be null.");
        }

        // initialize the dao map if necessary
        if (daoMap == null)
            initialize();

        // get implementation class
        Class daoClass = (Class) daoMap.get(pDAOInterface);

        // if the dao class has not implementation, throw an exception
        if (daoClass == null)
            throw new PDBResException("No Implementation found in DAO interface." + pDAOInterface.getName());

        // create instance
        try
        {
            // The implementation needs a public no-argument constructor; any failure is rethrown
            // with only the original message.
            return daoClass.newInstance();
        }
        catch (Exception ex)
        {
            throw new PDBResException(ex.getMessage());
        }
    }

    /**
     * A failed load drops the cause and leaves the map null, so the next getDAO call tries again.
     */
    private synchronized static void initialize() throws PDBResException
    {
        try
        {
            // read dao config section key/value to a map
           daoMap=ConfigFileUtil.loadMap(CONFIG_SECTION_DAO);
            
        }
        catch (Exception ex)
        {
            throw new PDBResException("Exception on initialize DAO Interface and Implementation.");
        }
    }
}
