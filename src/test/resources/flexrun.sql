CREATE TABLE encounter (objectid NUMBER(10), facilitycode VARCHAR2(10), facilityname VARCHAR2(50),
  servicecode VARCHAR2(10), servicename VARCHAR2(50), totalactualcharges NUMBER(12,2), gsdid NUMBER(10), customgsdid NUMBER(10));
CREATE TABLE servicedefinition (objectid NUMBER(10), name VARCHAR2(50));
INSERT INTO servicedefinition VALUES (1, 'Cardiology');
INSERT INTO servicedefinition VALUES (2, 'Oncology');
INSERT INTO servicedefinition VALUES (3, 'Cardiology');
CREATE TABLE encounterfinancialrecord (objectid NUMBER(10), encounterid NUMBER(10), type VARCHAR2(1), netrevenue NUMBER(12,2),
  contractname VARCHAR2(20));
CREATE TABLE chargeitem (objectid NUMBER(10), encounterid NUMBER(10), code VARCHAR2(10), name VARCHAR2(50),
  quantity NUMBER(10), charges NUMBER(12,2), serviceday DATE);
INSERT INTO chargeitem VALUES (21, 1, 'LAB1', 'Blood test', 2, 40, DATE '2024-01-02');
INSERT INTO chargeitem VALUES (22, 1, 'RAD1', 'X-ray', 1, 60, DATE '2024-01-03');
INSERT INTO chargeitem VALUES (23, 2, 'LAB1', 'Blood test', 1, 50, DATE '2024-01-02');
INSERT INTO chargeitem VALUES (24, 3, 'RAD1', 'X-ray', 3, 200, DATE '2024-01-03');
INSERT INTO encounter VALUES (1, 'F1', 'North', 'S1', 'Surgery', 100, 1, NULL);
INSERT INTO encounter VALUES (2, 'F1', 'North', 'S2', 'Lab', 50, 2, NULL);
INSERT INTO encounter VALUES (3, 'F2', 'South', 'S1', 'Surgery', 200, 2, 3);
INSERT INTO encounter VALUES (4, 'F2', 'South', 'S1', 'Surgery', 25, NULL, NULL);
INSERT INTO encounter VALUES (5, 'F2', 'South', NULL, NULL, 10, NULL, NULL);
INSERT INTO encounter VALUES (6, 'F3', 'East', 'S2', 'Lab', 30, NULL, NULL);
INSERT INTO encounterfinancialrecord VALUES (11, 1, 'P', 80, 'Alpha');
INSERT INTO encounterfinancialrecord VALUES (12, 1, 'S', 5, 'Beta');
INSERT INTO encounterfinancialrecord VALUES (13, 2, 'P', 40, 'Beta');
INSERT INTO encounterfinancialrecord VALUES (14, 3, 'P', 150, 'Alpha');
INSERT INTO encounterfinancialrecord VALUES (15, 4, 'P', 20, 'Beta');
INSERT INTO encounterfinancialrecord VALUES (16, 5, 'P', 5, 'Alpha');
INSERT INTO encounterfinancialrecord VALUES (17, 6, 'P', 25, 'Beta');
CREATE TABLE contract (name VARCHAR2(20), published VARCHAR2(1));
INSERT INTO contract VALUES ('Alpha', 'T');
INSERT INTO contract VALUES ('Beta', 'T');
INSERT INTO contract VALUES ('Gamma', 'F');
INSERT INTO rpttemplate VALUES (1, 'Profit and Loss Statement', 'F', 'P and L');
INSERT INTO rpttemplate VALUES (2, 'Resource Consumption Profile', 'F', 'RCP');
INSERT INTO rpttemplate VALUES (3, 'Contract Comparison', 'F', 'CC');
INSERT INTO rpttemplate VALUES (4, 'Daily Resource Utilization', 'F', 'DRU');
INSERT INTO rpttemplate VALUES (5, 'Encounters: Charges', 'B', 'Standard');
INSERT INTO rptdisplaytable VALUES (1, 1, 'ENCOUNTER', 'ENCOUNTER', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (2, 1, 'ENCOUNTERFINANCIALRECORD', 'SELECT * FROM ENCOUNTERFINANCIALRECORD WHERE TYPE IS NOT NULL', 2, 'T', 0, 'T');
INSERT INTO rpttablelink VALUES (1, 1, 'ENCOUNTER', 'OBJECTID', 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERID', 'E', 0);
INSERT INTO rptdisplaytable VALUES (5, 1, 'CONTRACTEFRSELECTCONTRACTS', 'CONTRACT', 2, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (3, 1, 'GLOBALSERVICEDEFINITION', 'SERVICEDEFINITION', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (4, 1, 'CUSTOMGLOBALSERVICEDEFINITION', 'SERVICEDEFINITION', 1, 'F', 0, 'F');
INSERT INTO rpttablelink VALUES (2, 1, 'GLOBALSERVICEDEFINITION', 'OBJECTID', 'ENCOUNTER', 'GSDID', 'R', 0);
INSERT INTO rpttablelink VALUES (3, 1, 'CUSTOMGLOBALSERVICEDEFINITION', 'OBJECTID', 'ENCOUNTER', 'CUSTOMGSDID', 'R', 0);
INSERT INTO rptdisplayfield VALUES (1, 1, 1, '*', '*', 'ENC_GROUP', 'Encounters', 'N', 'F', 0, 'AGGRVALUE', 'DCNT', 'ENCOUNTER', 'OBJECTID', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (2, 1, 2, '*', 'TOTAL', 'CHG_GROUP', 'Charges', 'N', 'T', 2, 'AGGRVALUE', 'SUM', 'ENCOUNTER', 'TOTALACTUALCHARGES', NULL, NULL, NULL, '-1', 0);
INSERT INTO rptdisplayfield VALUES (3, 1, 3, '*', 'TOTAL', 'REV_GROUP', 'Net Revenue', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'ENCOUNTERFINANCIALRECORD', 'NETREVENUE', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (7, 1, 7, '*', 'TOTAL', 'MARGIN_GROUP', 'Margin', 'N', 'F', 0, 'COLUMNFORM', NULL, NULL, NULL, NULL, NULL, 'CHG_GROUP - REV_GROUP', NULL, 0);
INSERT INTO rptdisplayfield VALUES (4, 1, 4, '*', 'TOTAL', 'NET_GROUP', 'Margin less encounters', 'N', 'F', 0, 'COLUMNFORM', NULL, NULL, NULL, NULL, NULL, 'MARGIN_GROUP - ENC_GROUP', NULL, 0);
INSERT INTO rptdisplayfield VALUES (8, 1, 8, '*', 'TOTAL', 'AVG_GROUP', 'Charges per encounter', 'N', 'T', 1, 'COLUMNFORM', NULL, NULL, NULL, NULL, NULL, 'CHG_GROUP / ENC_GROUP', NULL, 0);
INSERT INTO rptdisplayfield SELECT 100 + x, 1, x, '*', o, 'K' || x, 'Const ' || x, 'N', 'F', 0, 'CONSTVALUE', 'SUM', NULL, NULL, NULL, 0, NULL, NULL, 0
  FROM (VALUES (5, '*'), (6, '*'), (9, 'NETREVENUE'), (10, 'NETREVENUE'), (11, 'TOTAL'),
  (12, '*'), (13, 'NETREVENUE'), (15, '*'), (16, '*'), (17, 'ACTUALCHARGES'), (18, 'NETREVACTUAL'), (19, 'EFR_DIRINDCOST'),
  (20, 'EFR_DIRINDCOST')) f(x, o);
INSERT INTO rptformula VALUES (101, 'TOTAL', 'Total');
INSERT INTO rptformula VALUES (102, 'ENCOUNTER#', 'Per Encounter');
INSERT INTO rptgeneral VALUES (101, 'Denominator', 'DENOMINATOR', 'F', NULL);
INSERT INTO rptgeneralformulajn VALUES (101, 1, 101, 101, 'F', 'ViewGenerator', 0, 'Total');
INSERT INTO rptgeneralformulajn VALUES (102, 1, 101, 102, 'F', 'ViewGenerator', 0, 'Total');
INSERT INTO rptmastersettings VALUES (101, 'Financial Record Type', 'P,Primary;S,Secondary', NULL, 'P', 'ENCOUNTERFINANCIALRECORD.TYPE', 'C', 0, 'ViewGenerator', 0);
INSERT INTO rptmastersettingsjn VALUES (101, 1, 101, 1);
INSERT INTO rptdictionary VALUES (201, 'Encounter', 'Facility', 'FAC', 'ENCOUNTER.FACILITYCODE;ENCOUNTER.FACILITYNAME', 'Facility', 'C',
  'select facilitycode, facilityname from encounter', 'select count(*) from encounter', NULL, 'F', 'F', 'F');
INSERT INTO rptdictionary VALUES (202, 'Encounter', 'Service', 'SVC', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'C',
  'select servicecode, servicename from encounter', 'select count(*) from encounter', NULL, 'F', 'F', 'F');
INSERT INTO rptdictionary VALUES (203, 'Encounter Financial Record', 'Net Revenue', 'NR', 'ENCOUNTERFINANCIALRECORD.NETREVENUE', 'Net revenue', 'N',
  NULL, NULL, NULL, 'F', 'F', 'F');
INSERT INTO rptselectionjn VALUES (203, 1, 203, 'F', 0);
INSERT INTO rptgroupjn VALUES (201, 1, 201, 1, 'T', 'F', 0);
INSERT INTO rptgroupjn VALUES (202, 1, 202, 2, 'F', 'F', 0);
INSERT INTO rptselectionjn VALUES (201, 1, 201, 'F', 0);
INSERT INTO rptselectionjn VALUES (202, 1, 202, 'F', 0);
INSERT INTO rptinstance VALUES (900, 2, 1, 'ann', 'ann', 'By facility', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (901, 900, 201, 1, 'T', 'A', 'T', 'CDNM', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstance VALUES (901, 2, 1, 'ann', 'ann', 'By facility and service', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (902, 901, 201, 1, 'T', 'A', 'T', 'CDNM', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstancegroupjn VALUES (903, 901, 202, 2, 'T', 'D', 'T', 'NM', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstance VALUES (902, 2, 1, 'ann', 'ann', 'Surgery by facility', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (904, 902, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (905, 902, 202, 'AND', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'F', '|S1');
INSERT INTO rptinstance VALUES (903, 2, 1, 'ann', 'ann', 'Revenue over 50', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (906, 903, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceex VALUES (907, 903, 203, 'AND', 'greater than', '50', NULL, 'ENCOUNTERFINANCIALRECORD.NETREVENUE', 'Net Revenue');
INSERT INTO rptinstance VALUES (904, 2, 1, 'ann', 'ann', 'Lab or no service', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (908, 904, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (909, 904, 202, 'AND', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'T', '|S2');
INSERT INTO rptinstance VALUES (905, 2, 1, 'ann', 'ann', 'No service', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (910, 905, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (911, 905, 202, 'AND', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'T', NULL);
INSERT INTO rptinstance VALUES (906, 2, 1, 'ann', 'ann', 'Top facility by charges', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (912, 906, 201, 1, 'T', 'D', 'T', 'CD', 'Charges', 'Top', '1', '0', 'F', 'Charges', 'Code', 'F');
INSERT INTO rptinstancegroupjn VALUES (913, 906, 202, 2, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
-- Resource Consumption Profile (internal template 2): charge items below encounters.
INSERT INTO rptdisplaytable VALUES (21, 2, 'ENCOUNTER', 'ENCOUNTER', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (22, 2, 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERFINANCIALRECORD', 2, 'T', 0, 'F');
INSERT INTO rptdisplaytable VALUES (23, 2, 'CHARGEITEM', 'CHARGEITEM', 2, 'T', 0, 'F');
INSERT INTO rpttablelink VALUES (21, 2, 'ENCOUNTER', 'OBJECTID', 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERID', 'E', 0);
INSERT INTO rpttablelink VALUES (22, 2, 'ENCOUNTER', 'OBJECTID', 'CHARGEITEM', 'ENCOUNTERID', 'E', 0);
INSERT INTO rptdisplayfield VALUES (21, 2, 1, '*', '*', 'QTY_GROUP', 'Quantity', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'CHARGEITEM', 'QUANTITY', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (22, 2, 10, '*', 'ACTUALCHARGES', 'CICHG_GROUP', 'Charges', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'CHARGEITEM', 'CHARGES', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield SELECT 200 + x, 2, x, '*', o, 'R' || x, 'Const ' || x, 'N', 'F', 0, 'CONSTVALUE', 'SUM', NULL, NULL, NULL, 0, NULL, NULL, 0
  FROM (VALUES (2, 'TOTALRPTTOTAL'), (3, '*'), (4, 'TOTALRPTTOTAL'), (5, 'TOTALRPTTOTAL'), (6, 'DIRINDCOST'), (7, 'DIRINDCOST'), (8, '*'), (9, '*')) f(x, o);
INSERT INTO rptformula VALUES (201, 'GT - ACTUAL CHARGES', 'Actual charges');
INSERT INTO rptformula VALUES (202, 'TOTAL - REPORT TOTALS', 'Totals of the report');
INSERT INTO rptgeneral VALUES (201, 'Charges shown', 'GT - Actual or Estimated Charges', 'F', NULL);
INSERT INTO rptgeneral VALUES (202, 'Denominator', 'Denominator', 'F', NULL);
INSERT INTO rptgeneralformulajn VALUES (201, 2, 201, 201, 'F', 'ViewGenerator', 0, 'Actual charges');
INSERT INTO rptgeneralformulajn VALUES (202, 2, 202, 202, 'F', 'ViewGenerator', 0, 'Totals of the report');
INSERT INTO rptmastersettingsjn VALUES (201, 2, 101, 1);
INSERT INTO rptdictionary VALUES (204, 'Charge Item', 'Charge Item', 'CI', 'CHARGEITEM.CODE;CHARGEITEM.NAME', 'Charge item', 'C',
  'select code, name from chargeitem', 'select count(*) from chargeitem', NULL, 'F', 'F', 'F');
INSERT INTO rptgroupjn VALUES (203, 2, 201, 1, 'F', 'F', 0);
INSERT INTO rptgroupjn VALUES (204, 2, 204, 2, 'T', 'F', 1);
INSERT INTO rptinstance VALUES (920, 2, 2, 'ann', 'ann', 'Charge items by facility', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (921, 920, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstancegroupjn VALUES (922, 920, 204, 2, 'T', 'A', 'T', 'CDNM', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstance VALUES (923, 2, 2, 'ann', 'ann', 'Facilities only', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (924, 923, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
-- Daily Resource Utilization (internal template 4): charge items by service day.
INSERT INTO rptdisplaytable VALUES (41, 4, 'ENCOUNTER', 'ENCOUNTER', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (42, 4, 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERFINANCIALRECORD', 2, 'T', 0, 'F');
INSERT INTO rptdisplaytable VALUES (43, 4, 'CHARGEITEM', 'CHARGEITEM', 2, 'T', 0, 'F');
INSERT INTO rpttablelink VALUES (41, 4, 'ENCOUNTER', 'OBJECTID', 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERID', 'E', 0);
INSERT INTO rpttablelink VALUES (42, 4, 'ENCOUNTER', 'OBJECTID', 'CHARGEITEM', 'ENCOUNTERID', 'E', 0);
INSERT INTO rptdisplayfield VALUES (41, 4, 1, '*', '*', 'FIELD1_GROUP', 'Encounters', 'N', 'F', 0, 'AGGRVALUE', 'DCNT', 'ENCOUNTER', 'OBJECTID', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (42, 4, 2, '*', 'ActivityVolume', 'FIELD2_GROUP', 'Volume', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'CHARGEITEM', 'QUANTITY', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield SELECT 400 + x, 4, x, '*', o, 'FIELD' || x || '_GROUP', 'Const ' || x, 'N', 'F', 0, 'CONSTVALUE', 'SUM', NULL, NULL, NULL, 0, NULL, NULL, 0
  FROM (VALUES (3, 'ActivityVolume'), (4, 'ActivityVolume'), (5, '*'), (6, '*'), (7, '*'), (8, '*'), (9, '*'), (10, '*'), (11, '*'),
  (12, '*'), (13, '*'), (19, '*')) f(x, o);
INSERT INTO rptformula VALUES (401, 'GT - Activity Volume', 'Activity volume');
INSERT INTO rptformula VALUES (402, 'GT - Actual Charges', 'Actual charges');
INSERT INTO rptgeneral SELECT 400 + c * 2 + k, 'Column ' || c || DECODE(k, 0, ' Totals:', ' Source of Charges:'),
  DECODE(k, 0, 'GT - Show in Totals Column ', 'GT - Show in Charges Column ') || c, 'F', NULL
  FROM (VALUES (1), (2), (3)) a(c), (VALUES (0), (1)) b(k);
INSERT INTO rptgeneralformulajn SELECT objectid, 4, objectid, 401 + MOD(objectid, 2), 'F', 'ViewGenerator', 0,
  DECODE(MOD(objectid, 2), 0, 'Activity volume', 'Actual charges') FROM rptgeneral WHERE objectid BETWEEN 401 AND 410;
INSERT INTO rptmastersettingsjn VALUES (401, 4, 101, 1);
INSERT INTO rptdictionary VALUES (205, 'Charge Item', 'Charge Item Service Day', 'DAY', 'CHARGEITEM.SERVICEDAY', 'Service day', 'D',
  NULL, NULL, NULL, 'F', 'F', 'F');
INSERT INTO rptgroupjn VALUES (401, 4, 205, 1, 'F', 'F', 1);
INSERT INTO rptinstance VALUES (940, 2, 4, 'ann', 'ann', 'Volume by day', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (941, 940, 205, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
-- Contract Comparison (internal template 3): net revenue of two contracts side by side.
INSERT INTO rptdisplaytable VALUES (31, 3, 'ENCOUNTER', 'ENCOUNTER', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (32, 3, 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERFINANCIALRECORD', 2, 'T', 0, 'F');
INSERT INTO rpttablelink VALUES (31, 3, 'ENCOUNTER', 'OBJECTID', 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERID', 'E', 0);
INSERT INTO rptdisplayfield VALUES (31, 3, 1, '*', '*', 'FIELD1_GROUP', 'Contract 1 revenue', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'ENCOUNTERFINANCIALRECORD', 'NETREVENUE', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (34, 3, 4, '*', '*', 'FIELD4_GROUP', 'Encounters', 'N', 'F', 0, 'AGGRVALUE', 'DCNT', 'ENCOUNTER', 'OBJECTID', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (35, 3, 5, '*', '*', 'FIELD5_GROUP', 'Contract 2 revenue', 'N', 'F', 0, 'AGGRVALUE', 'SUM', 'ENCOUNTERFINANCIALRECORD', 'NETREVENUE', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (39, 3, 9, '*', '*', 'FIELD9_GROUP', 'Variance', 'N', 'F', 0, 'COLUMNFORM', NULL, NULL, NULL, NULL, NULL, 'FIELD5_GROUP - FIELD1_GROUP', NULL, 0);
INSERT INTO rptdisplayfield SELECT 300 + x, 3, x, '*', o, 'FIELD' || x || '_GROUP', 'Const ' || x, 'N', 'F', 0, 'CONSTVALUE', 'SUM', NULL, NULL, NULL, 0, NULL, NULL, 0
  FROM (VALUES (2, 'Total'), (3, 'Total'), (6, 'Total'), (7, 'Total'), (8, '*'), (10, '*'), (11, '*'), (12, '*'), (13, '*'),
  (14, '*'), (15, 'ActualCharges'), (16, 'Actual'), (18, 'ActualCharges'), (19, 'Actual')) f(x, o);
INSERT INTO rptdictionary VALUES (206, 'Encounter Financial Record', 'Contract', 'CON', 'ENCOUNTERFINANCIALRECORD.CONTRACTNAME', 'Contract', 'C',
  'select distinct contractname from encounterfinancialrecord', NULL, NULL, 'F', 'F', 'F');
INSERT INTO rptformula VALUES (301, 'TOTAL', 'Total');
INSERT INTO rptformula VALUES (302, 'GT - ACTUAL CHARGES', 'Actual charges');
INSERT INTO rptgeneral VALUES (301, 'Contract 1', 'GT - CONTRACT 1 NAME', 'S', 206);
INSERT INTO rptgeneral VALUES (302, 'Contract 2', 'GT - CONTRACT 2 NAME', 'S', 206);
INSERT INTO rptgeneral VALUES (303, 'Contract 1 charges', 'GT - CONTRACT 1 CHARGES', 'F', NULL);
INSERT INTO rptgeneral VALUES (304, 'Contract 2 charges', 'GT - CONTRACT 2 CHARGES', 'F', NULL);
INSERT INTO rptgeneral VALUES (305, 'Comparison denominator', 'GT - DENOMINATOR COMPARISON', 'F', NULL);
INSERT INTO rptgeneralformulajn VALUES (301, 3, 301, NULL, 'F', 'ViewGenerator', 0, NULL);
INSERT INTO rptgeneralformulajn VALUES (302, 3, 302, NULL, 'F', 'ViewGenerator', 0, NULL);
INSERT INTO rptgeneralformulajn VALUES (303, 3, 303, 302, 'F', 'ViewGenerator', 0, 'Actual charges');
INSERT INTO rptgeneralformulajn VALUES (304, 3, 304, 302, 'F', 'ViewGenerator', 0, 'Actual charges');
INSERT INTO rptgeneralformulajn VALUES (305, 3, 305, 301, 'F', 'ViewGenerator', 0, 'Total');
INSERT INTO rptmastersettings VALUES (102, 'Financial Record Type', 'P,Primary;S,Secondary', NULL, 'P', NULL, 'C', 0, 'Report', 0);
INSERT INTO rptmastersettingsjn VALUES (301, 3, 102, 1);
INSERT INTO rptgroupjn VALUES (301, 3, 201, 1, 'F', 'F', 0);
INSERT INTO rptinstance VALUES (950, 2, 3, 'ann', 'ann', 'Alpha against Beta', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegsjn VALUES (951, 950, 301, 'Alpha');
INSERT INTO rptinstancegsjn VALUES (952, 950, 302, 'Beta');
INSERT INTO rptinstancegroupjn VALUES (953, 950, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstance VALUES (907, 2, 1, 'ann', 'ann', 'Middle facilities', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (914, 907, 201, 1, 'T', 'A', 'T', 'CD', NULL, 'Exclude Top and Bottom', '5', '5', 'T', 'Charges', 'Code', 'F');
INSERT INTO rptinstancegroupjn VALUES (915, 907, 202, 2, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (916, 907, 202, 'OR', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'F', '|S1');
INSERT INTO rptinstanceall VALUES (917, 907, 202, 'OR', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'F', '|S2');
INSERT INTO rptselectionjn VALUES (301, 3, 201, 'F', 0);
INSERT INTO rptinstance VALUES (955, 2, 3, 'ann', 'ann', 'Alpha against Beta in South', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegsjn VALUES (956, 955, 301, 'Alpha');
INSERT INTO rptinstancegsjn VALUES (957, 955, 302, 'Beta');
INSERT INTO rptinstancegroupjn VALUES (958, 955, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceex VALUES (959, 955, 201, 'AND', 'equal to or null', 'F2', NULL, 'ENCOUNTER.FACILITYCODE', 'Facility');
INSERT INTO rptdictionary VALUES (207, 'Encounter', 'Service Definition', 'GSD', 'GLOBALSERVICEDEFINITION.NAME', 'Service definition', 'C',
  'select name from servicedefinition', 'select count(*) from servicedefinition', NULL, 'F', 'F', 'F');
INSERT INTO rptselectionjn VALUES (207, 1, 207, 'F', 0);
INSERT INTO rptinstance VALUES (908, 2, 1, 'ann', 'ann', 'Cardiology', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (918, 908, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (919, 908, 207, 'AND', 'GLOBALSERVICEDEFINITION.NAME', 'Service Definition', 'F', 'F', '|Cardiology');
INSERT INTO rptgroupjn VALUES (207, 1, 207, 3, 'F', 'F', 0);
INSERT INTO rptinstance VALUES (909, 2, 1, 'ann', 'ann', 'By service definition', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (920, 909, 207, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstance VALUES (910, 2, 1, 'ann', 'ann', 'All but surgery', 'd', DATE '2024-03-01', DATE '2024-03-01', 'Y', NULL);
INSERT INTO rptinstancegroupjn VALUES (1921, 910, 201, 1, 'T', 'A', 'T', 'CD', NULL, NULL, NULL, NULL, NULL, NULL, 'Code', 'F');
INSERT INTO rptinstanceall VALUES (1922, 910, 202, 'AND NOT', 'ENCOUNTER.SERVICECODE;ENCOUNTER.SERVICENAME', 'Service', 'F', 'F', '|S1');
-- Aliases that the templates' join cardinality rules name; the report tables above join none of them.
INSERT INTO rptdisplaytable SELECT 1000 + ROWNUM, t.x, a.c, 'DUAL', 9, 'F', 0, 'F' FROM (VALUES (1), (2), (3), (4)) t(x),
  (VALUES ('ADMIPRACTSPCLTYCDGRPMBR'), ('ADMIPRACTZIPCDGRPMBR'), ('ADMITPRCTRCDGRPMBR'), ('ADMITTINGPRACTITIONER'),
  ('AGEINDAYSCDGRPMBR'), ('AGEINYEARSCDGRPMBR'), ('APDRGCODEGROUPMEMBER'), ('APRDRGCODEGROUPMEMBER'), ('ATTENDINGPRACTITIONER'),
  ('ATTENDPRCTRCDGRPMBR'), ('ATTPRACTSPCLTYCDGRPMBR'), ('ATTPRACTZIPCDGRPMBR'), ('CAREDELIVERYFACILITY'), ('CDFCODEGROUPMEMBER'),
  ('CDFZIPCODEGROUPMEMBER'), ('CHAMPUSDRGCDGRPMBR'), ('CHARGEABLEACTIVITYCDGRPMBR'), ('CHARGEITEM'), ('CHARGEITEMCOSTITEM'),
  ('CHARGEITEMDIAGNOSISCDGRPMBR'), ('CHARGEITEMSELECT'), ('CHGACTCDGRPMBRSEL'), ('CHGITMDIAGNOSISCDGRPMBRSEL'),
  ('CHGITMHCPCSCDGRPMBR'), ('CHGITMHCPCSCDGRPMBRSEL'), ('CHGITMSCNDDIAGNOSISCDGRPMBR'), ('CISCNDDIAGNOSISCDGRPMBRSEL'),
  ('CONSCLINICENTCDGRPMBR'), ('CONSUMERCLINICENTITY'), ('CONSUMERHISTORY'), ('CONSUMERPCPRACTITIONER'), ('CONSUMERPRCTRCDGRPMBR'),
  ('CONSUMERZIPCDGRPMBR'), ('CSMERCLINICZIPCDGRPMBR'), ('CSMERPCPZIPCDGRPMBR'), ('CSMERPRACTSPCLTYCDGRPMBR'),
  ('DEPARTMENTCODEGROUPMEMBER'), ('DEPTCHGITMCDGRPMBRSEL'), ('DIAGNOSISCODEGROUPMEMBER'), ('DRG1CODEGROUPMEMBER'),
  ('DRG2CODEGROUPMEMBER'), ('DRG3CODEGROUPMEMBER'), ('DRG4CODEGROUPMEMBER'), ('EFRCOSTITEM'), ('ENCOUNTER'),
  ('ENCOUNTERFINANCIALRECORD'), ('ENCOUNTERPRICINGLOGEFR'), ('ENCOUNTERPRINCIPALPROCEDURE'), ('ENTITY'), ('HCFADRGCODEGROUPMEMBER'),
  ('HCPCSCODEGROUPMEMBER'), ('ICD9CMCDGRPMBR'), ('INSCARRIERENTCDGRPMBR'), ('INSCARRIERZIPCDGRPMBR'), ('INSURANCECARRIER'),
  ('INSURANCECARRIERENTITY'), ('INSURANCEPLANCDGRPMBR'), ('MEDICALRECORD'), ('MEMBERCLINICENTITY'), ('MEMBERHISTORY'),
  ('MEMBERHOSPITALENTITY'), ('MEMBERPCPRACTITIONER'), ('MEMBERPRCTRCDGRPMBR'), ('MEMCLINICENTCDGRPMBR'), ('MEMCLINICZIPCDGRPMBR'),
  ('MEMHOSPENTCDGRPMBR'), ('MEMHOSPZIPCDGRPMBR'), ('MEMPCPZIPCDGRPMBR'), ('MEMPRACTSPCLTYCDGRPMBR'), ('PERFORM1PRCTRCDGRPMBR'),
  ('PERFORM2PRCTRCDGRPMBR'), ('PERFORMPRACTITIONER1'), ('PERFORMPRACTITIONER2'), ('PFM1PRACTSPCLTYCDGRPMBR'), ('PFM1PRACTZIPCDGRPMBR'),
  ('PFM2PRACTSPCLTYCDGRPMBR'), ('PFM2PRACTZIPCDGRPMBR'), ('REFERPRACTSPCLTYCDGRPMBR'), ('REFERPRACTZIPCDGRPMBR'),
  ('REFERPRCTRCDGRPMBR'), ('REFERRINGPRACTITIONER'), ('REVENUECDGRPMBRSEL'), ('REVENUECODEGROUPMEMBER'), ('SELLERENTCDGRPMBR'),
  ('SELLERENTITY'), ('SELLEROFSERVICES'), ('SELLERZIPCODEGRPMBR'), ('SURGEON'), ('SURGEONPRCTRCDGRPMBR'), ('SURGEONSPECIALTYCDGRPMBR'),
  ('SURGEONZIPCDGRPMBR'), ('USERDEFINEDPROCCDGRPMBR')) a(c)
  WHERE NOT EXISTS (SELECT 1 FROM rptdisplaytable d WHERE d.rpttemplateid = t.x AND d.alias = a.c);
