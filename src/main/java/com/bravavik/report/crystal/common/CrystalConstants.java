/*
 * Holds shared settings for reaching the BusinessObjects Crystal server and a fixed table that
 * maps report display names to the names the reports carry on that server. CrystalSecurityManager
 * reads the user name and secret from here to log on. CrystalReportManager uses the service name
 * to reach the InfoStore. The parameter manager walks the report table to open each report by its
 * server name. The table is rebuilt on every call, so a caller may change the returned map without
 * affecting later calls.
 */
package com.bravavik.report.crystal.common;

import com.bravavik.report.crystal.reports.Report;

import java.util.HashMap;
import java.util.Map;

public class CrystalConstants {

	
	/**
	 * User name passed to createTrustedPrincipal together with crystalServerName and
	 * SECRET_PASSWORD when the shared session is first opened.
	 */
	public static final String ADMIN = "Administrator";
	public static final String ADMIN_PASSWORD = "";
	public static final String DEFAULT_AUTHENTICATION = "secLDAP";
	public static final String ENTERPRISE_SESSION = "CE_ENTERPRISESESSION";
	public static final String IINFOOBJECT = "IINFOOBJECT";
	/**
	 * Fetched through IEnterpriseSession.getService and cast to IInfoStore before the report
	 * lookup query runs.
	 */
	public static final String DEFAULT_SERVICE = "InfoStore"; // Default crystal server service
	// Gets all the report names from Crystal
	public static final String GET_REPORTS_QUERY = "SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_KIND = 'CrystalReport' ORDER BY SI_NAME ASC";
	/**
	 * Read by CrystalSecurityManager.getCrystalSession only when the single shared session is
	 * first opened; later calls reuse that session.
	 */
	public static final String SECRET_PASSWORD = "<TRUSTED_SECRET>"; // Shared secret used to obtain a session
	public static final String USER_QUERY = "SELECT SI_ID, SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'User'";
	public static final String ODBC_SERVER_TYPE = "ODBC"; // Server type for ODBC integration
	public static final String JDBC_SERVER_TYPE = "JDBC"; // Server type for JDBC integration
	public static final String REPORT_FOLDER = "AllianceStandardFlexReports"; // Name of the folder in BusinessObjects that contains the reports
	public static final String TRUSTED_SECRET_PASSWORD = "<TRUSTED_SECRET>"; // Shared secret used to obtain a session

	
	
	/**
	 * Looks up the server-side name for the report's display name. A name that is not an exact,
	 * case-sensitive key yields null. The whole table is rebuilt for each lookup. For example, a
	 * Report named "Cost per RVU" gives "Cost_per_RVU".
	 */
	public static String getReportNameFromMap(Report r) {

		Map<String, String> ReportMap = getReportMap();
		return ReportMap.get(r.getReportName());
	}

