/*
 * Opens one BusinessObjects enterprise session on the first request and hands that same session to
 * every later caller. It logs on as CrystalConstants.ADMIN with the shared secret, against a
 * server name fetched once from a Spring DAO bean.
 */
package com.bravavik.report.crystal.common;

import com.avega.ads.dao.ClassicTerminalServerDAO;
import com.avega.util.SpringBeanLocator;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.framework.ITrustedPrincipal;

import org.apache.log4j.Logger;

public class CrystalSecurityManager {

	private static Logger logger = Logger.getLogger(CrystalSecurityManager.class);
	/**
	 * Shared by all callers and stays null until a logon succeeds, so a failed logon is retried on
	 * the next call.
	 */
	static IEnterpriseSession enterpriseSession;
	static String crystalServerName;

	public static synchronized IEnterpriseSession getCrystalSession() throws SDKException {

		logger.debug("Now trying to establish a session");

		
		if(enterpriseSession == null){
			
			getCrystalServerName();
			try
			{
				ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
				ITrustedPrincipal trustedPrincipal = sessionMgr.createTrustedPrincipal(CrystalConstants.ADMIN, crystalServerName, CrystalConstants.SECRET_PASSWORD);
				enterpriseSession = sessionMgr.logon(trustedPrincipal);
				
			}
			catch(SDKException e)
			{
				logger.error("Error establishing Session. Check " );
				e.printStackTrace();
				throw e;
			}
		}

		return enterpriseSession;

	}
	
	
	/**
	 * Caches the server name from the classicTerminalServerDAO bean. It must run before the
	 * principal is built, and a null result is fetched again on the next call.
	 */
	private static void getCrystalServerName(){
		
		if(crystalServerName == null) {
		ClassicTerminalServerDAO dao = (ClassicTerminalServerDAO) SpringBeanLocator
		.getBean("classicTerminalServerDAO");
		crystalServerName = dao.getCrystalServerInfo();
		}
	}
	

}
