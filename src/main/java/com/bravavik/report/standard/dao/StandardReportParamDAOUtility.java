package com.bravavik.report.standard.dao;

import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.crystal.params.CrystalReportParameterManager;
import com.bravavik.report.crystal.params.CrystalReportParameterPOJO;
import com.bravavik.report.crystal.reports.Report;
import com.bravavik.report.standard.domain.DataTypeEnum;
import com.bravavik.report.standard.domain.StandardParamDTO;
import com.bravavik.report.standard.domain.WizStyleEnum;
import com.bravavik.report.standard.domain.paramType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * readParams, reached through constructParamNameMap, must run first. The populate methods look
 * parameters up by the index it assigns.
 */
public class StandardReportParamDAOUtility extends JdbcDaoSupport {

	/**
	 * log
	 */
	private static final Logger LOG = Logger
			.getLogger(StandardReportParamDAOUtility.class);

	// report param flags
	private int reList = 0x0;
	private static int reSQL = 0x1;
	/**
	 * This is zero, so single selection is just the absence of reSelMany. No bit test can ever
	 * detect it.
	 */
	private static int reSelOne = 0x0; /* DO NOT CHANGE BIT ORDER BELOW. */
	private static int reSelAll = 0x4;
	private static int reVerify = 0x8; /* DO NOT CHANGE */
	private static int reSubParam = 0x10;
	private static int reRange = 0x20; /* DO NOT CHANGE */
	private static int reNil = 0x40; /* Handles nil, no conditions specified. */
	private static int reOptional = 0x80;
	/**
	 * Multiplying a flag by this moves it into the second byte, e.g. reSubParam * reHighByte =
	 * 0x10 * 0x100 = 0x1000.
	 */
	private static int reHighByte = 0x100;

	private static int reSelMany = 0x2;

	private CrystalReportParameterManager crystalReportParameterInfo;

	private paramType paramtype;

	/**
	 * Purpose : does this parameter have SubParameters?
	 * 
	 * @param standardParamDTO
	 * @return boolean
	 */
	public boolean isSubParam(StandardParamDTO standardParamDTO) {

		boolean isSubParam = false;
		boolean Condition1 = (standardParamDTO.getFlags() & reSubParam) != 0;
		boolean Condition2 = (standardParamDTO.getFlags() & reRange) == reRange;
		// The high-byte sub-parameter bit 0x1000 only counts together with the range bit 0x20.
		// E.g. flags 0x1020 give true, while 0x1000 alone gives false.
		boolean Condition3 = (standardParamDTO.getFlags() & (reSubParam * reHighByte)) != 0;

		isSubParam = Condition1 || (Condition2 && Condition3);

		return isSubParam;
	}

	/**
	 * Purpose : does the report parameter have a sub parameter
	 * 
	 * @param standardParamDTO
	 * @return boolean
	 */
	public boolean isParentParam(StandardParamDTO standardParamDTO) {

		return ((standardParamDTO.getFlags() & reSubParam) != 0);
	}

	/**
	 * Purpose: checks whether the parameter is a string parameter with the
	 * select-all flag set
	 * 
	 * @param standardParamDTO
	 * @return boolean
	 */
	public boolean isParamSelAll(StandardParamDTO standardParamDTO) {

		boolean condition1 = standardParamDTO.getParamDataType().equals(
				DataTypeEnum.STRING);
		boolean condition2 = (standardParamDTO.getFlags() & reSelAll) != 0;

		// Non-string parameters are never select-all, whatever their flags.
		return condition1 & condition2;
	}

	/**
	 * Purpose: is this parameter SQL Based?
	 * 
	 * @param standardParamDTO
	 * @return boolean
	 */
	public boolean isParamSQLBased(StandardParamDTO standardParamDTO) {
		return (standardParamDTO.getFlags() & reSQL) != 0;
	}

	/**
	 * Purpose: does the report have NIL value in it, means some value denoting
	 * nil is available in the list of the parameter
	 * 
	 * @param standardParamDTO
	 * @return boolean
	 */
	public boolean hasParamNILValue(StandardParamDTO standardParamDTO) {

		return ((standardParamDTO.getFlags() & reNil) != 0);
	}

