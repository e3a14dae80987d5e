package com.bravavik.report.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bravavik.report.ReportTestContext;
import com.bravavik.report.flex.service.FlexReportService;
import com.bravavik.report.viewgenerator.domain.ViewGeneratorParameterExeception;

/**
 * Flex report runs through the service on small data and template metadata (flexrun.sql): the
 * rows written to the report data table for the run's instance, one row per innermost group.
 */
public class FlexRunTest {

	private FlexReportService service;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		ClassPathXmlApplicationContext context = ReportTestContext.create("flexrun.sql");
		service = context.getBean("flexReportService", FlexReportService.class);
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
		// The report data table holds a column per display field alias and group level.
		for (String alias : jdbc.queryForList("SELECT DISTINCT fieldalias FROM rptdisplayfield", String.class)) {
			for (int level = 0; level <= 5; level++) {
				jdbc.execute("ALTER TABLE rptflextable ADD " + alias + level + " NUMBER");
			}
		}
	}

	/**
	 * Runs the instance and lists the rows under the id that the run returns as
	 * "group/group: column=value ...", subtotal rows first. Earlier runs' rows stay in the table.
	 */
	private List<String> run(Long templateId, Long instanceId, String... columns) throws Exception {
		int id = templateId == null ? service.runFlexReport(instanceId) : service.runFlexReport(templateId, instanceId);
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> row : jdbc.queryForList("SELECT * FROM rptflextable WHERE flexinstanceid = ? "
				+ "ORDER BY objectid, group1, group2", id)) {
			String second = (String) row.get("GROUP2_DESC");
			StringBuilder text = new StringBuilder(row.get("GROUP1_DESC") + (second == null || second.trim().isEmpty() ? "" : "/" + second) + ":");
			for (String column : columns) {
				Object value = row.get(column);
				text.append(' ').append(column).append('=')
						.append(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value);
			}
			rows.add(text.toString());
		}
		return rows;
	}

	@Test
	public void profitAndLossByFacility() throws Exception {
		assertEquals("[F1 North: ENC_GROUP1=2 CHG_GROUP1=150 REV_GROUP1=120 MARGIN_GROUP1=30 NET_GROUP1=28 AVG_GROUP1=75 CHG_GROUP0=415,"
				+ " F2 South: ENC_GROUP1=3 CHG_GROUP1=235 REV_GROUP1=175 MARGIN_GROUP1=60 NET_GROUP1=57 AVG_GROUP1=78.3 CHG_GROUP0=415,"
				+ " F3 East: ENC_GROUP1=1 CHG_GROUP1=30 REV_GROUP1=25 MARGIN_GROUP1=5 NET_GROUP1=4 AVG_GROUP1=30 CHG_GROUP0=415]",
				run(1L, 900L, "ENC_GROUP1", "CHG_GROUP1", "REV_GROUP1", "MARGIN_GROUP1", "NET_GROUP1", "AVG_GROUP1", "CHG_GROUP0").toString());
	}

	@Test
	public void aLaterRunWhoseIdCoversAnEarlierRunsRowsFindsOnlyItsOwn() throws Exception {
		// the run that draws 1020 writes under the id of the second level of the run that drew 20
		jdbc.execute("ALTER SEQUENCE rptflexreportseq RESTART WITH 20");
		String first = run(1L, 900L, "ENC_GROUP1", "CHG_GROUP1").toString();
		jdbc.execute("ALTER SEQUENCE rptflexreportseq RESTART WITH 1020");
		assertEquals(first, run(1L, 900L, "ENC_GROUP1", "CHG_GROUP1").toString());
	}

	@Test
	public void profitAndLossByFacilityThenService() throws Exception {
		assertEquals("[F1 North/Surgery: CHG_GROUP2=100 CHG_GROUP1=150 REV_GROUP2=80 MARGIN_GROUP2=20,"
				+ " F1 North/Lab: CHG_GROUP2=50 CHG_GROUP1=150 REV_GROUP2=40 MARGIN_GROUP2=10,"
				+ " F2 South/<NONE>: CHG_GROUP2=10 CHG_GROUP1=235 REV_GROUP2=5 MARGIN_GROUP2=5,"
				+ " F2 South/Surgery: CHG_GROUP2=225 CHG_GROUP1=235 REV_GROUP2=170 MARGIN_GROUP2=55,"
				+ " F3 East/Lab: CHG_GROUP2=30 CHG_GROUP1=30 REV_GROUP2=25 MARGIN_GROUP2=5]",
				run(1L, 901L, "CHG_GROUP2", "CHG_GROUP1", "REV_GROUP2", "MARGIN_GROUP2").toString());
	}

	@Test
	public void selectionsNarrowTheEncounters() throws Exception {
		// one of the service codes
		assertEquals("[F1: CHG_GROUP1=100 CHG_GROUP0=325, F2: CHG_GROUP1=225 CHG_GROUP0=325]",
				run(1L, 902L, "CHG_GROUP1", "CHG_GROUP0").toString());
		// all but one code: the negated condition leaves out no code as well
		assertEquals("[F1: CHG_GROUP1=50, F3: CHG_GROUP1=30]", run(1L, 910L, "CHG_GROUP1").toString());
		// a condition on the financial record only, which the query checks with EXISTS
		assertEquals("[F1: CHG_GROUP1=100 REV_GROUP1=80, F2: CHG_GROUP1=200 REV_GROUP1=150]",
				run(1L, 903L, "CHG_GROUP1", "REV_GROUP1").toString());
		// a code or no code at all, and only no code
		assertEquals("[F1: CHG_GROUP1=50, F2: CHG_GROUP1=10, F3: CHG_GROUP1=30]", run(1L, 904L, "CHG_GROUP1").toString());
		assertEquals("[F2: CHG_GROUP1=10]", run(1L, 905L, "CHG_GROUP1").toString());
		// a service definition, or the encounter's custom one
		assertEquals("[F1: CHG_GROUP1=100, F2: CHG_GROUP1=200]", run(1L, 908L, "CHG_GROUP1").toString());
	}

	@Test
	public void outerJoinedParentKeepsEncountersWithoutIt() throws Exception {
		assertEquals("[Cardiology: ENC_GROUP1=1 CHG_GROUP1=100, Oncology: ENC_GROUP1=2 CHG_GROUP1=250, <NONE>: ENC_GROUP1=3 CHG_GROUP1=65]",
				run(1L, 909L, "ENC_GROUP1", "CHG_GROUP1").toString());
	}

	/** The rows that the limit keeps: the "outside limits" rows are left out. */
	private List<String> kept(List<String> rows) {
		rows.removeIf(row -> row.startsWith("Facility outside limits"));
		return rows;
	}

	@Test
	public void rankAndLimitKeepTheTopFacility() throws Exception {
		// the subtotal row of the facilities within the limit, then the rows kept
		assertEquals("[Facility within limits: RANK1=null CHG_GROUP0=415, F2/<NONE>: RANK1=00000000000000000235.0000000000 CHG_GROUP0=415, F2/S1: RANK1=00000000000000000235.0000000000 CHG_GROUP0=415]",
				kept(run(1L, 906L, "RANK1", "CHG_GROUP0")).toString());
		// exclude the top and bottom 5 percent of facilities by charges, on services S1 or S2
		assertEquals("[Facility within limits: CHG_GROUP2=null, F1/S1: CHG_GROUP2=100, F1/S2: CHG_GROUP2=50]",
				kept(run(1L, 907L, "CHG_GROUP2")).toString());
	}

	@Test
	public void resourceConsumptionByChargeItem() throws Exception {
		assertEquals("[F1/LAB1 Blood test: QTY_GROUP2=3 CICHG_GROUP2=90 CICHG_GROUP0=350,"
				+ " F1/RAD1 X-ray: QTY_GROUP2=1 CICHG_GROUP2=60 CICHG_GROUP0=350,"
				+ " F2/RAD1 X-ray: QTY_GROUP2=3 CICHG_GROUP2=200 CICHG_GROUP0=350]",
				run(2L, 920L, "QTY_GROUP2", "CICHG_GROUP2", "CICHG_GROUP0").toString());
	}

	@Test
	public void dailyResourceUtilizationByServiceDay() throws Exception {
		assertEquals("[01/02/2024: FIELD1_GROUP1=2 FIELD2_GROUP1=3 FIELD2_GROUP0=7, 01/03/2024: FIELD1_GROUP1=2 FIELD2_GROUP1=4 FIELD2_GROUP0=7]",
				run(null, 940L, "FIELD1_GROUP1", "FIELD2_GROUP1", "FIELD2_GROUP0").toString());
	}

	@Test
	public void contractComparisonMergesBothContracts() throws Exception {
		assertEquals("[F1: FIELD1_GROUP1=80 FIELD5_GROUP1=45 FIELD9_GROUP1=-35 FIELD10_GROUP1=null FIELD4_GROUP1=1,"
				+ " F2: FIELD1_GROUP1=155 FIELD5_GROUP1=20 FIELD9_GROUP1=-135 FIELD10_GROUP1=null FIELD4_GROUP1=2,"
				+ " F3: FIELD1_GROUP1=0 FIELD5_GROUP1=25 FIELD9_GROUP1=25 FIELD10_GROUP1=-1 FIELD4_GROUP1=0]",
				run(null, 950L, "FIELD1_GROUP1", "FIELD5_GROUP1", "FIELD9_GROUP1", "FIELD10_GROUP1", "FIELD4_GROUP1").toString());
		// a facility equal to F2 or null, beside the contract condition
		assertEquals("[F2: FIELD1_GROUP1=155 FIELD5_GROUP1=20]", run(null, 955L, "FIELD1_GROUP1", "FIELD5_GROUP1").toString());
	}

	@Test
	public void settingsThatDrawAWarningEndTheRun() throws Exception {
		String[] messages = { "No charge item field is included in your select or sort criteria.",
				"Service Day must be selected as a Sort field for this report." };
		Long[][] runs = { { 2L, 923L }, { 4L, null } };
		for (int i = 0; i < runs.length; i++) {
			try {
				run(runs[i][0], runs[i][1]);
				fail("no warning " + messages[i]);
			} catch (ViewGeneratorParameterExeception expected) {
				assertTrue(expected.getMessage(), expected.getMessage().endsWith(messages[i]));
			}
		}
	}
}
