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
