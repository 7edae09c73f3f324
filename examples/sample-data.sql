-- MERGE keeps a second load harmless. Site 21 is shared by all three accounts.
MERGE INTO AccountDefinition VALUES (1, 'Acme', 10, TRUE), (2, 'Globex', 20, TRUE), (3, 'Cyberdyne', NULL, FALSE);
MERGE INTO SiteDefinition VALUES (10, 'Acme HQ'), (11, 'Acme Lab'), (20, 'Globex Main'), (21, 'Shared DC');
MERGE INTO AccountSiteMapping VALUES (1, 10), (1, 11), (2, 20), (1, 21), (2, 21), (3, 21);
-- 1 an admin, 2 a technician of Acme and Globex; 3 and 4 account managers and no technicians, 4 with ViewWorkLog
MERGE INTO SDUser VALUES (1, 'Admin', TRUE), (2, 'Tom O''Neil', TRUE), (3, 'Ann', FALSE), (4, 'Max', FALSE);
MERGE INTO UserAccountMapping VALUES (1, 1), (2, 1), (2, 2), (3, 2), (4, 1);
MERGE INTO SDUserRole VALUES (1, 'SDAdmin'), (2, 'ViewProblems'), (2, 'ViewBillingContract'), (3, 'SDAccountManager'),
	(4, 'SDAccountManager'), (4, 'ViewWorkLog');
MERGE INTO Report_Modules VALUES (1, 'sdp.home.summary.allRequestsTitle', 1), (2, 'sdp.header.timespent', 1), (3, 'sdp.reports.tasks', 1),
	(4, 'sdp.header.survey', 1), (5, 'sdp.requests.common.worklog', 1), (6, 'sdp.archive.arcRequests', 1), (7, 'sdp.reports.matrix', 2);
MERGE INTO CustomReport_Folder VALUES (1, 'sdp.folder.allrequests'), (2, 'sdp.folder.timespentreports'), (3, 'sdp.folder.cihistoryreport');
MERGE INTO CustomReport_Details VALUES (1, 'sdp.reports.openrequests', 1, -1, 1), (2, 'sdp.reports.login7', 1, -1, 1),
	(3, 'ann.requests', 1, 3, 1), (4, 'tom.requests', 1, 2, 1), (5, 'sdp.reports.matrixbytech', 2, -1, 1), (6, 'sdp.reports.timebytech', 1, -1, 2),
	(7, 'sdp.reports.cihistory', 1, -1, 3);
MERGE INTO SubReportMapping VALUES (1, 'sdp.admin.technician.addtechnician.costinfo'), (1, 'sdp.reports.requestsummary');
