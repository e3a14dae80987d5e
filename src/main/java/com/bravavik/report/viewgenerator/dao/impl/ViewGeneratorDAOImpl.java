/*
 * Reads flex report definitions from report metadata tables and turns their rows into
 * report-generator domain objects. getFlexReportTemplate picks one of four template subclasses
 * from a template's stored name. getDBReportTables, getDBJoinConditions and getDbGetDisplayFields
 * then select the rows for that template's flex id and link each built object back to the
 * template. These three, and getFlexReportTemplate, borrow a connection through DataSourceUtils so
 * they join any Spring-managed transaction, close the statement and release the connection in
 * finally, and pass a wrapped SQLException to AllianceExceptionHelper. execute and
 * getDBGetSelectedContractsCount run caller-supplied SQL through the JdbcTemplate.
 */
package com.bravavik.report.viewgenerator.dao.impl;

import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.viewgenerator.dao.ViewGeneratorDAO;
import com.bravavik.report.viewgenerator.domain.HCMDatabaseTable;
import com.bravavik.report.viewgenerator.domain.RGCondition;
import com.bravavik.report.viewgenerator.domain.RGJoinCondition;
import com.bravavik.report.viewgenerator.domain.RGReportDisplayField;
import com.bravavik.report.viewgenerator.domain.RGReportField;
import com.bravavik.report.viewgenerator.domain.RGReportGenerator;
import com.bravavik.report.viewgenerator.domain.RGReportTable;
import com.bravavik.report.viewgenerator.domain.RGTemplate;
import com.bravavik.report.viewgenerator.domain.RGTemplateContractComparison;
import com.bravavik.report.viewgenerator.domain.RGTemplateDRU;
import com.bravavik.report.viewgenerator.domain.RGTemplateProfitLoss;
import com.bravavik.report.viewgenerator.domain.RGTemplateRCP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * JdbcDaoSupport supplies getDataSource and getJdbcTemplate, so a DataSource must be set on this
 * bean before any method here runs.
 */
