/*
 * Models one table of a report as a node in a parent/child graph, and finds, caches and classifies
 * the join conditions that link it to other tables in that graph. getTableJoin is the entry point.
 * It looks in the tableJoins cache first. On a miss it searches the graph depth-first through
 * parents and children for a chain of join conditions, taken from each parent's template. It then
 * splits that chain into RGTableJoin objects stored on both ends. Relationship and closest-table
 * queries are answered from these cached joins, while ancestor tests use a lazily built set of
 * each parent's ancestors.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A table taking part in a report, with its parent and child tables and the joins to other tables.
 */
public class RGReportTable extends RGReportGenerator {

	private long objectId;
	private int lockVersion;
	private int reportTemplateId;
	private HCMDatabaseTable table;
	private int displayLevel;
	private boolean filterOnParent;
	private boolean isInlineView;
	private RGTemplate reportTemplate;
	/**
	 * Parent and child links are kept as two separate sets. isParentOf reads only children and
	 * ancestor lookups read only parents, so a link has to be recorded in both for the queries to
	 * agree.
	 */
	private Set<RGReportTable> parents = new LinkedHashSet<>();
	private Set<RGReportTable> children = new LinkedHashSet<>();
	// Built lazily by getAncestors()
	private Set ancestors = null;
	private Set descendents = null;
	/**
	 * Cache of the joins found so far. addTableJoinsForConditions fills it on both ends of each
	 * join, and getCachedTableJoin searches it.
	 */
	private Set<RGTableJoin> tableJoins = new LinkedHashSet<>();

	/**
	 * @return RGTemplate
	 */
	public RGTemplate getRGTemplate() {
		return rGTemplate;
	}

	/**
	 * @param rGTemplate
	 */
	public void setRGTemplate(RGTemplate rGTemplate) {
		this.rGTemplate = rGTemplate;
	}


	/**
	 * Kept apart from reportTemplate; getJoinConditionsForParentTable reads reportTemplate, not
	 * this field.
	 */
	private RGTemplate rGTemplate = null;

	/**
	 * @return long
	 */
	public long getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId
	 */
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return int
	 */
	public int getLockVersion() {
		return lockVersion;
	}

	/**
	 * @param lockVersion
	 */
	public void setLockVersion(int lockVersion) {
		this.lockVersion = lockVersion;
	}

	/**
	 * @return int
	 */
	public int getReportTemplateId() {
		return reportTemplateId;
	}

	/**
	 * @param reportTemplateId
	 */
	public void setReportTemplateId(int reportTemplateId) {
		this.reportTemplateId = reportTemplateId;
	}

	/**
	 * @return HCMDatabaseTable
	 */
	public HCMDatabaseTable getTable() {
		return table;
	}

	/**
	 * @param table
	 */
	public void setTable(HCMDatabaseTable table) {
		this.table = table;
	}

	/**
	 * @return int
	 */
	public int getDisplayLevel() {
		return displayLevel;
	}

	/**
	 * @param displayLevel
	 */
	public void setDisplayLevel(int displayLevel) {
		this.displayLevel = displayLevel;
	}

	/**
	 * @return boolean
	 */
	public boolean isFilterOnParent() {
		return filterOnParent;
	}

	/**
	 * @param filterOnParent
	 */
	public void setFilterOnParent(boolean filterOnParent) {
		this.filterOnParent = filterOnParent;
	}

	/**
	 * @return boolean
	 */
	public boolean isInlineView() {
		return isInlineView;
	}

	/**
	 * @param isInlineView
	 */
	public void setInlineView(boolean isInlineView) {
		this.isInlineView = isInlineView;
	}

	/**
	 * @return Set<RGTableJoin>
	 */
	public Set<RGTableJoin> getTableJoins() {
		return this.tableJoins;
	}

	/**
	 * @param tableJoins
	 */
	public void setTableJoins(Set<RGTableJoin> tableJoins) {
		this.tableJoins = tableJoins;
	}

	/**
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getChildren() {
		return this.children;
	}

	/**
	 * @param children
	 */
	public void setChildren(Set<RGReportTable> children) {
		this.children = children;
	}

	/**
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getParents() {
		return this.parents;
	}

	/**
	 * @param parents
	 */
	public void setParents(Set<RGReportTable> parents) {
		this.parents = parents;
	}

	/**
	 * @return RGTemplate
	 */
	public RGTemplate getReportTemplate() {
		return reportTemplate;
	}

