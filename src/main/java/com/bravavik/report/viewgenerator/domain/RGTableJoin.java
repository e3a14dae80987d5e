package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** 
 * This class encapsulates one or more join conditions between two tables.
 */
public class RGTableJoin extends RGReportGenerator {

	/** First table involved in join. */
	private RGReportTable table1;
	/** Second table involved in join. */
	private RGReportTable table2;
	/** Cardinality of join. */
	private String cardinality = "";
	/** Conditions that make up this join. */
	private List<RGCondition> joinConditions = new ArrayList<RGCondition>();

	/** Initialize the object with the supplied parameters. */
	public void newMe(RGReportTable objTable1,
			RGReportTable objTable2,
			List<RGCondition> objJoinConditions)
	{
		// The pair is swapped when table1's alias sorts after table2's, so table1 holds the alias
		// that sorts first.
		if (!(objTable1.getAlias().compareTo(objTable2.getAlias()) > 0))
		{
			table1 = objTable1;
			table2 = objTable2;
		}
		else
		{
			table1 = objTable2;
			table2 = objTable1;
		}
		// The caller's list is stored, not copied, so later changes to it show up in this join.
		joinConditions = objJoinConditions;
	}

	public RGReportTable getTable1()
	{
		return table1;
	}

	public void setTable1(RGReportTable table1) {
		this.table1 = table1;
	}

	public RGReportTable getTable2() {
		return table2;
	}

	public void setTable2(RGReportTable table2) {
		this.table2 = table2;
	}

	public List<RGCondition> getJoinConditions() {
		return joinConditions;
	}

	public void setJoinConditions(List<RGCondition> joinConditions) {
		this.joinConditions = joinConditions;
	}

	/** Retrieve the cardinality of the table join. */
	public String getCardinality()
	{
		// An empty string marks the cardinality as not yet built, so setting it to "" forces a
		// rebuild on the next read.
		if (cardinality.equals(""))
		{
			buildCardinality();
		}
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	 /** Create and store into memory a description of the cardinality of this 
	     table join.  */
	public void buildCardinality()
	{
		String strConditionCardinality;
		int intStart;
		int intEnd;
		int intStep;
		String strTableJoinCardinality = "OneToOne";
		RGReportTable objNextTable;
		RGJoinCondition objJoinCondition;
		List objPreviousJoinConditionTables;

		if (joinConditionsStartWithTable1())
		{
			intStart = 0;
			intEnd = joinConditions.size();
			intStep = 1;
		}
		else
		{
			// When the conditions start from table2, the walk runs backwards from the last
			// condition and stops once the index reaches -1. intEnd only bounds the forward walk.
			intStart = joinConditions.size() - 1;
			intEnd = joinConditions.size();
			intStep = -1;
		}

		// objNextTable is the table reached so far. It starts at table1 and steps to the far side
		// of each counted condition.
		objNextTable = table1;
		objPreviousJoinConditionTables = new ArrayList();
		for (int intIndex = intStart; intIndex < intEnd && intIndex != -1; intIndex+=intStep)
		{
			// Every element must be an RGJoinCondition, or this cast throws ClassCastException.
			objJoinCondition = (RGJoinCondition)joinConditions.get(intIndex);
			// A condition on the same tables as the one just counted is skipped, so several
			// conditions on one table pair count once.
			if (!objJoinCondition.getTables().equals(objPreviousJoinConditionTables))
			{
				if (objJoinCondition.isManyToMany())
				{
					strTableJoinCardinality = "ManyToMany";
					break;
				}
				else
				{
					objNextTable = objJoinCondition.getOtherTable(objNextTable);
					if (objJoinCondition.isOneToMany())
					{
						// Stepping into the foreign key table counts as OneToMany, and stepping
						// out of it counts as ManyToOne.
						if (objJoinCondition.getForeignKeyTable().equals(
								objNextTable))
						{
							strConditionCardinality = "OneToMany";
						}
						else
						{
							strConditionCardinality = "ManyToOne";
						}
						// OneToOne conditions never change the result, and mixed directions give
						// ManyToMany. For example, OneToMany then ManyToOne gives ManyToMany,
						// while OneToMany then OneToOne stays OneToMany.
						if (strTableJoinCardinality.equals("OneToOne"))
						{
							strTableJoinCardinality = strConditionCardinality;
						}
						else if (strTableJoinCardinality.equals(
								strConditionCardinality) == false)
						{
							strTableJoinCardinality = "ManyToMany";
							break;
						}
					}
				}
				objPreviousJoinConditionTables = objJoinCondition.getTables();
			}
		}
		cardinality = strTableJoinCardinality;
	}

	/** Do the join conditions start with the first table in the join? */
	public boolean joinConditionsStartWithTable1()
	{
		  // The first condition is read without a size check, so an empty list throws
		  // IndexOutOfBoundsException here and in every cardinality check.
		  return this.getJoinConditions().get(0).includesTable(
				  this.getTable1());
	}

	/** Return whether or not this table join is many to many. */
	public boolean isManyToMany()
	{
		return getCardinality().equals("ManyToMany");
	}

	/** Return whether or not this table join is many to one. */
	public boolean isManyToOne()
	{
		return getCardinality().equals("ManyToOne");
	}

	/** Return whether or not this table join is one to many. */
	public boolean isOneToMany()
	{
		return (getCardinality().equals("OneToMany"));
	}


	/** Return whether or not this table join is one to one. */
	public boolean isOneToOne()
	{
		return getCardinality().equals("OneToOne");
	}

	/** Return true if there is a join between the two tables. */
	public boolean isJoinOfTableToTable(RGReportTable objTable1, RGReportTable objTable2)
	{
		// The two tables match in either order.
		if (getTable1().equals(objTable1))
		{
			if (getTable2().equals(objTable2))
			{
				return (true);
			}
		}
		else if (getTable1().equals(objTable2))
		{
			if (getTable2().equals(objTable1))
			{
				return (true);
			}
		}
		return(false);
	}

	/** Return number of tables in link. */
	public int getNumberOfTablesInLink()
	{
		return(getTablesInLink().size());
	}

	/** Return all tables in link. */
	public Set<RGReportTable> getTablesInLink()
	{
		return(getReportTablesFromJoinConditions(getJoinConditions()));
	}


}
