/*
 * Declares the contract shared by every node of a condition tree: rendering to SQL with or without
 * the outer FROM tables, combining into new trees with AND, OR and NOT, copying and pruning, and
 * querying the leaves, tables and operators inside. Callers tell node kinds apart through
 * isNullCondition, isSimpleCondition and isComplexCondition. Operator and child access go through
 * the paired getters and setters.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.List;
import java.util.Set;

public interface RGCondition
{
    /**
     * The set holds the outer query's FROM tables; the complex implementation uses it to decide
     * which leaves move into EXISTS subqueries.
     */
    public String asSQLString(Set<RGReportTable> objFromClauseTables);
    public String asSQLString();
    public RGCondition andCondition(RGCondition objCondition);
    public RGCondition orCondition(RGCondition objCondition);
    public RGReportTable getTable();

    public Set<RGSimpleCondition> getSimpleConditions();

    public Boolean isNullCondition();
    public Boolean isSimpleCondition();
    public Boolean isComplexCondition();
    public Boolean includesFieldString(String strTableAliasDotFieldName);
    public Boolean containsOrConditions();
    public Boolean containsAndConditions();
    public Boolean containsNotConditions();
    public Boolean containsIsNullCondition();
    public String getExistsClauseSymbolWithHints(Set objExistsConditionTables);
    public RGCondition copy();
    public RGJoinCondition copyWithOuterJoinRemoved();
    public Set getOrConditionsWithTablesThatShouldNotBeEqualJoined();
    public List<RGNullCondition> getSimpleIsNullConditions();
    public RGCondition copyWithoutUnapplicableSubconditions(Set<RGReportTable> objSelectFieldTables);
    public Boolean isExistsConditionRelativeTo(Set objAnchorTables);
    public Boolean containsIsNullOnRequiredField();
    /**
     * Fills the five caller-supplied lists instead of returning a result, and the anchor tables
     * decide which leaves count as exists leaves.
     */
    public void getAllDescendentSimpleConditions(Set objAnchorTables, List objDescendentConditions,
                                                 List objDescendentNotConditions,
                                                 List objDescendentExistsConditions,
                                                 List objDescendentNotExistsConditions,
                                                 List objDescendentExistsSpecialConditions);

    public Set getTablesReferenced();
    public String getOperator();
    public void setOperator(String operator);
    public RGCondition negated();
    public RGReportField getField();
    public void setField(RGReportField field);
    public RGCondition getCondition1();
    public void setCondition1(RGCondition condition1);
    public RGCondition getCondition2();
    public void setCondition2(RGCondition condition2);
    public boolean includesTable(RGReportTable objDestinationTable);
    public String buildSQLSelectString();
}
