package com.avega.security;

import com.avega.user.domain.AllianceUserDetails;

/**
 * STAND-IN for the application's sign-in service, which cannot be had here. The signed-in user
 * is the operating-system account that runs the process; its name is both the user name and the
 * display name.
 */
public class SecurityManager
{
    private static final SecurityManager INSTANCE = new SecurityManager();

    public static SecurityManager getInstance()
    {
        return INSTANCE;
    }

    public AllianceUserDetails getUser()
    {
        String account = System.getProperty( "user.name" );
        return new AllianceUserDetails( account, account );
    }
}