	/**
	 * initialize report parameter dto (standardparamdto) with values for
	 * flags, lookup, objectid, valformat, rangepairidentifier and isstartorend
	 * 
	 * @param standardParamDTO
	 * @param reportTemplateID
	 * @param i
	 */
	public void populateAllOtherValuesFromDatabase(
			StandardParamDTO standardParamDTO, Long reportTemplateID, int i) {

		LOG.debug("in populateAllOtherValuesFromDatabase ");
		// Index i must already be a key in the map filled by readParams.
		String paramName = crystalReportParameterInfo.getCrystalReportParameterName(i);

		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		// The outer join keeps a parameter that has no default-value row. VALFORMAT then comes
		// back null, and the two numeric columns read as 0.
		String sql = "SELECT t1.FLAGS, t1.LOOKUP, t1.OBJECTID,t2.VALFORMAT, t2.RANGEPAIRIDENTIFIER, t2.ISSTARTOREND "
				+ "FROM RPTPARAM t1, RPTDEFAULTVALUE t2 " + "WHERE t1.RPTDEFAULTVALUEID = t2.OBJECTID(+) "
				+ "AND t1.NAME = :1";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, paramName);
			rs = ps.executeQuery();

			// When nothing matches, the DTO's flags, lookup and ID stay unchanged.
			if (!rs.next()) {
				System.out.println("None returned " + paramName);
			} else {
				// Every row overwrites the same DTO, so if the name matches several rows the last
				// one wins.
				do {
					standardParamDTO.setFlags(rs.getInt(1));
					standardParamDTO.setLookup(rs.getString(2));
					standardParamDTO.setParamID(rs.getLong(3));
					standardParamDTO.setValFormat(rs.getString(4));
					standardParamDTO.setRangePairIdentifier(rs.getLong(5));
					standardParamDTO.setStartOrEnd(rs.getLong(6));
				} while (rs.next());
			}
		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Could not get Parameter Values from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
	}

	/**
	 * set the defaultparamcodevalueincrystalreport from the database, falling
	 * back to the default value of the crystal report parameter
	 * 
	 * @param standardParamDTO
	 * @param reportTemplateID
	 * @param i
	 */
	public void populateDefaultValueFromDatabase(
			StandardParamDTO standardParamDTO, Long reportTemplateID, int i) {

		LOG.debug("in populateDefaultValueFromDatabase ");
		String paramName = crystalReportParameterInfo.getCrystalReportParameterName(i);

		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		boolean isDefaultValueFromDB = false;
		// The subquery is compared with =, so it must return at most one row or the statement
		// fails.
		String sql = "Select DefaultValue From RptDefaultValue where ObjectID = (Select RptDefaultValueId from RptParam where name = :1)";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, paramName);

			rs = ps.executeQuery();

			while (rs.next()) {
				byte[] bytes = rs.getBytes(1);
				// The stored value is read as raw bytes and decoded with the platform default
				// charset.
				standardParamDTO.setDefaultParamCodeValueInCrystalReport(new String(bytes));
				isDefaultValueFromDB = true;
			}

			// With no stored default, the template default that readParams saved at index i is
			// used.
			if (isDefaultValueFromDB == false) {
				standardParamDTO.setDefaultParamCodeValueInCrystalReport(crystalReportParameterInfo.getPojoParameterMap()
						.get(i).getParamDefaultValue());
			}

		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Could not get Parameter Default Value from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
	}

	/**
	 * populates index, name, data type, prompt description and default value
	 * from the crystal report parameter
	 * 
	 * @param standardParamDTO
	 * @param reportTemplateID
	 * @param i
	 */
	public void populateParamsFromCrystalReport(
			StandardParamDTO standardParamDTO, Long reportTemplateID, int i) {

		LOG.debug("in populateParamsFromCrystalReport ");

		// The index ties this DTO back to its entry in the parameter map.
		standardParamDTO.setParamIndex(i);
		standardParamDTO.setParamName(crystalReportParameterInfo.getPojoParameterMap().get(i).getParameterName());
		standardParamDTO.setParamDataType(crystalReportParameterInfo.getPojoParameterMap().get(i).getType());
		standardParamDTO.setPromptDescription(crystalReportParameterInfo.getPojoParameterMap().get(i).getParameterDescription());
		standardParamDTO.setDefaultParamCodeValueInCrystalReport(crystalReportParameterInfo.getPojoParameterMap().get(i)
				.getParamDefaultValue());

	}

	/**
	 * checks the parameter which are the subparameters , sets their parent and
	 * the name of the parent
	 */
	public void setSubParams(List<StandardParamDTO> standardParamDTOList) {
		// Check to see if a certain parameter has a SubParameter

		for (StandardParamDTO parent : standardParamDTOList) {
			if (isSubParam(parent)) {
				for (StandardParamDTO sub : standardParamDTOList) {
					// Check to see if their is an indicator of a another
					// parameter
					if (sub != parent) // does parameter contain another
										// parameter
					{
						// Any parameter whose name appears in a flagged parent's lookup, ignoring
						// case, becomes that parent's child. One parameter can be attached to
						// several parents.
						if (parent.getLookup().toUpperCase().contains(sub.getParamName().toUpperCase())) {
							sub.setParentParam(parent.getParamName());
							sub.setSubParam(true);
							parent.getSubParam().add(sub);
						}
					}
				}
			}
		}
	}

	/**
	 * chooses the input widget style from the data type, lookup and flags
	 * 
	 * @param standardParamDTO
	 */
	public void setWizStyle(StandardParamDTO standardParamDTO) {

		// Boolean is checked first, so a boolean parameter always gets a checkbox, even when it
		// has a lookup.
		if (standardParamDTO.getParamDataType().equals(DataTypeEnum.BOOLEAN)) {
			standardParamDTO.setWizStyle(WizStyleEnum.CHK);
		} else if (standardParamDTO.getLookup() != null
				&& ((standardParamDTO.getFlags() & (reRange | reVerify)) == 0)) {
			// This is reached only with a lookup and with neither range (0x20) nor verify (0x8)
			// set. Multi-select gives a list, anything else a combo box.
			if ((standardParamDTO.getFlags() & reSelMany) != 0) {
				standardParamDTO.setWizStyle(WizStyleEnum.LIST);
			} else {
				standardParamDTO.setWizStyle(WizStyleEnum.CBO);
			}
		} else if (standardParamDTO.getParamDataType().equals(DataTypeEnum.DATE)) {
			// Dates that have a lookup but also range or verify set end up here as well.
			standardParamDTO.setWizStyle(WizStyleEnum.CALENDAR);
		} else {
			standardParamDTO.setWizStyle(WizStyleEnum.TEXT);
		}

	}

	/**
	 * does nothing
	 * 
	 * @param standardParamDTO
	 */
	public void populateCurrentValue(StandardParamDTO standardParamDTO) {

	}

	/**
	 * reads the report's parameters from the database into the parameter
	 * manager
	 * 
	 * @param report
	 */
	public void constructParamNameMap(Report report) {

		readParams(report);

	}

	private void readParams(Report report) {
		crystalReportParameterInfo = new CrystalReportParameterManager();
		
		LOG.debug("In populating params from rpttemplateparamjn table ");

		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "select t.NAME,p.NAME,tpj.PARAM_DESC,tpj.PARAM_DEFAULT_VALUE, pd.objectid, pd.PARAM_DATA_TYPE "
				+ "from rpttemplateparamjn tpj, RPTTEMPLATE t, RPTPARAM p, RPTPARAMDATATYPE pd "
				+ "where tpj.RPT_TEMPLATE_ID = t.OBJECTID "
				+ "and tpj.PARAM_ID = p.OBJECTID "
				+ "and tpj.PARAM_DATA_TYPE_ID = pd.OBJECTID "
				+ "and t.objectid = :1 " + "order by tpj.objectid";

		try {
			ps = conn.prepareStatement(sql);
			ps.setLong(1, report.getReportTemplateID());
			rs = ps.executeQuery();

			// Indexes start at 0 and follow tpj.objectid order. These are the same indexes the
			// populate methods pass in.
			int i = 0;
			while (rs.next()) {
				CrystalReportParameterPOJO paramPOJO = new CrystalReportParameterPOJO();

				paramPOJO.setParameterIndex(i);
				paramPOJO.setReportName(rs.getString(1));
				paramPOJO.setParameterName(rs.getString(2));
				paramPOJO.setParameterDescription(rs.getString(3));
				paramPOJO.setParamDefaultValue(rs.getString(4));

				paramPOJO.setType(setParameterFieldType(rs.getInt(5)));

				crystalReportParameterInfo.getPojoParameterMap().put(i, paramPOJO);
				i++;
			}

			
			// This is zero when the template has no parameters.
			crystalReportParameterInfo.setParameterCount(i);

		} catch (SQLException e) {
			AllianceExceptionHelper
					.logAndThrowAllianceException(new AllianceServerSidePagingException(
							"Could not get Parameter Default Value from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			DataSourceUtils.releaseConnection(conn, getDataSource());
		}

	}

	private DataTypeEnum setParameterFieldType(int data_type_id) {

		switch (data_type_id) {
		case 1:
			return DataTypeEnum.STRING;
		case 2:
			return DataTypeEnum.NUMBER;
		case 3:
			return DataTypeEnum.BOOLEAN;
		case 4:
			return DataTypeEnum.DATE;
		case 5:
			return DataTypeEnum.TEXT;
		// Any id outside 1 to 5 is treated as STRING.
		default:
			return DataTypeEnum.STRING;
		}

	}

	public CrystalReportParameterManager getCrystalReportParameterInfo() {
		return crystalReportParameterInfo;
	}

	public void setCrystalReportParameterInfo(
			CrystalReportParameterManager crystalReportParameterInfo) {
		this.crystalReportParameterInfo = crystalReportParameterInfo;
	}
}
