CREATE TABLE IF NOT EXISTS KeySet (
  uniqueid VARCHAR(35) NOT NULL PRIMARY KEY,
  version BIGINT,
  created BIGINT,
  creator VARCHAR(35),
  changed BIGINT,
  changedfrom VARCHAR(35),
  inuse INTEGER,
  client VARCHAR(35),
  name VARCHAR(32) UNIQUE,
  description VARCHAR(100),
  description2 VARCHAR(100),
  description3 VARCHAR(100),
  description4 VARCHAR(100),
  description5 VARCHAR(100),
  showatclients INTEGER,
  label1 VARCHAR(30),
  label2 VARCHAR(30),
  label3 VARCHAR(30),
  label4 VARCHAR(30),
  label5 VARCHAR(30),
  explanation1 VARCHAR(255),
  explanation2 VARCHAR(255),
  explanation3 VARCHAR(255),
  explanation4 VARCHAR(255),
  explanation5 VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS KeyWord (
  uniqueid VARCHAR(35) NOT NULL PRIMARY KEY,
  version BIGINT,
  created BIGINT,
  creator VARCHAR(35),
  changed BIGINT,
  changedfrom VARCHAR(35),
  inuse INTEGER,
  client VARCHAR(35),
  name VARCHAR(32),
  name2 VARCHAR(32),
  name3 VARCHAR(32),
  name4 VARCHAR(32),
  name5 VARCHAR(32),
  canchangename INTEGER,
  description VARCHAR(100),
  description2 VARCHAR(100),
  description3 VARCHAR(100),
  description4 VARCHAR(100),
  description5 VARCHAR(100),
  parameter1 VARCHAR(50),
  parameter2 VARCHAR(50),
  parameter3 VARCHAR(50),
  parameter4 VARCHAR(50),
  parameter5 VARCHAR(50),
  candelete INTEGER,
  idkeyset VARCHAR(35)
);

CREATE TABLE IF NOT EXISTS Form (
  uniqueid VARCHAR(35) NOT NULL PRIMARY KEY,
  version BIGINT,
  created BIGINT,
  creator VARCHAR(35),
  changed BIGINT,
  changedfrom VARCHAR(35),
  inuse INTEGER,
  client VARCHAR(35),
  formname VARCHAR(30),
  form BLOB,
  filename VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS Protocol (
  uniqueid VARCHAR(35) NOT NULL PRIMARY KEY,
  version BIGINT,
  created BIGINT,
  creator VARCHAR(35),
  changed BIGINT,
  changedfrom VARCHAR(35),
  inuse INTEGER,
  client VARCHAR(35),
  name VARCHAR(30),
  protocoltype VARCHAR(35),
  actiondate BIGINT,
  tableuid VARCHAR(35),
  shorttext VARCHAR(35),
  text VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS Client (
  uniqueid VARCHAR(35) NOT NULL PRIMARY KEY,
  clientid VARCHAR(35),
  name VARCHAR(100),
  city VARCHAR(100)
);
