package com.avega.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing and arithmetic.
 */
public class DateUtil
{
    /**
     * Parses the value with the pattern, e.g. ("MM/dd/yyyy", "03/31/2024").
     */
    public static Date convertStringToDate( String pattern, String value ) throws ParseException
    {
        return new SimpleDateFormat( pattern ).parse( value );
    }

    /**
     * The date moved by the amount in the calendar field, e.g. (d, Calendar.DAY_OF_MONTH, -1) is
     * the day before.
     */
    public static Date dateAdd( Date date, int calendarField, int amount )
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( date );
        calendar.add( calendarField, amount );
        return calendar.getTime();
    }
}