public class ViewGeneratorDAOImpl extends JdbcDaoSupport implements
		ViewGeneratorDAO {

	@Override
	public void execute(String sql) {
		// The text is run as given with no bind parameters, so the caller owns the whole
		// statement.
		this.getJdbcTemplate().execute(sql);
	}

	@Override
	public Long getRptFlexReportSeq() {
		// Each call draws a fresh value from the Oracle sequence through dual, so repeated calls
		// never return the same number.
		String sql = "SELECT rptflexreportseq.nextval FROM dual ";
		return getJdbcTemplate().queryForLong(sql);
	}

	@Override
	public RGTemplate getFlexReportTemplate(Long reportTemplateId) {
		String templateName = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Set this up for first query
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		try {
			ps = conn
					.prepareStatement("SELECT name from rptTemplate WHERE OBJECTID = ?");
			ps.setLong(1, reportTemplateId);
			rs = ps.executeQuery();
			// If several rows match, the last name read wins; if none match, templateName stays
			// null and is rejected below.
			while (rs.next()) {
				templateName = rs.getString("name");
			}
		} catch (SQLException e) {
			// The finally block still runs when the helper throws, so the statement is closed and
			// the connection released on failure too.
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to select from into rptTemplate ", e));
		} finally {
			try {
				// A failure while closing is only printed, not rethrown, so releasing the
				// connection on the next line is never skipped.
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		// A null name here means no rptTemplate row had this OBJECTID.
		if (templateName == null) {
			throw new IllegalArgumentException(
					"Invalid Report - Template Doesn't exist.");
		}
		// Names are matched exactly and case-sensitively; for example "Profit and Loss Statement"
		// gives RGTemplateProfitLoss, while any other stored name, even of a real template, ends
		// in "Not a Flex Report".
		if (templateName.equals("Profit and Loss Statement")) {
			return new RGTemplateProfitLoss(templateName);
		}
		if (templateName.equals("Resource Consumption Profile")) {
			return new RGTemplateRCP(templateName);
		}
		if (templateName.equals("Daily Resource Utilization")) {
			return new RGTemplateDRU(templateName);
		}
		if (templateName.equals("Contract Comparison")) {
			return new RGTemplateContractComparison(templateName);
		}
		throw new IllegalArgumentException("Not a Flex Report");
	}

	@Override
	public List<RGReportTable> getDBReportTables(RGTemplate rGTemplate) {
		List<RGReportTable> results = new ArrayList<RGReportTable>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Set this up for first query
		Connection conn = DataSourceUtils.getConnection(getDataSource());

		String sql = "SELECT OBJECTID, RPTTEMPLATEID, ALIAS, TABLENAME, DISPLAYLEVEL, "
				+ " FILTERONPARENT, LOCKVERSION, ISINLINEVIEW  FROM RPTDISPLAYTABLE WHERE RPTTEMPLATEID = ?";
		try {
			ps = conn.prepareStatement(sql);
			// Rows are selected by the template's flex id, and every table built below points back
			// to the same template object.
			ps.setLong(1, rGTemplate.getFlexTemplateId());
			rs = ps.executeQuery();
			while (rs.next()) {
				RGReportTable rGReportTable = new RGReportTable();
				rGReportTable.setReportTemplate(rGTemplate);
				rGReportTable.setRGTemplate(rGTemplate);

				rGReportTable.setObjectId(rs.getLong("OBJECTID"));
				rGReportTable.setReportTemplateId(rs
						.getInt("RPTTEMPLATEID"));

				String isInlineViewStr = rs
						.getString("ISINLINEVIEW");
				// If the value is 'T', isInlineView should be true. Otherwise,
				// it should be false
				boolean isInlineView = (isInlineViewStr.equalsIgnoreCase("T"));
				// Only "T" or "t" gives true; any other value gives false, and a null ISINLINEVIEW
				// makes equalsIgnoreCase throw NullPointerException.
				rGReportTable.setInlineView(isInlineView);

				// Get HCM database table value. If it is an inline view,
				// tablename value should be enclosed in ()
				String strTableAlias = rs.getString("ALIAS");
				String strTableName = rs.getString("TABLENAME");
				// An inline view stores query text instead of a table name; for example "select a
				// from b" becomes "(select a from b)" so the text can stand in a FROM clause with
				// its alias.
				if (isInlineView) {
					strTableName = '(' + strTableName + ')';
				}
				HCMDatabaseTable objDatabaseTable = new HCMDatabaseTable(
						strTableName, strTableAlias);
				objDatabaseTable.setName(strTableName);
				objDatabaseTable.setAlias(strTableAlias);
				rGReportTable.setTable(objDatabaseTable);

				rGReportTable.setDisplayLevel(rs
						.getInt("DISPLAYLEVEL"));

				String filterOnParentStr = rs
						.getString("FILTERONPARENT");
				// If the value is 'T', filterOnParent should be true. Otherwise,
				// it should be false
				boolean filterOnParent = (filterOnParentStr
						.equalsIgnoreCase("T"));
				// Same rule as the inline-view flag: only "T" or "t" is true, and a null value
				// throws.
				rGReportTable.setFilterOnParent(filterOnParent);
				rGReportTable.setLockVersion(rs
						.getInt("LOCKVERSION"));
				results.add(rGReportTable);
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to select from into RPTDISPLAYTABLE ", e));
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		// A template with no display-table rows yields an empty list, not null.
		return results;
	}

	@Override
	public List<RGJoinCondition> getDBJoinConditions(RGTemplate rGTemplate) {
		List<RGJoinCondition> results = new ArrayList<RGJoinCondition>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Set this up for first query
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		String sql = "SELECT "
				+ " OBJECTID,RPTTEMPLATEID,PARENTALIAS,PARENTCOLUMN,CHILDALIAS,"
				+ "CHILDCOLUMN,JOINTYPE,LOCKVERSION "
				+ " FROM RPTTABLELINK WHERE RPTTEMPLATEID = ?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setLong(1, rGTemplate.getFlexTemplateId());
			rs = ps.executeQuery();
			// These holders are reused for the parent side and then the child side of each row, so
			// each is read again before each use.
			String strTableAlias = "";
			String strFieldName = "";
			String strJoinType = null;
			while (rs.next()) {

				RGJoinCondition rGJoinCondition = new RGJoinCondition();

				rGJoinCondition.setrGTemplate(rGTemplate);

				long objectId = rs.getLong("OBJECTID");
				rGJoinCondition.setObjectId(objectId);

				int reportTemplateId = rs
						.getInt("RPTTEMPLATEID");
				rGJoinCondition.setReportTemplateId(reportTemplateId);

				// Parent side of the join
				strTableAlias = rs.getString("PARENTALIAS");
				strFieldName = rs.getString("PARENTCOLUMN");
				// The parent column becomes the primary-key field and the child column the
				// foreign-key field, each with an empty field type, 0 and false.
				RGReportField objReportField = new RGReportField(rGTemplate,
						strTableAlias, strFieldName, "", 0, false);
				rGJoinCondition.setPrimaryKeyField(objReportField);

				// Child side of the join
				strTableAlias = rs.getString("CHILDALIAS");
				strFieldName = rs.getString("CHILDCOLUMN");
				objReportField = new RGReportField(rGTemplate, strTableAlias,
						strFieldName, "", 0, false);
				rGJoinCondition.setForeignKeyField(objReportField);

				// Operators are used as stored; letter codes are mapped to
				// their join operator
				strJoinType = rs.getString("JOINTYPE");

				// Operators already in stored form are kept; letter codes are translated, for
				// example "B" to "<=" and "A" to "<=(+)". Any other code leaves the join type
				// unset, and a null JOINTYPE throws NullPointerException.
				if (strJoinType.equals("=") || strJoinType.equals("=(+)")
						|| strJoinType.equals("(+)=") || strJoinType.equals("<=")
						|| strJoinType.equals(">=")) {
					rGJoinCondition.setJoinType(strJoinType);
				} else if(strJoinType.equals("E")) {
					rGJoinCondition.setJoinType("=");
				} else if(strJoinType.equals("L")) {
					rGJoinCondition.setJoinType("=(+)");
				} else if(strJoinType.equals("R")) {
					rGJoinCondition.setJoinType("(+)=");
				} else if(strJoinType.equals("A")) {
					rGJoinCondition.setJoinType("<=(+)");
				} else if(strJoinType.equals("B")) {
					rGJoinCondition.setJoinType("<=");
				} else if(strJoinType.equals("C")) {
					rGJoinCondition.setJoinType("(+)<=");
				} else if(strJoinType.equals("X")) {
					rGJoinCondition.setJoinType(">=(+)");
				} else if(strJoinType.equals("Y")) {
					rGJoinCondition.setJoinType(">=");
				} else if(strJoinType.equals("Z")) {
					rGJoinCondition.setJoinType("(+)>=");
				}
				// The lock version is copied from the row, as it is for tables and display fields.
				int lockVersion = rs.getInt("LOCKVERSION");
				rGJoinCondition.setLockVersion(lockVersion);

				results.add(rGJoinCondition);
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to select from into RPTTABLELINK ", e));
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		// A template with no RPTTABLELINK rows yields an empty list.
		return results;
	}

	@Override
	public List<RGReportDisplayField> getDbGetDisplayFields(
			RGTemplate rGTemplate) {
		List<RGReportDisplayField> results = new ArrayList<RGReportDisplayField>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Set this up for first query
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		String sql = " SELECT objectid, rpttemplateid, fieldid, reportdisplaytype, fieldoption, fieldalias, "
				+ " columnlabel, fieldtype, shouldround, rounddigits, fielddisplaytype, aggregatefunction, "
				+ " tablealias, fieldname, aggregateformula, constantvalue, reportcolumnformula, "
				+ " denominatorgrouplevel, lockversion "
				+ " FROM rptdisplayfield WHERE rpttemplateid = ? ";
		try {
			ps = conn.prepareStatement(sql);
			ps.setLong(1, rGTemplate.getFlexTemplateId());
			rs = ps.executeQuery();
			while (rs.next()) {
				RGReportDisplayField obj = new RGReportDisplayField();
				obj.setObjectId(rs.getLong("objectid"));

				obj.setReportTemplateId(rs.getLong("rpttemplateid"));

				obj.setReportTemplate(rGTemplate);

				obj.setFieldId(rs.getInt("fieldid"));
				String strTemp = rs.getString("reportdisplaytype");
				obj.setReportDisplayType(strTemp);

				strTemp = rs.getString("fieldoption");
				obj.setFieldOption(strTemp);
				obj.setAlias(rs.getString("fieldalias"));
				obj.setColumnLabel(rs.getString("columnlabel"));
				obj.setFieldType(rs.getString("fieldtype"));
				// Unlike the table flags, this check is case-sensitive: "t" gives false, and a
				// null shouldround throws NullPointerException.
				if (rs.getString("shouldround").equals("T")) {
					obj.setShouldRound(true);
				} else {
					obj.setShouldRound(false);
				}

				obj.setRoundDigits(rs.getInt("rounddigits"));
				strTemp = rs.getString("fielddisplaytype");
				obj.setFieldDisplayType(strTemp);
				obj.setSqlFunction(rs.getString("aggregatefunction"));
				// A distinct count is stored as DCNT and run as COUNT DISTINCT
				if (obj.getSqlFunction() != null
						&& obj.getSqlFunction().equals("DCNT")) {
					// For example "DCNT" becomes " COUNT " with the distinct flag set, so the
					// aggregate is counted over distinct values; the spaces keep it separate from
					// neighbouring SQL.
					obj.setSqlFunction(" COUNT ");
					obj.setSqlDistinct(true);
				} else {
					obj.setSqlDistinct(false);
				}
				// Create Field object from table alias and field name that
				// exists in HCM database
				String strTableAlias = rs.getString("tablealias");
				String strFieldName = rs.getString("fieldname");
				RGReportField objReportField = null;

				// Display fields without a table alias have no backing field,
				// so the field is left null
				if (strTableAlias != null) {
					// The backing field takes its type from the display field; the last argument
					// is passed as null, where join fields pass false.
					objReportField = new RGReportField(rGTemplate,
							strTableAlias, strFieldName, obj.getFieldType(), 0,
							null);
					obj.setField(objReportField);
				} else {
					obj.setField(null);
				}
				strTemp = rs.getString("aggregateformula");
				obj.setAggregateFormula(strTemp);
				// getInt returns 0 when constantvalue is SQL NULL, so a missing constant and a
				// zero look the same.
				obj.setConstantValue(rs.getInt("constantvalue"));
				obj.setReportColumnFormula(rs.getString("reportcolumnformula"));

				strTemp = rs.getString("denominatorgrouplevel");
				if (strTemp != null) {
					// Only the first character is checked: "3" and "-1" pass, "x2" is rejected
					// with the message below, and "1a" passes this check but then fails in
					// Integer.valueOf with NumberFormatException.
					if (!StringUtils.isNumeric(StringUtils.left(strTemp, 1))
							&& !StringUtils.left(strTemp, 1).equals("-")) {
						String strMsg = "Invalid DenominatorGroupLevel value: "
								+ strTemp
								+ RGReportGenerator.CR_LF
								+ RGReportGenerator.CR_LF
								+ "DenominatorGroupLevel must contain either an unsigned number (absolute reference) "
								+ "or a negative number (relative reference to outer column)";
						throw new IllegalArgumentException(strMsg);
					}
					// An unsigned value is an absolute group level and a negative one is relative
					// to an outer column, as the error message states.
					obj.setDenominatorGroupLevel(Integer.valueOf(strTemp));
				}
				results.add(obj);
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to select from table rptdisplayfield ", e));
		} finally {
			try {
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		// A template with no display-field rows yields an empty list.
		return results;
	}

	@Override
	public List<Integer> getDBGetSelectedContractsCount(RGCondition objSelectedContractsCondition) {
		// The condition's select string is rewritten to count rows per published value. For
		// example "SELECT * FROM t WHERE c", with its single * replaced, becomes "SELECT
		// published,  COUNT(*)  FROM t WHERE c GROUP BY published".
		String strSQL = objSelectedContractsCondition.buildSQLSelectString();
		String strReplacement = "published,  COUNT(*) ";
		strSQL = RGReportGenerator.replaceInString(strSQL,
				"*", strReplacement);
		strSQL = strSQL + " GROUP BY " + "published";

		// The query runs without bind parameters, so the condition's SQL must be complete. No
		// ORDER BY is added, so the order of the groups is not fixed.
		return getJdbcTemplate().query(strSQL, new RowMapper<Integer>() {
			@Override
			public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Column 2 is the count, so only the per-group counts come back and the published
				// value of each group is dropped.
				return rs.getInt(2);
			}
		});
		
	}
}
