-- Report tables (RPT*) and sequences read and written by the DAOs and the flex view generator.
-- Plain Oracle DDL; the database is created from it when new (see applicationContext.xml).

CREATE TABLE rptfolder (
  objectid NUMBER(19) PRIMARY KEY,
  lockversion NUMBER(10),
  name VARCHAR2(255),
  parentfolderid NUMBER(19)
);

CREATE TABLE rpttemplate (
  objectid NUMBER(19) PRIMARY KEY,
  name VARCHAR2(255),
  type VARCHAR2(1),
  description VARCHAR2(1000)
);

CREATE TABLE rptinstance (
  objectid NUMBER(19) PRIMARY KEY,
  folderid NUMBER(19),
  templateid NUMBER(19),
  createdcode VARCHAR2(100),
  modifiedcode VARCHAR2(100),
  name VARCHAR2(255),
  description VARCHAR2(1000),
  createddate DATE,
  modifieddate DATE,
  published VARCHAR2(10),
  subtitlename VARCHAR2(255)
);

CREATE TABLE rptparamdatatype (
  objectid NUMBER(19) PRIMARY KEY,
  param_data_type VARCHAR2(20)
);

-- The parameter types, by the ids that StandardReportParamDAOUtility reads.
INSERT INTO rptparamdatatype VALUES (1, 'STRING');
INSERT INTO rptparamdatatype VALUES (2, 'NUMBER');
INSERT INTO rptparamdatatype VALUES (3, 'BOOLEAN');
INSERT INTO rptparamdatatype VALUES (4, 'DATE');
INSERT INTO rptparamdatatype VALUES (5, 'TEXT');

CREATE TABLE rptdefaultvalue (
  objectid NUMBER(19) PRIMARY KEY,
  defaultvalue BLOB,
  valformat VARCHAR2(100),
  rangepairidentifier NUMBER(19),
  isstartorend NUMBER(19)
);

CREATE TABLE rptparam (
  objectid NUMBER(19) PRIMARY KEY,
  name VARCHAR2(255),
  flags NUMBER(10),
  lookup VARCHAR2(4000),
  rptdefaultvalueid NUMBER(19)
);

CREATE TABLE rpttemplateparamjn (
  objectid NUMBER(19) PRIMARY KEY,
  rpt_template_id NUMBER(19),
  param_id NUMBER(19),
  param_desc VARCHAR2(1000),
  param_data_type_id NUMBER(19),
  param_default_value VARCHAR2(1000)
);

CREATE TABLE rptinstanceparamjn (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  parameterid NUMBER(19),
  avalue VARCHAR2(4000)
);

CREATE TABLE rptuserinstancefavoritejn (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  usercode VARCHAR2(100)
);

CREATE TABLE rptdictionary (
  objectid NUMBER(19) PRIMARY KEY,
  parentname VARCHAR2(255),
  keyname VARCHAR2(255),
  aliasname VARCHAR2(255),
  fieldname VARCHAR2(255),
  description VARCHAR2(1000),
  fieldtype VARCHAR2(10),
  lookup VARCHAR2(4000),
  toolslookup VARCHAR2(4000),
  picklistorderby VARCHAR2(255),
  useconsolidatecodesetting VARCHAR2(1),
  allownullselection VARCHAR2(1),
  isrequiredforexists VARCHAR2(1)
);

CREATE TABLE rptgroupjn (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  rptdictionaryid NUMBER(19),
  orderby NUMBER(10),
  selected VARCHAR2(1),
  cbfield VARCHAR2(1),
  rptreporttypeid NUMBER(10)
);

CREATE TABLE rptselectionjn (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  rptdictionaryid NUMBER(19),
  cbfield VARCHAR2(1),
  rptreporttypeid NUMBER(10)
);

CREATE TABLE rptgeneral (
  objectid NUMBER(19) PRIMARY KEY,
  labelname VARCHAR2(255),
  formuladestination VARCHAR2(255),
  functiontype VARCHAR2(1),
  rptdictionaryid NUMBER(19)
);

CREATE TABLE rptformula (
  objectid NUMBER(19) PRIMARY KEY,
  formula VARCHAR2(4000),
  description VARCHAR2(1000)
);

CREATE TABLE rptgeneralformulajn (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  rptgeneralid NUMBER(19),
  rptformulaid NUMBER(19),
  seteachgroup VARCHAR2(1),
  setto VARCHAR2(255),
  helpid NUMBER(19),
  selectedvalue VARCHAR2(1000)
);

CREATE TABLE rptmastersettings (
  objectid NUMBER(19) PRIMARY KEY,
  labelname VARCHAR2(255),
  lookup VARCHAR2(4000),
  parametername VARCHAR2(255),
  currentvalue VARCHAR2(1000),
  fieldname VARCHAR2(255),
  fieldtype VARCHAR2(10),
  flags NUMBER(10),
  setto VARCHAR2(255),
  helpid NUMBER(19)
);

CREATE TABLE rptmastersettingsjn (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  rptmastersettingsid NUMBER(19),
  orderindex NUMBER(10)
);

CREATE TABLE rptdictionarymsjn (
  objectid NUMBER(19) PRIMARY KEY,
  rptmastersettingid NUMBER(19),
  rptdictionaryid NUMBER(19),
  rptdictforeignkey VARCHAR2(255)
);

