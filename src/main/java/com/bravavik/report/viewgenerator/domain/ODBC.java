package com.bravavik.report.viewgenerator.domain;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Renders Java values as SQL literal text for statements built as strings.
 */
public class ODBC {
	
	/**
	 * Dispatches on the runtime type. Null and any other type, such as Float or Short, return
	 * null.
	 */
	public String cdb(Object s) {
		if(s instanceof String) {
			return cdb((String)s);
		} else if(s instanceof Date) {
			return cdb((Date)s);
	
		} else if(s instanceof Boolean) {
			return cdb((Boolean)s);
		} else if(s instanceof Integer) {
			return cdb((Integer)s);
		} else if(s instanceof Long) {
			return cdb((Long)s);
		} else if(s instanceof Double) {
			return cdb((Double)s);
		}

		return null;
	}
	
	public String cdb(String s) {
		// a missing value is the SQL null, as with the number overloads
		if (s == null) return "null";
		// embedded single quotes are doubled so the literal stays intact
		return "'" + StringUtils.replace(s, "'", "''") + "'";
	}
	
	public String cdb(Date d) {
		return formatDate(d);
	}
	
	/**
	 * A null Boolean throws NullPointerException on unboxing.
	 */
	public String cdb(Boolean b) {
		//returns 'T' if the value is true, else 'F'
		if (b) {
			return "'T'";
		} else {
			return "'F'";
		}
	}
	
	/**
	 * The Integer, Long and Double overloads call String.valueOf(Object), so null becomes the
	 * unquoted text null.
	 */
	public String cdb(Integer i) {
		return String.valueOf(i);
	}
	
	public String cdb(Long d) {
		return String.valueOf(d);
	}
	
	public String cdb(Double d) {
		return String.valueOf(d);
	}

	/**
	 * The Java pattern and the Oracle mask must change together. A time of 14:05:06 prints as 14
	 * 05 06 and is read back by HH24 MI SS. Formatting uses the default time zone.
	 */
	public String formatDate(Date dateTime) {
		String DATE_FORMAT = "yyyy MM dd HH mm ss";
		SimpleDateFormat sdf =new SimpleDateFormat(DATE_FORMAT);
		return "TO_DATE('" + sdf.format(dateTime) + "', 'YYYY MM DD HH24 MI SS')" ;
	}
	
	//- function to add a Oracle-style hint to the first select statement of a SELECT statement
	public String addHintToSQLSelectStatement(String strStringToSearch, String strSearchFor, String hintToADD) {
		// Variable declarations
		  boolean blnValidSelect;
		  boolean blnContinue ;
		  int intFirstOccurance;
		  int intStartingPoint;
		  int intSelectPosition;

		  //get starting variable test
		  blnContinue = true;
		  intStartingPoint = 0;
		  intSelectPosition = 0;
		  blnValidSelect = false;

		  //get starting position of search
		  intFirstOccurance = strStringToSearch.indexOf(strSearchFor,0);			

		  //if the searchfor was found in the string
		  if(intFirstOccurance > 0) {
			 //loop until no more select statements to check
			  do {
				//set the valid select logical thinking that it is not one
				  blnValidSelect = false;
			
				//get the index of the select statement
				  intSelectPosition = strStringToSearch.toUpperCase().indexOf("SELECT ", intStartingPoint) ;

				//if a select was found and what is found before it is an openning
				//parenthisis or a blank space then the select is most likely a sub
				//query and we cannot check for a valid search string in it.
				if (intSelectPosition > 0 && (StringUtils.mid(strStringToSearch,intSelectPosition -1,1).equals("(") || StringUtils.mid(strStringToSearch,intSelectPosition -1,1).equals(" "))) {
					blnValidSelect = true;
				 }

				//check the position before the search for to determine if its
				//a valid sub query.  If its not we need to continue looking for
				//a match.
				if (intSelectPosition != -1 && intSelectPosition < intFirstOccurance) {
					if(blnValidSelect) {
						// Each pass moves the start forward by at least one, so the loop always
						// ends.
						intStartingPoint = intSelectPosition + 1;
					} else {
						intStartingPoint = intStartingPoint + 1;
					}
				} else {
				      //reached a point that we are no longer in a sub query and can just
				      //add the search for to the begining of the sql statement
					  blnContinue = false;

				      //repositions our starting point to be at the first select.
						intStartingPoint = intStartingPoint - 1;
				  }

			  } while ((intSelectPosition != -1 && blnContinue));

			  //a sub query closed before the search for does not hold it, so step back to the
			  //select whose query block does
			  for (int intPosition = intStartingPoint, intDepth = 0; intStartingPoint > 0 && intPosition < intFirstOccurance; intPosition++) {
				  intDepth += strStringToSearch.charAt(intPosition) == '(' ? 1 : strStringToSearch.charAt(intPosition) == ')' ? -1 : 0;
				  if (intDepth < 0) {
					  intStartingPoint = strStringToSearch.toUpperCase().lastIndexOf("SELECT ", intStartingPoint - 1);
					  intPosition = intStartingPoint - 1;
					  intDepth = 0;
				  }
			  }

			  //we now know that we are not in a sub query.  We need to therefore find the first
			  //select statement and add the string after that.
			  strStringToSearch = strStringToSearch.substring(0, intStartingPoint + 7) + " /*+ " + hintToADD + " */ " + strStringToSearch.substring(intStartingPoint + 7);

		  }
		  // strSearchFor is matched case-sensitively, while SELECT is matched in any case. If
		  // strSearchFor is absent or at index 0, the SQL is returned unchanged.
		  return strStringToSearch;
	}

	
}
