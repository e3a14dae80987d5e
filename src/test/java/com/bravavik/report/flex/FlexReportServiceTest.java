/*
 * Checks the flex report service's two save paths against the rows of flex.sql, with template 20
 * and its saved instance 800. saveFlexReportAs is expected to replace an instance with the same
 * title. saveFlexReport is expected to create an instance when the id is null and to update it in
 * place otherwise. In both, the last argument is expected to decide whether the global settings
 * also become the template's defaults. Results are read back through the DAO or straight from the
 * rptinstance, rptinstancegsjn and rptinstancemsjn tables.
 */
package com.bravavik.report.flex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bravavik.report.ReportTestContext;
import com.bravavik.report.flex.dao.FlexReportParamDAO;
import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionExceptionDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.flex.service.FlexReportService;

public class FlexReportServiceTest {

	private FlexReportService service;
	private FlexReportParamDAO dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		ClassPathXmlApplicationContext context = ReportTestContext.create("flex.sql");
		service = context.getBean("flexReportService", FlexReportService.class);
		dao = context.getBean("flexReportParameterDAO", FlexReportParamDAO.class);
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	/**
	 * Reads the one saved value of a parameter from a join table. queryForObject throws when the
	 * row is missing or duplicated, so a missed save fails the test right here. The table and
	 * column names are pasted into the SQL, so they must be literal identifiers.
	 */
	private String saved(String table, long instance, String column, long id) {
		return jdbc.queryForObject("SELECT avalue FROM " + table + " WHERE reportid = ? AND " + column + " = ?",
				String.class, instance, id);
	}

	@Test
	public void saveAsReplacesTheSameTitleAndStoresTabValues() {
		List<FlexGeneralParamDTO> general = dao.getGeneralTabParameters(20L, 800L);
		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, 800L);
		global.get(1).setCurrentValue("N");
		global.get(2).setCurrentValue("CM2");
		// Saving under the title already used by 800 must remove 800 and its join rows, and must
		// keep the edited values under the new id.
		long id = service.saveFlexReportAs(20L, "My P and L", "Quarter 2", general, global,
				new ArrayList<FlexSelectParamDTO>(), new ArrayList<FlexSortParamDTO>(), true);

		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstance WHERE objectid = 800"));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstancegsjn WHERE reportid = 800"));
		assertEquals("Quarter 2", dao.getReportTitles(20L, id).get(1));
		assertEquals("SUM(CHARGES)", saved("rptinstancegsjn", id, "rptgeneralid", 1));
		// Global parameters 2 and 4 hold the edited N and the untouched P, so values left
		// unchanged are saved as well.
		assertEquals("N", saved("rptinstancemsjn", id, "rptmastersettingsid", 2));
		assertEquals("P", saved("rptinstancemsjn", id, "rptmastersettingsid", 4));
		// true was passed, so the template's default for global entry 2 is expected to become CM2.
		assertEquals("CM2", dao.getGlobalSettingsTabParameters(20L, null).get(2).getCurrentValue());
	}

	@Test
	public void saveWithoutIdIsSaveAsAndWithIdUpdatesTheInstance() {
		List<FlexGeneralParamDTO> general = dao.getGeneralTabParameters(20L, null);
		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, null);
		// A null id makes this a save-as that returns a new instance id.
		long id = service.saveFlexReport(20L, null, "Fresh", "One", general, global,
				new ArrayList<FlexSelectParamDTO>(), new ArrayList<FlexSortParamDTO>(), false);
		assertEquals("SUM(COSTS)", saved("rptinstancegsjn", id, "rptgeneralid", 1));

		general.get(1).setCurrentValue("SUM(CHARGES)");
		global.get(2).setCurrentValue("CM1");
		assertEquals(id, service.saveFlexReport(20L, id, "Fresh", "Two", general, global,
				new ArrayList<FlexSelectParamDTO>(), new ArrayList<FlexSortParamDTO>(), false));
		// With false the template default stays All even though the instance took CM1; the same
		// call with true, below, changes it.
		assertEquals("All", dao.getGlobalSettingsTabParameters(20L, null).get(2).getCurrentValue());
		service.saveFlexReport(20L, id, "Fresh", "Two", general, global,
				new ArrayList<FlexSelectParamDTO>(), new ArrayList<FlexSortParamDTO>(), true);
		assertEquals("CM1", dao.getGlobalSettingsTabParameters(20L, null).get(2).getCurrentValue());
		assertEquals("SUM(CHARGES)", saved("rptinstancegsjn", id, "rptgeneralid", 1));
		assertEquals("CM1", saved("rptinstancemsjn", id, "rptmastersettingsid", 3));
		assertEquals("Two", dao.getReportTitles(20L, id).get(1));
		// Only 800 and this instance exist, so the updates added no instance rows.
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstance"));
	}

	/**
	 * Renders every saved field of each select and sort item into one string and then sorts the
	 * strings, so the comparison does not depend on the order in which the DAO returns items.
	 */
	private static String tabs(List<FlexSelectParamDTO> select, List<FlexSortParamDTO> sort) {
		List<String> text = new ArrayList<String>();
		for (FlexSelectParamDTO item : select) {
			text.add(item.getKeyName() + item.getItemSelections().getSelectedItems() + item.getItemSelections().getOptionTypes()
					+ item.getMatchSelections().getCboThats() + item.getMatchSelections().getTxtTheChars()
					+ item.getValueSelections().getCboIs() + item.getValueSelections().getCriteria2s() + item.getValueSelections().getOptionTypes());
		}
		for (FlexSortParamDTO item : sort) {
			text.add(item.getKeyName() + " " + item.getOrderBy() + item.getSelected() + item.getOrder() + item.getRankBy() + item.getLinitToStr()
					+ item.getLimitLowerValue() + item.getDisplayMethod() + item.getOrderNoRank() + item.isSubTotal() + item.isPageBreak());
		}
		Collections.sort(text);
		return text.toString();
	}

	@Test
	public void savesKeepSelectAndSortTabValues() {
		List<FlexGeneralParamDTO> general = dao.getGeneralTabParameters(20L, 800L);
		List<FlexGlobalSettingsParamDTO> global = dao.getGlobalSettingsTabParameters(20L, 800L);
		List<FlexSelectParamDTO> select = dao.getSelectTabSelectedList(20L, 800L);
		List<FlexSortParamDTO> sort = dao.getSortTabSelectedList(20L, 800L);
		String saved = tabs(select, sort);
		long id = service.saveFlexReportAs(20L, "Copy", "", general, global, select, sort, false);
		// A save-as copy must read back the same select and sort values as instance 800.
		assertEquals(saved, tabs(dao.getSelectTabSelectedList(20L, id), dao.getSortTabSelectedList(20L, id)));

		select.remove(1);
		select.get(0).getValueSelections().addSelection("OR", FlexSelectSelectionExceptionDTO.ValueMatchType.GREATER_THAN,
				"C1", null, "CHARGEITEM.CODE;CHARGEITEM.NAME", "Charge Item");
		sort.remove(1);
		sort.get(0).setOrder("Descending");
		sort.get(0).setPageBreak(true);
		service.saveFlexReport(20L, id, "Copy", "", general, global, select, sort, false);
		// After items are removed and the rest changed, an update must store exactly the edited
		// lists, so rows for the removed items must be gone.
		assertEquals(tabs(select, sort), tabs(dao.getSelectTabSelectedList(20L, id), dao.getSortTabSelectedList(20L, id)));
	}
}
