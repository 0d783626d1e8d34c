-- Platform tables (MySQL/MariaDB), in the database of config/db_config.xml and the container's
-- DataSource: message routes and JMS links that CJmsLinkSB reads through Hibernate.
CREATE TABLE IF NOT EXISTS MsgRouterInfo (
	MsgId INT NOT NULL PRIMARY KEY,
	MsgType INT NOT NULL,
	ChannelName VARCHAR(64) NOT NULL,
	ModuleName VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS JmsLinkInfo (
	LinkAddress VARCHAR(64) NOT NULL,
	LinkPort INT NOT NULL,
	PRIMARY KEY (LinkAddress, LinkPort)
);

-- the routes of config/routeinfo.xml and the link of config/linkinfo.xml (kept when run again)
INSERT IGNORE INTO MsgRouterInfo (MsgId, MsgType, ChannelName, ModuleName) VALUES
	(1, 2, 'ResourceTopic', 'ResourceMonitor'),
	(2, 2, 'ResourceTopic', 'ResourceMonitor'),
	(5, 0, 'ProcessTopic', 'ProcessMonitor'),
	(6, 0, 'ProcessTopic', 'ProcessMonitor'),
	(50, 2, 'ClientTopic', 'ClientMonitor'),
	(51, 2, 'ClientTopic', 'ClientMonitor');

INSERT IGNORE INTO JmsLinkInfo (LinkAddress, LinkPort) VALUES ('127.0.0.1', 1099);
