/*
 * Checks ViewGeneratorDAO and the SQL helpers against the data loaded from flexrun.sql: how
 * template ids map to template subclasses; how a template's tables, join types and display fields
 * are read; selected-contract counts; the SQL built from display-field formulas; the select,
 * insert and delete builders; and hint insertion in ODBC. setUp builds a context before each test.
 * jdbc edits rows that the DAO then reads back in the same test.
 */
package com.bravavik.report.viewgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bravavik.report.ReportTestContext;
import com.bravavik.report.viewgenerator.dao.ViewGeneratorDAO;
import com.bravavik.report.viewgenerator.domain.ODBC;
import com.bravavik.report.viewgenerator.domain.RGCondition;
import com.bravavik.report.viewgenerator.domain.RGJoinCondition;
import com.bravavik.report.viewgenerator.domain.RGReportDisplayField;
import com.bravavik.report.viewgenerator.domain.RGReportField;
import com.bravavik.report.viewgenerator.domain.RGReportTable;
import com.bravavik.report.viewgenerator.domain.RGSimpleCondition;
import com.bravavik.report.viewgenerator.domain.RGTemplate;
import com.bravavik.report.viewgenerator.domain.RGTemplateContractComparison;
import com.bravavik.report.viewgenerator.domain.RGTemplateDRU;
import com.bravavik.report.viewgenerator.domain.RGTemplateProfitLoss;
import com.bravavik.report.viewgenerator.domain.RGTemplateRCP;
import com.bravavik.report.viewgenerator.domain.SQLDeleteString;
import com.bravavik.report.viewgenerator.domain.SQLInsertString;
import com.bravavik.report.viewgenerator.domain.SQLSelectString;

public class ViewGeneratorTest {

	private ViewGeneratorDAO dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		// A local variable, since only the DAO and the DataSource are needed afterwards.
		ClassPathXmlApplicationContext context = ReportTestContext.create("flexrun.sql");
		dao = context.getBean("viewGeneratorDAO", ViewGeneratorDAO.class);
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	@Test
	public void templatesByNameAndOthersRefused() {
		assertTrue(dao.getFlexReportTemplate(1L) instanceof RGTemplateProfitLoss);
		assertTrue(dao.getFlexReportTemplate(2L) instanceof RGTemplateRCP);
		assertTrue(dao.getFlexReportTemplate(3L) instanceof RGTemplateContractComparison);
		assertTrue(dao.getFlexReportTemplate(4L) instanceof RGTemplateDRU);
		// Both id 5 and id 99 must be refused with IllegalArgumentException.
		for (Long id : new Long[] { 5L, 99L }) {
			try {
				dao.getFlexReportTemplate(id);
				fail("template " + id);
			} catch (IllegalArgumentException expected) {
			}
		}
		// Two calls in a row must give consecutive values. The first result is unboxed into a
		// long.
		long first = dao.getRptFlexReportSeq();
		assertEquals(first + 1, dao.getRptFlexReportSeq().longValue());
	}