	/**
	 * @param reportTemplate
	 */
	public void setReportTemplate(RGTemplate reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	/**
	 * @return String
	 */
	public String getTableAlias() {
		return this.getTable().getAlias();
	}

	/**
	 * @return String
	 */
	public String getAlias() {
		return this.getTableAlias();
	}

	
	/**
	 * @param objReportTable
	 * @return boolean
	 */
	public boolean hasOneToManyRelationshipWith(RGReportTable objReportTable) {
		// The relation is read from this table's side. If this is table1, the join's one-to-many
		// flag applies; if it is table2, the many-to-one flag does. So the same join can answer
		// differently for its two ends.
		RGTableJoin objTableJoin = this.getTableJoin(objReportTable);
		if (objTableJoin == null) {
			return false;
		}
		if (objTableJoin.getTable1().equals(this)) {
			return objTableJoin.isOneToMany();
		} else if (objTableJoin.getTable2().equals(this)) {
			return objTableJoin.isManyToOne();
		} else {
			return false;
		}
	}

	/**
	 * @param objReportTable
	 * @return boolean
	 */
	public boolean hasOneToOneRelationshipWith(RGReportTable objReportTable) {
		RGTableJoin objTableJoin = this.getTableJoin(objReportTable);
		if (objTableJoin == null) {
			return false;
		}
		// Unlike hasOneToManyRelationshipWith, the flag is used whichever side of the join this
		// table is on.
		return objTableJoin.isOneToOne();
	}

	/**
	 * @param objDestinationTable
	 * @return RGTableJoin
	 */
	public RGTableJoin getTableJoin(RGReportTable objDestinationTable) {
		// On a cache miss the graph search runs and caches any joins it finds. The second lookup
		// then returns that join, or null when no route links the two tables.
		RGTableJoin objTableJoin = this.getCachedTableJoin(objDestinationTable);
		if (objTableJoin == null) {
			this.cacheJoinConditionsForTable(objDestinationTable);
		}
		return this.getCachedTableJoin(objDestinationTable);
	}

	/**
	 * @param objDestinationTable
	 * @return RGTableJoin
	 */
	public RGTableJoin getCachedTableJoin(RGReportTable objDestinationTable) {
		for (RGTableJoin objTableJoin : this.getTableJoins()) {
			// The first matching join in insertion order is returned.
			if (objTableJoin.isJoinOfTableToTable(this, objDestinationTable)) {
				return objTableJoin;
			}
		}
		return null;
	}

	/**
	 * @param objDestinationTable
	 * @return List<RGCondition>
	 */
	public List<RGCondition> cacheJoinConditionsForTable(RGReportTable objDestinationTable) {
		return this.cacheJoinConditionsForTableRecursive(objDestinationTable, new LinkedHashSet<RGReportTable>());
	}

	/**
	 * @param objDestinationTable
	 * @param objTablesAlreadyVisited
	 * @return List<RGCondition>
	 */
	public List<RGCondition> cacheJoinConditionsForTableRecursive(RGReportTable objDestinationTable,
			Set<RGReportTable> objTablesAlreadyVisited) {
		// Holds the neighbour through which a route was found. It is only read after one of the
		// loops below has reassigned it.
		RGReportTable objImmeditateRelativeTablea = new RGReportTable();

		// Every recursive call shares this visited set. A table explored in one branch is not
		// entered again from another, which also keeps the search from looping through cycles.
		objTablesAlreadyVisited.add(this);

		// For a direct parent or child, the template's conditions between the two tables are the
		// whole answer.
		List<RGCondition> objResultConditions = this.getJoinConditionsForImmediateRelativeTable(objDestinationTable);

		if (objResultConditions.isEmpty()) {
			Set<RGReportTable> objImmeditateRelativeTables = this.getParentsAndChildren();
			// getParentsAndChildren returns a fresh set, so removing visited tables here leaves
			// the parents and children fields untouched.
			objImmeditateRelativeTables.removeAll(objTablesAlreadyVisited);

			for (RGReportTable objImmeditateRelativeTable : objImmeditateRelativeTables) {

				// Cheap pass first: a join that a neighbour has already cached to the destination
				// is used before any deeper search.
				RGTableJoin objTableJoin = objImmeditateRelativeTable.getCachedTableJoin(objDestinationTable);
				if (objTableJoin != null) {
					objImmeditateRelativeTablea = objImmeditateRelativeTable;
					objResultConditions = new ArrayList<RGCondition>(objTableJoin.getJoinConditions());
					break;
				}
			}

			if (objResultConditions.isEmpty()) {
				for (RGReportTable objImmeditateRelativeTable : objImmeditateRelativeTables) {
					// Depth-first search through each unvisited neighbour. The first neighbour
					// that returns conditions wins, and the rest are skipped.
					objResultConditions = objImmeditateRelativeTable.cacheJoinConditionsForTableRecursive(
							objDestinationTable, objTablesAlreadyVisited);
					if (!objResultConditions.isEmpty()) {
						objImmeditateRelativeTablea = objImmeditateRelativeTable;
						// Copied so the additions below change only this call's list, not the one
						// the neighbour returned.
						objResultConditions = new ArrayList<RGCondition>(objResultConditions);
						break;
					}
				}
			}
			if (!objResultConditions.isEmpty()) {
				List<RGCondition> objAdditionalConditions = this
						.getJoinConditionsForImmediateRelativeTable(objImmeditateRelativeTablea);

				// The chain is extended on the side away from the destination. If its first
				// condition touches the destination, this table's link conditions go at the end;
				// otherwise they go at the front. Prepending inserts them one by one at index 0,
				// so [a, b] ends up as b, a ahead of the chain.
				boolean blnAddToEnd = objResultConditions.get(0).includesTable(objDestinationTable);

				for (RGCondition objJoinCondition : objAdditionalConditions) {
					if (blnAddToEnd) {
						objResultConditions.add(objJoinCondition);
					} else {
						objResultConditions.add(0, objJoinCondition);
					}
				}
			}
		}
		if (!objResultConditions.isEmpty()) {
			// Every level of the recursion caches its own joins, so after one search the
			// intermediate tables also hold a route to the destination.
			this.addTableJoinsForConditions(objResultConditions);
		}

		return objResultConditions;
	}

	/**
	 * @param objJoinConditions
	 */
	public void addTableJoinsForConditions(List<RGCondition> objJoinConditions) {
		// Precondition: the list is non-empty and holds only RGJoinCondition elements, or get(0)
		// and the casts throw. The walk starts from the end that mentions this table. It goes
		// forward from index 0, or backward from the last index until the index reaches -1; intEnd
		// stays at size, so it never stops a backward walk.
		boolean blnAtStart = objJoinConditions.get(0).includesTable(this);
		int intStart;
		int intEnd;
		int intStep;
		if (blnAtStart) {
			intStart = 0;
			intEnd = objJoinConditions.size();
			intStep = 1;
		} else {
			intStart = objJoinConditions.size() - 1;
			intEnd = objJoinConditions.size();
			intStep = -1;
		}
		List<RGCondition> objTableJoinConditions = new ArrayList<RGCondition>();
		List<RGReportTable> objCurrentConditionTables = new ArrayList<RGReportTable>();
		// Consecutive conditions with equal table lists form one hop; List.equals is used, so
		// order counts. Example with this = A and conditions c1(A,B), c2(B,C): c1 matches the
		// start and is added. c2 differs, so a join A-B with [c1] is stored, the list becomes [c1,
		// c2] and the next table becomes C. After the loop, a join A-C with [c1, c2] is stored.
		List<RGReportTable> objPreviousConditionTables = ((RGJoinCondition) objJoinConditions.get(intStart)).getTables();
		RGReportTable objNextTable = ((RGJoinCondition) objJoinConditions.get(intStart)).getOtherTable(this);
		for (int intIndex = intStart; intIndex < intEnd && intIndex != -1; intIndex += intStep) {
			RGCondition objJoinCondition = objJoinConditions.get(intIndex);
			objCurrentConditionTables = ((RGJoinCondition) objJoinCondition).getTables();
			if (objCurrentConditionTables.equals(objPreviousConditionTables)) {
				objTableJoinConditions.add(objJoinCondition);
			} else {
				// Each join runs from this table to the current hop end and carries every
				// condition so far. So each intermediate table gets a cumulative join from this
				// one.
				RGTableJoin objTableJoin = new RGTableJoin();
				objTableJoin.newMe(this, objNextTable, objTableJoinConditions);

				// Stored on both ends so that either table finds it through getCachedTableJoin.
				this.addTableJoin(objTableJoin);
				objNextTable.addTableJoin(objTableJoin);

				// Continuing on a copy keeps later additions out of the list handed to the join
				// just stored.
				objTableJoinConditions = new ArrayList<RGCondition>(objTableJoinConditions);
				objTableJoinConditions.add(objJoinCondition);
				objNextTable = ((RGJoinCondition) objJoinCondition).getOtherTable(objNextTable);
			}
			objPreviousConditionTables = objCurrentConditionTables;
		}
		// The loop never closes the final hop, so the join to the far end of the chain is stored
		// here.
		RGTableJoin objTableJoin = new RGTableJoin();
		objTableJoin.newMe(this, objNextTable, objTableJoinConditions);
		this.addTableJoin(objTableJoin);
		objNextTable.addTableJoin(objTableJoin);
	}

	/**
	 * @param objTableJoin
	 */
	public void addTableJoin(RGTableJoin objTableJoin) {
		this.getTableJoins().add(objTableJoin);
	}

	/**
	 * @param objTable2
	 * @return List<RGCondition>
	 */
	public List<RGCondition> getJoinConditionsForImmediateRelativeTable(RGReportTable objTable2) {
		// Arguments are swapped when needed so that getJoinConditionsForParentTable is always
		// called on the child with its parent. Unrelated tables give an empty list.
		if (objTable2.isParentOf(this)) {
			return this.getJoinConditionsForParentTable(objTable2);
		} else if (this.isParentOf(objTable2)) {
			return objTable2.getJoinConditionsForParentTable(this);
		} else {
			return new ArrayList<RGCondition>();
		}
	}

	/**
	 * @param objParentTable
	 * @return List<RGCondition>
	 */
	public List<RGCondition> getJoinConditionsForParentTable(RGReportTable objParentTable) {
		List<RGCondition> returnConditions = new ArrayList<RGCondition>();
		if (objParentTable.isParentOf(this)) {
			// Conditions come from the parent's reportTemplate, which must be set. Each one is
			// kept only when it joins this child to that parent.
			for (RGJoinCondition objJoinCondition : objParentTable.getReportTemplate().getReportJoinConditions()) {
				if (objJoinCondition.isJoinOfChildToParent(this, objParentTable)) {
					returnConditions.add(objJoinCondition);
				}
			}
		}

		return returnConditions;
	}

	/**
	 * @param objReportTable
	 * @return boolean
	 */
	public boolean isParentOf(RGReportTable objReportTable) {
		// Only direct children count here; deeper descendants are tested through isAncestorOf.
		return this.getChildren().contains(objReportTable);
	}

	/**
	 * @param objReportTables
	 * @return boolean
	 */
	public boolean isSameAsOrAncestorOfOneOf(Set<RGReportTable> objReportTables) {
		for (RGReportTable objReportTable : objReportTables) {
			if (this.isSameAsOrAncestorOf(objReportTable)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param objReportTables
	 * @return boolean
	 */
	public boolean isSameAsOrAncestorOfOneOf(List<RGReportTable> objReportTables) {
		for (RGReportTable objReportTable : objReportTables) {
			if (this.isSameAsOrAncestorOf(objReportTable)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param objReportTable
	 * @return boolean
	 */
	public boolean isSameAsOrAncestorOf(RGReportTable objReportTable) {
		if (this.equals(objReportTable)) {
			return true;
		} else {
			return this.isAncestorOf(objReportTable);
		}
	}

	/**
	 * @param objReportTables
	 * @return boolean
	 */
	public boolean isSameAsOneOf(Set<RGReportTable> objReportTables) {
		for (RGReportTable objReportTable : objReportTables) {
			if (this.equals(objReportTable)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param objChildTable
	 * @return boolean
	 */
	public boolean isAncestorOf(RGReportTable objChildTable) {
		// Uses the child's cached ancestor set, so the check walks up from the child rather than
		// down from this table.
		return objChildTable.getAncestors().contains(this);
	}

	/**
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getAncestors() {
		// Built once and then kept. setParents does not reset it, so parents need to be set before
		// the first call for the set to match them.
		if (this.ancestors == null) {
			this.buildAncestors();
		}
		return ancestors;
	}

	/**
	 * Collects the parents of this table and, recursively, their ancestors.
	 */
	public void buildAncestors() {
		Set<RGReportTable> objAncestors = new LinkedHashSet<>();
		Set<RGReportTable> objParentTables = this.getParents();

		objAncestors.addAll(objParentTables);

		for (RGReportTable objParentTable : objParentTables) {
			// Each parent's ancestors are themselves cached, so ancestors shared by several paths
			// are built only once per table.
			objAncestors.addAll(objParentTable.getAncestors());
		}
		this.ancestors = objAncestors;
	}

	/**
	 * @param objReportTables
	 * @return RGReportTable
	 */
	public RGReportTable getClosestTableFrom(Set<RGReportTable> objReportTables) {
		// Takes the first table, in iteration order, from the closest set. An empty input gives an
		// empty set, and get(0) then throws IndexOutOfBoundsException.
		return new ArrayList<RGReportTable>(this.getClosestTablesFrom(objReportTables)).get(0);
	}

	/**
	 * @param objReportTables
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getClosestTablesFrom(Set<RGReportTable> objReportTables) {
		// Three tiers, each tried only if the one before found nothing: this table itself, then
		// every direct parent or child in the input, then the tables with the shortest join link.
		boolean blnTablesFound = false;
		Set<RGReportTable> ret = new LinkedHashSet<>();

		if (this.isSameAsOneOf(objReportTables)) {
			ret.add(this);
			blnTablesFound = true;
		}

		// Look for parents or children of this table
		if (!blnTablesFound) {
			for (RGReportTable objReportTable : objReportTables) {
				if (this.parents.contains(objReportTable)) {
					ret.add(objReportTable);
					blnTablesFound = true;
				} else if (this.children.contains(objReportTable)) {
					ret.add(objReportTable);
					blnTablesFound = true;
				}
			}
		}
		if (!blnTablesFound) {
			// Neither parent nor child. Find the closest table (shortest link)
			int intLowDistance = 9999;
			for (RGReportTable objReportTable : objReportTables) {
				// Needs a join route to every candidate, since getTableJoin returns null when
				// there is none. Example: link lengths 3, 2, 2 give {second, third}, because the 2
				// replaces the set holding the 3 and the equal 2 is added.
				int intDistance = this.getTableJoin(objReportTable).getNumberOfTablesInLink();

				if (intDistance < intLowDistance) {
					intLowDistance = intDistance;
					ret = new LinkedHashSet<>();
					ret.add(objReportTable);

				} else if (intDistance == intLowDistance) {
					ret.add(objReportTable);
				}
			}
		}

		return ret;
	}

	/**
	 * @param objReportTable
	 * @return boolean
	 */
	public boolean isSameAsOrHasOneToOneRelationshipWithOrOneToManyRelationshipWith(RGReportTable objReportTable) {
		if (this.equals(objReportTable)) {
			return true;
		}
		// Checked after the equality test, so a table with this alias still matches itself but
		// never counts as related to another table.
		if (this.isSpecialExistsCondition()) {
			return false;
		}

		if (this.hasOneToOneRelationshipWith(objReportTable)) {
			return true;
		} else if (this.hasOneToManyRelationshipWith(objReportTable)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param objReportTable
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getTablesInLinkTo(RGReportTable objReportTable) {
		return this.getTableJoin(objReportTable).getTablesInLink();
	}

	/**
	 * @return String
	 */
	public String getNameWithAlias() {
		return table.getNameWithAlias();
	}

	/**
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getParentsAndChildren() {
		// A new set, with parents first and then children in insertion order, so callers can
		// change it without touching either field.
		Set<RGReportTable> ret = new LinkedHashSet<RGReportTable>(this.getParentsCopy());
		ret.addAll(this.getChildren());
		return ret;
	}

	/**
	 * @return Set<RGReportTable>
	 */
	public Set<RGReportTable> getParentsCopy() {
		return new LinkedHashSet<RGReportTable>(this.getParents());
	}

	/**
	 * @return Boolean
	 */
	public Boolean isSpecialExistsCondition() {
		// Exact, case-sensitive comparison with a fixed alias via String.equals.
		return getTable().getAlias().equals("ASSIGNEDCOSTDESTCHARGEITEM");
	}

	/**
	 * @param objDestinationTable
	 * @return List<RGCondition>
	 */
	public List<RGCondition> getJoinConditionsForTable(RGReportTable objDestinationTable) {
		// Copied into a new ArrayList so callers can edit the result without changing the join's
		// own list. Needs a route to the destination, since a null join throws here.
		return new ArrayList<>(this.getTableJoin(objDestinationTable).getJoinConditions());
	}

	/**
	 * @return the sqlString
	 */
	public String asSQLString() {
		return this.getNameWithAlias();
	}
}
