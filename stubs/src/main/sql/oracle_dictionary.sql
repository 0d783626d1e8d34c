-- Plain stand-in for the Oracle data dictionary that DBInfoCollectorImp_Oracle reads (no Oracle here):
-- a few rows of each table or view its SQL names, in MariaDB. SYS.DBA_* in the database SYS; the
-- v$ views, which Oracle's public synonyms show in every schema, as tables of the platform's database
-- omc, the default database of the container's DataSource OmcDS. OmcDS runs its sessions with
-- sql_mode ORACLE (DECODE). Run as root after the database omc and its user exist (.ci/run).
CREATE DATABASE IF NOT EXISTS SYS;
DROP TABLE IF EXISTS SYS.DBA_DATA_FILES, SYS.DBA_FREE_SPACE;
CREATE TABLE SYS.DBA_DATA_FILES (FILE_NAME VARCHAR(200), TABLESPACE_NAME VARCHAR(30), BYTES BIGINT);
CREATE TABLE SYS.DBA_FREE_SPACE (TABLESPACE_NAME VARCHAR(30), BYTES BIGINT);
-- SYSTEM 100 MB, 10 MB free; USERS 150 + 50 MB, 50 + 1 MB free; UNDOTBS1 50 MB, 45 MB free
INSERT INTO SYS.DBA_DATA_FILES VALUES ('/oradata/omc/system01.dbf', 'SYSTEM', 104857600),
	('/oradata/omc/users01.dbf', 'USERS', 157286400), ('/oradata/omc/users02.dbf', 'USERS', 52428800),
	('/oradata/omc/undotbs01.dbf', 'UNDOTBS1', 52428800);
INSERT INTO SYS.DBA_FREE_SPACE VALUES ('SYSTEM', 10485760), ('USERS', 52428800), ('USERS', 1048576),
	('UNDOTBS1', 47185920);
GRANT SELECT ON SYS.* TO 'omc'@'127.0.0.1', 'omc'@'localhost';

USE omc;
DROP TABLE IF EXISTS v$sysstat, v$librarycache, v$latch, v$datafile, v$filestat;
CREATE TABLE v$sysstat (NAME VARCHAR(64), VALUE BIGINT);
INSERT INTO v$sysstat VALUES ('db block gets', 4000), ('consistent gets', 6000), ('physical reads', 500),
	('sorts (memory)', 95), ('sorts (disk)', 5), ('user commits', 120);
CREATE TABLE v$librarycache (NAMESPACE VARCHAR(15), PINS BIGINT, PINHITS BIGINT, RELOADS BIGINT);
INSERT INTO v$librarycache VALUES ('SQL AREA', 1000, 900, 10), ('TABLE/PROCEDURE', 400, 380, 5), ('BODY', 100, 100, 0);
CREATE TABLE v$latch (NAME VARCHAR(64), IMMEDIATE_GETS BIGINT, IMMEDIATE_MISSES BIGINT);
INSERT INTO v$latch VALUES ('redo copy', 980, 20), ('redo allocation', 500, 0);
CREATE TABLE v$datafile (`FILE#` INT, NAME VARCHAR(200));
INSERT INTO v$datafile VALUES (1, '/oradata/omc/system01.dbf'), (2, '/oradata/omc/users01.dbf'),
	(3, '/oradata/omc/users02.dbf'), (4, '/oradata/omc/undotbs01.dbf');
CREATE TABLE v$filestat (`FILE#` INT, PHYRDS BIGINT, PHYWRTS BIGINT);
INSERT INTO v$filestat VALUES (1, 1500, 300), (2, 820, 640), (3, 35, 12), (4, 7, 410);
