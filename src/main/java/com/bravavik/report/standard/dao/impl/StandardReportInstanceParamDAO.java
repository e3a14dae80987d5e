/*
 * Reads, creates and updates saved instances of standard reports and their parameter values,
 * stored in the rptInstance and RptInstanceParamJn tables. Reading by instance id or name builds
 * the parameter list from the report's template through inherited helpers. It then overlays the
 * stored values, matched by parameter id, and fills any gaps with the report's own defaults.
 * Saving inserts the instance row first to obtain its sequence id, normalizes calendar values,
 * then batch-inserts one join row per parameter. Updating runs two helpers on the connection held
 * in a field, which the synchronized update method opens, commits or rolls back, and closes.
 */
package com.bravavik.report.standard.dao.impl;

import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.common.CommonUtil;
import com.bravavik.report.crystal.common.CrystalConstants;
import com.bravavik.report.crystal.reports.Report;
import com.bravavik.report.standard.dao.ReportInstanceParamDAO;
import com.bravavik.report.standard.domain.StandardParamDTO;
import com.bravavik.report.standard.domain.StandardRptInstanceSupportDTO;
import com.bravavik.report.standard.domain.WizStyleEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Inherits the data source, the JdbcTemplate and the template-parameter helpers that the read path
 * relies on.
 */
