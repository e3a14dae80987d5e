/*
 * Tests ReportLibraryDAO against the rows loaded from library.sql: reading the folder tree,
 * changing and deleting folders, listing, renaming and deleting report instances, and reading
 * categories and the user name. Before every test, setUp builds a context from that script, takes
 * the DAO from it, and wraps the same DataSource in a JdbcTemplate. Tests use the template to
 * check or break the tables behind the DAO's back. DAO failures reach the tests as
 * AllianceServerSidePagingException. watchStatements swaps the DAO's DataSource so a test can see
 * every JDBC statement the DAO opens.
 */
package com.bravavik.report.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DelegatingDataSource;

import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.ReportTestContext;
import com.bravavik.report.library.dao.ReportLibraryDAO;
import com.bravavik.report.library.domain.CategoryDTO;
import com.bravavik.report.library.domain.FolderDTO;
import com.bravavik.report.library.domain.ReportDTO;

public class ReportLibraryDAOTest {

	private ReportLibraryDAO dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() throws Exception {
		ClassPathXmlApplicationContext context = ReportTestContext.create("library.sql");
		dao = context.getBean("reportLibraryDAO", ReportLibraryDAO.class);
		jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
	}

	@Test
	public void topFolderHoldsTheTreeWithItsReportsAboveId127() {
		// The expected tree is Folders, then General, then Monthly, and Monthly holds exactly one
		// report.
		FolderDTO top = dao.getTopNodeFolder();
		assertEquals("Folders", top.getName());
		FolderDTO general = top.getChildren().get(0);
		assertEquals("General", general.getName());
		FolderDTO monthly = general.getChildren().get(0);
		assertEquals("Monthly", monthly.getName());
		assertEquals(1, monthly.getReports().size());
		assertEquals("March charges", monthly.getReports().get(0).getName());
	}

	@Test
	public void foldersAreInsertedUpdatedAndDeleted() {
		FolderDTO folder = new FolderDTO();
		folder.setName("Weekly");
		folder.setParentFolderId(200L);
		dao.insertFolder(folder);
		// The new folder's id is read back by its name, so the name must be unique in the seed
		// data.
		long id = jdbc.queryForLong("SELECT objectid FROM rptfolder WHERE name = 'Weekly'");

		// updateFolder finds the row through the DTO's object id, so the id must be set before the
		// folder is renamed and moved to parent 300.
		folder.setObjectid(id);
		folder.setName("Daily");
		folder.setParentFolderId(300L);
		dao.updateFolder(folder);
		assertEquals(300L, jdbc.queryForLong("SELECT parentfolderid FROM rptfolder WHERE name = 'Daily'"));

		dao.deleteFolder(folder);
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptfolder WHERE objectid = " + id));
	}

	@Test
	public void protectedFoldersAreNotDeleted() {
		for (String name : new String[] { "Folders", "General" }) {
			FolderDTO folder = new FolderDTO();
			folder.setName(name);
			// Folders has id 128 and General has id 200, and deleting either must throw.
			folder.setObjectid(name.equals("Folders") ? 128 : 200);
			try {
				dao.deleteFolder(folder);
				fail(name + " was deleted");
			} catch (AllianceServerSidePagingException expected) {
			}
		}
		// A count of 3 after the loop shows that neither refused delete removed a row.
		assertEquals(3, jdbc.queryForInt("SELECT COUNT(*) FROM rptfolder"));
	}

	@Test
	public void aFailedQueryThrowsItsErrorAndReleasesTheConnection() {
		jdbc.execute("DROP TABLE rptfolder");
		// Sessions are counted before the failing calls and again after them. An equal count shows
		// that the failed queries left no connection open.
		int sessions = jdbc.queryForInt("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		try {
			dao.getTopNodeFolder();
			fail("folders were read");
		} catch (AllianceServerSidePagingException expected) {
		}
		try {
			// getReports also fails once rptfolder is gone.
			dao.getReports();
			fail("instances were read");
		} catch (AllianceServerSidePagingException expected) {
		}
		assertEquals(sessions, jdbc.queryForInt("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
	}

	@Test
	public void reportsAreTemplatesThenInstancesWithoutHiddenOnes() {
		List<String> names = new ArrayList<String>();
		for (ReportDTO report : dao.getReports()) {
			names.add(report.getName());
		}
		// Templates come first, then instances. Hidden reports are not listed.
		assertEquals("[Encounters: Charges, March charges, Lost charges]", names.toString());
		ReportDTO lost = dao.getReports().get(2);
		// A report whose folder id (999) gives no folder name is still listed, with a null name.
		assertEquals(null, lost.getFolderName());
		assertEquals(999L, lost.getFolderId());
	}

	@Test
	public void instanceIsRenamedAndDeletedWithItsRows() {
		// Index 1 is the instance with objectid 500, as the later query confirms.
		ReportDTO march = dao.getReports().get(1);
		march.setName("April charges");
		dao.updateReport(march);
		assertEquals("April charges", jdbc.queryForObject("SELECT name FROM rptinstance WHERE objectid = 500", String.class));

		dao.deleteReport(march);
		// After the delete, each of these child tables must hold no rows.
		for (String table : new String[] { "rptinstanceall", "rptinstanceex", "rptinstancegroupjn", "rptinstancegsjn",
				"rptinstancematch", "rptinstancemsjn", "rptinstanceparamjn", "rptuserinstancefavoritejn" }) {
			assertEquals(table, 0, jdbc.queryForInt("SELECT COUNT(*) FROM " + table));
		}
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM rptinstance WHERE objectid = 500"));
	}

	@Test
	public void deletingAnInstanceClosesEveryStatement() throws SQLException {
		// The wrapper must be installed before getReports runs, so the 11 statements include those
		// from both getReports and deleteReport.
		List<Statement> statements = watchStatements();
		dao.deleteReport(dao.getReports().get(1));
		assertEquals(11, statements.size());
		for (Statement statement : statements) {
			assertTrue(statement.isClosed());
		}
	}

	/** Gives the DAO connections that keep every statement they make, open or closed. */
	private List<Statement> watchStatements() {
		final List<Statement> statements = new ArrayList<Statement>();
		// The cast reaches JdbcDaoSupport's accessors, so the wrapper delegates to the DAO's
		// current DataSource.
		final DataSource dataSource = ((JdbcDaoSupport) dao).getDataSource();
		((JdbcDaoSupport) dao).setDataSource(new DelegatingDataSource(dataSource) {
			@Override
			public Connection getConnection() throws SQLException {
				final Connection conn = dataSource.getConnection();
				// Each connection becomes a JDK dynamic proxy that implements only Connection.
				// Every call is forwarded to the real connection, and any Statement it returns,
				// including prepared and callable ones, is recorded.
				return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
						new InvocationHandler() {
							@Override
							public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
								Object result = method.invoke(conn, args);
								if (result instanceof Statement) {
									statements.add((Statement) result);
								}
								return result;
							}
						});
			}
		});
		// The list fills while the DAO works and is read by the caller afterwards.
		return statements;
	}

	@Test
	public void categoriesAndUserName() {
		List<CategoryDTO> categories = dao.getCategories();
		assertEquals("Templates", categories.get(0).getName());
		assertEquals("Reports", categories.get(1).getName());
		// Reports has six child categories.
		assertEquals(6, categories.get(1).getChildCategories().size());
		// Reference inequality: the two categories must not share one child list.
		assertTrue(categories.get(0).getChildCategories() != categories.get(1).getChildCategories());
		// The display name is expected to equal the JVM's user.name property.
		assertEquals(System.getProperty("user.name"), dao.getUserDisplayName());
	}
}
