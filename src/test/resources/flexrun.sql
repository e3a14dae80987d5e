INSERT INTO rpttemplate VALUES (1, 'Profit and Loss Statement', 'F', 'P and L');
INSERT INTO rpttemplate VALUES (2, 'Resource Consumption Profile', 'F', 'RCP');
INSERT INTO rpttemplate VALUES (3, 'Contract Comparison', 'F', 'CC');
INSERT INTO rpttemplate VALUES (4, 'Daily Resource Utilization', 'F', 'DRU');
INSERT INTO rpttemplate VALUES (5, 'Encounters: Charges', 'B', 'Standard');
INSERT INTO rptdisplaytable VALUES (1, 1, 'ENCOUNTER', 'ENCOUNTER', 1, 'F', 0, 'F');
INSERT INTO rptdisplaytable VALUES (2, 1, 'ENCOUNTERFINANCIALRECORD', 'SELECT * FROM ENCOUNTERFINANCIALRECORD WHERE TYPE IS NOT NULL', 2, 'T', 0, 'T');
INSERT INTO rptdisplayfield VALUES (1, 1, 1, '*', '*', 'ENCCOUNT', 'Encounters', 'N', 'F', 0, 'AGGRVALUE', 'DCNT', 'ENCOUNTER', 'OBJECTID', NULL, NULL, NULL, NULL, 0);
INSERT INTO rptdisplayfield VALUES (2, 1, 2, '*', 'TOTAL', 'CHARGES', 'Charges', 'N', 'T', 2, 'AGGRVALUE', 'SUM', 'ENCOUNTER', 'TOTALACTUALCHARGES', NULL, NULL, NULL, '-1', 0);
