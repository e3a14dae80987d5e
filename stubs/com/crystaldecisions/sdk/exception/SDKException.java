package com.crystaldecisions.sdk.exception;

/*
 * Stand-in for the SDK's checked exception of the CMS side: thrown by the stand-in session,
 * info store and report factory when a logon, query, commit or open fails.
 */
public class SDKException extends Exception {

	private static final long serialVersionUID = 1L;

	public SDKException(String message) {
		super(message);
	}

	public SDKException(String message, Throwable cause) {
		super(message, cause);
	}
}
