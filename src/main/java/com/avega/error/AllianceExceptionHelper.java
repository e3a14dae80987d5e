package com.avega.error;

import org.apache.log4j.Logger;

/**
 * Logs an error before it is thrown, so every failure of a DAO reaches the log.
 */
public class AllianceExceptionHelper
{
    private static final Logger LOG = Logger.getLogger( AllianceExceptionHelper.class );

    public static void logAndThrowAllianceException( AllianceServerSidePagingException e )
    {
        LOG.error( e.getMessage(), e );
        throw e;
    }
}
