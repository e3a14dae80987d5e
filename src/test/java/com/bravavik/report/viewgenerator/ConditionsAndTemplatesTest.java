/*
 * Runs selection conditions built from RGSimpleCondition and RGComplexCondition as WHERE clauses
 * against the database loaded from flexrun.sql, and compares the OBJECTIDs that come back. setUp
 * builds the context before each test, and template() loads a template through the DAO steps a run
 * uses. Tests that add rows to rptdisplaytable or rpttablelink must do so before calling
 * template(), because the template reads those rows while it is built. The last test goes through
 * FlexReportService to check the error raised when a contract comparison lacks a charges column.
 */
package com.bravavik.report.viewgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bravavik.report.ReportTestContext;
import com.bravavik.report.flex.service.FlexReportService;
import com.bravavik.report.viewgenerator.dao.ViewGeneratorDAO;
import com.bravavik.report.viewgenerator.domain.RGComplexCondition;
import com.bravavik.report.viewgenerator.domain.RGCondition;
import com.bravavik.report.viewgenerator.domain.RGJoinCondition;
import com.bravavik.report.viewgenerator.domain.RGReportField;
import com.bravavik.report.viewgenerator.domain.RGReportTable;
import com.bravavik.report.viewgenerator.domain.RGSimpleCondition;
import com.bravavik.report.viewgenerator.domain.RGTableJoin;
import com.bravavik.report.viewgenerator.domain.RGTemplate;

/**
 * Selection conditions of the flex templates rendered as SQL and run on the flexrun.sql data,
 * table joins, and a contract comparison whose settings lack a charges choice.
 */
public class ConditionsAndTemplatesTest {

	/**
	 * Kept so that a test can fetch other beans, such as flexReportService, from the same context.
	 */
	private ClassPathXmlApplicationContext context;
	private ViewGeneratorDAO dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		context = ReportTestContext.create("flexrun.sql");
		dao = context.getBean("viewGeneratorDAO", ViewGeneratorDAO.class);
		// Built on the context's DataSource bean, so rows that a test inserts or deletes are in
		// the database the queries below read.
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	/** The template with its tables, joins and parent/child links, as a run builds them. */
	private RGTemplate template(long id) {
		RGTemplate template = dao.getFlexReportTemplate(id);
		// Tables are set first and join conditions are added next; buildParentChildrenSets is
		// called only after both are in place.
		template.setReportTables(dao.getDBReportTables(template));
		template.getReportJoinConditions().addAll(dao.getDBJoinConditions(template));
		template.buildParentChildrenSets();
		return template;
	}

	private RGCondition leaf(RGTemplate template, String table, String field, String type, String operator, String value1, String value2) {
		// A case-sensitive condition: the sixth argument is false here and true in the
		// case-ignoring condition of the first test. The type is given both to the condition and
		// to its field.
		return new RGSimpleCondition(type, new RGReportField(template, table, field, type, 0, false), operator, value1, value2, false, true);
	}

	/** The ids of the rows of the table that the condition keeps, the table alone in the FROM. */
	private List<Long> rows(RGTemplate template, String table, RGCondition condition) {
		// Only this one table is passed as in scope, so a leaf on another table has to render in a
		// form that needs no join in this FROM, as the later tests expect.
		RGReportTable from = template.getReportTableFromAlias(table);
		// ORDER BY 1 fixes the order of the ids, so the toString comparisons below are stable.
		return jdbc.queryForList("SELECT " + table + ".OBJECTID FROM " + from.getNameWithAlias() + " WHERE "
				+ condition.asSQLString(Collections.singleton(from)) + " ORDER BY 1", Long.class);
	}

	@Test
	public void rangeOperatorsKeepTheRightRows() throws Exception {
		RGTemplate template = template(2L);
		// Outside 30 and 100 keeps encounters whose charges fall below 30 or above 100; with
		// flexrun.sql these are 3, 4 and 5.
		assertEquals("[3, 4, 5]", rows(template, "ENCOUNTER",
				leaf(template, "ENCOUNTER", "TOTALACTUALCHARGES", "N", "outside", "30", "100")).toString());
		// a charge item late on the day before still comes before the day
		jdbc.update("INSERT INTO chargeitem VALUES (25, 2, 'LAB1', 'Blood test', 1, 5, TIMESTAMP '2024-01-02 17:30:00')");
		// The date is given as month/day/year. 21 and 23 come from flexrun.sql and 25 from the
		// insert above.
		assertEquals("[21, 23, 25]", rows(template, "CHARGEITEM",
				leaf(template, "CHARGEITEM", "SERVICEDAY", "D", "less than", "01/03/2024", "01/03/2024")).toString());
		// ignoring capitals with a single value
		RGCondition south = new RGSimpleCondition("C", new RGReportField(template, "ENCOUNTER", "FACILITYNAME", "C", 0, false),
				"contains", "out", null, true, true);
		// The second value is null here, where leaf passes a string.
		assertEquals("[3, 4, 5]", rows(template, "ENCOUNTER", south).toString());
	}

