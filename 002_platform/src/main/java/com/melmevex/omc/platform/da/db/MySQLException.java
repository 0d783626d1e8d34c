/*
 * A SQLException that also carries an optional vendor error code, left at -1 when none is given,
 * and prints each reason to standard output when it is built.
 */
package com.melmevex.omc.platform.da.db;

import java.sql.SQLException;

public class MySQLException extends SQLException {
	private int sqlErrCode = -1;
	private static final long serialVersionUID = 1L;
	
    public MySQLException(String reason) {
        super(reason, null, 0);
        System.out.println(reason);
    }

    public MySQLException(int vendorCode, String reason) {
        super(reason, null, 0);
        sqlErrCode = vendorCode;
        System.out.println(reason);
    }
    
    /**
     * Returns the code given to the two-argument constructor; SQLException's own error code is
     * always 0 here.
     */
    public int getSQLErrCode(){
    	return sqlErrCode;
    }
}
