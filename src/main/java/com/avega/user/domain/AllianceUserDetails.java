package com.avega.user.domain;

import java.io.Serializable;

/**
 * The signed-in user: the account name that is recorded on saved reports, and the name shown to
 * the user.
 */
public class AllianceUserDetails implements Serializable
{
    private final String username;
    private final String displayName;

    public AllianceUserDetails( String username, String displayName )
    {
        this.username = username;
        this.displayName = displayName;
    }

    public String getUsername()
    {
        return username;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