	@Test
	public void tablesJoinsAndDisplayFieldsOfTheTemplate() {
		RGTemplate template = dao.getFlexReportTemplate(1L);
		List<RGReportTable> tables = dao.getDBReportTables(template);
		template.setReportTables(tables);
		// A plain table renders as "NAME ALIAS". A filtered one renders as an inline view with the
		// filter and the alias after it.
		assertEquals("ENCOUNTER ENCOUNTER", tables.get(0).getNameWithAlias());
		assertEquals("(SELECT * FROM ENCOUNTERFINANCIALRECORD WHERE TYPE IS NOT NULL) ENCOUNTERFINANCIALRECORD",
				tables.get(1).getNameWithAlias());
		assertTrue(tables.get(1).isFilterOnParent());
		assertFalse(tables.get(0).isInlineView());

		// Replaces template 1's links with ten rows between the same two columns, objectids 1 to
		// 10, one for each code below.
		jdbc.update("DELETE FROM rpttablelink WHERE rpttemplateid = 1");
		String[] codes = { "E", "L", "R", "A", "B", "C", "X", "Y", "Z", "=(+)" };
		for (int i = 0; i < codes.length; i++) {
			jdbc.update("INSERT INTO rpttablelink VALUES (?, 1, 'ENCOUNTER', 'OBJECTID', 'ENCOUNTERFINANCIALRECORD', 'ENCOUNTERID', ?, 0)",
					i + 1, codes[i]);
		}
		List<String> joins = new ArrayList<String>();
		for (RGJoinCondition join : dao.getDBJoinConditions(template)) {
			joins.add(join.getJoinType());
		}
		// The codes map in objectid order: E gives =, L gives =(+), R gives (+)=, A, B and C give
		// the <= forms, X, Y and Z give the >= forms, and a code already written as an operator,
		// =(+), passes through unchanged.
		assertEquals("[=, =(+), (+)=, <=(+), <=, (+)<=, >=(+), >=, (+)>=, =(+)]", joins.toString());

		List<RGReportDisplayField> fields = dao.getDbGetDisplayFields(template);
		// The first display field is a distinct COUNT, written with spaces around it. The second
		// is a SUM with denominator level -1 and rounding on.
		assertEquals(" COUNT ", fields.get(0).getSqlFunction());
		assertTrue(fields.get(0).isSqlDistinct());
		assertEquals("SUM", fields.get(1).getSqlFunction());
		assertFalse(fields.get(1).isSqlDistinct());
		assertEquals(-1, fields.get(1).getDenominatorGroupLevel());
		assertTrue(fields.get(1).isShouldRound());

		// A denominator level that is not a number must be rejected when the fields are read, and
		// the message must name the value.
		jdbc.update("UPDATE rptdisplayfield SET denominatorgrouplevel = 'x1' WHERE objectid = 2");
		try {
			dao.getDbGetDisplayFields(template);
			fail("a denominator level must be a number");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().startsWith("Invalid DenominatorGroupLevel value: x1"));
		}
	}

	@Test
	public void selectedContractsAreCountedByPublishedFlag() {
		RGTemplate template = dao.getFlexReportTemplate(1L);
		template.setReportTables(dao.getDBReportTables(template));
		RGReportField name = new RGReportField(template, "CONTRACTEFRSELECTCONTRACTS", "NAME", "C", 0, false);
		// The "one of" value is a ready, quoted list.
		RGCondition selected = new RGSimpleCondition("C", name, "one of", "'Alpha','Beta','Gamma'", "", false, true);
		assertEquals(Arrays.asList(1, 2), dao.getDBGetSelectedContractsCount(selected));
		// a list long enough that the statement runs past 10000 characters after its select list
		StringBuilder names = new StringBuilder("'Alpha','Beta','Gamma'");
		// Each extra item, such as ",'Other 123'", is 10 to 12 characters long: 100 + 990 + 10800
		// = 11890 characters for the 1000 items. The count must still come out [1, 2].
		for (int i = 0; i < 1000; i++) names.append(",'Other ").append(i).append("'");
		selected = new RGSimpleCondition("C", name, "one of", names.toString(), "", false, true);
		assertEquals(Arrays.asList(1, 2), dao.getDBGetSelectedContractsCount(selected));
	}

	@Test
	public void columnFormulasSplitAtTheDivision() {
		RGTemplate template = dao.getFlexReportTemplate(1L);
		template.setReportTables(dao.getDBReportTables(template));
		template.setDisplayFields(dao.getDbGetDisplayFields(template));
		RGReportDisplayField field = template.getDisplayFieldHavingAlias("AVG_GROUP");
		// Rounding is turned off so the expected SQL has no rounding around it.
		field.setShouldRound(false);
		// a denominator in parentheses: each of its fields is checked for zero
		field.setReportColumnFormula("MARGIN_GROUP / (CHG_GROUP + REV_GROUP)");
		// The level argument 2 is appended to every column name, and each denominator column
		// becomes its own "= 0" test, joined by OR.
		assertEquals("(CHG_GROUP2 = 0 OR REV_GROUP2 = 0)", field.asSQLWhereClauseForDenominatorEqualsZero(2));
		// per encounter at the innermost level, no space before the slash
		field.setReportColumnFormula("CHG_GROUP/ENC_GROUP");
		field.setFieldOption("PerEncNextInnerSameOtherTotal");
		// With this option the numerator stays at level 2 while ENC_GROUP is taken at level 1.
		assertEquals("AVG_GROUP2 = CHG_GROUP2/ENC_GROUP1", field.asSQLColumnFormulaString(2, false, true));
		// percent of the report total
		field.setFieldDisplayType("COLUMNPCT");
		field.setDenominatorGroupLevel(0);
		// The field option set above is still in force. With COLUMNPCT and denominator level 0,
		// the denominator becomes ENC_GROUP0.
		assertEquals("AVG_GROUP2 = CHG_GROUP2/ENC_GROUP0", field.asSQLColumnFormulaString(2, false));
	}

	private static String oneLine(String sql) {
		// Collapses whitespace so the comparisons ignore line breaks and indentation in the
		// builders' output.
		return sql.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void sqlStringsParseAndRebuild() {
		SQLSelectString select = new SQLSelectString();
		select.parseSelStatement("select distinct code, name from facility f where f.code > 'A' and f.name is not null order by code");
		select.addToWhereClause("F.REGION = 'R1'");
		select.addToGroupByClause("CODE");
		select.addToGroupByClause("NAME");
		// The output is upper-cased. The added WHERE term is joined with AND, and the GROUP BY
		// items, joined by commas without spaces, go before ORDER BY even though they were added
		// after parsing.
		assertEquals("SELECT DISTINCT CODE, NAME FROM FACILITY F WHERE F.CODE > 'A' AND F.NAME IS NOT NULL AND F.REGION = 'R1' "
				+ "GROUP BY CODE,NAME ORDER BY CODE", oneLine(select.rebuildSelStr()));

		SQLSelectString rows = new SQLSelectString();
		rows.parseSelStatement("SELECT 1, FLEXINSTANCEID FROM rptFlexTable");
		SQLInsertString insert = new SQLInsertString();
		insert.setTableName("rptFlexTable");
		insert.addColumn("OBJECTID");
		insert.addColumn("FLEXINSTANCEID");
		insert.setSelectStatement(rows);
		// The table name keeps the case it was set with, while the parsed select part is
		// upper-cased.
		assertEquals("INSERT INTO rptFlexTable (OBJECTID,FLEXINSTANCEID) SELECT 1, FLEXINSTANCEID FROM RPTFLEXTABLE",
				oneLine(insert.asString()));

		SQLDeleteString delete = new SQLDeleteString();
		delete.setTableName("rptFlexTable X");
		assertEquals("DELETE FROM rptFlexTable X", oneLine(delete.asString()));
		delete.addToWhereClause("X.FLEXINSTANCEID = 7");
		delete.addToWhereClause("X.OBJECTID > 0");
		assertEquals("DELETE FROM rptFlexTable X WHERE X.FLEXINSTANCEID = 7 AND X.OBJECTID > 0", oneLine(delete.asString()));
		// Calling asString twice must give the same text, so rendering must not change the
		// builder.
		assertEquals(oneLine(delete.asString()), oneLine(delete.asString()));

		// quoted text keeps its case; clauses the next statement lacks are not kept
		select.parseSelStatement("select name from facility where name = 'North' and region <> 'it''s'");
		// Quoted literals keep their case, including the doubled quote.
		assertEquals("SELECT NAME FROM FACILITY WHERE NAME = 'North' AND REGION <> 'it''s'", oneLine(select.rebuildSelStr()));
		select.parseSelStatement("select code from facility");
		// A new parse on the same object drops the WHERE and GROUP BY terms added to the earlier
		// statement.
		assertEquals("SELECT CODE FROM FACILITY", oneLine(select.rebuildSelStr()));
	}

	@Test
	public void hintsAndLiterals() {
		ODBC odbc = new ODBC();
		// the hint goes to the query that holds the searched text, not to an inline view before it
		assertEquals("INSERT INTO T (A) SELECT  /*+ H */ A FROM (SELECT * FROM F WHERE X = 1) F WHERE F.TYPE  = 'P'",
				odbc.addHintToSQLSelectStatement("INSERT INTO T (A) SELECT A FROM (SELECT * FROM F WHERE X = 1) F WHERE F.TYPE  = 'P'", "F.TYPE  =", "H"));
		// The searched text "F.TYPE  =" (two spaces) lies in the EXISTS subquery. Only that SELECT
		// gets the hint; the outer SELECT and the inline views do not.
		assertEquals("SELECT A FROM E WHERE EXISTS (SELECT  /*+ H */ 'X' FROM (SELECT * FROM F) F WHERE (E.ID = F.EID) AND (F.TYPE  = 'P'))",
				odbc.addHintToSQLSelectStatement("SELECT A FROM E WHERE EXISTS (SELECT 'X' FROM (SELECT * FROM F) F WHERE (E.ID = F.EID) AND (F.TYPE  = 'P'))", "F.TYPE  =", "H"));
		// The cast selects the String overload, and a null gives the text "null".
		assertEquals("null", odbc.cdb((String) null));
	}
}
