/*
 * Represents a node in a boolean condition tree, combining child conditions with an operator
 * string. The operators it recognises are " AND ", " OR " and " NOT ", and a NOT uses only
 * condition1. andCondition, orCondition and negated build new nodes over copies of their operands.
 * copyWithoutUnapplicableSubconditions prunes a tree against a set of tables. asSQLString renders
 * the tree. An AND with no OR below it is flattened by getAllDescendentSimpleConditions into
 * buckets of leaves, and leaves that are exists conditions go inside EXISTS subqueries whose join
 * conditions come from the report template.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RGComplexCondition extends RGReportGenerator implements RGCondition
{
    /**
     * Holds the operator with its surrounding spaces. isAndCondition, isOrCondition and
     * isNotCondition compare it with equals, so they throw NullPointerException while it is unset,
     * as after the no-argument constructor.
     */
    private String      operator;
    private RGCondition condition1;
    /**
     * Null for a NOT node, which negated builds with only condition1; every method here that reads
     * it checks for null first.
     */
    private RGCondition condition2;

    /**
     * Leaves every field null; operator and condition1 must be set through the setters before the
     * node is rendered or queried.
     */
    public RGComplexCondition() {}

    /**
     * Stores the children as given without copying them, whereas andCondition, orCondition and
     * negated always work on copies.
     */
    public RGComplexCondition(String	strOperator,
                              RGCondition condition1,
                              RGCondition condition2)
    {
        this.operator    = strOperator;
        this.condition1  = condition1;
        this.condition2  = condition2;
    }

    @Override
    public String getOperator()
    {
        return operator;
    }

    @Override
    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    @Override
    public RGCondition getCondition1()
    {
        return condition1;
    }

    @Override
    public void setCondition1(RGCondition condition1)
    {
        this.condition1 = condition1;
    }

    @Override
    public RGCondition getCondition2()
    {
        return condition2;
    }

    @Override
    public void setCondition2(RGCondition condition2)
    {
        this.condition2 = condition2;
    }

    /**
     * Always returns a new tree, never this node. Both operands are copied, so later setter calls
     * on the result do not reach the originals. Example: A.andCondition(B) gives (copy of A) AND
     * (copy of B), while A.andCondition(a null condition) gives just a copy of A.
     */
    @Override
    public RGCondition andCondition(RGCondition condition)
    {
        RGCondition ret;

        if (condition.isNullCondition())
        {
            ret = this.copy();
        }
        else
        {
            ret = new RGComplexCondition();
            ret.setCondition1(this.copy());
            ret.setCondition2(condition.copy());
            ret.setOperator(" AND ");
        }

        return ret;
    }

    /**
     * Works as andCondition does with " OR " as the operator; a null-condition argument again
     * yields a plain copy of this node.
     */
    @Override
    public RGCondition orCondition(RGCondition objCondition)
    {
        RGCondition ret;

        if (objCondition.isNullCondition())
        {
            ret = this.copy();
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

    /**
     * Unions the leaves of both subtrees, so a leaf reached twice appears once; condition1 is read
     * without a null check and must be set.
     */
    @Override
    public Set<RGSimpleCondition> getSimpleConditions()
    {
        Set<RGSimpleCondition> simpleConditions = this.condition1.getSimpleConditions();

        if (this.condition2 != null)
        {
            simpleConditions.addAll(this.condition2.getSimpleConditions());
        }

        return simpleConditions;
    }

    /**
     * A complex node never reports itself as the empty condition, whatever its children hold.
     */
    @Override
    public Boolean isNullCondition()
    {
        return false;
    }

    /**
     * Prunes the children recursively before this node decides its own shape; a missing child is
     * treated as a null condition.
     */
    @Override
    public RGCondition copyWithoutUnapplicableSubconditions(Set<RGReportTable> objSelectFieldTables)
    {
        RGCondition objCondition1         = null;
        RGCondition objCondition2         = null;
        RGCondition objResult             = null;

        if (this.condition1 != null)
        {
            objCondition1 = this.condition1.copyWithoutUnapplicableSubconditions(objSelectFieldTables);
        }
        else
        {
            objCondition1 = new RGNullCondition();
        }

        if (this.condition2 != null)
        {
            objCondition2 = this.condition2.copyWithoutUnapplicableSubconditions(objSelectFieldTables);
        }
        else
        {
            objCondition2 = new RGNullCondition();
        }

        // A NOT whose operand was pruned down to the null condition becomes the null condition
        // itself; otherwise the NOT is rebuilt over the pruned operand.
        if (this.isNotCondition())
        {
            if (objCondition1.isNullCondition())
            {
                objResult = new RGNullCondition();
            }
            else
            {
                objResult = new RGComplexCondition(this.operator, objCondition1, this.condition2);
            }
        }
        else if (objCondition1.isNullCondition() && objCondition2.isNullCondition())
        {
            objResult = new RGNullCondition();
        }
        else if (objCondition1.isNullCondition())
        {
            objResult = objCondition2;
        }
        else if (objCondition2.isNullCondition())
        {
            objResult = objCondition1;
        }
        else
        {
            objResult = new RGComplexCondition(this.operator, objCondition1, objCondition2);
        }

        return objResult;
    }

    @Override
    public Boolean isSimpleCondition()
    {
        return false;
    }

    @Override
    public Boolean isComplexCondition()
    {
        return true;
    }

    /**
     * Matches only the exact string " AND " with its spaces, so "AND" on its own is not
     * recognised.
     */
    public Boolean isAndCondition()
    {
        if (operator.equals(" AND "))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean isOrCondition()
    {
        if (operator.equals(" OR "))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean isNotCondition()
    {
        if (operator.equals(" NOT "))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Looks for an OR anywhere below this node; only complex children are descended into, simple
     * children are never asked. A NOT over a complex child counts as one, since NOT (A AND B) is
     * NOT A OR NOT B.
     */
    @Override
    public Boolean containsOrConditions()
    {
        if (isOrCondition() || (isNotCondition() && condition1.isComplexCondition()))
        {
            return true;
        }

        if (condition1.isComplexCondition() && condition1.containsOrConditions())
        {
            return true;
        }

        if ((condition2 != null) && condition2.isComplexCondition() && condition2.containsOrConditions())
        {
            return true;
        }

        return false;
    }

    /**
     * Always returns the result wrapped in parentheses. An AND with no OR anywhere below it goes
     * to the flattened builder; every other case joins the children's own SQL. Example: A AND (B
     * OR C) contains an OR, so it yields "(" + A's SQL + "  AND  " + "(B OR C)" + ")", where the
     * inner part comes from the child's own call.
     */
    @Override
    public String asSQLString(Set<RGReportTable> objFromClauseTables)
    {
        String strSQL         = null;
        String strCondition1  = null;
        String strCondition2  = null;
        Boolean blnSqlIsBuilt = false;

        if (this.isAndCondition() && (this.containsOrConditions() == false))
        {
            strSQL         = this.asSQLStringForAndConditionWithoutOrConditions(objFromClauseTables);
            blnSqlIsBuilt = true;
        }

        if (blnSqlIsBuilt == false)
        {
            strCondition1 = condition1.asSQLString(objFromClauseTables);

            // A NOT node has no condition2, so an empty string stands in for it; the NOT branch
            // below reads only condition1.
            if (condition2 == null)
            {
                strCondition2 = "";
            }
            else
            {
                strCondition2 = condition2.asSQLString(objFromClauseTables);
            }

            if (this.isNotCondition())
            {
                // When the operand is complex its SQL comes back in parentheses, so the NOT covers
                // the whole subtree.
                strSQL = " NOT " + strCondition1;
            }
            else if (this.isOrCondition())
            {
                strSQL = strCondition1 + " OR " + strCondition2;
            }
            else if (this.isAndCondition())
            {
                strSQL = strCondition1 + " " + " AND " + " " + strCondition2;
            }
        }

        return ("(" + strSQL + ")");
    }

    /**
     * Builds the WHERE fragment for an AND tree without OR. Leaves are sorted into buckets, then
     * emitted in a fixed order, with blnNeedsConnector deciding whether each part is preceded by
     * AND. Plain leaves come first, then negated leaves, then one EXISTS for special exists
     * leaves, then one EXISTS shared by the remaining exists and negated exists leaves, and
     * finally one EXISTS per exists leaf with IS NULL on a required field. The result starts with
     * a space and is just " " when every bucket is empty.
     */
    public String asSQLStringForAndConditionWithoutOrConditions(Set<RGReportTable> objFromClauseTables)
    {
        List   objDescendentConditions             = new ArrayList();
        List   objDescendentNotConditions          = new ArrayList();
        List   objDescendentExistsConditions       = new ArrayList();
        List   objDescendentNotExistsConditions    = new ArrayList();
        List   objDescendentExistsSpecialConditions = new ArrayList();
        List   objExistsRequiredFieldNullConditions = new ArrayList();
        String strSQL                              = null;
        String strTemp          = null;
        Boolean blnNeedsConnector = false;

        // gather the Conditions that appear in the need format in the SQL command
        this.getAllDescendentSimpleConditions(objFromClauseTables, objDescendentConditions, objDescendentNotConditions,
                                              objDescendentExistsConditions, objDescendentNotExistsConditions,
                                              objDescendentExistsSpecialConditions);

        // Example: plain leaves A and B with negated leaf C produce A, B and NOT C joined by AND,
        // before any EXISTS part is appended.
        strSQL = " ";
        blnNeedsConnector = false;

        // NON NOT CONDITIONS (RegularConditions)
        for (Object objCondition : objDescendentConditions)
        {
            if (blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
            }

            strSQL = strSQL + ((RGSimpleCondition) objCondition).asSQLStringBasic();
            blnNeedsConnector = true;
        }

        // NOT CONDITIONS
        for (Object objCondition : objDescendentNotConditions)
        {
            if (blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
            }

            strSQL = strSQL + " NOT " + ((RGSimpleCondition) objCondition).asSQLStringBasic();

            blnNeedsConnector = true;
        }

        // SPECIAL EXISTS CONDITIONS
        if (!objDescendentExistsSpecialConditions.isEmpty())
        {
            // LinkedHashSet drops repeated tables and keeps them in the order first seen, so the
            // subquery lists each table once in a stable order.
            Set objExistsSpecialConditionTables = new LinkedHashSet();

            for (Object objCondition : objDescendentExistsSpecialConditions)
            {
                objExistsSpecialConditionTables.addAll(((RGCondition) objCondition).getTablesReferenced());
            }

            // This call creates the EXISTS clause JOINing the EXISTS table and the extra tables
            // needed to join it with the form, and the conditions to perform those joins.
            strSQL = strSQL
                     + this.getExistsClauseBasedOnExistsConditionsTables(
                         objExistsSpecialConditionTables, objFromClauseTables, blnNeedsConnector);
            // The clause ends in its join conditions, so the leaf conditions need a connector.
            blnNeedsConnector = true;

            strTemp = this.getConditionsAsSQLString(objDescendentExistsSpecialConditions);

            if (!strTemp.trim().equals("") && blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
                strSQL = strSQL + strTemp;
                blnNeedsConnector = true;
            }

            // Closes the "EXISTS(" opened by getExistsClauseSymbolWithHints, which the clause
            // builder leaves open so that the leaf conditions land inside the subquery.
            strSQL = strSQL + ")";
            blnNeedsConnector = true;
        }

        // Exists conditions with IS NULL on a required field each get their own EXISTS clause below.
        Iterator itExistsConditions = objDescendentExistsConditions.iterator();

        // Removing through the iterator avoids a ConcurrentModificationException. Afterwards the
        // list holds only the exists leaves that share the combined EXISTS below.
        while (itExistsConditions.hasNext())
        {
            Object objCondition = itExistsConditions.next();

            if (((RGCondition) objCondition).containsIsNullOnRequiredField())
            {
                objExistsRequiredFieldNullConditions.add(objCondition);
                itExistsConditions.remove();
            }
        }

        // EXISTS CONDITIONS
        if (!objDescendentExistsConditions.isEmpty() || !objDescendentNotExistsConditions.isEmpty())
        {
            // Exists leaves and negated exists leaves share one subquery, so their tables are
            // merged before the join conditions are looked up.
            Set objExistsConditionTables = new LinkedHashSet();

            for (Object objCondition : objDescendentExistsConditions)
            {
                objExistsConditionTables.addAll(((RGCondition) objCondition).getTablesReferenced());
            }

            for (Object objCondition : objDescendentNotExistsConditions)
            {
                objExistsConditionTables.addAll(((RGCondition) objCondition).getTablesReferenced());
            }

            // This call creates the EXISTS clause JOINing the EXISTS table and the extra tables
            // needed to join it with the form, and the conditions to perform those joins.
            strSQL = strSQL
                     + this.getExistsClauseBasedOnExistsConditionsTables(
                         objExistsConditionTables, objFromClauseTables, blnNeedsConnector);
            // The clause ends in its join conditions, so the leaf conditions need a connector.
            blnNeedsConnector = true;

            strTemp = this.getConditionsAsSQLString(objDescendentExistsConditions);

            if (!strTemp.trim().equals("") && blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
                strSQL = strSQL + strTemp;
                blnNeedsConnector = true;
            }

            // Negated exists leaves go inside the same subquery, after the positive ones, through
            // the helper for negated conditions.
            strTemp = this.getNotConditionsAsSQLString(objDescendentNotExistsConditions);

            if (!strTemp.trim().equals("") && blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
                strSQL = strSQL + strTemp;
                blnNeedsConnector = true;
            }

            strSQL = strSQL + ")";
            blnNeedsConnector = true;
        }

        // EXISTS Conditions On Required Fields CONDITIONS
        if (!objExistsRequiredFieldNullConditions.isEmpty())
        {
            // Each such leaf gets a subquery of its own. false is passed so that the builder adds
            // no connector of its own, because the AND has already been appended just above.
            for (Object objCondition : objExistsRequiredFieldNullConditions)
            {
                Set objExistsConditionTables = new LinkedHashSet();

                objExistsConditionTables.addAll(((RGCondition) objCondition).getTablesReferenced());

                if (blnNeedsConnector)
                {
                    strSQL = strSQL + " " + " AND " + " ";
                }

                // This call creates the EXISTS clause JOINing the EXISTS table and the extra tables
                // needed to join it with the form, and the conditions to perform those joins.
                strSQL = strSQL
                         + this.getExistsClauseBasedOnExistsConditionsTables(
                             objExistsConditionTables, objFromClauseTables, false);
                strSQL = strSQL + ")";    // end the EXISTS clause
                blnNeedsConnector = true;
            }
        }

        return strSQL;
    }

    // Sorts the simple conditions below this one into the given lists; under a NOT the plain and negated lists swap.
    @Override
    public void getAllDescendentSimpleConditions(Set objAnchorTables, List objDescendentConditions,
            List objDescendentNotConditions, List objDescendentExistsConditions,
            List objDescendentNotExistsConditions, List objDescendentExistsSpecialConditions)
    {
        // Scratch lists that collect a complex child's leaves, so that this node can route them
        // after the child returns.
        List objTempConditions           = new ArrayList();
        List objTempNotConditions        = new ArrayList();
        List objTempExistsConditions     = new ArrayList();
        List objTempNotExistsConditions  = new ArrayList();
        List objTempExistsSpecialConditions = new ArrayList();

        if (condition1.isSimpleCondition())
        {
            // A simple child that is an exists leaf relative to the anchor tables is filed by this
            // node's operator. Under NOT it always becomes a negated exists leaf; otherwise its
            // table decides between the special and the ordinary exists list. getTable is safe
            // here only because the child is simple.
            if (condition1.isExistsConditionRelativeTo(objAnchorTables))
            {
                if (this.isNotCondition())
                {
                    objDescendentNotExistsConditions.add(condition1);
                }
                else if (condition1.getTable().isSpecialExistsCondition())
                {
                    objDescendentExistsSpecialConditions.add(condition1);
                }
                else
                {
                    objDescendentExistsConditions.add(condition1);
                }
            }
            else if (this.isNotCondition())
            {
                objDescendentNotConditions.add(condition1);
            }
            else
            {
                objDescendentConditions.add(condition1);
            }
        }

        if ((condition2 != null) && condition2.isSimpleCondition())
        {
            if (condition2.isExistsConditionRelativeTo(objAnchorTables))
            {
                if (this.isNotCondition())
                {
                    objDescendentNotExistsConditions.add(condition2);
                }
                else if (condition2.getTable().isSpecialExistsCondition())
                {
                    objDescendentExistsSpecialConditions.add(condition2);
                }
                else
                {
                    objDescendentExistsConditions.add(condition2);
                }
            }
            else if (this.isNotCondition())
            {
                objDescendentNotConditions.add(condition2);
            }
            else
            {
                objDescendentConditions.add(condition2);
            }
        }

        if (condition1.isComplexCondition())
        {
            condition1.getAllDescendentSimpleConditions(objAnchorTables, objTempConditions, objTempNotConditions,
                    objTempExistsConditions, objTempNotExistsConditions,
                    objTempExistsSpecialConditions);

            // Under NOT, the child's negated exists leaves become exists leaves here, while both
            // its ordinary and its special exists leaves become negated exists leaves. Example:
            // NOT (A AND NOT B) files A as negated and B as plain.
            if (this.isNotCondition())
            {
                objDescendentConditions.addAll(objTempNotConditions);
                objDescendentNotConditions.addAll(objTempConditions);
                objDescendentExistsConditions.addAll(objTempNotExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempExistsSpecialConditions);
            }
            else
            {
                objDescendentConditions.addAll(objTempConditions);
                objDescendentNotConditions.addAll(objTempNotConditions);
                objDescendentExistsConditions.addAll(objTempExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempNotExistsConditions);
                objDescendentExistsSpecialConditions.addAll(objTempExistsSpecialConditions);
            }
        }

        if ((condition2 != null) && condition2.isComplexCondition())
        {
            condition2.getAllDescendentSimpleConditions(objAnchorTables, objTempConditions, objTempNotConditions,
                    objTempExistsConditions, objTempNotExistsConditions,
                    objTempExistsSpecialConditions);

            if (this.isNotCondition())
            {
                objDescendentConditions.addAll(objTempNotConditions);
                objDescendentNotConditions.addAll(objTempConditions);
                objDescendentExistsConditions.addAll(objTempNotExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempExistsSpecialConditions);
            }
            else
            {
                objDescendentConditions.addAll(objTempConditions);
                objDescendentNotConditions.addAll(objTempNotConditions);
                objDescendentExistsConditions.addAll(objTempExistsConditions);
                objDescendentNotExistsConditions.addAll(objTempNotExistsConditions);
                objDescendentExistsSpecialConditions.addAll(objTempExistsSpecialConditions);
            }
        }
    }

    /**
     * Starts an EXISTS subquery. It looks up the join conditions linking the given tables to each
     * other and to a FROM table, and drops their outer joins when allowed. It then emits an
     * optional leading AND, "EXISTS( SELECT ... FROM", the subquery tables, WHERE and the join
     * conditions. The parenthesis is left open for the caller to add leaf conditions and close it.
     */
    public String getExistsClauseBasedOnExistsConditionsTables(Set objExistsConditionTables,
            Set objFromClauseTables, boolean blnNeedsConnector)
    {
        String          strSQL                = new String();
        String          strTemp               = new String();
        List<RGJoinCondition> objTempConditions = null;
        List<RGCondition> objExistsJoinConditions = new ArrayList<RGCondition>();

        // use the tables to get the conditions to join them, and pass them to the EXISTS builder
        RGTemplate objReportTemplate = ((RGReportTable) (new ArrayList(objFromClauseTables).get(0))).getReportTemplate();

        objTempConditions = objReportTemplate.getConditionsToJoinTablesTogetherAndToOneOfOtherTables(objExistsConditionTables,
                objFromClauseTables);

        // the outer joins are dropped only if every IS NULL condition is on a required field
        Boolean okToEqualJoin = true;
        // With no IS NULL conditions in this tree the loop never clears the flag, so the outer
        // joins are removed.
        // The list holds the simple leaves with an IS NULL operator.
        List<? extends RGCondition> objIsNullConditions = this.getSimpleIsNullConditions();

        // Example: a required-field IS NULL leaf followed by an IS NULL leaf on a field that is
        // not required clears the flag at the second, so every join keeps its outer join.
        for (RGCondition objInNullCondition: objIsNullConditions){
            if (!objInNullCondition.containsIsNullOnRequiredField()){
                okToEqualJoin = false;
                break;
            }
        }

        for (RGCondition objTempJoinCondition: objTempConditions)
        {
            if (okToEqualJoin){
                objExistsJoinConditions.add(objTempJoinCondition.copyWithOuterJoinRemoved());
            }
            else {
                objExistsJoinConditions.add(objTempJoinCondition);
            }
        }

        // The subquery tables are recomputed from the join conditions, replacing the argument.
        // Tables already in the outer FROM are then removed, so the subquery refers to them
        // instead of listing them again.
        objExistsConditionTables = this.getReportTablesFromJoinConditions(objExistsJoinConditions);

        objExistsConditionTables.removeAll(objFromClauseTables);

        // An empty set means every joined table is already in the outer FROM, leaving the subquery
        // nothing to select from.
        if (objExistsConditionTables.isEmpty())
        {
            throw new IllegalArgumentException("Exists Condition Tables Is Empty - Should Not Happen");
        }
        else
        {
            if (blnNeedsConnector)
            {
                strSQL = strSQL + " " + " AND " + " ";
            }

            strSQL = strSQL + this.getExistsClauseSymbolWithHints(objExistsConditionTables);
            strSQL = strSQL + this.getTablesAsSQLString(objExistsConditionTables);
            strSQL = strSQL + " WHERE ";
            // Reset so that the first join condition follows WHERE directly, with no AND in
            // between.
            blnNeedsConnector = false;

            // go thru the join conditions on the join tables and the scenario tables
            strTemp = this.getConditionsAsSQLString(objExistsJoinConditions);

            if (!strTemp.trim().equals(""))
            {
                if (blnNeedsConnector)
                {
                    strSQL = strSQL + " " + " AND " + " ";
                }

                strSQL = strSQL + strTemp;
                blnNeedsConnector = true;
            }
        }

        return strSQL;
    }

    /**
     * Only simple conditions answer this; getAllDescendentSimpleConditions calls it only after
     * isSimpleCondition is true.
     */
    @Override
    public RGReportTable getTable()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean containsAndConditions()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean containsNotConditions()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isExistsConditionRelativeTo(Set objAnchorTables)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean containsIsNullOnRequiredField()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Unions both children's tables, with condition1 required. The result feeds the single-table
     * test and the FROM list of buildSQLSelectString.
     */
    @Override
    public Set getTablesReferenced()
    {
        Set ret = condition1.getTablesReferenced();

        if (condition2 != null)
        {
            ret.addAll(condition2.getTablesReferenced());
        }

        return ret;
    }

    @Override
    public String asSQLString()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Opens the subquery text up to FROM. When the table with alias ENCOUNTERFINANCIALRECORD is
     * among the subquery tables, an optimizer hint comment is placed after SELECT. The template is
     * taken from the first table, so the set must not be empty.
     */
    @Override
    public String getExistsClauseSymbolWithHints(Set objExistsConditionTables)
    {
        String strSQL   = new String();
        Boolean blnIncludesEFR;

        RGTemplate objTemplate = ((RGReportTable) (new ArrayList(objExistsConditionTables).get(0))).getReportTemplate();

        // determine what hints to add based on the tables referenced in these Conditions
        blnIncludesEFR = objExistsConditionTables.contains(objTemplate.getReportTableFromAlias("ENCOUNTERFINANCIALRECORD"));

        if (blnIncludesEFR == true)
        {
            strSQL = strSQL + " EXISTS( SELECT ";
            strSQL = strSQL + " /*+ "
                     + "NO_USE_NL(" + "ENCOUNTER " + "ENCOUNTERFINANCIALRECORD" + ") "
                     + "NO_USE_MERGE(" + "CHARGEITEM " + "ENCOUNTER" + ") "
                     + "NO_USE_MERGE(" + "CHARGEITEM " + "ENCOUNTERFINANCIALRECORD" + ") "
                     + " */ ";
            strSQL = strSQL + " 'X' FROM ";
        }
        else
        {
            strSQL = strSQL + " EXISTS( SELECT  'X' FROM ";
        }

        return strSQL;
    }

    @Override
    public RGJoinCondition copyWithOuterJoinRemoved()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the leaves whose operator is IS NULL, or an empty list when there are none, in which
     * case the leaves are scanned only once, by containsIsNullCondition.
     */
    @Override
    public List<RGNullCondition> getSimpleIsNullConditions()
    {
        List ret = new ArrayList();

        if (this.containsIsNullCondition())
        {
            for (RGSimpleCondition simpleCondition: this.getSimpleConditions())
            {
                if (simpleCondition.hasIsNullOperator())
                {
                    ret.add(simpleCondition);
                }
            }
        }

        return ret;
    }

    /**
     * Stops at the first IS NULL leaf and gives false when no leaf has that operator.
     */
    @Override
    public Boolean containsIsNullCondition()
    {
        for (RGSimpleCondition objSimpleCondition: this.getSimpleConditions())
        {
            if (objSimpleCondition.hasIsNullOperator())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Deep copy: each non-null child is copied recursively, and a null child, such as condition2
     * of a NOT, stays null.
     */
    @Override
    public RGCondition copy()
    {
        RGCondition objCondition1;
        RGCondition objCondition2;

        if (condition1 == null)
        {
            objCondition1 = condition1;
        }
        else
        {
            objCondition1 = condition1.copy();
        }

        if (condition2 == null)
        {
            objCondition2 = condition2;
        }
        else
        {
            objCondition2 = condition2.copy();
        }

        return new RGComplexCondition(operator, objCondition1, objCondition2);
    }

    /**
     * Returns the leaves of subtrees that must keep their outer joins. An OR over more than one
     * table, or a single-table subtree with an IS NULL leaf, contributes all of its leaves;
     * otherwise both children are searched. Example: (A.x = 1 OR B.y = 2) AND (C.z IS NULL AND C.w
     * = 3) yields the two OR leaves and both C leaves.
     */
    @Override
    public Set getOrConditionsWithTablesThatShouldNotBeEqualJoined()
    {
        if (this.isOrCondition() && (this.getTablesReferenced().size() > 1))
        {
            return this.getSimpleConditions();
        }

        if (this.isReferencesSingleTableAndIncludesIsNullCondition())
        {
            return this.getSimpleConditions();
        }

        Set ret = condition1.getOrConditionsWithTablesThatShouldNotBeEqualJoined();

        if (condition2 != null)
        {
            ret.addAll(condition2.getOrConditionsWithTablesThatShouldNotBeEqualJoined());
        }

        return ret;
    }

    /**
     * Like containsIsNullCondition, this checks every leaf.
     */
    public Boolean isReferencesSingleTableAndIncludesIsNullCondition()
    {
        if (this.getTablesReferenced().size() != 1)
        {
            return false;
        }

        for (RGSimpleCondition objSimpleCondition : this.getSimpleConditions())
        {
            if (objSimpleCondition.hasIsNullOperator())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks each leaf in turn and stops at the first match; it gives false when no leaf includes
     * the field string.
     */
    @Override
    public Boolean includesFieldString(String strTableAliasDotFieldName)
    {
        for (RGSimpleCondition objCondition: this.getSimpleConditions())
        {
            if (objCondition.includesFieldString(strTableAliasDotFieldName))
            {
                return true;
            }
        }

        return false;
    }

    RGReportField field;
    @Override
    public RGReportField getField()
    {
        return field;
    }
    @Override
    public void setField(RGReportField field)
    {
        this.field = field;
    }

    /**
     * Wraps a copy of this node in NOT with no condition2. Negating (A OR B) therefore renders
     * through asSQLString as "( NOT (A OR B))", with the leaves' own text.
     */
    @Override
    public RGCondition negated()
    {
        RGCondition negated = new RGComplexCondition();

        negated.setCondition1(this.copy());
        negated.setCondition2(null);
        negated.setOperator(" NOT ");

        return negated;
    }

    @Override
    public boolean includesTable(RGReportTable objDestinationTable)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a standalone SELECT * over exactly the tables this tree references, and passes that
     * same set as the FROM tables to asSQLString.
     */
    @Override
    public String buildSQLSelectString()
    {
        String strSQL = null;

        strSQL = " SELECT ";
        strSQL = strSQL + " * ";
        strSQL = strSQL + " FROM ";
        strSQL = strSQL + this.getTablesAsSQLString(this.getTablesReferenced());
        strSQL = strSQL + " WHERE ";
        strSQL = strSQL + this.asSQLString(this.getTablesReferenced());

        return strSQL;
    }
}