CREATE TABLE rptinstancegsjn (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptgeneralid NUMBER(19),
  avalue VARCHAR2(4000)
);

CREATE TABLE rptinstancemsjn (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptmastersettingsid NUMBER(19),
  avalue VARCHAR2(4000)
);

CREATE TABLE rptinstancegroupjn (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptdictionaryid NUMBER(19),
  orderby NUMBER(10),
  selected VARCHAR2(1),
  grouporder VARCHAR2(1),
  showsubtotal VARCHAR2(1),
  displaymethod VARCHAR2(10),
  rankby VARCHAR2(255),
  limitto VARCHAR2(50),
  limitlowervalue VARCHAR2(50),
  limituppervalue VARCHAR2(50),
  limitispercent VARCHAR2(1),
  limitby VARCHAR2(255),
  ordernorank VARCHAR2(20),
  pagebreak VARCHAR2(1)
);

CREATE TABLE rptinstanceall (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptdictionaryid NUMBER(19),
  optiontype VARCHAR2(50),
  dbfieldname VARCHAR2(255),
  keyname VARCHAR2(255),
  selvaluesincludenames VARCHAR2(1),
  includenull VARCHAR2(1),
  selvalues VARCHAR2(4000)
);

CREATE TABLE rptinstancematch (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptdictionaryid NUMBER(19),
  optiontype VARCHAR2(50),
  codename VARCHAR2(10),
  arange VARCHAR2(50),
  rangevalue VARCHAR2(1000),
  ignorecapital VARCHAR2(1),
  dbfieldname VARCHAR2(255),
  keyname VARCHAR2(255)
);

CREATE TABLE rptinstanceex (
  objectid NUMBER(19) PRIMARY KEY,
  reportid NUMBER(19),
  rptdictionaryid NUMBER(19),
  optiontype VARCHAR2(50),
  arange VARCHAR2(50),
  criteriastart VARCHAR2(1000),
  criteriaend VARCHAR2(1000),
  dbfieldname VARCHAR2(255),
  keyname VARCHAR2(255)
);

CREATE TABLE rptdisplaytable (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  alias VARCHAR2(100),
  tablename VARCHAR2(4000),
  displaylevel NUMBER(10),
  filteronparent VARCHAR2(1),
  lockversion NUMBER(10),
  isinlineview VARCHAR2(1)
);

CREATE TABLE rpttablelink (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  parentalias VARCHAR2(100),
  parentcolumn VARCHAR2(100),
  childalias VARCHAR2(100),
  childcolumn VARCHAR2(100),
  jointype VARCHAR2(10),
  lockversion NUMBER(10)
);

CREATE TABLE rptdisplayfield (
  objectid NUMBER(19) PRIMARY KEY,
  rpttemplateid NUMBER(19),
  fieldid NUMBER(10),
  reportdisplaytype VARCHAR2(50),
  fieldoption VARCHAR2(50),
  fieldalias VARCHAR2(100),
  columnlabel VARCHAR2(255),
  fieldtype VARCHAR2(10),
  shouldround VARCHAR2(1),
  rounddigits NUMBER(10),
  fielddisplaytype VARCHAR2(50),
  aggregatefunction VARCHAR2(20),
  tablealias VARCHAR2(100),
  fieldname VARCHAR2(255),
  aggregateformula VARCHAR2(4000),
  constantvalue NUMBER(10),
  reportcolumnformula VARCHAR2(4000),
  denominatorgrouplevel VARCHAR2(10),
  lockversion NUMBER(10)
);

-- Report data written by a flex report run, one FLEXINSTANCEID per run. Its value columns follow
-- the templates' metadata: a NUMBER column <alias><level>, levels 0 to 5, for each display field
-- alias (rptdisplayfield.fieldalias), e.g. CHG_GROUP0 ... CHG_GROUP5 for CHG_GROUP.
CREATE TABLE rptflextable (
  objectid NUMBER(19),
  flexinstanceid NUMBER(19),
  group1 VARCHAR2(255), group1_desc VARCHAR2(255), rank1 VARCHAR2(255),
  group2 VARCHAR2(255), group2_desc VARCHAR2(255), rank2 VARCHAR2(255),
  group3 VARCHAR2(255), group3_desc VARCHAR2(255), rank3 VARCHAR2(255),
  group4 VARCHAR2(255), group4_desc VARCHAR2(255), rank4 VARCHAR2(255),
  group5 VARCHAR2(255), group5_desc VARCHAR2(255), rank5 VARCHAR2(255)
);

CREATE SEQUENCE rptfolderseq START WITH 1000;
CREATE SEQUENCE rptinstanceseq START WITH 1000;
CREATE SEQUENCE rptinstanceparamjnseq START WITH 1000;
CREATE SEQUENCE rptinstancegsjnseq START WITH 1000;
CREATE SEQUENCE rptinstancemsjnseq START WITH 1000;
CREATE SEQUENCE rptinstancegroupjnseq START WITH 1000;
CREATE SEQUENCE rptinstanceallseq START WITH 1000;
CREATE SEQUENCE rptinstancematchseq START WITH 1000;
CREATE SEQUENCE rptinstanceexseq START WITH 1000;
CREATE SEQUENCE rptflexreportseq START WITH 1;
CREATE SEQUENCE rpttemplateparamjn_seq START WITH 1000;
