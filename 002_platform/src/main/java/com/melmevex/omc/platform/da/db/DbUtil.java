/*
 * Hands out session ids and converts text between GB2312 and Latin-1 representations.
 */
package com.melmevex.omc.platform.da.db;

import java.io.UnsupportedEncodingException;

public class DbUtil {

    public static int sessionID = -1;

    /**
     * The counter starts at -1 and is incremented before it is returned, so the first id is 0.
     */
    public static synchronized int getSessionID() {
        DbUtil.sessionID++;
        return DbUtil.sessionID;
    }

    /**
     * Doubles single quotes, so it's becomes it''s, then reads the string's GB2312 bytes back as
     * Latin-1 characters; latin2Ch undoes both steps. Both methods return an empty string for null
     * input or an unsupported charset.
     */
    public static String ch2Latin(String chString) {
        if (chString == null) {
            return "";
        }

        chString = chString.replaceAll("'", "''");

        String latinString = "";
        try {
            latinString = new String(chString.getBytes("gb2312"), "latin1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return latinString;
    }

    public static String latin2Ch(String latinString) {
        if (latinString == null) {
            return "";
        }

        latinString = latinString.replaceAll("''", "'");

        String chString = "";
        try {
            chString = new String(latinString.getBytes("latin1"), "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return chString;
    }
}
