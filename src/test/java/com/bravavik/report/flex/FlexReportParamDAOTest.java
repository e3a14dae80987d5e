/*
 * Checks the flex report parameter DAO against the report tables and the rows of flex.sql, where
 * template 20 has one saved instance, 800, and template 23 has none. Reads are checked in pairs
 * where it matters: with a null instance id the DAO is expected to return template defaults, and
 * with an instance id the saved values. The writer test creates, updates and deletes its own
 * instance through the DAO and then inspects the tables with plain SQL.
 */
package com.bravavik.report.flex;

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
import com.bravavik.report.flex.dao.FlexReportParamDAO.FindCriteria;
import com.bravavik.report.flex.dao.FlexReportParamDAO;
import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionExceptionDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionMatchDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;

public class FlexReportParamDAOTest {

	private FlexReportParamDAO dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		// Each test gets a context on a newly numbered in-memory database loaded from schema.sql
		// and flex.sql, so rows written or changed by one test never reach another.
		ClassPathXmlApplicationContext context = ReportTestContext.create("flex.sql");
		dao = context.getBean("flexReportParameterDAO", FlexReportParamDAO.class);
		// The JdbcTemplate shares the context's DataSource, so its reads and updates see the same
		// rows the DAO works on.
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	/**
	 * Turns a list of DTOs into the one label each type shows, so whole lists can be compared as a
	 * single string. A null entry stays null, and any object that is none of the first three types
	 * is cast to FlexGlobalSettingsParamDTO, which throws ClassCastException for any other class.
	 */
	private static List<String> labels(List<? extends Object> dtos) {
		List<String> labels = new ArrayList<String>();
		for (Object dto : dtos) {
			labels.add(dto instanceof FlexGeneralParamDTO ? ((FlexGeneralParamDTO) dto).getLabelName()
					: dto instanceof FlexSortParamDTO ? ((FlexSortParamDTO) dto).getKeyName()
					: dto instanceof FlexSelectParamDTO ? ((FlexSelectParamDTO) dto).getKeyName()
					: dto == null ? null : ((FlexGlobalSettingsParamDTO) dto).getDisplayLabelName());
		}
		return labels;
	}

	@Test
	public void generalAndGlobalTabs() {
		List<FlexGeneralParamDTO> general = dao.getGeneralTabParameters(20L, null);
		assertEquals("[Department Shown, Report Basis]", labels(general).toString());
		// Lists of values print as code=description, so "D1=D1" is a value whose description
		// equals its code.
		assertEquals("{D1=D1, D2=D2}", general.get(0).getListOfValues().toString());
		assertEquals("DEPARTMENT.CODE", general.get(0).getFieldName());
		assertEquals("{SUM(CHARGES)=Charges, SUM(COSTS)=Costs}", general.get(1).getListOfValues().toString());
		// With no instance the current value is the template default SUM(COSTS); instance 800, on
		// the next line, has SUM(CHARGES) saved for the same parameter.
		assertEquals("SUM(COSTS)", general.get(1).getCurrentValue());
		assertEquals("SUM(CHARGES)", dao.getGeneralTabParameters(20L, 800L).get(1).getCurrentValue());
		assertEquals("[Column 1 Totals:, Column 1 Source of Charges:, Column 2 Totals:, Column 2 Source of Charges:, "
				+ "Column 3 Totals:, Column 3 Source of Charges:]", labels(dao.getGeneralTabParameters(23L, null)).toString());

		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, 800L);
		assertEquals("[Organization Name, Consolidate Code Description, Charge Master, Lab Flag, Payer Group]",
				labels(global).toString());
		assertEquals("{General Hospital=General Hospital}", global.get(0).getListOfValues().toString());
		assertEquals("Y", global.get(1).getCurrentValue());
		assertEquals("{All=All, C1=Blood test, C2=X-ray}", global.get(2).getListOfValues().toString());
		assertEquals("CHARGEITEM", global.get(3).getUdrType());
		// The three-argument form looks up one setting by its label; Financial Record Type is not
		// among the five labels listed above, yet it is still found here with P as its value.
		FlexGlobalSettingsParamDTO recordType = dao.getGlobalSettingsTabParameters(20L, 800L, "Financial Record Type");
		assertEquals("P", recordType.getCurrentValue());

