-- SI tables (MySQL/MariaDB): discovery conditions (ConditionDaoImpl) and trap reports (TrapReportDaoImpl)
CREATE DATABASE IF NOT EXISTS omc_si;
USE omc_si;
-- columns in this order: the DAO inserts and reads by position
CREATE TABLE IF NOT EXISTS tbl_condition (
  ip VARCHAR(64),
  oid VARCHAR(255),
  content VARCHAR(255),
  type INT
);
-- id 0 on insert takes the next number
CREATE TABLE IF NOT EXISTS tbl_trapReport (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ip VARCHAR(64),
  uptime TIMESTAMP NULL DEFAULT NULL,
  processtime TIMESTAMP NULL DEFAULT NULL
);