public class StandardReportInstanceParamDAO extends StandardReportParamDAO implements
		ReportInstanceParamDAO {

	private static final Logger LOG = Logger
			.getLogger(StandardReportInstanceParamDAO.class);
	/**
	 * Stamps the modifying user and the current date on one instance row, chosen by its objectId.
	 */
	private static final String UPDATE_STANDARD_INSTANCE_QUERY = "UPDATE rptInstance SET ModifiedCode = ?  , ModifiedDate = ? where objectId = ?";
	/**
	 * Replaces the stored value of one parameter of one instance. The value, the instance id and
	 * the parameter id are bound in that order.
	 */
	private static final String UPDATE_STANDARD_INSTANCE_PARAMS_QUERY = "UPDATE RPTInstanceParamJn SET aValue =? "
			+ "WHERE  ReportId=? AND ParameterId =?";

	/**
	 * Shared by the update helpers, which read it directly, so it must already be open when they
	 * run. Only updateStandardReportInstance serializes access to it.
	 */
	private Connection connection;

	/**
	 * Returns null until setConnection or an update has assigned the field.
	 */
	public Connection getConnectionInfo() {
		return connection;
	}

	public void setConnection(final Connection connection) {
		this.connection = connection;
	}

	@Override
	public List<StandardParamDTO> getStandardReportInstanceParamDTOList(
			Long reportInstanceID) {

		LOG.debug("Now entering Standard Report Instance DAO for instance ID  "
				+ reportInstanceID);
		List<StandardParamDTO> standardParamDTOList = new ArrayList<StandardParamDTO>();
		// Loads the instance's name, template and type. The helper raises an exception through
		// AllianceExceptionHelper when the id is null or matches no row.
		Report r = getReportObjectUsingInstanceID(reportInstanceID);
		getBaseStandardParamDTOList(r, standardParamDTOList);
		// Defaults are set before the stored values are read, so any stored value replaces its
		// default.
		setDefaultValuesInStandardParamDTOList(standardParamDTOList);
		Map<Long, StandardParamDTO> paramInstanceByParamID = new HashMap<Long, StandardParamDTO>();
		// The map holds the same DTO objects as the list, so setting aValue through the map
		// changes the list that is returned.
		constructParamInstanceByParamIDMap(standardParamDTOList, paramInstanceByParamID);
		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The ":1" placeholder is bound by position through setLong(1, ...).
		String sql = "select parameterid, avalue from rptinstanceparamjn where reportid = :1";
		// For parameter ids 7 and 9 this gives " and parameterid in (7,9) ". It is appended only
		// when the map has entries.
		String paramIDClause = getParamIDClause(paramInstanceByParamID);
		if (paramInstanceByParamID.size() > 0) {
			sql = sql.concat(paramIDClause);
		}

		try {

			ps = conn.prepareStatement(sql);
			ps.setLong(1, reportInstanceID);
			rs = ps.executeQuery();
			while (rs.next()) {
				long paramID = rs.getLong(1);
				String aValue = rs.getString(2);
				// The IN clause limits the rows to ids that are keys in the map, so each row finds
				// its DTO.
				paramInstanceByParamID.get(paramID).setaValue(aValue);
			}
			// Runs after the stored values are read, so only parameters with no stored row, or a
			// stored null, take the Crystal Reports default.
			setAValueForInstanceParametersNotExistingInDatabase(standardParamDTOList);
			LOG.info("Now exiting Standard Report Instance DAO for instance ID  "
					+ reportInstanceID);
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Could not get read parameter value from RptInstanceParamJn ",
							e));
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}

		return standardParamDTOList;
	}

	/**
	 * Replaces each null aValue with the parameter's default from the Crystal report. Values that
	 * are already set are left as they are.
	 */
	private void setAValueForInstanceParametersNotExistingInDatabase(
			List<StandardParamDTO> standardParamDTOList) {

		for (StandardParamDTO s : standardParamDTOList) {
			if (s.getaValue() == null) {
				s.setaValue(s.getDefaultParamCodeValueInCrystalReport());
			}
		}
	}

	/**
	 * Appends each id followed by a comma, then drops the last character. With an empty map that
	 * drops the opening parenthesis instead, so the caller appends the result only when the map
	 * has entries.
	 */
	private String getParamIDClause(
			Map<Long, StandardParamDTO> paramInstanceByParamID) {
		String concatParamIDs = " and parameterid in (";
		for (Long key : paramInstanceByParamID.keySet()) {
			concatParamIDs = concatParamIDs.concat(key.toString() + ",");
		}

		concatParamIDs = concatParamIDs.substring(0,
				concatParamIDs.length() - 1);
		concatParamIDs = concatParamIDs.concat(") ");
		return concatParamIDs;
	}

	@Override
	public List<Long> getReportInstanceIDs() {

		List<Long> reportInstanceIDs = new ArrayList<Long>();

		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Templates of type 'F' are excluded. A row is kept only if its template name is a key of
		// the Crystal report map.
		String sql = "select r.OBJECTID, r.NAME, t.NAME from RPTINSTANCE r, RPTTEMPLATE t where r.TEMPLATEID = t.OBJECTID and t.TYPE <> 'F'";

		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String reportTemplateName = rs.getString(3);
				if (CrystalConstants.getReportMap().containsKey(
						reportTemplateName)) {
					reportInstanceIDs.add(rs.getLong(1));
				}
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"getting list of instances for testing ", e));
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}

		return reportInstanceIDs;
	}

	@Override
	public void saveStandardReportInstance(String reportInstanceName,
			List<StandardParamDTO> standardParamDTOList,
			StandardRptInstanceSupportDTO supportDTO) {

		// The instance row is written first because its new id becomes the ReportId of every join
		// row.
		Long rptInstanceObjectID = saveReportInstanceRecord(
				reportInstanceName, supportDTO);
		// Must run before the insert so that calendar values are stored in MM/dd/yyyy form.
		formatAValueInStandardParamDTOList(standardParamDTOList);
		saveReportInstanceParamJnRecords(standardParamDTOList,
				rptInstanceObjectID);

	}

	private void formatAValueInStandardParamDTOList(
			List<StandardParamDTO> standardParamDTOList) {
		for (StandardParamDTO s : standardParamDTOList) {
			// Calls equals on the wiz style, so every DTO needs a non-null wiz style.
			if (s.getWizStyle().equals(WizStyleEnum.CALENDAR)) {
				s.setaValue(formatDate(s.getaValue()));
			}
		}

	}

	/**
	 * Parses and re-formats a date, so a single-digit month or day comes back zero-padded.
	 */
	private String formatDate(String stringDate) {

		// an empty or unparseable value gives null, so setaValue falls back to the default
		String dateString=null;
		Date date=new Date();
		try {
			DateFormat formatter; 
			formatter = new SimpleDateFormat("MM/dd/yyyy");
			if(stringDate!=null && !stringDate.equals("")){
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// into a later date instead of failing.
			date = formatter.parse(stringDate);
			dateString = formatter.format(date);
 			}
		} catch (ParseException e) {
			// unparseable input is ignored
		}

		return dateString;
	}

	private void saveReportInstanceParamJnRecords(
			List<StandardParamDTO> standardParamDTOList, Long rptInstanceObjectID) {

		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// ObjectId comes from the RPTInstanceParamJnSeq sequence. The other three values are
			// bound per parameter.
			String sqlInsertIntoInstanceParamJn = "INSERT INTO RPTInstanceParamJn(ObjectId, "
					+ "ReportId, ParameterId, aValue) "
					+ "  VALUES (RPTInstanceParamJnSeq.NextVal, :1, :2, :3)";
			ps = conn.prepareStatement(sqlInsertIntoInstanceParamJn);
			// Every row gets the same instance id. An empty list sends an empty batch.
			for (StandardParamDTO s : standardParamDTOList) {
				 ps.setLong(1, rptInstanceObjectID);
				ps.setLong(2, s.getParamID());
				ps.setString(3, s.getaValue());
				ps.addBatch();
			}
			ps.executeBatch();
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Error Inserting Param Rpt Instance jn - rptInstanceObjectID is  "
									+ rptInstanceObjectID.toString() + " "
									+ standardParamDTOList, e));
			e.printStackTrace();
		} finally {

			try {

				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}
	}

	/**
	 * Wraps LIST-style values in double quotes, so abc becomes "abc". A null value becomes the
	 * text "null" in quotes.
	 */
	private String parseAValue(StandardParamDTO s) {
		String aValue = s.getaValue();
		if (s.getWizStyle().equals(WizStyleEnum.LIST)) {
			aValue = "\"" + aValue + "\"";
		}
		return aValue;

	}

	private Long saveReportInstanceRecord(String reportInstanceName,
			StandardRptInstanceSupportDTO supportDTO) {
		Long rptInstanceObjectID = 0L;
		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// The id is fetched from rptinstanceseq before the insert, so it can be bound here and
			// returned to the caller.
			String sqlrptInstanceObjectID = "Select rptinstanceseq.nextval from dual";
			String sqlInsertIntoInstance = "INSERT INTO rptinstance (objectid, FolderId, TemplateId, CreatedCode, ModifiedCode, Name, Description, CreatedDate, ModifiedDate,Published,Subtitlename) "
					+ " VALUES (:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11)";
			ps = conn.prepareStatement(sqlrptInstanceObjectID);
			rs = ps.executeQuery();
			// The query on dual returns one row. If no row is read, the method returns 0.
			while (rs.next()) {
				rptInstanceObjectID = rs.getLong(1);
			}
			// Closed here because ps and rs are reassigned to the insert below.
			rs.close();
			ps.close();
			ps = conn.prepareStatement(sqlInsertIntoInstance);
			ps.setLong(1, rptInstanceObjectID);
			// FolderId is always bound to 2.
			ps.setLong(2, 2L);
			ps.setLong(3, supportDTO.getTemplateID());
			ps.setString(4, supportDTO.getCreatingUser());
			ps.setString(5, supportDTO.getModifyingUser());
			ps.setString(6, reportInstanceName);
			ps.setString(7, supportDTO.getRptInstanceDescription());
			// Created and modified dates are both set to the current time.
			ps.setDate(8, new java.sql.Date(Calendar.getInstance()
					.getTimeInMillis()));
			ps.setDate(9, new java.sql.Date(Calendar.getInstance()
					.getTimeInMillis()));
			// The published flag is stored as its String.valueOf text.
			ps.setString(10, String.valueOf(supportDTO.getPublished()));
			ps.setString(11, supportDTO.getSubTitleName());
			rs = ps.executeQuery();
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Inserting instance  " + supportDTO, e));
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}
		return rptInstanceObjectID;
	}

	@Override
	public List<String> getReportInstanceNames() {

		List<String> reportInstanceNames = new ArrayList<String>();

		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Runs the same query and filter as getReportInstanceIDs but collects instance names from
		// column 2.
		String sql = "select r.OBJECTID, r.NAME, t.NAME from RPTINSTANCE r, RPTTEMPLATE t where r.TEMPLATEID = t.OBJECTID and t.TYPE <> 'F'";

		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String reportTemplateName = rs.getString(3);
				if (CrystalConstants.getReportMap().containsKey(
						reportTemplateName)) {
					reportInstanceNames.add(rs.getString(2));
				}
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"getting list of instances for testing ", e));
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}

		return reportInstanceNames;
	}

	/**
	 * Keys each DTO by parameter id. If two DTOs share an id, the later one replaces the earlier.
	 */
	private void constructParamInstanceByParamIDMap(
			List<StandardParamDTO> standardReportInstanceParamDTOList,
			Map<Long, StandardParamDTO> paramInstanceByParamID) {

		for (StandardParamDTO s : standardReportInstanceParamDTOList) {
			paramInstanceByParamID.put(s.getParamID(), s);
		}

	}

	private Report getReportObjectUsingInstanceID(Long reportInstanceID) {

		LOG.debug("Now getting report Object using InstanceID  "
				+ reportInstanceID);

		Connection conn = DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		// The Report is created before the query, so its toString can be attached to the errors
		// raised below.
		Report r = new Report();
		r.setReportInstanceID(reportInstanceID);

		String sql = "Select r.objectid, r.name as rptinstancename, t.NAME as rpttemplatename, "
				+ "r.description, r.templateid, t.type from rptinstance r, rpttemplate t where r.templateid = t.objectid and  r.objectid = :1 ";
		try {
			// The null check runs before setLong, which needs the Long unboxed.
			if (reportInstanceID == null) {
				AllianceExceptionHelper
						.logAndThrowAllianceException(new AllianceServerSidePagingException(
								"Null Report ID passed into Standard Report DAO ",
								new Exception(r.toString())));
			}
			ps = conn.prepareStatement(sql);
			ps.setLong(1, reportInstanceID);
			rs = ps.executeQuery();
			// Each row overwrites the fields, so if several rows match, the last one wins. Any row
			// sets existsInRptInstance.
			while (rs.next()) {
				r.setReportInstanceName(rs.getString(2));
				r.setReportName(rs.getString(3));
				r.setReportInstanceDescription(rs.getString(4));
				r.setReportTemplateID(rs.getLong(5));
				r.setReportType(rs.getString(6));
				// The BOE name is looked up from the fields set just above, so it has to come
				// after them.
				r.setReportNameInBOE(CrystalConstants
						.getReportNameFromMap(r));

				r.setExistsInRptInstance(true);
			}

			// existsInNewBOE is set only when a BOE name was resolved. No matching row leads to
			// the invalid-id error.
			if (r.isExistsInRptInstance() == true) {

				if (r.getReportNameInBOE() != null) {
					r.setExistsInNewBOE(true);
				}

			} else {

				AllianceExceptionHelper
						.logAndThrowAllianceException(new AllianceServerSidePagingException(
								"Invalid Report ID passed into Standard Report DAO ",
								new Exception(r.toString())));

			}

		} catch (SQLException e) {

			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Could not get Parameter Default Value from Database ",
							e));

		} finally {

			// Only the statement and result set are closed here. The connection goes back through
			// releaseConnection.
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();

			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, this.getDataSource());
		}

		return r;
	}

	@Override
	public List<StandardParamDTO> getStandardReportInstanceParamDTOList(
			String reportInstanceName) {

		LOG.debug("Now entering Standard Report Instance DAO for instance Name  "
				+ reportInstanceName);
		// If several instances share the name, the first id returned is used. The query has no
		// ORDER BY, so the database decides which one that is.
		List<Long> reportInstanceIDs = getJdbcTemplate().queryForList(
				"select objectid from rptinstance where name = ?", Long.class, reportInstanceName);
		if (reportInstanceIDs.isEmpty()) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Invalid Report Instance Name passed into Standard Report DAO " + reportInstanceName));
		}
		return getStandardReportInstanceParamDTOList(reportInstanceIDs.get(0));
	}

	/**
	 * Both updates run on one connection with auto-commit off, so they commit together or are
	 * rolled back together. One update runs at a time, because that connection is kept in a field.
	 */
	@Override
	public synchronized void updateStandardReportInstance(
			StandardRptInstanceSupportDTO instanceDTO,
			List<StandardParamDTO> paramsDTOList) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("START: updating the standard report instance : "
					+ instanceDTO);
		}
		// do not proceed if the inputs are not valid
		if (instanceDTO == null || instanceDTO.getRptInstanceId() == null
				|| CommonUtil.isEmptyList(paramsDTOList)) {
			LOG.error("Could not update the standard report instance as some of the required inputs are missing");
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"could not update the record instance as required value are missing.."));
			return;
		}
		try {

			// Stores the connection in the field so that both helpers below run on it.
			connection = DataSourceUtils.getConnection(this.getDataSource());
			// With auto-commit off, both updates stay pending until the commit, so they become
			// visible together.
			connection.setAutoCommit(false);
			// update into rptInstance
			updateStandardReportInstanceRecord(instanceDTO);

			// update into RptInstanceParamJn
			updateReportInstanceParams(paramsDTOList);
			connection.commit();
		} catch (Exception e) {
			try {
				// Any exception, runtime ones included, rolls back both updates before the error
				// is raised again.
				connection.rollback();
			} catch (SQLException sqlEx) {
				LOG.error("Unable to rollback the connection while updating"
						+ "g the instance due to :" + sqlEx.getMessage());
			}
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to update into rptInstance with instance id:  "
									+ instanceDTO.getRptInstanceId()
									+ " while updating the record :", e));
		} finally {
			try {
				// Both close and releaseConnection are called on the shared field, so another
				// update can assign it afresh.
				this.connection.close();
			} catch (SQLException e) {
				AllianceExceptionHelper
						.logAndThrowAllianceException(new AllianceServerSidePagingException(
								"Failed to update into rptInstance with instance id:  "
										+ instanceDTO.getRptInstanceId()
										+ " while closing the connection :", e));
			}
			DataSourceUtils.releaseConnection(connection, this.getDataSource());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("END: updated the standard report instance sucessfully");

		}
	}

	/**
	 * Expects the connection field to be open already. Requires an instance id and a non-empty
	 * modifying user.
	 */
	public void updateStandardReportInstanceRecord(
			StandardRptInstanceSupportDTO instanceDTO) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("START: updating the instance record");
		}
		// do not proceed if the inputs are not valid
		if (instanceDTO == null || instanceDTO.getModifyingUser() == null
				|| "".equals(instanceDTO.getModifyingUser())
				|| instanceDTO.getRptInstanceId() == null) {
			LOG.error("could not update the record instance"
					+ " as required value are missing..");
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"could not update the record instance as required value are missing.."));
			return;
		}
		PreparedStatement ps = null;

		try {

			ps = this.connection
					.prepareStatement(UPDATE_STANDARD_INSTANCE_QUERY);
			ps.setString(1, instanceDTO.getModifyingUser());
			ps.setDate(2, new java.sql.Date(Calendar.getInstance()
					.getTimeInMillis()));
			ps.setLong(3, instanceDTO.getRptInstanceId());
			// The number of rows updated is not checked, so an id with no row passes silently.
			ps.execute();
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Failed to update into rptInstance with instance id:  "
									+ instanceDTO.getRptInstanceId()
									+ " while closing the connection :", e));
		} finally {
			try {
				ps.close();
			} catch (SQLException e) {
				AllianceExceptionHelper
						.logAndThrowAllianceException(new AllianceServerSidePagingException(
								"Failed to update into rptInstance with instance id:  "
										+ instanceDTO.getRptInstanceId()
										+ " while closing the connection :", e));
			}

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("END: updated the instance record");
		}
	}

	/**
	 * Expects the connection field to be open already. Each DTO supplies its own report instance
	 * id, not one passed in.
	 */
	public void updateReportInstanceParams(
			List<StandardParamDTO> paramsDTOList) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("START: updating the instance params");
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		int updateCounts[] = null;
		try {
			ps = this.connection
					.prepareStatement(UPDATE_STANDARD_INSTANCE_PARAMS_QUERY);
			for (StandardParamDTO s : paramsDTOList) {

				// Only modified parameters with a non-null value are batched, so the other
				// parameters keep their stored values.
				if (s.isModified() && s.getaValue() != null) {
					ps.setString(1, s.getaValue());
					ps.setLong(2, s.getReportInstanceID());
					ps.setLong(3, s.getParamID());
					ps.addBatch();
				}
			}
			updateCounts = ps.executeBatch();
			// The length counts the batched statements, not the rows they changed.
			LOG.debug("Number of params updated are: " + updateCounts.length);

		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Error updating Param of Rpt Instance"
									+ paramsDTOList, e));

		} finally {
			try {
				ps.close();
			} catch (SQLException e) {
				AllianceExceptionHelper
						.logAndThrowAllianceException(new AllianceServerSidePagingException(
								"Error updating Param of Rpt Instance, "
										+ "durning closing the connection", e));
			}

		}

	}

}