		List<FlexGlobalSettingsParamDTO> system = new ArrayList<FlexGlobalSettingsParamDTO>();
		List<FlexGlobalSettingsParamDTO> encounter = new ArrayList<FlexGlobalSettingsParamDTO>();
		List<FlexGlobalSettingsParamDTO> chargeItem = new ArrayList<FlexGlobalSettingsParamDTO>();
		// A null instance id asks for template defaults; the DAO fills the three lists passed in,
		// one per setting type.
		dao.populateGlobalSettingsTabParametersByType(20L, null, system, encounter, chargeItem);
		// The system list is expected to hold two null entries among its five, which is why labels
		// passes nulls through.
		assertEquals("[Organization Name, Consolidate Code Description, null, Charge Master, null]", labels(system).toString());
		assertEquals("[Payer Group]", labels(encounter).toString());
		assertEquals("[Lab Flag]", labels(chargeItem).toString());
		// Six ids come back although the global tab list above has five labels, and 6 comes before
		// 5, so the order is not by ascending object id.
		assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 6L, 5L), dao.getOrderedGlobalSettingsTabParameterObjectIds(20L));
		assertEquals(Arrays.asList(2L, 1L), dao.getOrderedGeneralTabParameterObjectIds(20L));
	}

	@Test
	public void titlesNamesAndIds() {
		// Without an instance the titles are the template's name and an empty subtitle; with
		// instance 800 they are the saved title and subtitle.
		assertEquals(Arrays.asList("Profit and Loss Statement", ""), dao.getReportTitles(20L, null));
		assertEquals(Arrays.asList("My P and L", "Quarter 1"), dao.getReportTitles(20L, 800L));
		assertEquals("Daily Resource Utilization", dao.getReportTemplateName(23L));
		assertEquals(1, dao.getReportInstanceCountByName("My P and L"));
		assertEquals(Long.valueOf(20), dao.getFlexReportTemplateId(800L));
		assertEquals(Arrays.asList(800L), dao.getAllFlexReportInstanceIds());
		assertEquals(Arrays.asList("none", "Charges", "Costs"), dao.getSortTabRankBasedOnAvailableValues(20L, null));
		assertEquals(Arrays.asList("none", "Units"), dao.getSortTabLimitBasedOnAvailableValues(23L, null));
		// An unknown template id must raise IllegalArgumentException: reaching fail means nothing
		// was thrown, and the empty catch is the passing path.
		try {
			dao.getGeneralTabParameters(99L, null);
			fail("unknown template");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void sortTabDecodesSavedRowsRankAndLimit() {
		List<FlexSortParamDTO> available = dao.getSortTabAvailableList(20L);
		// indexOf finds the entry through equals against a probe that carries only an object id;
		// if no entry matches, indexOf gives -1 and get throws IndexOutOfBoundsException.
		FlexSortParamDTO facility = available.get(available.indexOf(sortItem(60L)));
		assertEquals("Facility", facility.getDefaultSortKeyName());
		assertFalse(facility.getSelected());
		assertEquals("ENCOUNTER", facility.getReportType());
		assertEquals("EFR", available.get(available.indexOf(sortItem(61L))).getReportType());
		// Sort item 61 is expected to have report type EFR and isCbField true, unlike item 60,
		// whose type is ENCOUNTER.
		assertTrue(available.get(available.indexOf(sortItem(61L))).isCbField());

		List<FlexSortParamDTO> selected = dao.getSortTabSelectedList(20L, 800L);
		FlexSortParamDTO department = selected.get(selected.indexOf(sortItem(61L)));
		assertTrue(department.getSelected());
		assertEquals("Descending", department.getOrder());
		assertTrue(department.getRankExists());
		assertTrue(department.getLimitExists());
		// The saved department row sorts descending, has a rank and a Top 5 limit, and is
		// displayed by code only without being ordered by code.
		assertEquals("Top", department.getLinitToStr());
		assertEquals(5d, department.getLimitLowerValue(), 0);
		assertTrue(department.shouldDisplayCodeOnly());
		assertFalse(department.shouldOrderByCode());
		FlexSortParamDTO facilitySaved = selected.get(selected.indexOf(sortItem(60L)));
		assertFalse(facilitySaved.getLimitExists());
		// A saved row without a rank reads back "none", the same first entry the rank-based-on
		// lists offer.
		assertEquals("none", facilitySaved.getRankBy());
		assertTrue(facilitySaved.shouldDisplayCodeAndName());

		// Without an instance, template 20 has no selected sort rows, while template 23 has one
		// default row, Charge Item Service Day.
		assertTrue(dao.getSortTabSelectedList(20L, null).isEmpty());
		assertEquals("[Charge Item Service Day]", labels(dao.getSortTabSelectedList(23L, null)).toString());
	}

	/**
	 * Builds a lookup key with only the object id set, for use with indexOf.
	 */
	private static FlexSortParamDTO sortItem(Long id) {
		FlexSortParamDTO item = new FlexSortParamDTO();
		item.setObjectId(id);
		return item;
	}

	@Test
	public void selectTabListsAndSavedSelections() {
		List<FlexSelectParamDTO> available = dao.getSelectTabAvailableList(20L);
		assertEquals(3, available.size());
		List<FlexSelectParamDTO> selected = dao.getSelectTabSelectedList(20L, 800L);
		assertEquals(3, selected.size());
		for (FlexSelectParamDTO item : selected) {
			assertTrue(item.getPopulated());
			if (item.getKeyName().equals("Facility")) {
				// Facility's item selections read back as one string, "|F1|F2", with each code
				// preceded by a pipe, not as two entries.
				assertEquals(Arrays.asList("|F1|F2"), item.getItemSelections().getSingleValues());
			} else if (item.getKeyName().equals("Department")) {
				assertEquals(FlexSelectSelectionMatchDTO.MatchType.STARTS_WITH, item.getMatchSelections().getCboThats().get(0));
			} else {
				assertEquals(FlexSelectSelectionExceptionDTO.ValueMatchType.EQUAL_TO, item.getValueSelections().getCboIs().get(0));
				// The remaining item is expected to hold an EQUAL_TO value condition joined by
				// "AND NOT".
				assertEquals(Arrays.asList("AND NOT"), item.getValueSelections().getOptionTypes());
			}
		}
		assertTrue(dao.getSelectTabSelectedList(20L, null).isEmpty());
	}

	/**
	 * Returns the first item with the given key name, or null when none matches, so a misspelt key
	 * turns into a NullPointerException in the caller.
	 */
	private static FlexSelectParamDTO selectItem(List<FlexSelectParamDTO> items, String keyName) {
		for (FlexSelectParamDTO item : items) {
			if (item.getKeyName().equals(keyName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Renders each two-element code and description array as "code=description" in list form, e.g.
	 * "[F1=North, F2=South]".
	 */
	private static String pairs(List<String[]> values) {
		List<String> text = new ArrayList<String>();
		for (String[] pair : values) {
			text.add(pair[0] + "=" + pair[1]);
		}
		return text.toString();
	}

	@Test
	public void selectValuesWithMasterAndConsolidateRewritesAndFilters() {
		List<FlexSelectParamDTO> available = dao.getSelectTabAvailableList(20L);
		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, null);
		// A one-element array the DAO fills with its status message. It is reused across calls, so
		// each assertion reads the message from the most recent call.
		String[] status = new String[1];

		FlexSelectParamDTO facility = selectItem(available, "Facility");
		// The expected list starts with a "<None>" entry whose code is empty, and G3 is expected
		// with the text "(No Description)".
		assertEquals("[<None>=, F1=North, F2=South, G3=(No Description)]",
				pairs(dao.getSelectTabAvailableValues(facility, global, status)));
		assertEquals("", status[0]);
		// Filtering drops the "<None>" and G3 entries: STARTS_WITH "F" keeps F1 and F2 by their
		// codes, and CONTAINS "out" keeps only F2 because of its description South.
		assertEquals("[F1=North, F2=South]",
				pairs(dao.getFilteredSelectTabAvailableValues(facility, global, FindCriteria.STARTS_WITH, "F")));
		assertEquals("[F2=South]",
				pairs(dao.getFilteredSelectTabAvailableValues(facility, global, FindCriteria.CONTAINS, "out")));

		FlexSelectParamDTO department = selectItem(available, "Department");
		// With Consolidate Code Description (global entry 1) off, code D1 appears once per name;
		// setting it to Y leaves one row per code, Lab.
		assertEquals("[D1=Lab, D1=Laboratory, D2=Pharmacy]", pairs(dao.getSelectTabAvailableValues(department, global, status)));
		global.get(1).setCurrentValue("Y");
		assertEquals("[D1=Lab, D2=Pharmacy]", pairs(dao.getSelectTabAvailableValues(department, global, status)));
		for (String lookup : new String[] { "select code, name from department order by name, code",
				"select name, code from department order by code" }) {
			// The update lasts for the rest of this test, so the last lookup, which puts name
			// before code, is still in force when the department values are read at the end.
			jdbc.update("UPDATE rptdictionary SET lookup = ? WHERE objectid = 61", lookup);
			// Swapping the columns or the ORDER BY of the stored lookup must not change the
			// consolidated result.
			assertEquals(lookup, "[D1=Lab, D2=Pharmacy]", pairs(dao.getSelectTabAvailableValues(department, global, status)));
		}

		FlexSelectParamDTO chargeItem = selectItem(available, "Charge Item");
		// Global entry 2 is the charge master: CM2 narrows the charge items to C2, after a "<Does
		// Not Exist>" entry, and sets the status text quoted on the next line.
		global.get(2).setCurrentValue("CM2");
		assertEquals("[<Does Not Exist>=, C2=X-ray]", pairs(dao.getSelectTabAvailableValues(chargeItem, global, status)));
		assertEquals("Only the first 32,765 items for this field have been shown", status[0]);

		// Entry 2 is removed before entry 1 so that index 1 still names Consolidate Code
		// Description when it is removed next.
		global.remove(2);
		assertEquals("[<Does Not Exist>=, C1=Blood test, C2=X-ray]", pairs(dao.getSelectTabAvailableValues(chargeItem, global, status)));
		global.remove(1);
		// With Consolidate removed, the values come straight from the last stored lookup, name
		// first, so the pairs read "Lab=D1" and both D1 rows come back.
		assertEquals("[Lab=D1, Laboratory=D1, Pharmacy=D2]", pairs(dao.getSelectTabAvailableValues(department, global, status)));
	}

	@Test
	public void writersSaveUpdateAndDeleteAnInstance() {
		// The instance is created first; its returned id keys every later write and check.
		long id = dao.saveReportInstance("New P and L", "Sub", 20L);
		List<FlexGeneralParamDTO> general = dao.getGeneralTabParameters(20L, null);
		dao.saveGeneralTabParameters(id, general);
		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, null);
		dao.saveGlobalSettingsTabParameters(id, global, false);
		// The description column is expected to hold "P and L" and createdcode the user.name
		// system property of the running JVM, and neither value is passed to saveReportInstance.
		assertEquals("P and L", jdbc.queryForObject("SELECT description FROM rptinstance WHERE objectid = " + id, String.class));
		assertEquals(System.getProperty("user.name"),
				jdbc.queryForObject("SELECT createdcode FROM rptinstance WHERE objectid = " + id, String.class));
		assertEquals("SUM(COSTS)", dao.getGeneralTabParameters(20L, id).get(1).getCurrentValue());

		general.get(1).setCurrentValue("SUM(CHARGES)");
		dao.updateGeneralTabParameters(id, general);
		global.get(1).setCurrentValue("Y");
		// false is passed, as in the first save; this test does not assert what the flag does.
		dao.updateGlobalSettingsTabParameters(id, global, false);
		dao.updateReportInstanceTitles(id, "New P and L", "Sub 2");
		assertEquals("SUM(CHARGES)", dao.getGeneralTabParameters(20L, id).get(1).getCurrentValue());
		assertEquals("Y", dao.getGlobalSettingsTabParameters(20L, id).get(1).getCurrentValue());
		assertEquals("Sub 2", dao.getReportTitles(20L, id).get(1));

		// Deleting by name must also clear the instance's rows in both join tables, which the two
		// counts check.
		dao.deleteReportInstance("New P and L");
		assertEquals(0, dao.getReportInstanceCountByName("New P and L"));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstancegsjn WHERE reportid = " + id));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstancemsjn WHERE reportid = " + id));
	}
}
