/*
 * Holds the connection settings of one named data source. They are read from config/db_config.xml
 * under the server deploy path, or set through the setters when the object is built empty.
 * DataSource reads the driver, URL, credentials and both pool sizes to open its sessions, and
 * DataSourceFactory builds one of these per requested name.
 */
package com.melmevex.omc.platform.da.db;

import com.melmevex.omc.platform.common.PlatUtil;
import com.melmevex.omc.platform.da.xml.IXmlParser;
import com.melmevex.omc.platform.da.xml.MyXMLException;
import com.melmevex.omc.platform.da.xml.XmlFactory;
import com.melmevex.omc.platform.logger.LoggerManager;
import com.melmevex.omc.platform.logger.ModuleLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceConfig {

    private String dataSourceName = null;
    private DbType dbType = null;
    private String driver = null;
    private String url = null;
    private String user = null;
    private String password = null;
    /**
     * The pool sizes stay -1 until a matching entry sets them; DataSource then clamps -1 to 0
     * static and 10 dynamic sessions.
     */
    private int staticConnectionNum = -1;
    private int dynaConnectionNum = -1;

    private static final ModuleLogger log = LoggerManager.getCommonLogger();
    
    public DataSourceConfig() {
    }

    public DataSourceConfig(String dataSourceName) throws MyXMLException {
        this.dataSourceName = dataSourceName;
        readConfig(PlatUtil.getServerDeployPath() + "config/db_config.xml");
    }

    /**
     * Walks the /conf/dataSource elements and fills the fields from the first one whose name
     * attribute equals the requested name, then stops, so later entries with the same name are
     * ignored. With no match or a null name, nothing is set and no error is raised.
     */
    private void readConfig(String configFile) throws MyXMLException {
        IXmlParser xmlParser = XmlFactory.getXmlParser();
        xmlParser.loadFile(configFile);
        NodeList nodeList = (NodeList) xmlParser.getNodeList("/conf/dataSource");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String dataSourceName = xmlParser.getStringAttr(node, "name");
            if (this.dataSourceName != null && this.dataSourceName.equals(dataSourceName)) {
                // Only MYSQL and ORACLE are recognised, compared case-sensitively; any other
                // dbtype leaves dbType null.
                String type = xmlParser.getStringAttr(node, "dbtype");
                if (type != null) {
                    if (type.equals("MYSQL")) {
                        dbType = DbType.DB_MYSQL;
                    } else if (type.equals("ORACLE")) {
                        dbType = DbType.DB_ORACLE;
                    }
                }
                driver = xmlParser.getStringAttr(node, "driver");
                url = xmlParser.getStringAttr(node, "url");
                user = xmlParser.getStringAttr(node, "user");
                password = xmlParser.getStringAttr(node, "password");
                staticConnectionNum = xmlParser.getIntAttr(node, "staticConnNum");
                dynaConnectionNum = xmlParser.getIntAttr(node, "dynaConnNum");
                // An incomplete entry, such as an empty password or a negative staticConnNum, is
                // only logged as invalid. The values read are kept and the caller gets no
                // exception.
                if (dbType == null || driver == null || driver.equals("") || url == null || url.equals("")
                        || user == null || user.equals("") || password == null || password.equals("")
                        || dynaConnectionNum < 0 || staticConnectionNum < 0) {
                    log.getOperLogger().error("Error: " + configFile + " is invalid.");
                }
                return;
            }
        }
    }

    public DbType getDbType() {
        return dbType;
    }

    public void setDbType(DbType dbType) {
        this.dbType = dbType;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public int getDynaConnectionNum() {
        return dynaConnectionNum;
    }

    public void setDynaConnectionNum(int dynaConnectionNum) {
        this.dynaConnectionNum = dynaConnectionNum;
    }

    public int getStaticConnectionNum() {
        return staticConnectionNum;
    }

    public void setStaticConnectionNum(int staticConnectionNum) {
        this.staticConnectionNum = staticConnectionNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
