/*
 * Tag for the database kind. DB_MYSQL and DB_ORACLE are the shared instances that DataSourceConfig
 * assigns from the dbtype attribute, each carrying its name.
 */
package com.melmevex.omc.platform.da.db;

public class DbType {
    public final static DbType DB_MYSQL = new DbType("MYSQL");
    public final static DbType DB_ORACLE = new DbType("ORACLE");

    private String value;

    public DbType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public boolean equals(DbType dbType) {
        if (dbType.getValue() == this.getValue()) {
            return true;
        } else {
            return false;
        }
    }
}
