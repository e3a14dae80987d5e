/*
 * Models one filter on a single report field and renders it as an SQL WHERE fragment for the
 * report generator. The constructor normalizes the raw values by a field type code.
 * asSQLStringPrivate then turns the user-facing operator phrase into SQL operators via
 * convertOperatorAndValues. asSQLString wraps that fragment in an EXISTS subquery when the field's
 * table cannot be joined directly to the FROM tables. andCondition, orCondition and negated build
 * RGComplexCondition trees from copies, while methods that only make sense for composite
 * conditions throw UnsupportedOperationException.
 */
package com.bravavik.report.viewgenerator.domain;

import com.avega.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RGSimpleCondition extends RGReportGenerator implements RGCondition
{
	/**
	 * Supplies both the column name (table alias dot field) and the table used for join and EXISTS
	 * decisions.
	 */
	private RGReportField field;
	/**
	 * Holds a String for type "C", an Integer for "N" and a Date for "D"; the second value is only
	 * read by two-value operators such as between, outside or the date ranges built from one
	 * value.
	 */
	private Object value1;
	private Object value2;
	/**
	 * Unboxed in asSQLStringPrivate, so it must be non-null before any SQL is rendered.
	 */
	private Boolean ignoreCapitalization;
	private Boolean filterOnParent;
	/**
	 * The user-facing operator phrase (for example "between including"); it is translated to SQL
	 * only at render time, so the stored phrase survives copies.
	 */
	private String operator;

	public RGSimpleCondition()
	{
	}
	
	public RGSimpleCondition(String strDatabaseFieldType, RGReportField objReportField, String strOperator, Object varValue1, Object varValue2, Boolean blnIgnoreCapitalization, Boolean blnFilterOnParent)
	{
		this.field = objReportField;
		this.operator = strOperator;
		this.ignoreCapitalization = blnIgnoreCapitalization;
		this.filterOnParent = blnFilterOnParent;
		
		// A type code of "C" keeps values as given, "N" parses strings to Integer, "D" parses
		// "MM/dd/yyyy" strings to Date, and "" keeps values unchanged, which copy relies on to
		// avoid reparsing already converted values.
		if (strDatabaseFieldType.equals("C"))
		{
			this.value1 = varValue1;
			this.value2 = varValue2;	
		}
		else if (strDatabaseFieldType.equals("N"))
		{
			if (varValue1 instanceof Integer)
			{
				this.value1 = varValue1;
			}
			else if (varValue1 != null && !varValue1.equals(""))
			{
				this.value1 = Integer.parseInt((String)varValue1);				
			}
			if (varValue2 instanceof Integer)
			{
				this.value2 = varValue2;
			}
			else if (varValue2 != null && !varValue2.equals(""))
			{
				this.value2 = Integer.parseInt((String)varValue2);
			}			
		}
		else if (strDatabaseFieldType.equals("D"))
		{
			// Each date is parsed separately, so a ParseException on one only prints the trace and
			// leaves that value null while the other still parses.
			try {
				this.value1 = DateUtil.convertStringToDate("MM/dd/yyyy", (String) varValue1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				this.value2 = DateUtil.convertStringToDate("MM/dd/yyyy", (String) varValue2);
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}
		else if (strDatabaseFieldType.equals(""))
		{
			this.value1 = varValue1;
			this.value2 = varValue2;		
		}
		else
		{
			// Any code other than "C", "N", "D" or "" is rejected here.
			throw new RuntimeException("Flex Report: Unknown database field type");
		}
		

	}
	
	public RGReportField getField()
	{
		return field;
	}

	public void setField(RGReportField field)
	{
		this.field = field;
	}

	public Object getValue1()
	{
		return value1;
	}
	
	public void setValue1(Object value1)
	{
		this.value1 = value1;
	}

	public Object getValue2()
	{
		return value2;
	}
	
	public void setValue2(Object value2)
	{
		this.value2 = value2;
	}

	public Boolean getIgnoreCapitalization()
	{
		return ignoreCapitalization;
	}
	
	public void setIgnoreCapitalization(Boolean ignoreCapitalization)
	{
		this.ignoreCapitalization = ignoreCapitalization;
	}
	
	public Boolean getFilterOnParent()
	{
		return filterOnParent;
	}
	
	public void setFilterOnParent(Boolean filterOnParent)
	{
		this.filterOnParent = filterOnParent;
	}
	
	/**
	 * A null condition on the other side is treated as absent, so the result is just a copy of
	 * this condition; otherwise both sides are joined with " AND ".
	 */
	public RGCondition andCondition(RGCondition objCondition)
	{
		RGCondition ret;
		if (objCondition.isNullCondition())
		{
			ret = this.copy();		
		}
		else
		{
			ret = new RGComplexCondition();
			ret.setCondition1(this);
			ret.setCondition2(objCondition.copy());
			ret.setOperator(" AND ");
		}
		return ret;
	}

	public RGCondition orCondition(RGCondition objCondition)
	{
		RGCondition ret;
		if (objCondition.isNullCondition())
		{
			// The null-condition case returns this instance itself, not a copy as in andCondition.
			ret = this;
		}
		else
		{
			ret = new RGComplexCondition();
			ret.setCondition1(this.copy());
			ret.setCondition2(objCondition.copy());
			ret.setOperator(" OR ");
		}		
		return ret;	
	}
	
	public Set<RGSimpleCondition> getSimpleConditions()
	{
		// A single-element set, letting composite conditions gather their leaves uniformly.
		Set<RGSimpleCondition> ret = new LinkedHashSet<RGSimpleCondition>();
		ret.add(this);
		return ret;		
	}

	/**
	 * Keeps the condition when its table filters on the parent or is the same as or an ancestor of
	 * a selected field's table; otherwise returns an RGNullCondition, which andCondition and
	 * orCondition then treat as absent.
	 */
	public RGCondition copyWithoutUnapplicableSubconditions(Set<RGReportTable> objSelectFieldTables)
	{
		boolean blnMakeCopy = false;
		if (this.getTable().isFilterOnParent())
		{
			blnMakeCopy = true;				
		}
		else
		{
			blnMakeCopy = this.getTable().isSameAsOrAncestorOfOneOf(objSelectFieldTables);
		}
		if (blnMakeCopy)
		{
			return this.copy();	
		}
		else
		{
			return new RGNullCondition();
		}
	}

	public Boolean isNullCondition()
	{
		return false;
	}
	
	public Boolean isSimpleCondition()
	{
		return true;
	}

	public Boolean isComplexCondition()
	{
		return false;
	}
	
	public RGReportTable getTable()
	{
		return field.getReportTable();
	}

	/**
	 * Equal joins are refused for outer, "is null" and "equal to or null" operators, since those
	 * must keep rows with no match, and for conditions the containing condition lists among OR
	 * conditions that must not be equal-joined.
	 */
	public boolean shouldBeEqualJoined(RGCondition objConditionContainingMe)
	{
		boolean ret = true;
		
		if (this.hasOuterOperator() || this.hasIsNullOperator() || this.hasEqualToOrNullOperator())
		{
			ret = false;
		}		
		else if (objConditionContainingMe.getOrConditionsWithTablesThatShouldNotBeEqualJoined().contains(this))
		{
			ret = false;
		}
		
		return ret;
	}
	
	public Boolean hasOuterOperator()
	{
		// Both spellings, with and without the space, are accepted as the outer-join marker.
		if (operator.equals("(+)=") || operator.equals("(+) ="))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public Boolean hasEqualToOrNullOperator()
	{
		if (operator.equals("equal to or null"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * When the field's table is directly reachable from the FROM tables the plain fragment is
	 * returned; otherwise an EXISTS (or NOT EXISTS) subquery is built that joins the field's table
	 * back to the FROM tables.
	 */
	public String asSQLString(Set<RGReportTable> objFromClauseTables)
	{		
		String strSQL = new String();
		String strBasicSQL = asSQLStringBasic();
		if (!this.isExistsConditionRelativeTo(objFromClauseTables))
		{
			strSQL = strBasicSQL;	
		}
		else
		{	
			Set objExistsTables = new HashSet();
			objExistsTables.addAll(getTablesReferenced());
			List objExistsJoinConditions = new ArrayList();
			// The template is taken from the first FROM table, so the set must be non-empty.
			RGTemplate objReportTemplate = new ArrayList<RGReportTable>(objFromClauseTables).get(0).getReportTemplate();
			List<RGJoinCondition> objTempJoinConditions = objReportTemplate.getConditionsToJoinTablesTogetherAndToOneOfOtherTables(objExistsTables, objFromClauseTables);
			
			boolean okToEqualJoin = true;		
			// An "is null" test on a field not required for EXISTS keeps the outer joins so rows
			// without a match survive; every other case strips them to plain joins.
			if (this.containsIsNullCondition() == true && this.containsIsNullOnRequiredField() == false)
			{
				okToEqualJoin = false;	
			}
			
			for (RGJoinCondition objTempJoinCondition : objTempJoinConditions)
			{
				if (!okToEqualJoin)
				{
					objExistsJoinConditions.add(objTempJoinCondition.copy());
				}
				else
				{
					objExistsJoinConditions.add(objTempJoinCondition.copyWithOuterJoinRemoved());
				}
			}
	
			// The table set is rebuilt from the join conditions, so intermediate tables on the
			// join path are included, and FROM tables are removed because the outer query already
			// has them.
			objExistsTables = this.getReportTablesFromJoinConditions(objExistsJoinConditions);
			
			objExistsTables.removeAll(objFromClauseTables);
			
			if (objExistsTables.isEmpty())
			{
				throw new IllegalArgumentException("Exists Condition Tables Is Empty - Should Not Happen ");
			}
			
			// "is null" on a required field becomes NOT EXISTS: rows qualify when no joined row
			// exists at all.
			if (this.containsIsNullOnRequiredField())
			{
	      strSQL = strSQL + " " + " NOT " + " ";		
			}
			
			strSQL += getExistsClauseSymbolWithHints(objExistsTables);  
		
			strSQL += getTablesAsSQLString(objExistsTables);
			
			strSQL += " WHERE ";
			
			boolean blnNeedsConnector = false;
			
			// The join conditions come first, and the AND connector is only emitted once something
			// precedes the basic fragment.
			String strTemp = this.getConditionsAsSQLString(objExistsJoinConditions);
			if (strTemp.trim().length() != 0)
			{
				strSQL += strTemp;			
				blnNeedsConnector = true;
			}
			
			strTemp = strBasicSQL;
			if (strTemp.trim().length() != 0)
			{
				// For the NOT EXISTS form the field test itself is left out, so the subquery
				// checks only for joined rows.
				if (this.containsIsNullOnRequiredField())
				{
				}
				else
				{
					if (blnNeedsConnector)
					{
			      strSQL = strSQL + " " + " AND " + " ";		
					}
					strSQL += strTemp;			
					blnNeedsConnector = true;
				}
			}
			
			// Appends the closing parenthesis for the subquery, then wraps the whole clause in
			// parentheses.
			strSQL += ")";
			strSQL = " (" + strSQL + ") ";
		}
		return strSQL;		
	}
	
	public String getExistsClauseSymbolWithHints(Set objExistsConditionTables)
	{
	  // Delegates to a fresh RGComplexCondition so simple and complex conditions render the EXISTS
	  // keyword and hints identically.
	  RGComplexCondition objComplexCondition = new RGComplexCondition();
	  return objComplexCondition.getExistsClauseSymbolWithHints(objExistsConditionTables);
	}
	
	public String asSQLStringBasic()
	{
		return this.asSQLStringPrivate(false);
	}
	
	/**
	 * Works on local copies of the operator and values, so rendering never changes the stored
	 * phrase or values; blnOuterJoin appends the "(+)" marker after the column.
	 */
	public String asSQLStringPrivate(boolean blnOuterJoin)
	{
		String strFieldName = getField().getTableAliasDotFieldName();		
		String strOperator = operator;
		String strOperator2 = "";
		Object varValue1 = value1;
		Object varValue2 = value2;
		boolean blnUseSecondCondition = false;
		boolean blnConnectSecondConditionWithOR = false;
		boolean blnNegated = false;			
		
		// Case-insensitive matching uppercases both the column and the values, e.g. "abc" becomes
		// UPPER(alias.field) compared with ABC.
		if (ignoreCapitalization)
		{
			strFieldName = "UPPER(" + strFieldName + ")";
			varValue1 = (varValue1.toString().toUpperCase());
			varValue2 = (varValue2 == null ? null : varValue2.toString().toUpperCase());
		}

		// The three maps carry the operators, values and flags in and out of
		// convertOperatorAndValues under fixed keys: operators and values at 0 and 1, flags for
		// second condition, OR connector and negation at 0, 1 and 2.
		Map<Integer, String> operatorMap = new HashMap<Integer, String>();
		Map<Integer, Object> varValueMap = new HashMap<Integer, Object>();
		Map<Integer, Boolean> booleanMap = new HashMap<Integer, Boolean>();
		
		operatorMap.put(0, strOperator);
		operatorMap.put(1, strOperator2);
		varValueMap.put(0, varValue1);
		varValueMap.put(1, varValue2);
		booleanMap.put(0, blnUseSecondCondition);
		booleanMap.put(1, blnConnectSecondConditionWithOR);
		booleanMap.put(2, blnNegated);
		
		this.convertOperatorAndValues(operatorMap, varValueMap, booleanMap);
		
		strOperator = operatorMap.get(0);
		strOperator2 = operatorMap.get(1);
		varValue1 = varValueMap.get(0);
		varValue2 = varValueMap.get(1);
		blnUseSecondCondition = booleanMap.get(0).booleanValue();
		blnConnectSecondConditionWithOR = booleanMap.get(1).booleanValue();
		blnNegated = booleanMap.get(2).booleanValue();
		
		// The " NULL " marker set for "is null" turns " = " into " IS " and is emitted unquoted,
		// giving (alias.field IS NULL).
		if (varValue1.toString().trim().equals(" NULL ".trim()))
		{
			if (strOperator.equals(" = "))
			{
				strOperator = " IS ";
			}
		}
		else if (strOperator.equals("IN"))
		{
		  varValue1 = "(" + varValue1 + ")"; 
		}
		else
		{
		  varValue1 = cdb(varValue1); 
		}
	  
		// The same rules apply to the second value; the null check lets one-value operators pass a
		// null second value through cdb.
		if (varValue2 != null && varValue2.toString().trim().equals(" NULL ".trim()))
		{
			if (strOperator2.equals(" = "))
			{
				strOperator2 = " IS ";
			}
		}
		else if (strOperator2.equals("IN"))
		{
		  varValue2 = "(" + varValue2 + ")"; 
		}
		else
		{
		  varValue2 = cdb(varValue2); 
		}

		
		if (blnOuterJoin)
		{
			strFieldName =  strFieldName + " " + " (+) ";
		}
	
		// For numeric "outside" with 5 and 10 this yields (alias.field < 5 OR alias.field > 10),
		// with the values formatted by cdb.
		String strSQL = strFieldName + " " + strOperator + " " + varValue1 ;
		if (blnUseSecondCondition)
		{
			if (blnConnectSecondConditionWithOR)
			{
				strSQL += " OR ";
			}
			else
			{
				strSQL += " AND ";			
			}
			strSQL += strFieldName + " " + strOperator2 + " " + varValue2;
		}		
		
		// Negation wraps the whole two-part test, which is how date "not equal to" and "outside"
		// exclude a day or range.
		if (blnNegated)
		{
			strSQL = " ( NOT  (" + strSQL +  "))";
		}
		else
		{
			strSQL = " (" + strSQL + ") ";
		}
		return strSQL;
	}
	
	// The maps act as in/out parameters: operators, values and flags are read, translated to SQL form and written back.
	private void convertOperatorAndValues(Map<Integer, String> operatorMap, Map<Integer, Object> varValueMap, Map<Integer, Boolean> booleanMap)
	{
		// Date values are compared as day ranges, while all other values map one phrase to one SQL
		// operator.
		String strOperator = operatorMap.get(0);
		String strOperator2 = operatorMap.get(1);
		Object varValue1 = varValueMap.get(0);
		Object varValue2 = varValueMap.get(1);
		Boolean blnUseSecondCondition = booleanMap.get(0);
		Boolean blnConnectSecondConditionWithOR = booleanMap.get(1);
		Boolean blnNegated = booleanMap.get(2);
		
		if (varValue1 instanceof java.util.Date)
		{				
			// "one of", "is null" and "equal to or null" are rejected for dates; any phrase not
			// matched in either branch passes through unchanged.
			if (strOperator.equals("one of"))
			{
				throw new IllegalArgumentException("'one of' option is invalid for Date values");
			}		
			else if (strOperator.equals("is null"))
			{
				throw new IllegalArgumentException("'is null' option is invalid for Date values");
			}
			else if (strOperator.equals("equal to"))
			{
				// A single day becomes start of day inclusive through end of that same day, e.g.
				// day D gives field >= D at start and field <= D at end, joined with AND.
				strOperator = " >= ";
				strOperator2 = " <= ";							
				varValue1 = dateAsStartOfDay((java.util.Date)varValue1);
				varValue2 = dateAsEndOfDay((java.util.Date)varValue1); 
				blnUseSecondCondition = true;
			}
			else if (strOperator.equals("not equal to"))
			{
				strOperator = " >= ";
				strOperator2 = " <= ";							
				varValue1 = dateAsStartOfDay((java.util.Date)varValue1);
				varValue2 = dateAsEndOfDay((java.util.Date)varValue1);  
				blnUseSecondCondition = true;
				blnNegated = true;	
			}
			else if (strOperator.equals("greater than or equal to"))
			{
				strOperator = " >= ";									
				varValue1 = dateAsStartOfDay((java.util.Date)varValue1);
			}
			else if (strOperator.equals("greater than"))
			{
				// Strict comparisons shift by one whole day and use inclusive operators, e.g.
				// greater than day D becomes field >= start of D+1.
				strOperator = " >= ";											
				varValue1 = dateAsStartOfDay(DateUtil.dateAdd((java.util.Date)varValue1, Calendar.DAY_OF_MONTH, 1));
			}
			else if (strOperator.equals("less than or equal to"))
			{
				strOperator = " <= ";								
				varValue1 = dateAsEndOfDay((java.util.Date)varValue1);
			}
			else if (strOperator.equals("less than"))
			{
				strOperator = " <= ";										
				varValue1 = dateAsEndOfDay(DateUtil.dateAdd((java.util.Date)varValue1, Calendar.DAY_OF_MONTH, -1));
			}
			else if (strOperator.equals("between including"))
			{
				strOperator = " >= ";	
				strOperator2 = " <= ";	
				varValue1 = dateAsStartOfDay((java.util.Date)varValue1);
				varValue2 = dateAsEndOfDay((java.util.Date)varValue2);
				blnUseSecondCondition = true;
			}
			else if (strOperator.equals("between excluding"))
			{
				strOperator = " >= ";	
				strOperator2 = " <= ";	
				// Excluding bounds narrows the range by one day at each end, so the boundary days
				// drop out.
				varValue1 = dateAsStartOfDay(DateUtil.dateAdd((java.util.Date)varValue1, Calendar.DAY_OF_MONTH, 1));
				varValue2 = dateAsEndOfDay(DateUtil.dateAdd((java.util.Date)varValue2, Calendar.DAY_OF_MONTH, -1));
				blnUseSecondCondition = true;
			}
			else if (strOperator.equals("outside"))
			{
				// "outside" for dates is the negated inclusive range rather than an OR of two
				// comparisons.
				strOperator = " >= ";	
				strOperator2 = " <= ";	
				varValue1 = dateAsStartOfDay((java.util.Date)varValue1);
				varValue2 = dateAsEndOfDay((java.util.Date)varValue2);
				blnUseSecondCondition = true;
				blnNegated = true;
			}
			else if (strOperator.equals("matches exactly"))
			{
				strOperator = " = ";
			}
			else if (strOperator.equals("contains"))
			{
				strOperator = " LIKE ";
				varValue1 = "%" + varValue1 + "%";
			}
			else if (strOperator.equals("starts with"))
			{
				strOperator = " LIKE ";
				varValue1 = varValue1 + "%";
			}
			else if (strOperator.equals("ends with"))
			{
				strOperator = " LIKE ";
				varValue1 = "%" + varValue1;
			}
			else if (strOperator.equals("equal to or null"))
			{
				throw new IllegalArgumentException("'equal to or null' option is invalid for Date values");
			}
		}
		else
		{
			if (strOperator.equals("one of"))
			{
				strOperator = "IN";
			}
			else if (strOperator.equals("is null"))
			{
				// Checks the stored value, not the possibly uppercased local copy, so only string
				// fields accept "is null".
				if ((value1 instanceof String))
				{
					varValue1 = " NULL ";
					strOperator = " = ";
				}
				else
				{
					throw new IllegalArgumentException("'is null' option is invalid for Numeric values");
				}
			}
			else if (strOperator.equals("equal to"))
			{
				strOperator = " = ";
			}
			else if (strOperator.equals("not equal to"))
			{
				strOperator = " != ";
			}					
			else if (strOperator.equals("greater than"))
			{
				strOperator = " > ";
			}
			else if (strOperator.equals("less than"))
			{
				strOperator = " < ";
			}					
			else if (strOperator.equals("greater than or equal to"))
			{
				strOperator = " >= ";
			}
			else if (strOperator.equals("less than or equal to"))
			{
				strOperator = " <= ";
			}		
			else if (strOperator.equals("between including"))
			{
				strOperator = " >= ";	
				strOperator2 = " <= ";	
				blnUseSecondCondition = true;
			}
			else if (strOperator.equals("between excluding"))
			{
				// Numeric excluding between 5 and 10 gives > 5 AND < 10.
				strOperator = " > ";	
				strOperator2 = " < ";	
				blnUseSecondCondition = true;
			}
			else if (strOperator.equals("outside"))
			{
				strOperator = " < ";	
				strOperator2 = " > ";	
				blnUseSecondCondition = true;
				blnConnectSecondConditionWithOR = true;
			}
			else if (strOperator.equals("matches exactly"))
			{
				strOperator = " = ";
			}
			else if (strOperator.equals("contains"))
			{
				strOperator = " LIKE ";
				varValue1 = "%" + varValue1 + "%";
			}
			else if (strOperator.equals("starts with"))
			{
				strOperator = " LIKE ";
				varValue1 = varValue1 + "%";
			}
			else if (strOperator.equals("ends with"))
			{
				strOperator = " LIKE ";
				varValue1 = "%" + varValue1;
			}
			else if (strOperator.equals("equal to or null"))
			{
				// Produces field = value OR field IS NULL; the " NULL " marker keeps the second
				// value out of cdb.
				strOperator = " = ";
				strOperator2 = " IS ";
				varValue2 = " NULL ";
				blnUseSecondCondition = true;
				blnConnectSecondConditionWithOR = true;
			}
		}
		
		// Single quotes are doubled for string values, e.g. it's becomes it''s; IN lists are
		// skipped because they are emitted verbatim.
		if (varValue1 instanceof java.lang.String && !strOperator.equals("IN"))
		{			
			varValue1 = StringUtils.replace((String)varValue1, "'", "''");
			varValue2 = StringUtils.replace((String)varValue2, "'", "''");				
		}
		
		operatorMap.put(0, strOperator);
		operatorMap.put(1, strOperator2);
		varValueMap.put(0, varValue1);
		varValueMap.put(1, varValue2);
		booleanMap.put(0, blnUseSecondCondition);
		booleanMap.put(1, blnConnectSecondConditionWithOR);
		booleanMap.put(2, blnNegated);
	}
	

	public Boolean containsOrConditions()
	{
		throw new UnsupportedOperationException();
	}

	public Boolean containsAndConditions()
	{
		throw new UnsupportedOperationException();
	}

	public Boolean containsNotConditions()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * True when this table is neither the closest anchor table nor in a one-to-one or one-to-many
	 * relationship with it, which means an EXISTS subquery is needed.
	 */
	public Boolean isExistsConditionRelativeTo(Set objAnchorTables)
	{
		RGReportTable objTable = this.getTable();
		RGReportTable objAnchorTable = objTable.getClosestTableFrom(objAnchorTables);
		if (!objTable.isSameAsOrHasOneToOneRelationshipWithOrOneToManyRelationshipWith(objAnchorTable))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Combines the operator check with the field's required-for-exists flag; asSQLString uses it
	 * to choose NOT EXISTS.
	 */
	public Boolean containsIsNullOnRequiredField()
	{
		boolean answer = false;
		if (hasIsNullOperator() && field.isRequiredForExists())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void getAllDescendentSimpleConditions(Set objAnchorTables, List objDescendentConditions, List objDescendentNotConditions, List objDescendentExistsConditions, List objDescendentNotExistsConditions, List objDescendentExistsSpecialConditions)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the field's own table is referenced by a simple condition.
	 */
	public Set getTablesReferenced()
	{
		Set ret = new HashSet();
		ret.add(this.getTable());
		return ret;
	}

	public String asSQLString()
	{
		throw new UnsupportedOperationException();
	}

	public RGJoinCondition copyWithOuterJoinRemoved()
	{
	  throw new UnsupportedOperationException();
	}
	
	public List<RGNullCondition> getSimpleIsNullConditions()
	{
	  throw new UnsupportedOperationException();		
	}
	
	public Boolean hasIsNullOperator()
	{
	  if (operator.equals("is null"))
	  {
	    return true;
	  }
	  else
	  {
	    return false;
	  }
	}
	
	/**
	 * Passes the "" type code so already converted values are copied as they are; the field
	 * reference itself is shared, not cloned.
	 */
	public RGCondition copy()
	{
	  return new RGSimpleCondition("", field, operator, value1, value2, ignoreCapitalization, filterOnParent);
	}
	
	/**
	 * A leaf has no OR subconditions, so it never names tables to keep out of equal joins.
	 */
	public Set getOrConditionsWithTablesThatShouldNotBeEqualJoined()
	{
		return new HashSet();
	}
	
	public Boolean containsIsNullCondition()
	{
	  return hasIsNullOperator();
	}

	public Boolean includesFieldString(String strTableAliasDotFieldName)
	{
		if (this.getField().getTableAliasDotFieldName().equals(strTableAliasDotFieldName))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public RGCondition getCondition1()
	{
		throw new UnsupportedOperationException();
	}

	public RGCondition getCondition2()
	{
		throw new UnsupportedOperationException();
	}

	public String getOperator()
	{
		return operator;
	}
	
	/**
	 * Negation is a complex condition with a NOT operator and no second operand, wrapping a copy
	 * so later edits to this condition do not affect it.
	 */
	public RGCondition negated()
	{
		RGCondition negated = new RGComplexCondition();
		negated.setCondition1(copy());
		negated.setCondition2(null);
		negated.setOperator(" NOT ");
		return negated;
	}

	public void setCondition1(RGCondition condition1)
	{
		throw new UnsupportedOperationException();
	}

	public void setCondition2(RGCondition condition2)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public boolean includesTable(RGReportTable objDestinationTable)
	{
		throw new UnsupportedOperationException();		
	}

	/**
	 * Builds a standalone query over this condition's own table, passing that same set as the FROM
	 * tables for the WHERE fragment.
	 */
	public String buildSQLSelectString()
	{
		String strSQL = " SELECT  * ";
		strSQL += " FROM ";

		strSQL += getTablesAsSQLString(getTablesReferenced());
		strSQL += " WHERE ";
		
		strSQL += asSQLString(getTablesReferenced());		
		
		return strSQL;
	}
}
