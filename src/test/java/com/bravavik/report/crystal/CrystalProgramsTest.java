/*
 * Runs the three command-line programs end to end against report definition files written into two
 * fixed folders. Each test writes small text definitions with define, calls a program's main or
 * static entry point, and then checks the files left behind, the ids returned or the text printed
 * to standard output. The tests share these folders on disk, so the clearing in the @Before method
 * keeps one test's files out of the next.
 */
package com.bravavik.report.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.bravavik.report.crystal.common.CrystalConstants;
import com.bravavik.report.crystal.common.CrystalSecurityManager;
import com.bravavik.report.crystal.params.CrystalReportManager;
import com.bravavik.report.crystal.params.CrystalReportParameterManager;
import com.bravavik.report.crystal.publish.CrystalReportPublisher;
import com.bravavik.report.crystal.reports.CrystalReportReader;
import com.bravavik.report.crystal.reports.Report;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * The three command-line programs, on report definitions in the folder they read and the CMS
 * stand-in's folder of the settings.
 */
public class CrystalProgramsTest {

	private final File reports = new File("C:\\BOEXI3.1\\reports");
	private final File newReports = new File("C:\\BOEXI3.1\\new_reports");

	@Before
	public void emptyFolders() {
		// mkdirs runs before listFiles so that on the first run, when the folders do not exist
		// yet, there is still a list to loop over.
		for (File folder : new File[] { reports, newReports }) {
			folder.mkdirs();
			for (File file : folder.listFiles()) {
				file.delete();
			}
		}
	}

	/** Writes a report definition into the reports folder. */
	public static File define(File folder, String fileName, String... lines) throws Exception {
		File file = new File(folder, fileName);
		// Files.write ends every given line with the line separator and replaces any existing file
		// of that name.
		Files.write(file.toPath(), java.util.Arrays.asList(lines));
		return file;
	}

	@Test
	public void readerRenamesEachReportToItsTitle() throws Exception {
		// The expected names turn each colon, space, slash and hyphen of the title into an
		// underscore, so "Encounters: Charges" becomes "Encounters__Charges", with two underscores
		// for the colon and the space.
		define(reports, "a.rpt", "title: Encounters: Charges");
		define(reports, "b.rpt", "title: 80/20 Cost-Analysis");
		CrystalReportReader.main(new String[0]);
		assertEquals(0, reports.list().length);
		assertTrue(new File(newReports, "Encounters__Charges.rpt").exists());
		assertTrue(new File(newReports, "80_20_Cost_Analysis.rpt").exists());
	}

	@Test
	public void readerLeavesAReportWhoseTitleIsTakenInPlace() throws Exception {
		define(reports, "a.rpt", "title: Charges");
		// Both files carry the same title, so only one can become Charges.rpt; the test expects
		// the other to stay in the reports folder.
		define(reports, "b.rpt", "title: Charges");
		CrystalReportReader.main(new String[0]);
		assertEquals(1, reports.list().length);
		assertTrue(new File(newReports, "Charges.rpt").exists());
	}

	@Test
	public void publisherReusesItsFolderAndPublishesEachReport() throws Exception {
		define(reports, "Overhead_Sent.rpt", "title: Overhead Sent");
		CrystalReportPublisher.publishCrystalReportToBOE();
		IEnterpriseSession session = CrystalSecurityManager.getCrystalSession();
		// Publishing a second time and then asking again must give the same folder id, which is
		// how the test sees that the folder is reused rather than created again.
		int folderId = CrystalReportPublisher.createReportFolderIfDoesNotExist(session);
		CrystalReportPublisher.publishCrystalReportToBOE();
		assertEquals(folderId, CrystalReportPublisher.createReportFolderIfDoesNotExist(session));

		Report report = new Report();
		report.setReportName("Overhead Sent");
		report.setReportNameInBOE(CrystalConstants.getReportNameFromMap(report));
		assertEquals("Overhead Sent",
				CrystalReportManager.getReportClientDocument(report).getReportDocument().getName());
	}

	@Test
	public void parameterManagerPrintsOneInsertPerParameter() throws Exception {
		define(reports, "RVUs_and_Costs_by_Cost_Component.rpt", "title: RVU costs",
				"param: Start | Start of period | datetime | range 01/01/2010 .. 12/31/2010",
				"param: Rate | Rate's unit | currency | USD", "param: Top | Rows | number | 10");
		CrystalReportPublisher.publishCrystalReportToBOE();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			CrystalReportParameterManager.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// The template is expected as 'RVU''s and Costs by Cost Component', not as the title line
		// of the file, and its apostrophe is doubled as SQL quoting requires.
		String report = "(select objectid from RPTTEMPLATE2 t where t.name = 'RVU''s and Costs by Cost Component'),";
		// The datetime range parameter is expected as DATE with a null default, while currency
		// maps to STRING with default USD and number maps to NUMBER with default 10.
		assertTrue(text, text.contains(report + "(select objectid from RPTPARAM2 r where r.NAME = 'Start'),"
				+ "'Start of period',(select objectid from rptparamdatatype d where d.PARAM_DATA_TYPE = 'DATE'),null );"));
		assertTrue(text, text.contains("'Rate''s unit',(select objectid from rptparamdatatype d where d.PARAM_DATA_TYPE = 'STRING'),'USD');"));
		assertTrue(text, text.contains("d.PARAM_DATA_TYPE = 'NUMBER'),'10');"));
		// The printed text is also expected to say that "Uncalculated Patients" is not found,
		// although this test writes no such definition.
		assertTrue(text, text.contains("Uncalculated Patients is not found"));
	}
}
