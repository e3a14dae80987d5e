-- Example data for the report library: three folders, two templates, two saved reports.
INSERT INTO rptfolder VALUES (1, 0, 'Folders', 1);
INSERT INTO rptfolder VALUES (2, 0, 'General', 1);
INSERT INTO rptfolder VALUES (3, 0, 'Finance', 1);
INSERT INTO rpttemplate VALUES (10, 'Cost per RVU', 'D', 'Cost per relative value unit');
INSERT INTO rpttemplate VALUES (11, 'Encounters: Charges', 'B', 'Charges per encounter');
INSERT INTO rptinstance VALUES (20, 3, 10, 'ann', 'ann', 'RVU cost 2024', '', DATE '2024-01-31', DATE '2024-01-31', 'Y', '');
INSERT INTO rptinstance VALUES (21, 2, 11, 'bob', 'bob', 'Charges this week', '', DATE '2024-02-05', DATE '2024-02-05', 'Y', '');
