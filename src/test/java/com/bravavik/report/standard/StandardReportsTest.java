/*
 * Tests the standard report parameter DAOs against the rows from standard.sql. Covered: a
 * template's parameters with their types, input styles and defaults; the values offered by list
 * parameters; an instance's saved values; saving and updating instances, including two updates at
 * once; a Crystal viewer run; and the flag helpers of StandardReportParamDAOUtility. setUp loads
 * the context before each test and takes the template-side ReportParamDAO, the instance-side
 * ReportInstanceParamDAO and a JdbcTemplate on the shared DataSource. The template changes seed
 * rows before a call or checks what a save wrote. Refusals and failures from both DAOs arrive as
 * AllianceServerSidePagingException.
 */
package com.bravavik.report.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.ReportTestContext;
import com.bravavik.report.crystal.CrystalProgramsTest;
import com.bravavik.report.crystal.common.CrystalViewerSupportDTO;
import com.bravavik.report.crystal.publish.CrystalReportPublisher;
import com.bravavik.report.crystal.viewer.CrystalReportViewerService;
import com.bravavik.report.standard.dao.ReportInstanceParamDAO;
import com.bravavik.report.standard.dao.ReportParamDAO;
import com.bravavik.report.standard.domain.DataTypeEnum;
import com.bravavik.report.standard.domain.ParamAvailableValue;
import com.bravavik.report.standard.domain.ParamStringValue;
import com.bravavik.report.standard.domain.StandardParamDTO;
import com.bravavik.report.standard.domain.StandardRptInstanceSupportDTO;
import com.bravavik.report.standard.domain.WizStyleEnum;

public class StandardReportsTest {

	/**
	 * The context is kept as a field because the viewer test takes a further bean from it.
	 */
	private ClassPathXmlApplicationContext context;
	private ReportParamDAO params;
	private ReportInstanceParamDAO instances;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		context = ReportTestContext.create("standard.sql");
		params = context.getBean("standardReportParamDAO", ReportParamDAO.class);
		instances = context.getBean("standardReportInstanceParamDAO", ReportInstanceParamDAO.class);
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	/**
	 * Renders name, type, input style and default code, for example "Top:NUMBER:TEXT:10", so a
	 * whole list can be compared as one string.
	 */
	private static String describe(StandardParamDTO p) {
		return p.getParamName() + ":" + p.getParamDataType() + ":" + p.getWizStyle() + ":"
				+ p.getDefaultParamCodeValueInCrystalReport();
	}

	@Test
	public void templateParametersInOrderWithStylesDefaultsAndSubParameters() {
		// Template 10's parameters come back in display order. Region reports one sub-parameter,
		// and Unit names Region as its parent.
		List<StandardParamDTO> list = params.getStandardParamDTOList(10L);
		List<String> described = new ArrayList<String>();
		for (StandardParamDTO p : list) {
			described.add(describe(p));
		}
		assertEquals("[Facility:STRING:CBO:F1, Status:STRING:CBO:I, StartDate:DATE:CALENDAR:01/31/2024, "
				+ "Detail:BOOLEAN:CHK:true, Top:NUMBER:TEXT:10, Region:STRING:CBO:R1, Unit:STRING:LIST:U1]",
				described.toString());
		assertEquals("North", list.get(0).getDefaultParamDescriptionInCrystalReport());
		assertEquals("Facility to report on", list.get(0).getPromptDescription());
		assertTrue(list.get(0).isParamSQLBased());
		// Status has id 101, the row that later tests update directly.
		assertEquals(Long.valueOf(101), list.get(1).getParamID());
		assertEquals(1, list.get(5).getSubParam().getCount());
		assertEquals("Region", list.get(6).getParentParam());

		// Looking the template up by its name must give the same fifth parameter as looking it up
		// by id 10.
		assertEquals(describe(list.get(4)), describe(params.getStandardParamDTOList("Encounters: Charges").get(4)));
	}

	@Test
	public void staticComboWithoutDefaultsTakesItsFirstEntry() {
		// The lookup becomes a static "code,description;..." list, and both the parameter default
		// and the template default are cleared. The default must then come from the first entry:
		// "M,Male" gives code M and description Male.
		jdbc.update("UPDATE rptparam SET lookup = ?, rptdefaultvalueid = NULL WHERE objectid = 101",
				"M,Male;F,Female;U,Unknown");
		jdbc.update("UPDATE rpttemplateparamjn SET param_default_value = NULL WHERE objectid = 2");
		StandardParamDTO status = params.getStandardParamDTOList(10L).get(1);
		assertEquals("M", status.getDefaultParamCodeValueInCrystalReport());
		assertEquals("Male", status.getDefaultParamDescriptionInCrystalReport());
	}

