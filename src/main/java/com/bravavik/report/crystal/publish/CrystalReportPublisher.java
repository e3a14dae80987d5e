/*
 * Publishes every entry of the report directory to the CMS as a report object inside one named
 * folder. publishCrystalReportToBOE opens a session, finds or creates the folder, reads the Report
 * list from CrystalReportReader and publishes each entry under that folder. The InfoStore is kept
 * in the static boInfoStore, which createReportFolderIfDoesNotExist fills, so that call must come
 * before publishAdHocReportToTempFolder. Session and folder failures end the run, while a failure
 * on one report is logged and the loop goes on to the next.
 */
package com.bravavik.report.crystal.publish;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.bravavik.report.crystal.common.CrystalSecurityManager;
import com.bravavik.report.crystal.reports.CrystalReportReader;
import com.bravavik.report.crystal.reports.Report;

import java.util.List;

import org.apache.log4j.Logger;

public class CrystalReportPublisher {

	private static Logger logger = Logger.getLogger(CrystalReportPublisher.class);
	/**
	 * Set by createReportFolderIfDoesNotExist and read by publishAdHocReportToTempFolder; it is
	 * null until the first of these has run.
	 */
	public static IInfoStore boInfoStore;
	static int reportFolderObjectID = 0;
	/**
	 * Only the ID from the last report in the loop stays here, and a failed publish stores 0.
	 */
	static int reportObjectID = 0;

	public static void main(String args[]) {
		publishCrystalReportToBOE();
	}

	public static void publishCrystalReportToBOE() {
		try {
	
			IEnterpriseSession enterpriseSession = CrystalSecurityManager.getCrystalSession();

			reportFolderObjectID = createReportFolderIfDoesNotExist(enterpriseSession);

			List<Report> reportList = CrystalReportReader.getCrystalReportPath();

			// An empty directory list publishes nothing, but the folder has already been found or
			// created by then.
			for (Report s : reportList) {
				reportObjectID = publishAdHocReportToTempFolder(reportFolderObjectID, s);
			}
		} catch (SDKException e) {
			e.printStackTrace();
		}
	}

	public static int createReportFolderIfDoesNotExist(IEnterpriseSession enterpriseSession) throws SDKException {

		int folderObjectId = 0;

		try {
			boInfoStore = (IInfoStore) enterpriseSession.getService("", "InfoStore");
		} catch (SDKException e) {
			logger.error(e);
			e.printStackTrace();
			throw e;
		}

		// Query the CMS to confirm whether the report folder exists
		IInfoObjects boFolderObjects = null;
		try {
			boFolderObjects = boInfoStore.query(
					"Select * From CI_INFOOBJECTS Where SI_PROGID in ('CrystalEnterprise.Folder','CrystalEnterprise.FavoritesFolder') AND SI_NAME ='AllianceStandardFlexReports'");
		} catch (SDKException e) {
			logger.error("Error Querying CMS. Check ");
			logger.error(e);
			e.printStackTrace();
			throw e;
		}

		// With no match a new folder is created; with several, such as a folder and a favorites
		// folder of the same name, the first one returned is used.
		if (boFolderObjects.isEmpty()) {
			folderObjectId = createReportFolder(boInfoStore);			
		} else {
			IInfoObject folderObject = (IInfoObject) boFolderObjects.get(0);
			folderObjectId = folderObject.getID();			
		}
		
		return folderObjectId;
	}

	/*
	 * This method creates a new folder to publish report
	 */
	public static int createReportFolder(IInfoStore boInfoStore) throws SDKException {
		int folderObjectID = 0;
		IPluginMgr pluginMgr = boInfoStore.getPluginMgr();
		IPluginInfo folderPlugin = null;

		try {
			// Get the folder plug-in
			folderPlugin = pluginMgr.getPluginInfo("CrystalEnterprise.Folder");
			// Adding the plug-in to a fresh collection yields a new folder object, which is titled
			// here and saved only by the commit below.
			IInfoObjects newInfoObjects = boInfoStore.newInfoObjectCollection();
			newInfoObjects.add(folderPlugin);
			IInfoObject infoObject = (IInfoObject) newInfoObjects.get(0);
			infoObject.setTitle("AllianceStandardFlexReports");
			folderObjectID = infoObject.getID();
			boInfoStore.commit(newInfoObjects);
		} catch (SDKException e) {
			logger.error("Error creating temp folder ");
			logger.error(e);
			e.printStackTrace();
			throw e;
		}
		return folderObjectID;
	}

	/*
	 * This method publishes report to BOE
	 */
	public static int publishAdHocReportToTempFolder(int folderID, Report r) {

		int reportID = 0;
		IPluginMgr boIPluginMgr = boInfoStore.getPluginMgr();
		IPluginInfo boReportPlugin = null;
		try {
			// Get the report publishing plug-in
			boReportPlugin = boIPluginMgr.getPluginInfo("CrystalEnterprise.Report");
			IInfoObjects boInfoObjects = boInfoStore.newInfoObjectCollection();
			
			boInfoObjects.add(boReportPlugin);
			
			// Configure the report settings to publish
			IInfoObject boReportObject = (IInfoObject) boInfoObjects.get(0);
			boReportObject.setTitle(formatTitle(r.getReportName().trim()));
			boReportObject.getFiles().addFile(r.getReportPath().trim());
			// SI_PARENTID places the new report inside the folder found or created earlier in the
			// run.
			boReportObject.properties().setProperty(CePropertyID.SI_PARENTID, folderID);
			boReportObject.properties().setProperty("stdflexreport", true);
			IReport boReport = (IReport) boReportObject;
			boReport.refreshProperties();
			boInfoStore.commit(boInfoObjects);
			// The ID is read after commit; if any step above throws an SDKException, the method
			// returns 0 instead.
			reportID = boReportObject.getID();

		} catch (SDKException e) {
			logger.error("Error Publishing Report to CMS");
			logger.error(e);
			e.printStackTrace();
		}
		return reportID;
	}

	// Strips the four-character file extension from the report name
	private static String formatTitle(String s) {
		// For example, "Sales.rpt" becomes "Sales"; the caller has already trimmed the name.
		return s.substring(0, s.length() - 4);
	}

}
