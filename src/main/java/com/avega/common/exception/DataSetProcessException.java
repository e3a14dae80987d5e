package com.avega.common.exception;

/**
 * Unchecked error raised when a data set cannot be read or written.
 */
public class DataSetProcessException extends RuntimeException
{
    public DataSetProcessException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
