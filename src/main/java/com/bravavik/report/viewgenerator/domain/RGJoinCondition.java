/*
 * Represents one join between a primary key field and a foreign key field of two report tables,
 * and renders it as an Oracle-style "(+)" outer-join predicate through asSQLString(). The join
 * type string carries both the comparison symbol and the outer-join marker, and outer-join checks,
 * symbol stripping and SQL rendering all parse it. Cardinality is resolved lazily from the owning
 * template on first read. Equality and hashing go by the primary/foreign field key pair. Many
 * boolean-tree members of RGCondition throw UnsupportedOperationException here.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RGJoinCondition extends RGReportGenerator implements RGCondition {
	/**
	 * Owning template; getCardinality and isJoinOfChildAliasToParentAlias call into it, so it must
	 * be set before either of them is used.
	 */
	private RGTemplate rGTemplate;

	private long objectId;
	private int lockVersion;
	private int reportTemplateId;
	/**
	 * The primary key side is the parent table and the foreign key side is the child, as
	 * isJoinOfChildToParent checks. Both fields must be set before getKey, equals, hashCode or SQL
	 * rendering.
	 */
	private RGReportField primaryKeyField, foreignKeyField;
	/**
	 * Comparison symbol with an optional "(+)" at the start (right outer join, marking the primary
	 * key side) or at the end (left outer join, marking the foreign key side), e.g. "=", "(+)=" or
	 * "=(+)". It must be non-null before the outer-join checks run.
	 */
	private String joinType;
	// OneToOne, OneToMany or ManyToMany; built on first access, defaulting to OneToMany.
	private String cardinality = "";
	/**
	 * Used only by the RGCondition field accessors; none of the key, table or SQL methods here
	 * read it.
	 */
	private RGReportField field;

	public RGJoinCondition() {

	}

	public RGTemplate getrGTemplate() {
		return rGTemplate;
	}

	public void setrGTemplate(RGTemplate rGTemplate) {
		this.rGTemplate = rGTemplate;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public int getLockVersion() {
		return lockVersion;
	}

	public void setLockVersion(int lockVersion) {
		this.lockVersion = lockVersion;
	}

	public int getReportTemplateId() {
		return reportTemplateId;
	}

	public void setReportTemplateId(int reportTemplateId) {
		this.reportTemplateId = reportTemplateId;
	}

	public RGReportField getPrimaryKeyField() {
		return primaryKeyField;
	}

	public void setPrimaryKeyField(RGReportField primaryKeyField) {
		this.primaryKeyField = primaryKeyField;
	}

	public RGReportField getForeignKeyField() {
		return foreignKeyField;
	}

	public void setForeignKeyField(RGReportField foreignKeyField) {
		this.foreignKeyField = foreignKeyField;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	/**
	 * The empty string is the not-yet-built marker, so a cardinality of "" set through
	 * setCardinality is rebuilt on the next read.
	 */
	public String getCardinality() {
		if (cardinality.equals("")) {
			buildCardinality();
		}
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	/**
	 * Asks the owning template for an override and falls back to OneToMany when the answer is
	 * null. It overwrites any value already set.
	 */
	public void buildCardinality() {
		String strCardinality = getrGTemplate().customCardinalityOfJoinCondition(this);
		if (strCardinality == null) {
			strCardinality = "OneToMany";
		}
		setCardinality(strCardinality);
	}

	@Override
	public RGJoinCondition copyWithOuterJoinRemoved() {
		// Works on a separate copy so the original keeps its marker; e.g. a join type of "(+)="
		// becomes "=" on the copy only.
		RGJoinCondition newCopy = (RGJoinCondition) this.copy();
		newCopy.setJoinType(newCopy.comparisonSymbolWithOuterJoinRemoved());
		return newCopy;
	}

	@Override
	public RGCondition copy() {
		RGJoinCondition newCopy = new RGJoinCondition();
		newCopy.setForeignKeyField(foreignKeyField);
		newCopy.setJoinType(joinType);
		// Reads through getCardinality, so the source resolves its cardinality before copying. The
		// copy is given no template, so its cardinality is carried over already resolved.
		newCopy.setCardinality(getCardinality());
		newCopy.setPrimaryKeyField(primaryKeyField);
		newCopy.setLockVersion(lockVersion);
		newCopy.setObjectId(objectId);
		newCopy.setReportTemplateId(reportTemplateId);
		newCopy.setReportTemplateId(reportTemplateId);
		return newCopy;
	}

	public RGReportTable getPrimaryKeyTable() {
		return getPrimaryKeyField().getReportTable();
	}

	public RGReportTable getForeignKeyTable() {
		return getForeignKeyField().getReportTable();
	}

	/**
	 * Direction matters: the parent must be on the primary key side and the child on the foreign
	 * key side, so swapped arguments give false.
	 */
	public boolean isJoinOfChildToParent(RGReportTable objChildTable, RGReportTable objParentTable) {
		return getPrimaryKeyField().getReportTable().equals(objParentTable)
				&& getForeignKeyField().getReportTable().equals(objChildTable);
	}

	/**
	 * Order-independent. If both arguments are the same table, it is true whenever that table is
	 * on either side.
	 */
	public boolean isJoinOfTableToTable(RGReportTable objTablel, RGReportTable objTable2) {
		return (this.isJoinOfTable(objTablel) && this.isJoinOfTable(objTable2));
	}

	public boolean isJoinOfTable(RGReportTable objTable) {
		if (getPrimaryKeyField().getReportTable().equals(objTable)) {
			return true;
		}
		if (getForeignKeyField().getReportTable().equals(objTable)) {
			return true;
		}
		return false;
	}

	@Override
	public Boolean isNullCondition() {
		return false;
	}

	@Override
	public Boolean isSimpleCondition() {
		return false;
	}

	@Override
	public Boolean isComplexCondition() {
		return false;
	}

	/**
	 * Resolves both aliases through the owning template before the directional check.
	 */
	public Boolean isJoinOfChildAliasToParentAlias(String strChildTableAlias, String strParentTableAlias) {
		return isJoinOfChildToParent(getrGTemplate().getReportTableFromAlias(strChildTableAlias),
				getrGTemplate().getReportTableFromAlias(strParentTableAlias));
	}

	// Two join conditions are equal when their primary/foreign key pairs match.
	@Override
	public boolean equals(Object objJoinCondition) {
		boolean ret = false;
		if (objJoinCondition instanceof RGJoinCondition) {
			if (this.getKey().equals(((RGJoinCondition) objJoinCondition).getKey())) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Hashes the same key that equals compares, which keeps the two consistent for hash-based
		// collections.
		return getKey().hashCode();
	}

	public String getKey() {
		// If the primary field key is P and the foreign field key is F, the result is "P|F", so
		// the same join with the sides swapped is a different condition.
		return getPrimaryKeyField().getKey() + "|" + getForeignKeyField().getKey();
	}

	public List<RGReportTable> getTables() {
		// Always holds two entries, primary key table first; both entries may be the same table.
		List<RGReportTable> objParentChild = new ArrayList<RGReportTable>();
		objParentChild.add(getPrimaryKeyTable());
		objParentChild.add(getForeignKeyTable());
		return objParentChild;
	}

	/**
	 * When both sides are the same table, the primary key check matches first and that table is
	 * returned. A table on neither side throws IllegalArgumentException.
	 */
	public RGReportTable getOtherTable(RGReportTable objTable) {
		if (getPrimaryKeyTable().equals(objTable)) {
			return getForeignKeyTable();
		} else if (getForeignKeyTable().equals(objTable)) {
			return getPrimaryKeyTable();
		} else {
			String strTable = cdb(objTable.asSQLString());
			throw new IllegalArgumentException(strTable + " is not included in the Join Condition");
		}
	}

	/**
	 * The boolean-tree queries that throw here and further down have no meaning for a single join,
	 * so callers must keep join conditions out of them.
	 */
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
	public String asSQLString() {
		// If the fields render as A.ID and B.FK with join type "(+)=", the result is "(A.ID (+)
		// =B.FK )".
		return asSQLStringPrivate(getPrimaryKeyField().getTableAliasDotFieldName(),
				getForeignKeyField().getTableAliasDotFieldName());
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
		throw new UnsupportedOperationException();
	}

	@Override
	public List<RGNullCondition> getSimpleIsNullConditions() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The FROM-clause variant throws; only the no-argument asSQLString renders this join.
	 */
	@Override
	public String asSQLString(Set<RGReportTable> objFromClauseTables) {
		throw new UnsupportedOperationException();
	}

	public String asSQLStringPrivate(String strPrimaryKeyField, String strForeignKeyField) {
		// The marker follows the side flagged in joinType: "=(+)" puts " (+) " after the foreign
		// key field, and plain "=" gives "(A.ID =B.FK )" with single spaces. The bare symbol is
		// placed with no space before the foreign key field.
		String strPrimaryKeyFieldOuterJoin = " ";
		String strForeignKeyFieldOuterJoin = " ";
		if (isRightOuterJoin()) {
			strPrimaryKeyFieldOuterJoin = " (+) ";
		}
		if (isLeftOuterJoin()) {
			strForeignKeyFieldOuterJoin = " (+) ";
		}
		String ret = strPrimaryKeyField + strPrimaryKeyFieldOuterJoin + comparisonSymbolWithOuterJoinRemoved()
				+ strForeignKeyField + strForeignKeyFieldOuterJoin;
		return "(" + ret + ")";
	}

	public Boolean isRightOuterJoin() {
		// Tests the first three characters, e.g. "(+)=" is a right outer join and "=(+)" is not.
		return StringUtils.left(getJoinType(), 3).equals("(+)");
	}

	public Boolean isLeftOuterJoin() {
		// Tests the last three characters, e.g. "=(+)" is a left outer join.
		return StringUtils.right(getJoinType(), 3).equals("(+)");
	}

	public Boolean isEquiJoin() {
		// Exact match only, so an outer join such as "(+)=" is not an equi-join.
		return getJoinType().equals("=");
	}

	public Boolean isOneToMany() {
		// Each cardinality test goes through getCardinality, so the first use may trigger the
		// template lookup.
		return getCardinality().equals("OneToMany");
	}

	public Boolean isOneToOne() {
		return getCardinality().equals("OneToOne");
	}

	public Boolean isManyToMany() {
		return getCardinality().equals("ManyToMany");
	}

	// Strips the Oracle "(+)" outer join marker from the join type.
	public String comparisonSymbolWithOuterJoinRemoved() {
		// The left-outer check comes first, so a symbol marked at both ends loses only its
		// trailing marker. With length 4, "=(+)" keeps its first 1 character and "(+)=" its last
		// 1, giving "=" either way.
		String strJoinType = joinType;
		int strJoinTypeLength = strJoinType.length();
		if (isLeftOuterJoin()) {
			strJoinType = StringUtils.left(strJoinType, (strJoinTypeLength - 3));
		} else if (isRightOuterJoin()) {
			strJoinType = StringUtils.right(strJoinType, (strJoinTypeLength - 3));
		}
		return strJoinType;
	}
	
	@Override
	public RGCondition andCondition(RGCondition condition) {
		// A join condition cannot be combined with AND or OR here; both calls throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public RGCondition orCondition(RGCondition condition) {
		throw new UnsupportedOperationException();
	}


	@Override
	public Set<RGSimpleCondition> getSimpleConditions() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public RGCondition copyWithoutUnapplicableSubconditions(Set<RGReportTable> objSelectFieldTables) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set getOrConditionsWithTablesThatShouldNotBeEqualJoined() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean containsIsNullCondition() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getExistsClauseSymbolWithHints(Set objExistsConditionTables) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean includesTable(RGReportTable objReportTable) {
		// Membership uses equals against the two tables from getTables.
		if (this.getTables().contains(objReportTable))
			return true;
		else
			return false;
	}

	@Override
	public Boolean includesFieldString(String strTableAliasDotFieldName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RGReportField getField() {
		return field;
	}

	@Override
	public void setField(RGReportField field) {
		this.field = field;
	}

	@Override
	public RGCondition negated() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getOperator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setOperator(String operator) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public RGCondition getCondition1() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RGCondition getCondition2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCondition1(RGCondition condition1) {
		throw new UnsupportedOperationException();	
	}

	@Override
	public void setCondition2(RGCondition condition2) {
		throw new UnsupportedOperationException();	
	}

	@Override
	public String buildSQLSelectString() {
		throw new UnsupportedOperationException();
	}
}