	/**
	 * Returns a raw Map from display name to server report name, filled fresh on each call.
	 * HashMap order is unspecified, which is why main copies the map into a TreeMap before walking
	 * it. Many values swap spaces, slashes and colons for underscores, so "Encounters: Charges"
	 * becomes "Encounters__Charges", the same string formatTitle produces. Some values do not
	 * follow that pattern, such as "LOS/Charge/Cost Analysis" mapping to
	 * "Length_of_Stay_Charge_Cost_per_Case_Analysis" and "Encounters: Profile" mapping to
	 * "Encounters___Profile". A server name must therefore be taken from this table rather than
	 * derived.
	 */
	public static Map getReportMap() {

		Map<String, String> ReportMap = new HashMap<String, String>();

		// Keys must match Report.getReportName exactly, punctuation included. Values become the
		// Report's BOE name, which the InfoStore query matches against SI_NAME.
		ReportMap.put("80/20 Charge Analysis", "80_20_Charge_Analysis");
		ReportMap.put("80/20 Cost Analysis", "80_20_Cost_Analysis");
		ReportMap.put("Activity Volumes", "Activity_Volume");
		ReportMap.put("Actual to Expected Payment Comparison",
				"Actual_to_Expected_Payment_Comparison");
		ReportMap.put("Actual to Expected Payment Comparison Detail",
				"Actual_to_Expected_Payment_Comparison_Detail");
		ReportMap.put("Actual to Expected Payment Comparison Trend",
				"Actual_to_Expected_Payment_Comparison_Trend");
		// Key and value differ in wording here: the key ends in "Sum" and the value in "Summary",
		// so lookups must use the shortened key.
		ReportMap.put("Adjustments & Reclassifications Reconciliation Sum",
				"Adjustments_&_Reclassifications_Reconciliation_Summary");
		ReportMap.put("Case Mix Index Analysis", "Case_Mix_Index_Analysis");
		ReportMap.put("Chargeable Activities by Charge Master",
				"Chargeable_Activities_by_Charge_Master");
		ReportMap.put("Chargeable Activity Prices by Price List",
				"Chargeable_Activity_Prices_by_Price_List");
		ReportMap.put("Chargeable Activity: HCPCS Code Mappings",
				"Chargeable_Activity__HCPCS_Code_Mappings");
		ReportMap.put("Chargeable Activity: Revenue Code Mappings",
				"Chargeable_Activity__Revenue_Code_Mappings");
		ReportMap.put("Consumer Information", "Consumer_Information");
		ReportMap.put("Contracted Service Rate Comparison",
				"Contracted_Service_Rate_Comparison");
		ReportMap.put("Contract General Information Detail",
				"Contract_General_Information_Detail");
		ReportMap.put("Contract General Information Summary",
				"Contract_General_Information_Summary");
		ReportMap.put("Contract Service Report", "Contract_Service_Report");
		ReportMap.put("Cost Accounting Account Hierarchies",
				"Cost_Accounting_Account_Hierarchies");
		ReportMap.put("Cost Accounting Department Hierarchies",
				"Cost_Accounting_Department_Hierarchies");
		ReportMap.put("Cost Accounting Income Statement",
				"Cost_Accounting_Income_Statement");
		ReportMap.put("Cost Accounting Income Statement by Department",
				"Cost_Accounting_Income_Statement_by_Department");
		ReportMap.put("Cost Accounting Statistic Volumes",
				"Cost_Accounting_Statistic_Volumes");
		ReportMap.put("Cost Analysis by Cost Component",
				"Cost_Analysis_by_Cost_Component");
		ReportMap.put("Cost Model Scenario Reconciliation Report",
				"Cost_Model_Scenario_Reconciliation_Report");
		ReportMap.put("Cost per RVU", "Cost_per_RVU");
		ReportMap.put("Cost Results", "Cost_Results");
		ReportMap.put("Cost Results by Cost Component",
				"Cost_Results_by_Cost_Component");
		ReportMap.put("Cost Scenario Comparison", "Cost_Scenario_Comparison");
		ReportMap.put("Covered Services Report", "Covered_Services_Report");
		ReportMap.put("DRG by DRG Classification Scheme",
				"DRG_by_DRG_Classification_Scheme");
		ReportMap.put("DRG Peer Comparison", "DRG_Peer_Comparison");
		ReportMap.put("Encounters by Consumer", "Encounters_by_Consumer");
		ReportMap.put("Encounters: Ambulatory Payment Classifications",
				"Encounters__Ambulatory_Payment_Classifications");
		ReportMap.put("Encounters: Charges", "Encounters__Charges");
		ReportMap.put("Encounters: Clinical Procedures",
				"Encounters__Clinical_Procedures");
		ReportMap.put("Encounters: Diagnosis", "Encounters__Diagnosis");
		ReportMap.put("Encounters: DRG", "Encounters__DRGs");
		ReportMap.put("Encounters: Financial Summary",
				"Encounters__Financial_Summary");
		ReportMap.put("Encounters: General", "Encounters__General");
		ReportMap.put("Encounters: Payments", "Encounters__Payments");
		ReportMap.put("Encounters: Payment/Transaction Summary",
				"Encounters__Payment_Transaction_Summary");
		ReportMap.put("Encounters: Practitioners", "Encounters__Practitioners");
		ReportMap.put("Encounters: Profile", "Encounters___Profile");
		ReportMap.put("Encounters: Services", "Encounters___Services");
		ReportMap.put("Expected Payment Worksheet",
				"Expected_Payment_Worksheet");
		ReportMap.put("Explanation of Account Balance",
				"Explanation_of_Account_Balance");
		ReportMap.put("Explanation of Reimbursement",
				"Explanation_of_Reimbursement");
		ReportMap.put("GL Data by Cost Component", "GL_Data_by_Cost_Component");
		ReportMap.put("GL Reclassifications", "GL_Reclassifications");
		ReportMap.put("Group Allocation Results Summary",
				"Group_Allocation_Results_Summary");
		ReportMap.put("HCPCS Modifiers", "HCPCS_Modifiers");
		ReportMap.put("ICD-9-CM Diagnosis Codes", "ICD_9_CM_Diagnosis_Codes");
		ReportMap.put("Inlier/Outlier Profitability Summary",
				"Inlier_Outlier_Profitability_Summary");
		ReportMap.put("LOS/Charge/Cost Analysis",
				"Length_of_Stay_Charge_Cost_per_Case_Analysis");
		ReportMap.put("LOS Inlier/Outlier Comparison by Service",
				"LOS_Inlier_Outlier_Comparison_by_Service");
		ReportMap.put("Lowest Profitability DRGs", "Lowest_Profitability_DRGs");
		ReportMap.put("Overhead Received", "Overhead_Received");
		ReportMap.put("Overhead Reconciliation", "Overhead_Reconciliation");
		ReportMap.put("Overhead Sent", "Overhead_Sent");
		ReportMap.put("Practitioners: General", "Practitioners__General");
		ReportMap.put("Practitioner Specialties", "Practitioner_Specialties");
		ReportMap.put("Practitioner Variance Summary",
				"Practitioner_Variance_Summary");
		ReportMap.put("Profitability/Payment Summary by CPT",
				"Profitability_Payment_Summary_by_CPT");
		ReportMap.put("Reimbursement Comparative Analysis",
				"Reimbursement_Comparative_Analysis");
		ReportMap.put("Requires Manual Calculation Status Report",
				"Requires_Manual_Calculation_Status_Report");
		ReportMap.put("Resource Utilization Profile",
				"Resource_Utilization_Profile");
		// The apostrophe in this key is dropped from the server name, and main doubles it when the
		// key goes into generated SQL.
		ReportMap.put("RVU's and Costs by Cost Component",
				"RVUs_and_Costs_by_Cost_Component");
		ReportMap.put("RVU Worksheet", "RVU_Worksheet");
		ReportMap.put("Service Classification Schemes",
				"Service_Classification_Schemes");
		ReportMap.put("Service Pricing Report", "Service_Pricing_Report");
		ReportMap.put("Stop Loss and Limit Report", "Stop_Loss_Limit_Report");
		ReportMap.put("Uncalculated Patients", "Uncalculated_Patients");

        return ReportMap;
	}
}
