package com.crystaldecisions.sdk.framework;

/*
 * Stand-in for the SDK's trusted principal: the user, CMS server name and shared secret that a
 * trusted logon is made with (see CrystalEnterprise).
 */
public interface ITrustedPrincipal {
}
