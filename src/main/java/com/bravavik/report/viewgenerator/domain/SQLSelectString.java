package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This class encapsulates the clauses of an SQL select statement.
 */
public class SQLSelectString extends RGReportGenerator {
	
	/**select clause. */
	private List<String> selectStr;
	/** from clause. */
	private List<String> fromStr;
	/** where clause. */
	private List<String> whereStr;
	/** group by clause. */
	private List<String> groupBy;
	/** having clause. */
	private List<String> havingBy;
	/** order by clause. */
	private List<String> orderBy;
	/** Indicates whether direct connects are involved in this string. */
	private boolean hasDirect;
	/** Indicates whether distinct was selected for all fields in the string. */
	private boolean hasDistinct;

	public SQLSelectString() {
		super();
		this.selectStr = new ArrayList<String>();
		this.fromStr = new ArrayList<String>();
		this.whereStr = new ArrayList<String>();
		this.groupBy = new ArrayList<String>();
		this.havingBy = new ArrayList<String>();
		this.orderBy = new ArrayList<String>();
		this.hasDistinct = false;
	}

	public List<String> getSelectStr() {
		return selectStr;
	}

	public void setSelectStr(List<String> selectStr) {
		this.selectStr = selectStr;
	}

	public List<String> getFromStr() {
		return fromStr;
	}

	public void setFromStr(List<String> fromStr) {
		this.fromStr = fromStr;
	}

	public List<String> getWhereStr() {
		return whereStr;
	}

	public void setWhereStr(List<String> whereStr) {
		this.whereStr = whereStr;
	}

	public void addToSelectClause(String strSelect) {
		this.selectStr.add(strSelect);
	}

	public void addToFromClause(String strFrom) {
		this.fromStr.add(strFrom);
	}

	public void addToWhereClause(String strCondition) {
		this.whereStr.add(strCondition);
	}

	public void addToGroupByClause(String strGroupBy) {
		this.groupBy.add(strGroupBy);
	}

	public void addToHavingClause(String strHaving) {
		this.havingBy.add(strHaving);
	}

	public List<String> getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(List<String> groupBy) {
		this.groupBy = groupBy;
	}

	public List<String> getHavingBy() {
		return havingBy;
	}

	public void setHavingBy(List<String> havingBy) {
		this.havingBy = havingBy;
	}

	public List<String> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(List<String> orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isHasDirect() {
		return hasDirect;
	}

	public void setHasDirect(boolean hasDirect) {
		this.hasDirect = hasDirect;
	}

	public boolean isHasDistinct() {
		return hasDistinct;
	}

	public void setHasDistinct(boolean hasDistinct) {
		this.hasDistinct = hasDistinct;
	}

	/** return SQL String as string. */
	public String asString() {
		return this.rebuildSelStr();
	}

	/**
	 * Rebuild and return the string containing the select, from and where
	 * clauses, and the other clauses that are present. The clause lists are
	 * left as they are, so the string can be rebuilt after further changes.
	 */
	public String rebuildSelStr() {
		String strSQL = "SELECT ";
		
		// DISTINCT applies to the whole select list.
		if (this.hasDistinct) {
			strSQL += "DISTINCT ";
		}
		
		// Select section
		strSQL += CR_LF + TAB + buildCommaString(new ArrayList<String>(this.selectStr));
		
		// FROM is always written, even when fromStr is empty.
		strSQL += CR_LF + " FROM ";
		
		// From section
		strSQL += CR_LF + TAB + buildCommaString(new ArrayList<String>(this.fromStr));
		
		// Optional clauses are written only when they hold entries. WHERE and HAVING entries are
		// joined with AND, and the other clauses with commas.
		if (this.whereStr.size() != 0) {
			// Add where section, if it contains any statements
			strSQL += CR_LF + " WHERE ";
			strSQL += CR_LF + TAB + buildString(new ArrayList<String>(this.whereStr), " AND ");
		}
		
		if (this.groupBy.size() != 0) {
			strSQL += CR_LF + " GROUP BY ";
			strSQL += CR_LF + TAB + buildCommaString(new ArrayList<String>(this.groupBy));
		}
		
		if (this.havingBy.size() != 0) {
			strSQL += CR_LF + " HAVING ";
			strSQL += CR_LF + TAB + buildString(new ArrayList<String>(this.havingBy), " AND ");
		}
		
		if (this.orderBy.size() != 0) {
			strSQL += CR_LF + " ORDER BY ";
			strSQL += CR_LF + TAB + buildCommaString(new ArrayList<String>(this.orderBy));
 		}
		
		return strSQL;
	}

	/** Remove the supplied select clause. */
	public void removeSelectClause(String strSelect) {
			this.selectStr.remove(strSelect);
	}

	/** Remove the supplied from clause. */
	public void removeFromClause(String strFrom) {
			this.fromStr.remove(strFrom);
	}

	/** Remove the supplied where clause. */
	public void removeWhereClause(String strCondition) {
		this.whereStr.remove(strCondition);
	}
	
	/** Remove the supplied group by clause. */
	public void removeGroupByClause(String strGroupBy) {
			this.groupBy.remove(strGroupBy);
	}

	/** Remove the supplied having clause. */
	public void removeHavingClause(String strHaving) {
			this.havingBy.remove(strHaving);
	}

	/** Remove the supplied order by clause. */
	public void removeOrderByClause(String strOrderBy) {
			this.orderBy.remove(strOrderBy);
	}
	
	/** Remove every order by clause that contains the supplied text. */
	public void removeOrderByClauseContainingField(String strOrderByPart) {
		// Matches are gathered first and removed afterwards, because removing from orderBy while
		// iterating it throws ConcurrentModificationException. Duplicate entries are each
		// collected, so every copy is removed.
		List<String> removeList = new ArrayList<String>();
		for (String strClause : this.orderBy) {
			if (strClause.contains(strOrderByPart)) {
				removeList.add(strClause);
			}
		}
		for (String strClause : removeList) {
			removeOrderByClause(strClause);
		}
	}

	/**
	 * Build a collection of strings for the select, from, where, group by,
	 * having and order by clauses given the supplied SQL select statement
	 * as a string.
	 */
	public void parseSelStatement(String strSQLSelect)
	{
		String strTemp;
		// The statement is upper-cased outside its quoted literals, which keep their case.
		String[] strParts = strSQLSelect.trim().split("'", -1);
		for (int i = 0; i < strParts.length; i += 2) strParts[i] = strParts[i].toUpperCase();
		String strRemainingSQL = StringUtils.join(strParts, "'");
		
		strRemainingSQL = strRemainingSQL.replace(CR_LF, " ");
		strRemainingSQL = strRemainingSQL.replace("\n", " ");
		strRemainingSQL = strRemainingSQL.replace(TAB, " ");

		// Every " DISTINCT " is removed wherever it appears, and a single one sets the flag for
		// the whole statement.
		if (strRemainingSQL.contains(" DISTINCT ")) {
			strRemainingSQL = strRemainingSQL.replace(" DISTINCT ", " ");
			this.hasDistinct = true;
		}
		else {
			this.hasDistinct = false;
		}

		// Keyword flags come from the whole statement before it is cut up. Each keyword is found
		// only with a space on both sides, which is why line breaks and tabs became spaces first.
		boolean blnWhereExists = strRemainingSQL.contains(" WHERE ");
		boolean blnGroupByExists = strRemainingSQL.contains(" GROUP BY ");
		boolean blnHavingExists = strRemainingSQL.contains(" HAVING ");
		boolean blnOrderByExists = strRemainingSQL.contains(" ORDER BY ");
		// Clauses that the statement lacks end up empty, not as they were before this call.
		this.whereStr = new ArrayList<String>();
		this.groupBy = new ArrayList<String>();
		this.havingBy = new ArrayList<String>();
		this.orderBy = new ArrayList<String>();
		
		// If "SELECT " is missing, substringAfter returns an empty string and every later section
		// parses from empty text.
		strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, "SELECT ");


		
		// For "SELECT A, B FROM T WHERE X = 1 AND Y = 2 ORDER BY A", the select text is "A, B",
		// the from text is "T", the where text is "X = 1 AND Y = 2" and the order text is "A".
		// Without " FROM ", the whole remainder becomes the select text.
		strTemp = StringUtils.substringBefore(strRemainingSQL, " FROM ");
		strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " FROM ");

