package com.avega.rules.helper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Prepares stored procedure calls over a plain JDBC connection.
 */
public class HibernateQueryUtil
{
    /**
     * Prepares "{call procedure(?,?,...)}" with paramCount markers.
     */
    public static CallableStatement createCallableStatement( Connection conn, String procedure, int paramCount )
        throws SQLException
    {
        StringBuilder sql = new StringBuilder( "{call " ).append( procedure ).append( "(" );
        for ( int i = 0; i < paramCount; i++ )
        {
            sql.append( i == 0 ? "?" : ",?" );
        }
        sql.append( ")}" );
        return conn.prepareCall( sql.toString() );
    }

    /**
     * Sets each value at its 1-based position with setObject.
     */
    public static void setParamsForCallableStatement( CallableStatement callableStatement, List<Object> params )
        throws SQLException
    {
        for ( int i = 0; i < params.size(); i++ )
        {
            callableStatement.setObject( i + 1, params.get( i ) );
        }
    }
}