	@Test
	public void isNullOnARequiredChildFieldFindsParentsWithoutChildren() throws Exception {
		RGTemplate template = template(1L);
		// Encounter 7 is given no financial record row.
		jdbc.update("INSERT INTO encounter VALUES (7, 'F3', 'East', 'S2', 'Lab', 0, NULL, NULL)");
		RGCondition noRecord = new RGSimpleCondition("C", new RGReportField(template, "ENCOUNTERFINANCIALRECORD", "CONTRACTNAME", "C", 0, true),
				"is null", " NULL ", null, false, true);
		// Only 7 is expected, so in flexrun.sql each of encounters 1 to 6 has a record.
		assertEquals("[7]", rows(template, "ENCOUNTER", noRecord).toString());
		// found when it is not the first leaf as well
		RGCondition east = leaf(template, "ENCOUNTER", "FACILITYCODE", "C", "equal to", "F3", "");
		// The is-null leaf is the second operand, so containsIsNullCondition and
		// getSimpleIsNullConditions must look past the first leaf.
		RGCondition tree = new RGComplexCondition(" AND ", east, noRecord);
		assertTrue(tree.containsIsNullCondition());
		assertEquals(1, tree.getSimpleIsNullConditions().size());
	}

	@Test
	public void negatedAndKeepsEitherSideFalse() throws Exception {
		RGTemplate template = template(1L);
		RGCondition any = leaf(template, "ENCOUNTER", "OBJECTID", "N", "greater than", "0", "");
		RGCondition f1 = leaf(template, "ENCOUNTER", "FACILITYCODE", "C", "equal to", "F1", "");
		RGCondition s1 = leaf(template, "ENCOUNTER", "SERVICECODE", "C", "equal to", "S1", "");
		// NOT (F1 AND S1) keeps a row when either comparison is false. Encounter 1 is the only one
		// dropped, and the OBJECTID > 0 leaf gives andCondition a left side.
		RGCondition notF1S1 = new RGComplexCondition(" AND ", f1, s1).negated();
		assertEquals("[2, 3, 4, 5, 6]", rows(template, "ENCOUNTER", any.andCondition(notF1S1)).toString());
	}

	@Test
	public void specialAndOrdinaryExistsLeavesBothApply() throws Exception {
		// Adds the alias ASSIGNEDCOSTDESTCHARGEITEM over CHARGEITEM and links ENCOUNTER.OBJECTID
		// to its ENCOUNTERID. Both rows are inserted before template(1L) reads them.
		jdbc.update("INSERT INTO rptdisplaytable VALUES (6, 1, 'ASSIGNEDCOSTDESTCHARGEITEM', 'CHARGEITEM', 2, 'F', 0, 'F')");
		jdbc.update("INSERT INTO rpttablelink VALUES (4, 1, 'ENCOUNTER', 'OBJECTID', 'ASSIGNEDCOSTDESTCHARGEITEM', 'ENCOUNTERID', 'E', 0)");
		RGTemplate template = template(1L);
		RGCondition lab = leaf(template, "ASSIGNEDCOSTDESTCHARGEITEM", "CODE", "C", "equal to", "LAB1", "");
		RGCondition beta = leaf(template, "ENCOUNTERFINANCIALRECORD", "CONTRACTNAME", "C", "equal to", "Beta", "");
		// Both leaves sit on child tables and each must restrict: 1 and 2 are the encounters with
		// a LAB1 charge item and a Beta contract.
		assertEquals("[1, 2]", rows(template, "ENCOUNTER", lab.andCondition(beta)).toString());
	}

	@Test
	public void joinsAreKeyedAndOrderedByAlias() {
		RGTemplate template = template(1L);
		Set<RGJoinCondition> joins = new HashSet<RGJoinCondition>(dao.getDBJoinConditions(template));
		joins.addAll(dao.getDBJoinConditions(template));
		// Reading the join conditions twice into one set still gives 3, so conditions read from
		// the same rows must be equal and hash alike.
		assertEquals(3, joins.size());

		RGReportTable encounter = template.getReportTableFromAlias("ENCOUNTER");
		RGReportTable record = template.getReportTableFromAlias("ENCOUNTERFINANCIALRECORD");
		RGTableJoin join = new RGTableJoin();
		// The record is passed first, yet table1 must come out as ENCOUNTER, which sorts before
		// ENCOUNTERFINANCIALRECORD by alias.
		join.newMe(record, encounter, encounter.getJoinConditionsForTable(record));
		assertSame(encounter, join.getTable1());
		assertTrue(join.isOneToMany());
	}

	@Test
	public void contractComparisonWithoutAChargesSettingNamesTheMissingField() throws Exception {
		// Removing this formula row leaves contract 1 without a charges setting, so running report
		// 950 must fail.
		jdbc.update("DELETE FROM rptgeneralformulajn WHERE objectid = 303");
		FlexReportService service = context.getBean("flexReportService", FlexReportService.class);
		try {
			service.runFlexReport(950L);
			fail("no charges column for contract 1");
		} catch (IllegalArgumentException expected) {
			// The message is passed as the assertion text, so a failure shows what was actually
			// thrown.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("Report Display Field is not defined for FieldId = 15 "));
		}
	}
}
