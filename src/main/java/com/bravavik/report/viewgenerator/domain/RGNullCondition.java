/*
 * Acts as an empty condition: combining it with AND or OR yields a copy of the other condition,
 * its SQL for a FROM-clause set is empty, and its table and sub-condition queries return new empty
 * sets. It reports itself as the null kind and as neither simple nor complex. Several RGCondition
 * members, including the no-argument asSQLString, throw UnsupportedOperationException.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RGNullCondition extends RGReportGenerator implements RGCondition {
	/**
	 * Stored and returned by the accessors, but copy and negated do not carry it over.
	 */
	private RGReportField field;
	/**
	 * The sub-condition slots are plain storage; no other method here reads them.
	 */
	private RGCondition condition1;
	private RGCondition condition2;
	
	@Override
	public RGCondition andCondition(RGCondition objCondition) {
		// Works as the identity for combination: null AND X, or null OR X, yields a copy of X, so
		// the receiver never appears in the result.
		return objCondition.copy();
	}

	@Override
	public RGCondition orCondition(RGCondition objCondition) {
		return objCondition.copy();
	}

	@Override
	public Set<RGSimpleCondition> getSimpleConditions() {
		// Returns a new set on each call, so a caller that adds to the result does not affect
		// other calls.
		return new LinkedHashSet<RGSimpleCondition>();
	}

	@Override
	public Boolean isNullCondition() {
		return true;
	}

	@Override
	public RGCondition copyWithoutUnapplicableSubconditions(Set<RGReportTable> objSelectFieldTables) {
		return this.copy();
	}

	@Override
	public String asSQLString(Set<RGReportTable> objFromClauseTables) {
		// Produces no SQL text whatever tables are in the FROM clause; the argument is ignored.
		return "";
	}

	@Override
	public Boolean isSimpleCondition() {
		return false;
	}

	@Override
	public Boolean isComplexCondition() {
		return false;
	}
	
	@Override
	public Boolean containsOrConditions() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean containsAndConditions() {
		throw new UnsupportedOperationException();

	}

	@Override
	public Boolean containsNotConditions() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RGReportTable getTable() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean isExistsConditionRelativeTo(Set objAnchorTables) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean containsIsNullOnRequiredField() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void getAllDescendentSimpleConditions(Set objAnchorTables, List objDescendentConditions,
			List objDescendentNotConditions, List objDescendentExistsConditions,
			List objDescendentNotExistsConditions, List objDescendentExistsSpecialConditions) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set getTablesReferenced() {
		return new HashSet<RGReportTable>();
	}

	@Override
	public String asSQLString() {
		// Unlike the FROM-clause variant, this form throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public List<RGNullCondition> getSimpleIsNullConditions() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RGJoinCondition copyWithOuterJoinRemoved() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public RGCondition copy() {
		// Returns a fresh instance with no field and no sub-conditions set.
		return new RGNullCondition();
	}

	@Override
	public Set getOrConditionsWithTablesThatShouldNotBeEqualJoined() {
		return new HashSet<RGReportTable>();
	}

	@Override
	public String getExistsClauseSymbolWithHints(Set objExistsConditionTables) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean containsIsNullCondition() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean includesFieldString(String strTableAliasDotFieldName) {
		// Never matches any field string.
		return false;
	}

	@Override
	public RGReportField getField() {
		return field;
	}

	@Override
	public String getOperator() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public RGCondition negated() {
		// Negating an empty condition gives another empty condition, a new instance with nothing
		// set.
		return copy();
	}

	@Override
	public void setField(RGReportField field) {
		this.field = field;
	}

	@Override
	public void setOperator(String operator) {
		throw new UnsupportedOperationException();		
	}

	@Override
	public RGCondition getCondition1() {
		return condition1;
	}

	@Override
	public RGCondition getCondition2() {
		return condition2;
	}

	@Override
	public void setCondition1(RGCondition condition1) {
		this.condition1 = condition1;	
	}

	@Override
	public void setCondition2(RGCondition condition2) {
		this.condition2 = condition2;		
	}

	@Override
	public boolean includesTable(RGReportTable objDestinationTable) {
		// Unlike RGJoinCondition, table membership is not supported here and throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public String buildSQLSelectString() {
		throw new UnsupportedOperationException();
	}

}
