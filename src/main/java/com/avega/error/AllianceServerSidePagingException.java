package com.avega.error;

/**
 * Unchecked error raised by the report DAOs and services when a request cannot be served.
 */
public class AllianceServerSidePagingException extends RuntimeException
{
    public AllianceServerSidePagingException( String message )
    {
        super( message );
    }

    public AllianceServerSidePagingException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