		this.selectStr = parseCommaStringIntoCollection(strTemp);

		// From
		if (blnWhereExists) {
			// Each section ends at the first later keyword that is present. This relies on the
			// clauses appearing in the order WHERE, GROUP BY, HAVING, ORDER BY.
			strTemp = StringUtils.substringBefore(strRemainingSQL, " WHERE ");
			strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " WHERE ");
		} else if (blnGroupByExists) {
			strTemp = StringUtils.substringBefore(strRemainingSQL, " GROUP BY ");
			strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " GROUP BY ");
		} else if (blnOrderByExists) {
			strTemp = StringUtils.substringBefore(strRemainingSQL, " ORDER BY ");
			strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " ORDER BY ");
		} else {
			strTemp = strRemainingSQL;
		}

		this.fromStr = parseCommaStringIntoCollection(strTemp);
		
		// Where
		if (blnWhereExists) {
			if (blnGroupByExists) {
				strTemp = StringUtils.substringBefore(strRemainingSQL, " GROUP BY ");
				strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " GROUP BY ");
			} else if (blnOrderByExists) {
				strTemp = StringUtils.substringBefore(strRemainingSQL, " ORDER BY ");
				strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " ORDER BY ");
			} else {
				strTemp = strRemainingSQL;
			}
			
			// Each " AND " starts a new entry.
			this.whereStr = parseStringIntoCollection(strTemp, " AND ");
		}
		
		// Group By
		if (blnGroupByExists) {
			if (blnHavingExists) {
				strTemp = StringUtils.substringBefore(strRemainingSQL, " HAVING ");
				strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " HAVING ");
			} else if (blnOrderByExists) {
				strTemp = StringUtils.substringBefore(strRemainingSQL, " ORDER BY ");
				strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " ORDER BY ");
			} else {
				strTemp = strRemainingSQL;
			}
			
			this.groupBy = parseCommaStringIntoCollection(strTemp);			
		}
		
		// Having
		if (blnHavingExists) {
			if (blnOrderByExists) {
				strTemp = StringUtils.substringBefore(strRemainingSQL, " ORDER BY ");
				strRemainingSQL = StringUtils.substringAfter(strRemainingSQL, " ORDER BY ");
			} else {
				strTemp = strRemainingSQL;
			}
			
			this.havingBy = parseStringIntoCollection(strTemp, " AND ");		
		}		
		
		// Order By
		if (blnOrderByExists) {
			// ORDER BY is parsed last, so all remaining text becomes the order list.
			strTemp = strRemainingSQL;			
			this.orderBy = parseCommaStringIntoCollection(strTemp);
		} 
					
	}

}
