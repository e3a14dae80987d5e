/*
 * Opens Crystal report documents and renames report files after their titles. A document is opened
 * in one of two ways: from a file path through a fixed report application server, or by looking up
 * the report's server name in the InfoStore over the shared session. For renaming, each file is
 * opened, its title read and the document closed, and then the file is moved.
 */
package com.bravavik.report.crystal.params;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.bravavik.report.crystal.common.CrystalConstants;
import com.bravavik.report.crystal.common.CrystalSecurityManager;
import com.bravavik.report.crystal.reports.Report;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class CrystalReportManager {

	private static Logger logger = Logger.getLogger(CrystalReportManager.class);
	
	/**
	 * Opens the report at path through a fixed report application server. On ReportSDKException
	 * the trace is printed and the unopened document is still returned, so callers see the failure
	 * only when they use the document.
	 */
	public static ReportClientDocument getReportClientDocument(String path) {

		logger.debug("Now trying to get the ReportClientDocument object using the report path");
		
		ReportClientDocument rcd = new ReportClientDocument();

		try {

			rcd.setReportAppServer("ras.example:1566");
			rcd.open(path, 524288);

		} catch (ReportSDKException e) {

			e.printStackTrace();
		}

		return rcd;
	}

	
	/**
	 * Finds the report whose SI_NAME equals r.getReportNameInBOE() and whose SI_INSTANCE is 0,
	 * then opens the first match through the RAS report factory with an English locale. On any
	 * failure, including get(0) on an empty result, the trace is printed and the document created
	 * at the start is returned unopened.
	 */
	public static ReportClientDocument getReportClientDocument(Report r) {

		logger.info("Now trying to get the ReportClientDocument using Report r object "+r.getReportName());
		System.setProperty("ooc.iiop.port","6420");
		ReportClientDocument reportClientDoc = new ReportClientDocument();

		try {

			IInfoStore iStore = null;
			IEnterpriseSession boIEnterpriseSession = CrystalSecurityManager
					.getCrystalSession();
			iStore = (IInfoStore) boIEnterpriseSession
					.getService(CrystalConstants.DEFAULT_SERVICE);
			IReportAppFactory reportAppFactory = null;
			reportAppFactory = (IReportAppFactory) boIEnterpriseSession
					.getService("RASReportFactory");
			
			String query = "Select * From CI_INFOOBJECTS Where SI_NAME = '" + r.getReportNameInBOE() + 
					        "' And SI_INSTANCE = 0 ";
			IInfoObjects result = null;
			result = iStore.query(query);
			if (result.isEmpty())
				System.out.println(r.getReportName() + " is not found ");
			
			IInfoObject firstResult = (IInfoObject) result.get(0);
			
			logger.info("Session established, now trying to open a report document");
			reportClientDoc = reportAppFactory.openDocument(firstResult, 0, Locale.ENGLISH);
			logger.info("Opened the report document, now sending the RCD back");
			
		} catch (SDKException e) {
			e.printStackTrace();
			return reportClientDoc;
		}
		catch (Exception e) {
			e.printStackTrace();
			
		}
		 
		return reportClientDoc;
	}

	public static void renameCrystalReportFile(List<Report> filePathList) {

		for (Report f : filePathList) {

			String newTitle = getCrystalReportTitle(f.getReportPath());
			// An empty title leaves the file where it is; getCrystalReportTitle also returns an
			// empty title when reading fails.
			if (newTitle.length() == 0)
				continue;
			File old_file = new File(f.getReportPath());

			String formatNewTitle = formatTitle(newTitle);

			File new_file = new File("C:\\BOEXI3.1\\new_reports", formatNewTitle + ".rpt");
			// An existing file with the same formatted name is never overwritten, so the original
			// keeps its old name.
			if (!new_file.exists())
				old_file.renameTo(new_file);

		}

	}

	/**
	 * Replaces each backslash, slash, colon, space and hyphen with one underscore, so "Encounters:
	 * Charges" gives "Encounters__Charges". Other characters pass through unchanged.
	 */
	public static String formatTitle(String newTitle) {

		return newTitle.replace("\\", "_").replace("/", "_")
				.replace(":", "_").replace(" ", "_").replace("-", "_");

	}

	/**
	 * Returns the report document's name, or "" when reading it throws. The document is closed
	 * only after a successful read.
	 */
	public static String getCrystalReportTitle(String path) {

		String title = "";
		ReportClientDocument rcd = getReportClientDocument(path);
		try {
			title = rcd.getReportDocument().getName();
			rcd.close();
			rcd = null;
		} catch (ReportSDKException e) {
			e.printStackTrace();
		}

		return title;

	}

}