	@Test
	public void unknownUnmappedOrNullTemplatesAndInstancesAreRefused() {
		// Each of these ids, and null, must be refused.
		for (Long id : new Long[] { 11L, 99L, null }) {
			try {
				params.getStandardParamDTOList(id);
				fail("template " + id);
			} catch (AllianceServerSidePagingException expected) {
			}
		}
		try {
			// The cast selects the Long overload rather than the String one.
			instances.getStandardReportInstanceParamDTOList((Long) null);
			fail("null instance id");
		} catch (AllianceServerSidePagingException expected) {
		}
	}

	@Test
	public void aFailingDefaultValueQueryIsReported() {
		// A second rptparam row named Status makes the default-value lookup fail, and the DAO must
		// report it.
		jdbc.update("INSERT INTO rptparam VALUES (107, 'Status', 0, NULL, NULL)");
		try {
			params.getStandardParamDTOList(10L);
			fail("two parameters named Status");
		} catch (AllianceServerSidePagingException expected) {
		}
	}

	@Test
	public void parametersWithValuesSerialize() throws Exception {
		List<StandardParamDTO> list = params.getStandardParamDTOList(10L);
		list.get(0).setValue(new ParamStringValue("F2"));
		// The test passes only if writeObject completes, so the DTO and the value set on it must
		// stay serializable. The list is copied into an ArrayList, which is serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ArrayList<StandardParamDTO>(list));
	}

	/**
	 * A trailing "+" marks an entry whose description is to have its code prepended.
	 */
	private static String values(List<ParamAvailableValue> list) {
		List<String> text = new ArrayList<String>();
		for (ParamAvailableValue v : list) {
			text.add(v.getCode() + "=" + v.getDescription() + (v.isPrependCodeToDescription() ? "+" : ""));
		}
		return text.toString();
	}

	@Test
	public void availableValuesOfStaticAndSqlLookups() {
		List<StandardParamDTO> list = params.getStandardParamDTOList(10L);
		// Status (static lookup) gives two entries, Facility (SQL lookup) gives two prepended
		// entries, and Region gives none.
		assertEquals("[A=Active, I=Inactive]", values(params.getAvailableValuesForCBOorLIST(list.get(1))));
		assertEquals("[F1=North+, F2=South+]", values(params.getAvailableValuesForCBOorLIST(list.get(0))));
		assertEquals("[]", values(params.getAvailableValuesForCBOorLIST(list.get(5))));

		StandardParamDTO threeColumns = list.get(0);
		// With a three-column query, the first column is the code and the second the description.
		// The third is not used, so the one row yields "F2=F2 South".
		threeColumns.setLookup("select distinct code, code || ' ' || name, region from facility where code = 'F2'");
		assertEquals("[F2=F2 South]", values(params.getAvailableValuesForCBOorLIST(threeColumns)));
		StandardParamDTO staticOne = list.get(1);
		// The entry "B" has no description, so its code is used as the description as well.
		staticOne.setLookup("A,Alpha;B");
		assertEquals("[A=Alpha, B=B]", values(params.getAvailableValuesForCBOorLIST(staticOne)));

		// A TEXT-style parameter offers no list, so the call must throw.
		threeColumns.setWizStyle(WizStyleEnum.TEXT);
		try {
			params.getAvailableValuesForCBOorLIST(threeColumns);
			fail("a text parameter has no list");
		} catch (AllianceServerSidePagingException expected) {
		}
	}

	@Test
	public void instanceParametersHoldSavedValuesElseDefaults() {
		List<String> byId = new ArrayList<String>();
		// Facility=F2 and Top=25 differ from the template defaults F1 and 10, which shows that
		// saved values win. The other five values are the defaults.
		for (StandardParamDTO p : instances.getStandardReportInstanceParamDTOList(600L)) {
			byId.add(p.getParamName() + "=" + p.getaValue());
		}
		assertEquals("[Facility=F2, Status=I, StartDate=01/31/2024, Detail=true, Top=25, Region=R1, Unit=U1]",
				byId.toString());
		assertEquals("Top=25", "Top=" + instances.getStandardReportInstanceParamDTOList("Charges March").get(4).getaValue());
		List<StandardParamDTO> march = instances.getStandardReportInstanceParamDTOList(600L);
		// A saved row is added for instance 601 and then read. The list read earlier for 600 must
		// still hold F2, so each call returns its own DTOs.
		jdbc.update("INSERT INTO rptinstanceparamjn VALUES (3, 601, 100, 'F1')");
		instances.getStandardReportInstanceParamDTOList(601L);
		assertEquals("F2", march.get(0).getaValue());
		try {
			instances.getStandardReportInstanceParamDTOList("No such report");
			fail("unknown instance name");
		} catch (AllianceServerSidePagingException expected) {
		}
	}

