package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

/*
 * Stand-in for the SDK's session manager: makes a trusted principal and logs it on, giving a
 * session on the local CMS (see CrystalEnterprise).
 */
public interface ISessionMgr {

	ITrustedPrincipal createTrustedPrincipal(String user, String serverName, String secret);

	IEnterpriseSession logon(ITrustedPrincipal principal) throws SDKException;
}
