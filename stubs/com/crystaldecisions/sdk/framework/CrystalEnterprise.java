package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.InfoObject;
import com.crystaldecisions.sdk.occa.infostore.InfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.File;
import java.util.Locale;

/*
 * Stand-in for the SDK's entry point: its session manager makes a trusted principal and logs it
 * on. No server is reached: logon prints the user and the CMS server name it was given, and
 * fails when either is missing. The session hands out "InfoStore", the CMS kept in a local
 * folder (see InfoStore), and "RASReportFactory", which opens the report definition stored in
 * that folder for a published report.
 */
public class CrystalEnterprise {

	public static ISessionMgr getSessionMgr() {
		return new SessionMgr();
	}

	private static class SessionMgr implements ISessionMgr {

		public ITrustedPrincipal createTrustedPrincipal(String user, String serverName, String secret) {
			return new TrustedPrincipal(user, serverName, secret);
		}

		public IEnterpriseSession logon(ITrustedPrincipal principal) throws SDKException {
			TrustedPrincipal trusted = (TrustedPrincipal) principal;
			if (trusted.user == null || trusted.user.trim().length() == 0) {
				throw new SDKException("No user given for the logon");
			}
			if (trusted.serverName == null || trusted.serverName.trim().length() == 0) {
				throw new SDKException("No CMS server name given for the logon of " + trusted.user);
			}
			System.out.println("logon " + trusted.user + " on CMS " + trusted.serverName);
			return new EnterpriseSession(trusted.serverName);
		}
	}

	private static class TrustedPrincipal implements ITrustedPrincipal {

		private final String user;
		private final String serverName;
		private final String secret;

		TrustedPrincipal(String user, String serverName, String secret) {
			this.user = user;
			this.serverName = serverName;
			this.secret = secret;
		}
	}

	private static class EnterpriseSession implements IEnterpriseSession {

		private final String serverName;

		EnterpriseSession(String serverName) {
			this.serverName = serverName;
		}

		public Object getService(String serviceName) throws SDKException {
			return getService("", serviceName);
		}

		public Object getService(String serverName, String serviceName) throws SDKException {
			if ("InfoStore".equals(serviceName)) {
				return new InfoStore();
			} else if ("RASReportFactory".equals(serviceName)) {
				return new ReportAppFactory();
			}
			throw new SDKException("No service " + serviceName + " on CMS " + this.serverName);
		}
	}

	private static class ReportAppFactory implements IReportAppFactory {

		public ReportClientDocument openDocument(IInfoObject infoObject, int options, Locale locale) throws SDKException {
			File file = ((InfoObject) infoObject).getStoredFile();
			if (file == null) {
				throw new SDKException(infoObject + " has no report file");
			}
			ReportClientDocument document = new ReportClientDocument();
			try {
				document.open(file.getPath(), options);
			} catch (ReportSDKException e) {
				throw new SDKException(e.getMessage(), e);
			}
			return document;
		}
	}
}