	@Test
	public void instancesOfMappedStandardTemplatesOnly() {
		// Only instance 600 is listed; 601 is left out.
		assertEquals(Collections.singletonList("Charges March"), instances.getReportInstanceNames());
		assertEquals(Collections.singletonList(600L), instances.getReportInstanceIDs());
	}

	@Test
	public void savedInstanceKeepsTheDateEntered() {
		List<StandardParamDTO> list = params.getStandardParamDTOList(10L);
		for (StandardParamDTO p : list) {
			// Values are cleared, so the save must fill them itself. Status is stored as "I"
			// although its value was null.
			p.setaValue(null);
		}
		// The date entered as "4/5/2024" is expected back zero-padded as "04/05/2024".
		list.get(2).setaValue("4/5/2024");
		StandardRptInstanceSupportDTO support = new StandardRptInstanceSupportDTO();
		support.setTemplateID(10L);
		support.setCreatingUser("ann");
		support.setModifyingUser("ann");
		support.setPublished("Y");
		instances.saveStandardReportInstance("Charges April", list, support);

		long id = jdbc.queryForLong("SELECT objectid FROM rptinstance WHERE name = 'Charges April'");
		// One row per parameter, seven in all, is written for the new instance.
		assertEquals(7, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstanceparamjn WHERE reportid = " + id));
		assertEquals("04/05/2024", jdbc.queryForObject(
				"SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 102 AND reportid = " + id, String.class));
		assertEquals("I", jdbc.queryForObject(
				"SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 101 AND reportid = " + id, String.class));
	}

	@Test
	public void updateWritesModifiedParametersAndRefusesMissingInputs() {
		List<StandardParamDTO> list = instances.getStandardReportInstanceParamDTOList(600L);
		list.get(0).setaValue("F1");
		list.get(0).setModified(true);
		// Top's value changes but it is not marked modified, so its stored value stays 25 while
		// Facility's becomes F1.
		list.get(4).setaValue("99");
		StandardRptInstanceSupportDTO support = new StandardRptInstanceSupportDTO();
		support.setRptInstanceId(600L);
		support.setModifyingUser("bob");
		instances.updateStandardReportInstance(support, list);
		assertEquals("bob", jdbc.queryForObject("SELECT modifiedcode FROM rptinstance WHERE objectid = 600", String.class));
		assertEquals("F1", jdbc.queryForObject("SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 100", String.class));
		assertEquals("25", jdbc.queryForObject("SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 104", String.class));

		// Without a modifying user the update must throw. Facility still reads F1 afterwards, so
		// nothing was written before the refusal.
		support.setModifyingUser(null);
		list.get(0).setaValue("F2");
		try {
			instances.updateStandardReportInstance(support, list);
			fail("no modifying user");
		} catch (AllianceServerSidePagingException expected) {
		}
		assertEquals("F1", jdbc.queryForObject("SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 100", String.class));
		try {
			// An empty parameter list is refused as well.
			instances.updateStandardReportInstance(support, new ArrayList<StandardParamDTO>());
			fail("no parameters");
		} catch (AllianceServerSidePagingException expected) {
		}
	}

	@Test
	public void concurrentUpdatesEachCommitTheirOwn() throws Exception {
		final CountDownLatch paused = new CountDownLatch(1);
		final CountDownLatch otherDone = new CountDownLatch(1);
		final StandardParamDTO facility = instances.getStandardReportInstanceParamDTOList(600L).get(0);
		facility.setaValue("F1");
		facility.setModified(true);
		// The first thread's update calls isModified on this parameter. That call signals paused
		// and then waits for otherDone, which holds that update open while the main thread updates
		// instance 601. The 2-second bound lets the first thread continue if the signal never
		// comes.
		StandardParamDTO pausing = new StandardParamDTO() {
			@Override
			public boolean isModified() {
				paused.countDown();
				try {
					otherDone.await(2, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return false;
			}
		};
		final StandardRptInstanceSupportDTO march = new StandardRptInstanceSupportDTO();
		march.setRptInstanceId(600L);
		march.setModifyingUser("bob");
		final List<StandardParamDTO> marchParams = Arrays.asList(facility, pausing);
		// A one-slot array carries an exception from the worker thread to the test thread, where
		// it is checked after join.
		final Exception[] failed = new Exception[1];
		Thread first = new Thread() {
			public void run() {
				try {
					instances.updateStandardReportInstance(march, marchParams);
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		};
		first.start();
		paused.await();
		StandardRptInstanceSupportDTO other = new StandardRptInstanceSupportDTO();
		other.setRptInstanceId(601L);
		other.setModifyingUser("cy");
		instances.updateStandardReportInstance(other, instances.getStandardReportInstanceParamDTOList(601L));
		otherDone.countDown();
		first.join();
		// Both updates must succeed: 600 keeps Facility F1 and 601 records cy as its modifier.
		assertNull(failed[0]);
		assertEquals("F1", jdbc.queryForObject("SELECT avalue FROM rptinstanceparamjn WHERE parameterid = 100", String.class));
		assertEquals("cy", jdbc.queryForObject("SELECT modifiedcode FROM rptinstance WHERE objectid = 601", String.class));
	}

	@Test
	public void viewerAppliesValuesByTypeAndLogsOnToEachSubreport() throws Exception {
		File reports = new File("C:\\BOEXI3.1\\reports");
		// The directory is emptied first, so the only report definition in it is the one written
		// below.
		reports.mkdirs();
		for (File file : reports.listFiles()) {
			file.delete();
		}
		CrystalProgramsTest.define(reports, "Encounters__Charges.rpt", "title: Encounter charges",
				"param: Facility | f | string", "param: Status | s | string", "param: StartDate | d | date",
				"param: Detail | b | boolean", "param: Top | n | number", "param: Region | r | string",
				"param: Unit | u | string", "subreport: Lines", "subreport: Totals");
		CrystalReportPublisher.publishCrystalReportToBOE();

		List<StandardParamDTO> list = instances.getStandardReportInstanceParamDTOList(600L);
		list.get(4).setaValue("12.9");
		CrystalViewerSupportDTO support = new CrystalViewerSupportDTO();
		support.setReportTemplateID(10L);
		support.setUser("report");
		support.setPassword("secret");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured by swapping System.out. The finally block restores it even if the run
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			context.getBean("crystalReportViewerService", CrystalReportViewerService.class).runStandardReport(list, support);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// Top was set to "12.9" and is printed as 12. StartDate "01/31/2024" is printed in Date's
		// toString form.
		assertTrue(text, text.contains("Encounter charges: Top = 12\n"));
		assertTrue(text, text.contains("Encounter charges: Detail = true\n"));
		assertTrue(text, text.contains("Encounter charges: StartDate = Wed Jan 31 00:00:00"));
		assertTrue(text, text.contains("Encounter charges: Facility = F2\n"));
		// The run must log on to the main report and to the Totals subreport with the user from
		// the support DTO.
		assertTrue(text, text.contains("logon Encounter charges as report"));
		assertTrue(text, text.contains("logon Encounter charges / subreport Totals as report"));
	}

	@Test
	public void flagRules() {
		com.bravavik.report.standard.dao.StandardReportParamDAOUtility utility =
				new com.bravavik.report.standard.dao.StandardReportParamDAOUtility();
		StandardParamDTO p = new StandardParamDTO();
		p.setParamDataType(DataTypeEnum.NUMBER);
		// For a NUMBER parameter, flags 0x1020 count as a sub-parameter and 0x1000 do not.
		p.setFlags(0x1020);
		assertTrue(utility.isSubParam(p));
		p.setFlags(0x1000);
		assertFalse(utility.isSubParam(p));
		p.setFlags(0x4);
		// With flags 0x4, select-all holds for STRING but not for NUMBER.
		assertFalse(utility.isParamSelAll(p));
		p.setParamDataType(DataTypeEnum.STRING);
		assertTrue(utility.isParamSelAll(p));

		p.setParamDataType(DataTypeEnum.BOOLEAN);
		p.setLookup("Y;N");
		// A BOOLEAN parameter with a lookup is given CHK. With flags 0x20, DATE is given CALENDAR
		// and STRING is given TEXT.
		utility.setWizStyle(p);
		assertEquals(WizStyleEnum.CHK, p.getWizStyle());
		p.setParamDataType(DataTypeEnum.DATE);
		p.setFlags(0x20);
		utility.setWizStyle(p);
		assertEquals(WizStyleEnum.CALENDAR, p.getWizStyle());
		p.setParamDataType(DataTypeEnum.STRING);
		utility.setWizStyle(p);
		assertEquals(WizStyleEnum.TEXT, p.getWizStyle());
		// setWizStyle sets no value on the parameter.
		assertNull(p.getValue());
	}
}
