/*
 * Reads and writes flex report parameters for report templates and saved report instances, using
 * JDBC and Spring's JdbcTemplate against Oracle-style SQL. Each tab (General, Global Settings,
 * Sort, Select) is read in three steps: load the template's definition rows, fill value lists from
 * lookup SQL stored in the dictionary tables, then overlay the values saved for an instance when
 * its id is given. saveReportInstance creates the instance row and returns the id that the per-tab
 * save and update methods key on; the sort and select saves delete the instance's rows before
 * inserting. Select value lists run lookup SQL rewritten through two static maps that init fills.
 */
package com.bravavik.report.flex.dao.impl;

import com.avega.common.exception.DataSetProcessException;
import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.avega.rules.helper.HibernateQueryUtil;
import com.avega.user.domain.AllianceUserDetails;
import com.bravavik.report.flex.dao.FlexReportParamDAO;
import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexMasterRptDictionaryItemDTO;
import com.bravavik.report.flex.domain.FlexParamsSelectionDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionAllDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionExceptionDTO;
import com.bravavik.report.flex.domain.FlexSelectSelectionMatchDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.viewgenerator.domain.SQLSelectString;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Extends JdbcDaoSupport, which supplies the DataSource and JdbcTemplate used by every method
 * here; apart from the two static maps, the class keeps no state between calls.
 */
public class FlexReportParameterJdbcDAOImpl extends JdbcDaoSupport implements FlexReportParamDAO {


	private static final Logger LOG = Logger.getLogger(FlexReportParameterJdbcDAOImpl.class);
	/**
	 * Upper bound on the rows shown in a select-tab value list. When the counted rows exceed it,
	 * modifySQLForMaxLimit caps the lookup with rownum < 32766. For example, a count of 40,000
	 * shows 32,765 rows.
	 */
	private static final long AVAILABLE_LIST_MAX_COUNT = 32765;
	/**
	 * Status text returned through statusMessage[0] only when the count exceeds
	 * AVAILABLE_LIST_MAX_COUNT; the figure written in the text has to match that constant.
	 */
	private static final String AVAIL_MAX_STAT_MSG = "Only the first 32,765 items for this field have been shown";
	
	
	/**
	 * Label of the global setting whose chosen value decides how code and name columns of
	 * consolidating dictionary items are handled; both SQL rewriters search the passed settings
	 * for this exact label.
	 */
	private final static String cConsolidateDescription = "Consolidate Code Description";
	
	
	/**
	 * Maps a dictionary key name to (master setting label → foreign-key info) and is filled by
	 * buildSelSettingUsesMasterRelationships. Being static, it is shared by every instance. A key
	 * present here makes the rewriters add one WHERE filter per master setting and skip the
	 * consolidation branch.
	 */
	private static final Map<String,Map<String,FlexMasterRptDictionaryItemDTO>> masterRptDictionaryMap = new LinkedHashMap<String,Map<String,FlexMasterRptDictionaryItemDTO>>();
	/**
	 * Set of dictionary key names whose UseConsolidateCodeSetting is 'T', stored as key→key and
	 * used only for membership tests; it is consulted only when the key is absent from
	 * masterRptDictionaryMap.
	 */
	private static final Map<String,String> useConsolidateCodeSettingMap = new LinkedHashMap<String,String>();
	
	/**
	 * Builds the General tab in this order: read the template's label/formula rows, release the
	 * JDBC resources, fill the value lists, map template defaults to keys, overlay saved instance
	 * values, then apply the DRU ordering. The default mapping needs the filled lists, and the
	 * saved values must come after the defaults so that they overwrite them.
	 */
	@Override
	public List<FlexGeneralParamDTO> getGeneralTabParameters(
			Long reportTemplateId, Long reportInstanceId) {

		// A null id and an id with no rpttemplate row are both rejected before any connection is
		// taken, so the later single-row lookups on the template can rely on it existing.
		if (reportTemplateId == null || countForReportTemplate(reportTemplateId.longValue()) == 0L) {
			throw new IllegalArgumentException(" Please pass valid Report Template Id ");
		}
		
		List<FlexGeneralParamDTO> generalDTOs = new ArrayList<FlexGeneralParamDTO>(); 
		
		// DataSourceUtils joins any Spring-managed transaction bound to the thread; the matching
		// releaseConnection in the finally block closes the connection only when it is not bound
		// to such a transaction.
		final Connection conn = org.springframework.jdbc.datasource.DataSourceUtils
				.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" Select distinct RptGeneral.ObjectID, ");
			sb.append("                LabelName, ");
			sb.append("                FormulaDestination, ");
			sb.append("                RptGeneralFormulajn.SetEachGroup, ");
			sb.append("                RptGeneralFormulajn.SetTo, ");
			sb.append("                RptGeneralFormulajn.HelpID, ");
			sb.append("                FUNCTIONTYPE, ");
			sb.append("                RPTDICTIONARYID, ");
			sb.append("                RptGeneralFormulajn.SelectedValue ");
			sb.append(" From RPTGeneral, RptGeneralFormulajn ");
			sb.append(" Where RptGeneral.ObjectID = RptGeneralFormulajn.RptGeneralID ");
			// Oracle-style :1 marker, bound by position through the setLong call below.
			sb.append(" and RptGeneralFormulajn.RptTemplateID = :1 ");
			// Label order is the tab's default order; getOrderedGeneralTabParameterObjectIds uses
			// the same filter and ordering so that its ids line up with these rows.
			sb.append(" ORDER BY RptGeneral.LabelName ");

			LOG.info(" General Tabs query is " + sb.toString());
			ps = conn.prepareCall(sb.toString());
			ps.setLong(1, reportTemplateId);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				FlexGeneralParamDTO genDTO = new FlexGeneralParamDTO();
				/*  Capture column values and add to DTO */
				Long generalObjectId = rs.getLong(1);
				String labelName = rs.getString(2);
				String formulaDestination = rs.getString(3);
				String setEachGroup = rs.getString(4);
				String setTo = rs.getString(5);
				// getLong returns 0 for a NULL column, so helpId and rptDictionaryId become 0
				// rather than null when the database holds no value.
				Long helpId = rs.getLong(6);
				String functionType = rs.getString(7);
				Long rptDictionaryId = rs.getLong(8);
				String selectedValue = rs.getString(9);
				
				genDTO.setRptGeneralObjectId(generalObjectId);
				genDTO.setLabelName(labelName);
				genDTO.setFormulaDestination(formulaDestination);
				// SetEachGroup is stored as 'T'/'F'; getBooleanValue turns null into false.
				genDTO.setSetEachGroup(getBooleanValue(setEachGroup));
				genDTO.setSetTo(setTo);
				genDTO.setHelpId(helpId);
				genDTO.setFunctionType(functionType);
				genDTO.setRptDictionaryId(rptDictionaryId);
				// SelectedValue holds a description rather than a key;
				// updateGeneralDefaultSelections converts it to the key later.
				genDTO.setDefaultSelection(selectedValue);
				
				generalDTOs.add(genDTO);
			}

		} catch (SQLException e) {
			// The SQLException is wrapped and handed to the helper; the finally block still closes
			// the result set and statement and releases the connection.
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
					"Could not get Flex General tab Parameters ", e));
		} finally {
			try {
				// The result set is closed before its statement. A failure while closing is
				// printed and does not prevent the connection release below.
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		
		// Each of the following steps issues its own queries through JdbcTemplate, after the
		// connection above has been released.
		populateGeneralTabDTOs(reportTemplateId, reportInstanceId, generalDTOs);
		
		updateGeneralDefaultSelections(generalDTOs);
		updateGeneralUserSelections(reportInstanceId, generalDTOs);
		
		return sortGeneralTabDTOs(reportTemplateId, generalDTOs);
	}


	/**
	 * For the Daily Resource Utilization template, returns exactly six entries in column 1 to 3
	 * order, each being the DTO whose label matches. Rows with any other label are dropped, and
	 * when two rows share a label the later one wins. Every other template keeps the label order
	 * of the query.
	 */
	private List<FlexGeneralParamDTO> sortGeneralTabDTOs(Long reportTemplateId,List<FlexGeneralParamDTO> generalDTOs) {
		
		List<FlexGeneralParamDTO> sortedDTOs = new ArrayList<FlexGeneralParamDTO>();
		
		boolean isDRU = isDRUReportTemplate(reportTemplateId);
		
		if (isDRU) {
			Map<String,FlexGeneralParamDTO> dtoMap = new HashMap<String, FlexGeneralParamDTO>();
			for (FlexGeneralParamDTO gdto: generalDTOs) {
				dtoMap.put(gdto.getLabelName(), gdto);
			}
			sortedDTOs.add(dtoMap.get("Column 1 Totals:"));
			sortedDTOs.add(dtoMap.get("Column 1 Source of Charges:"));
			sortedDTOs.add(dtoMap.get("Column 2 Totals:"));
			sortedDTOs.add(dtoMap.get("Column 2 Source of Charges:"));
			sortedDTOs.add(dtoMap.get("Column 3 Totals:"));
			sortedDTOs.add(dtoMap.get("Column 3 Source of Charges:"));
		
		} else {
			sortedDTOs.addAll(generalDTOs);
		}
		
		return sortedDTOs;
	}


	/**
	 * Reads the template name and compares it exactly. queryForObject expects exactly one row,
	 * which the count check in getGeneralTabParameters ensures on that path.
	 */
	private boolean isDRUReportTemplate(Long reportTemplateId) {
		String sql = " select name from rpttemplate where objectid = :1 ";
		Object[] parameters = new Object[] {
				reportTemplateId
			};
		String templateName = getJdbcTemplate().queryForObject(sql, parameters,String.class);
		return "Daily Resource Utilization".equals(templateName);
	}


	private void updateGeneralDefaultSelections(List<FlexGeneralParamDTO> generalDTOs) {
		
		//DefaultSelection is the description value from rpttemplate, in order to make the DefaultSelection
		//consistent with user selection (the keys), we need to map DefaultSelection to some key. Description is (should be)
		//unique so no worries here...
		
		for (FlexGeneralParamDTO fg: generalDTOs) {
			// The reverse map is rebuilt per DTO from its own list of values. For example,
			// {K1→'Sum', K2→'Avg'} gives {'Sum'→K1, 'Avg'→K2}; if two keys share a description,
			// the one iterated last wins.
			Map<String,String> reverseMap = new HashMap<String,String>();
			for ( String key : fg.getListOfValues().keySet()) {
				reverseMap.put(fg.getListOfValues().get(key), key);
			}
			
			if (fg.getDefaultSelection() != null) {
				// A default with no matching description becomes null, and so does the current
				// value. A null default is left as it is.
				String defaultSelection = reverseMap.get(fg.getDefaultSelection());
				fg.setDefaultSelection(defaultSelection);
				fg.setCurrentValue(defaultSelection);
			}
		}
	}


	private void updateGeneralUserSelections(final Long reportInstanceId, List<FlexGeneralParamDTO> generalDTOs) {

		//If reportInstanceId is null then this is tentative new report. No user selections yet. All prefilled by system
		if (reportInstanceId == null) {
			return;
		}
		
		//Get Saved Selections Here and update DTO
		for (FlexGeneralParamDTO fg: generalDTOs) {
			// One query per parameter. A parameter with no saved row keeps the template default
			// set in the previous step.
			getUserGeneralSelection(reportInstanceId,fg.getRptGeneralObjectId(),fg);
		}
		
	}


	/**
	 * Saved values are already keys, so they go straight into both defaultSelection and
	 * currentValue. With several matching rows the last one read wins; with none, the DTO is
	 * unchanged.
	 */
	private void getUserGeneralSelection(final Long reportInstanceId, final Long rptGeneralObjectId,FlexGeneralParamDTO genParamDTO) {

		String sql = " SELECT aValue FROM RPTINSTANCEGSJN WHERE ReportId = :1  AND RptGeneralId = :2 ";
		Object[] parameters = new Object[] {
				reportInstanceId,
				rptGeneralObjectId
			};
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			// queryForList returns maps keyed by column name; the uppercase key matches how Oracle
			// reports unquoted identifiers.
			String aValue = (String) myMap.get("AVALUE");
			genParamDTO.setDefaultSelection(aValue);
			genParamDTO.setCurrentValue(aValue);
		}		
		
	}


	/** This method fills up the dtos for FieldType, FieldName and ListOfValues
	 * 
	 * @param generalDTOs
	 */
	private void populateGeneralTabDTOs(Long reportTemplateId, Long reportInstanceId, List<FlexGeneralParamDTO> generalDTOs) {
		
		// Parameters of function type 'F' take their choices from the template's formula rows;
		// every other type runs the dictionary's stored lookup SQL.
		for ( FlexGeneralParamDTO fg: generalDTOs) {
			
			if ("F".equals(fg.getFunctionType())) {
				//get formula
				getFormulaLOV(reportTemplateId,fg.getRptGeneralObjectId(),fg);
				
			} else {
				queryFormulaLOV(fg.getRptDictionaryId(),fg);
				
			}
			
		}
		
		// A second pass, run after every list has been filled, adds the field name and type only
		// to parameters of type 'S'.
		for (FlexGeneralParamDTO fg : generalDTOs) {
			if ("S".equals(fg.getFunctionType())) {
				//get fieldType (Y/N) here.
				queryFieldDetails(fg.getRptDictionaryId(),fg);
			}
		}
		
	}

	/**
	 * Fills the DTO's list of values with formula→description pairs in join-row order; a repeated
	 * formula keeps the description from its last row.
	 */
	private void getFormulaLOV(Long reportTemplateId, Long generalObjectId,FlexGeneralParamDTO genParamDTO) {
		
		String sql = " Select Formula, Description "+
					 " From RPTFormula, RptGeneralFormulajn "+
					 " Where RptFormula.ObjectID = RptGeneralFormulajn.RptFormulaID "+
					 " and RptGeneralFormulajn.RptTemplateID = :1 "+
					 " and RptGeneralFormulajn.RptGeneralID = :2 "+
					 " Order By RptGeneralFormulajn.OBJECTID ";
		
		Object[] parameters = new Object[] {
				reportTemplateId,
				generalObjectId
			};
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String formula = (String) myMap.get("FORMULA");
			String description = (String) myMap.get("DESCRIPTION");
			genParamDTO.getListOfValues().put(formula, description);
		}			
		
	}

	/**
	 * Runs two queries: the first fetches the dictionary row's Lookup text, the second runs that
	 * text as SQL. Each returned value is used as both key and description, so a row 'North'
	 * becomes 'North'→'North'. queryForObject expects exactly one dictionary row, and queryForList
	 * with String.class expects a single-column result.
	 */
	private void queryFormulaLOV(Long rptDictionaryId , FlexGeneralParamDTO genParamDTO) {

		String sql = "select lookup from rptdictionary rd where rd.objectId = :1 ";
		Object[] parameters = new Object[] {
				rptDictionaryId
		};
		String lookupQuery = getJdbcTemplate().queryForObject(sql, parameters, String.class);
		
		List retList = getJdbcTemplate().queryForList(lookupQuery, String.class);
		for ( Object myObj : retList ) {
			String formula = (String) myObj;
			genParamDTO.getListOfValues().put(formula, formula);
		}	
		
	}

	/**
	 * Copies FieldType and FieldName from the dictionary row onto the DTO. If no row matches, the
	 * DTO keeps its previous values.
	 */
	private void queryFieldDetails(Long rptDictionaryId, FlexGeneralParamDTO genParamDTO) {

		String sql = "select Lookup,FieldType,FieldName from RPTDictionary Where ObjectID = :1 ";
		Object[] parameters = new Object[] {
				rptDictionaryId
		};
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String fieldType   = (String) myMap.get("FIELDTYPE");
			String fieldName   = (String) myMap.get("FIELDNAME");
			genParamDTO.setFieldName(fieldName);
			genParamDTO.setFieldType(fieldType);
		}
	}


	/**
	 * Same read pattern as the General tab: load the template's master setting rows ordered by
	 * OrderIndex, release the JDBC resources, build the value lists, then overlay the instance's
	 * saved values when an instance id is given.
	 */
	@Override
	public List<FlexGlobalSettingsParamDTO> getGlobalSettingsTabParameters(
			Long reportTemplateId, Long reportInstanceId) {
		
		if (reportTemplateId == null || countForReportTemplate(reportTemplateId.longValue()) == 0L) {
			throw new IllegalArgumentException(" Please pass valid Report Template Id ");
		}

		List<FlexGlobalSettingsParamDTO> globalSettingsDTOs = new ArrayList<FlexGlobalSettingsParamDTO>();

		final Connection conn = org.springframework.jdbc.datasource.DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;		
		
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" Select LabelName, ");
			sb.append(       " Lookup, ");
			sb.append(       " ParameterName, ");
			sb.append(       " CurrentValue, ");
			sb.append(       " FieldName, ");
			sb.append(       " FieldType, ");
			sb.append(       " Flags, ");
			sb.append(       " RPTMasterSettings.ObjectID, ");
			sb.append(       " SetTo, ");
			sb.append(       " HelpID, ");
			sb.append(       " OrderIndex ");
			sb.append(       " From RPTMasterSettings, RptMasterSettingsjn ");
			sb.append(       " Where RptMasterSettings.ObjectID = RptMasterSettingsJn.RptMasterSettingsID ");
			sb.append(       " and RptMasterSettingsjn.RptTemplateID = :1 ");
			sb.append(       " ORDER BY OrderIndex ");

			LOG.info(" Global Settings Tabs query is " + sb.toString());
			ps = conn.prepareCall(sb.toString());
			ps.setLong(1, reportTemplateId);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				FlexGlobalSettingsParamDTO globalDTO = new FlexGlobalSettingsParamDTO();
				/*  Capture column values and add to DTO */
				String promptName = rs.getString(1);
				String lookup = rs.getString(2);
				String parameterName = rs.getString(3);
				String currentValue = rs.getString(4);
				String fieldName = rs.getString(5);
				String fieldType = rs.getString(6);
				// Flags, HelpID and OrderIndex read as 0 when NULL, because getLong returns 0 for
				// NULL.
				Long flags = rs.getLong(7);
				Long masterSettingObjectId = rs.getLong(8);
				String setTo = rs.getString(9);
				Long helpId = rs.getLong(10);
				Long orderIndex = rs.getLong(11);	
				
				//Financial record type is not offered as a global setting
				if ( "Financial Record Type".equals(promptName)) {
					continue;
				}
				
				globalDTO.setLabelName(promptName);
				globalDTO.setDisplayLabelName(promptName);
				globalDTO.setLookup(lookup);
				globalDTO.setParameterName(parameterName);
				globalDTO.setCurrentValue(currentValue);
				globalDTO.setFieldName(fieldName);
				globalDTO.setFieldType(fieldType);
				globalDTO.setFlags(flags);
				globalDTO.setMasterSettingObjectId(masterSettingObjectId);
				globalDTO.setSetTo(setTo);
				globalDTO.setHelpId(helpId);
				globalDTO.setOrderIndex(orderIndex);
				
				globalSettingsDTOs.add(globalDTO);
			}
			
		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
					"Could not get Flex Global Settings tab Parameters ", e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}		
		
		// List building runs before the user overlay, so saved current values replace the template
		// CurrentValue read above.
		populateGlobalSettingsTabDTOs(reportTemplateId, reportInstanceId, globalSettingsDTOs);
		
		updateGlobalSettingsUserSelections(reportInstanceId, globalSettingsDTOs);
		
		return globalSettingsDTOs;
	}

	private void updateGlobalSettingsUserSelections(final Long reportInstanceId, List<FlexGlobalSettingsParamDTO> globalSettingsDTOs) {
		//If reportInstanceId is null then this is tentative new report. No user selections yet. All prefilled by system
		if (reportInstanceId == null) {
			return;
		}		
		
		//Get Saved Selections Here and update DTO
		
		for (FlexGlobalSettingsParamDTO fg: globalSettingsDTOs) {
			// One query per setting, keyed by its master setting object id.
			getUserGlobalSettingSelection(reportInstanceId,fg.getMasterSettingObjectId(),fg);
		}
	}


	/**
	 * Only currentValue changes. With several saved rows the last one wins; with none, the
	 * template CurrentValue stays.
	 */
	private void getUserGlobalSettingSelection(final Long reportInstanceId, final Long masterSettingObjectId,FlexGlobalSettingsParamDTO globalSettingsDTO) {
		String sql = " SELECT aValue FROM RPTINSTANCEMSJN WHERE ReportId = :1 AND RptMasterSettingsId = :2 ";
		Object[] parameters = new Object[] {
				reportInstanceId,
				masterSettingObjectId
			};
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String aValue = (String) myMap.get("AVALUE");
			globalSettingsDTO.setCurrentValue(aValue);
		}		
		
	}

	/**
	 * Sets the display label and UDR flags from the label prefix, then builds the value list from
	 * Lookup. For example, 'UDR: Encounter Age Group' displays as 'Age Group' with udr true and
	 * udrType ENCOUNTER, and 'UDR: ChargeItem X' displays as 'X' with CHARGEITEM. Other labels
	 * keep the full label and udr false.
	 */
	private void populateGlobalSettingsTabDTOs(Long reportTemplateId, Long reportInstanceId, List<FlexGlobalSettingsParamDTO> globalSettingsDTOs) {
		
		for (FlexGlobalSettingsParamDTO globalDTO : globalSettingsDTOs) {
			
			if ( globalDTO.getLabelName().startsWith("UDR: Encounter") ) {
				String parsedName = StringUtils.substringAfter(globalDTO.getLabelName(), "UDR: Encounter ");
				globalDTO.setDisplayLabelName(parsedName);
				globalDTO.setUdr(true);
				globalDTO.setUdrType("ENCOUNTER");
			} else if ( globalDTO.getLabelName().startsWith("UDR: ChargeItem") ) {
				String parsedName = StringUtils.substringAfter(globalDTO.getLabelName(), "UDR: ChargeItem ");
				globalDTO.setDisplayLabelName(parsedName);
				globalDTO.setUdr(true);
				globalDTO.setUdrType("CHARGEITEM");				
			} else {
				globalDTO.setUdr(false);
			}
			
			
			// A null Lookup leaves the list of values empty.
			if ( globalDTO.getLookup() != null ) {
				// A Lookup starting with 'select', in any letter case, is run as SQL; any other
				// text is parsed as an inline list.
				if (globalDTO.getLookup().toLowerCase().startsWith("select") ) {
					if ( "Organization Name".equals(globalDTO.getLabelName()) || "Assigned Cost Destination".equals(globalDTO.getLabelName())) {
						//No "All" entry for these settings.
					} else {
						// The 'All' entry is put in before the query results are added.
						globalDTO.getListOfValues().put("All", "All");	
					}
					queryGlobalSettingsLOV(globalDTO);
					
				} else {
					// Inline lists have the form 'key,value;key,value'. For example, 'A, Alpha;
					// B,Beta' gives A→Alpha and B→Beta. A token with no comma becomes a key mapped
					// to the empty string, and StringUtils.split skips empty tokens.
					String[] tokens = StringUtils.split(globalDTO.getLookup(),";");
					for (String token : tokens) {
						String key = StringUtils.substringBefore(token,",").trim();
						String val = StringUtils.substringAfter(token,",").trim();
						globalDTO.getListOfValues().put(key,val);
					}
				}
			}

		}
		
	}

	/**
	 * For Organization Name the lookup must return exactly one row, whose value is stored as both
	 * key and description. Every other setting takes column 1 of each row as the key and column 2
	 * as the description.
	 */
	private void queryGlobalSettingsLOV(FlexGlobalSettingsParamDTO globalDTO) {
		
		if ( "Organization Name".equals(globalDTO.getLabelName()) ) {
			String val = getJdbcTemplate().queryForObject(globalDTO.getLookup(),null,String.class);
			globalDTO.getListOfValues().put(val, val);
		} else {
			SqlRowSet rowSet = getJdbcTemplate().queryForRowSet(globalDTO.getLookup(), null);
			while (rowSet.next()) {
				String key = rowSet.getString(1);
				String val = rowSet.getString(2);
				globalDTO.getListOfValues().put(key, val);
			}
			
		}
	}


	/**
	 * Returns [title, subtitle]. For a template this is its name and an empty subtitle; for an
	 * instance, its name and SubTitleName. The template id is validated even when an instance id
	 * is given, and an unknown instance id is rejected.
	 */
	@Override
	public List<String> getReportTitles(Long reportTemplateId,
			Long reportInstanceId) {
		
		if (reportTemplateId == null || countForReportTemplate(reportTemplateId.longValue()) == 0L) {
			throw new IllegalArgumentException(" Please pass valid Report Template Id ");
		}

		
		List<String> titleList = new ArrayList<String>();
		
		if (reportInstanceId != null) {
			
			if ( countForReportInstance(reportInstanceId.longValue()) == 0L) {
				throw new IllegalArgumentException(" Please pass valid Report Instance Id ");
			}			
			
			getReportTitlesForInstance(reportInstanceId,titleList);
		} else {
			
			getReportTitlesForTemplate(reportTemplateId,titleList);
		}
		
		return titleList;
	}
	
	private void getReportTitlesForTemplate(Long reportTemplateId,List<String> titleList) {
		String sql = " SELECT name FROM RPTTEMPLATE WHERE objectId = :1 ";
		Object[] parameters = new Object[] {
				reportTemplateId
		};		
		
		String name = getJdbcTemplate().queryForObject(sql, parameters,String.class);
		
		titleList.add(name);
		//For templates there is no subtitle but it is being added to maintain consistency.
		//Everywhere we assume right now that we have title list with two values when working on reports.
		titleList.add("");
		
	}
	
	/**
	 * Adds the name and then the subtitle for each matching row, so a single instance row yields
	 * the two-entry list; a null subtitle is added as null.
	 */
	private void getReportTitlesForInstance(Long reportInstanceId,List<String> titleList) {

		String sql = " Select name, SubTitleName  From RPTInstance  where objectId = :1 ";
		Object[] parameters = new Object[] {
				reportInstanceId
		};		
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String name = (String) myMap.get("NAME");
			String subTitle = (String) myMap.get("SUBTITLENAME");
			titleList.add(name);
			titleList.add(subTitle);
		}			
	}

	
	private void saveOrUpdateFlexParameterSelections(String reportInstanceName, FlexParamsSelectionDTO flexParamSelections) {
		
		saveOrUpdateRptInstance(reportInstanceName, flexParamSelections);
	}


	/**
	 * Calls REPORT_PARAM_UTILS.save_rpt_instance with title, subtitle, current user name and
	 * template id as inputs 1 to 4, and reads the new instance id from output 5, registered as
	 * BIGINT. Any failure is logged and rethrown as DataSetProcessException; the connection is
	 * released in every case.
	 */
	private void saveOrUpdateRptInstance(String reportInstanceName, FlexParamsSelectionDTO flexParamSelections) {

		CallableStatement callableStatement = null;
	    Connection conn = org.springframework.jdbc.datasource.DataSourceUtils
	              .getConnection(this.getDataSource());
	    long rptInstanceId = 0;
	    
		final String procedure = "REPORT_PARAM_UTILS.save_rpt_instance";
		
		AllianceUserDetails aud = (AllianceUserDetails)com.avega.security.SecurityManager.getInstance().getUser();
		String adsUserName = (aud == null) ? null : aud.getUsername();
		
		List<Object> params = new ArrayList<Object>();
		params.add(flexParamSelections.getReportTitle());
		params.add(flexParamSelections.getReportSubTitle());
		params.add(adsUserName);
		params.add(flexParamSelections.getReportTemplateId());
  
	    try {
	      /* Pass Procedure name and the total number of input params + cursors + (optional)outs */
	      callableStatement = HibernateQueryUtil.createCallableStatement(conn, procedure,params.size() + 1); 
	      LOG.info("---------------" + procedure + "  Start --------------------------");
	      HibernateQueryUtil.setParamsForCallableStatement(callableStatement, params);
	      callableStatement.registerOutParameter(params.size()+1, java.sql.Types.BIGINT);
	      callableStatement.executeUpdate();
	      
	      // The output has to be read after execution and before the statement is closed in the
	      // finally block.
	      rptInstanceId = callableStatement.getLong(params.size()+1);
	      LOG.info("---------------New Report Instance objectId is "+rptInstanceId);
	      
	      LOG.info("---------------" + procedure + "  End --------------------------");
	      callableStatement.clearParameters();
	    } catch (Exception e) {
	      LOG.error(procedure + " failed :" + e.getMessage(), e);
	      throw new DataSetProcessException(procedure + " failed:" + procedure, e);
	    } finally {
	      try {
	        callableStatement.close();
	      } catch (Exception e2) {}
	      DataSourceUtils.releaseConnection(conn, getDataSource());
	    }		
	}

	/**
	 * Lists every dictionary item the template allows for grouping, each with fixed defaults:
	 * code-and-name display, ascending order, ordered by code, subtotal on, visible.
	 * getSortTabSelectedList and getDictionaryObjectMap call this and then overwrite the defaults
	 * with saved values.
	 */
	@Override
	public List<FlexSortParamDTO> getSortTabAvailableList(Long reportTemplateId) {

		List<FlexSortParamDTO> sortDTOs = new ArrayList<FlexSortParamDTO>();

		final Connection conn = org.springframework.jdbc.datasource.DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT distinct d.ParentName, d.KeyName, d.AliasName, d.FieldName, d.Description, j.OrderBy, ");
			sb.append(" j.Selected, j.CBField, d.FieldType, j.RptReportTypeID, d.ObjectID, d.UseConsolidateCodeSetting, d.PickListOrderBy ");
			sb.append(" FROM RPTDictionary d, RptGroupJn j ");
			sb.append(" WHERE d.ObjectID = j.RptDictionaryID ");
			sb.append(" AND j.RptTemplateID =   :1 ");

			LOG.info(" Sort Tabs Available List query is " + sb.toString());
			ps = conn.prepareCall(sb.toString());
			ps.setLong(1, reportTemplateId);
			rs = ps.executeQuery();

			while (rs.next()) {
				FlexSortParamDTO sortAvailDTO = new FlexSortParamDTO();
				sortAvailDTO.setParentName(rs.getString(1));
				String keyName = rs.getString(2);
				sortAvailDTO.setKeyName(keyName);
				sortAvailDTO.setAliasName(rs.getString(3));
				sortAvailDTO.setFieldName(rs.getString(4));
				sortAvailDTO.setDescription(rs.getString(5));
				sortAvailDTO.setOrderBy(rs.getInt(6));
				String selected = rs.getString(7);
				
				/*
				 * Record may have been marked as selected but that should not be picked up as selected in flex report.
				 * Only if there is an entry in RptInstanceGroupJn, should this be considered as selected.
				 * A record marked as selected becomes the default sort key name.
				 */
				boolean selValue = getBooleanValue(selected);
				sortAvailDTO.setSelected(false);
				if (selValue) {
					// The template's selected flag only sets defaultSortKeyName on its own DTO.
					sortAvailDTO.setDefaultSortKeyName(keyName);
				}
				
				
				String cbField = rs.getString(8); 
				sortAvailDTO.setCbField(getBooleanValue(cbField));
				sortAvailDTO.setFieldType(rs.getString(9));
				Long rptReportTypeId = rs.getLong(10);
				// RptReportTypeID 1 maps to CHARGEITEM and 2 to EFR; any other value, including
				// NULL read as 0, maps to ENCOUNTER.
				if (rptReportTypeId.longValue() == 1) {
					sortAvailDTO.setReportType("CHARGEITEM");
				} else if (rptReportTypeId.longValue() == 2) {
					sortAvailDTO.setReportType("EFR");
				} else {
					sortAvailDTO.setReportType("ENCOUNTER");
				}
				
				sortAvailDTO.setObjectId(rs.getLong(11));
				String useConsolidateCodeSetting = rs.getString(12);
				sortAvailDTO.setUseConsolidateCodeSetting(getBooleanValue(useConsolidateCodeSetting));
				sortAvailDTO.setPickListOrderBy(rs.getString(13));
				
				
				//Populate defaults here.
				sortAvailDTO.setDisplayMethod(FlexSortParamDTO.DisplayMethod.CDNM);
				sortAvailDTO.setOrder("Ascending");
				sortAvailDTO.setOrderNoRank(FlexSortParamDTO.OrderByColumn.CODE);
				sortAvailDTO.setSubTotal(true);
				sortAvailDTO.setVisible(true);				
				
				sortDTOs.add(sortAvailDTO);
			}

		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
					"Could not get Flex SOrt tab Parameters ", e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		
		
		return sortDTOs;
	}



	/**
	 * Without an instance id, a DRU template gets only its Charge Item Service Day item and any
	 * other template gets an empty list. With an id, the method reads the dictionary ids saved for
	 * that instance, matches each to the template's available item, and copies the saved grouping
	 * options onto that DTO.
	 */
	@Override
	public List<FlexSortParamDTO> getSortTabSelectedList(Long reportTemplateId, Long reportInstanceId) {

		List<FlexSortParamDTO> sortDTOs = new ArrayList<FlexSortParamDTO>();
		
		if (reportInstanceId == null && !isDRUReportTemplate(reportTemplateId)) {
			return sortDTOs;
		}
		
		if (reportInstanceId == null && isDRUReportTemplate(reportTemplateId)) {
			return getSortTabSelectedListForDRUTemplate(reportTemplateId);
		}
		
		String sql = " select distinct rptdictionaryid from RPTINSTANCEGROUPJN where reportid = :1 ";
		Object[] parameters = new Object[] {
				reportInstanceId
		};		
		List<Long> retList = getJdbcTemplate().queryForList(sql, parameters,Long.class);
		
		Map<Long,FlexSortParamDTO> availMap = getDictionaryObjectMap(reportTemplateId,retList);
		
		String sqlForSel = " SELECT Orderby,Selected,GroupOrder,ShowSubTotal, DisplayMethod, RankBy, LimitTo, LimitLowerValue, LimitUpperValue, LimitIsPercent, LimitBy, OrderNoRank, PageBreak "+  
						   " FROM RPTINSTANCEGROUPJN WHERE ReportId = :1 AND RptDictionaryId = :2 ";
		Object[] parametersForSel = new Object[] {
				reportInstanceId,null
		};
		
		for (Object myObj : retList) {
			Long rptDictionaryId = (Long) myObj;
			FlexSortParamDTO sortDTO = availMap.get(rptDictionaryId);
			// A saved dictionary id that the template does not offer maps to null and is skipped.
			if (sortDTO == null) {
				continue;
			}

			// The parameter array is reused: slot 0 stays the instance id, and only slot 1 changes
			// per dictionary id.
			parametersForSel[1] = rptDictionaryId;
			
			List selRetList = getJdbcTemplate().queryForList(sqlForSel, parametersForSel);
			for ( Object selectedObj : selRetList ) {
				Map myMap = (Map) selectedObj;
				// With the Oracle driver, queryForList returns NUMBER columns as BigDecimal, hence
				// the cast and the intValue call below.
				BigDecimal orderBy = (BigDecimal) myMap.get("ORDERBY");
				String selected = (String) myMap.get("SELECTED");
				String groupOrder = (String) myMap.get("GROUPORDER");
				String showSubTotal = (String) myMap.get("SHOWSUBTOTAL");
				String displayMethod = (String) myMap.get("DISPLAYMETHOD");
				String rankBy = (String) myMap.get("RANKBY");
				String limitTo = (String) myMap.get("LIMITTO");
				String limitLowerValue = (String) myMap.get("LIMITLOWERVALUE");
				String limitUpperValue = (String) myMap.get("LIMITUPPERVALUE");
				String limitIsPercent = (String) myMap.get("LIMITISPERCENT");
				String limitBy = (String) myMap.get("LIMITBY");
				String orderNoRank = (String) myMap.get("ORDERNORANK");
				String pageBreak = (String) myMap.get("PAGEBREAK");
				
				sortDTO.setOrderBy(orderBy.intValue());
				sortDTO.setSelected(getBooleanValue(selected));
				// An empty or null RankBy means no rank. saveSortTabParameters writes null when
				// rankExists is false, so the value round-trips.
				if (rankBy == null || "".equals(rankBy)) {
					sortDTO.setRankExists(false);
					sortDTO.setRankBy("none");
				} else {
					sortDTO.setRankExists(true);
					sortDTO.setRankBy(rankBy);
				}
								
				// 'A' means ascending; any other value, including null, is read as descending.
				// This is the reverse of the 'A'/'D' written on save.
				if ("A".equals(groupOrder)) {
					sortDTO.setColumnOrder(FlexSortParamDTO.GroupOrder.ASC);
				} else {
					sortDTO.setColumnOrder(FlexSortParamDTO.GroupOrder.DESC);
				}
				
				// Without LimitTo, every limit field is reset to zero or none. With it, the lower
				// and upper values are parsed from their stored text, so '10.0' becomes 10.0.
				if (limitTo == null || "".equals(limitTo)) {
					sortDTO.setLimitExists(false);
					sortDTO.setLimitBy("none");
					sortDTO.setLimitTo(FlexSortParamDTO.LimitTo.NONE);
					sortDTO.setLimitLowerValue(0d);
					sortDTO.setLimitUpperValue(0d);
					sortDTO.setLimitIsPercent(false);
				} else {
					sortDTO.setLimitExists(true);
					sortDTO.setLimitTo(FlexSortParamDTO.LimitTo.get(limitTo));
					sortDTO.setLimitLowerValue(Double.valueOf(limitLowerValue));
					sortDTO.setLimitUpperValue(Double.valueOf(limitUpperValue));
					sortDTO.setLimitIsPercent(getBooleanValue(limitIsPercent));
					sortDTO.setLimitBy(limitBy);
				}
				
				sortDTO.setSubTotal(getBooleanValue(showSubTotal));
				// DisplayMethod must hold an exact enum constant name, since saveSortTabParameters
				// writes name(); valueOf throws for any other text.
				sortDTO.setDisplayMethod(FlexSortParamDTO.DisplayMethod.valueOf(displayMethod));
				// OrderNoRank is saved capitalized, for example CODE as 'Code'; upper-casing it
				// here restores the enum name.
				sortDTO.setOrderNoRank(FlexSortParamDTO.OrderByColumn.valueOf(orderNoRank.toUpperCase()));
				sortDTO.setPageBreak(getBooleanValue(pageBreak));
				
				sortDTOs.add(sortDTO);
			}
			
		}
		
		return sortDTOs;
	}


	/**
	 * Returns the available-list DTO with its defaults unchanged. If the template has no 'Charge
	 * Item Service Day' item, the result is empty.
	 */
	private List<FlexSortParamDTO> getSortTabSelectedListForDRUTemplate(Long reportTemplateId) {
		List<FlexSortParamDTO> retList = new ArrayList<FlexSortParamDTO>();
		
		List<FlexSortParamDTO> sortDTOs = getSortTabAvailableList(reportTemplateId);
		
		FlexSortParamDTO chgItemSvcDayDTO = (FlexSortParamDTO) CollectionUtils.find(sortDTOs, new Predicate() {
			
			@Override
			public boolean evaluate(Object arg0) {
				FlexSortParamDTO fspo = ( FlexSortParamDTO ) arg0;
				return "Charge Item Service Day".equals(fspo.getKeyName());
			}
		});
		
		if ( chgItemSvcDayDTO != null ) {
			retList.add(chgItemSvcDayDTO);
		}
		
		return retList;
	}


	/**
	 * Maps each requested dictionary id to the available item with the same object id, found by a
	 * linear search; ids with no match map to null. The available list is queried afresh on each
	 * call, so the returned DTOs are new objects that the caller then changes.
	 */
	private Map<Long, FlexSortParamDTO> getDictionaryObjectMap(final Long reportTemplateId, List<Long> rptDictionaryIds) {

		Map<Long,FlexSortParamDTO> retMap = new HashMap<Long, FlexSortParamDTO>();
		List<FlexSortParamDTO> availList = getSortTabAvailableList(reportTemplateId);
		
		for (Long rptDictId : rptDictionaryIds) {
			final Long rptDictId2 = rptDictId;
			FlexSortParamDTO myObj = (FlexSortParamDTO) CollectionUtils.find(availList, new Predicate() {
				
				@Override
				public boolean evaluate(Object arg0) {
					FlexSortParamDTO sortDTO = (FlexSortParamDTO) arg0;
					return sortDTO.getObjectId().equals(rptDictId2);
				}
			});
			
			retMap.put(rptDictId, myObj);
		}
		
		return retMap;
	}


	/**
	 * Converts the 'T'/'F' flags used in these tables: null gives false, 'T' gives true, 'F' gives
	 * false. BooleanUtils.toBoolean with explicit strings compares exactly and throws
	 * IllegalArgumentException for any other value, such as 't' or 'Y'.
	 */
	private boolean getBooleanValue(String str) {
		if (str == null) {
			return false;
		}
		
		return BooleanUtils.toBoolean(str,"T","F");
	}


	/**
	 * Lists every dictionary item the template allows on the Select tab, copying lookup SQL, flags
	 * and report type; no instance data is read here.
	 */
	@Override
	public List<FlexSelectParamDTO> getSelectTabAvailableList(Long reportTemplateId) {

		List<FlexSelectParamDTO> selectDTOs = new ArrayList<FlexSelectParamDTO>();
		
		final Connection conn = org.springframework.jdbc.datasource.DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" Select distinct ParentName, KeyName, AliasName, FieldName, Description, Lookup, ");
			sb.append(" FieldType, CBField, RptReportTypeID, RPTDictionary.ObjectID, PickListOrderBy, ");
			sb.append(" AllowNullSelection, isRequiredForExists ");
			sb.append(" From RPTDictionary, RptSelectionjn ");
			sb.append(" Where RptDictionary.ObjectID = RptSelectionJn.RptDictionaryID ");
			sb.append(" and RptSelectionjn.RptTemplateID = :1 ");

			LOG.info(" Select Tabs Available List query is " + sb.toString());
			ps = conn.prepareCall(sb.toString());
			ps.setLong(1, reportTemplateId);
			rs = ps.executeQuery();

			while (rs.next()) {
				FlexSelectParamDTO selectAvailDTO = new FlexSelectParamDTO();
				selectAvailDTO.setParentName(rs.getString(1));
				selectAvailDTO.setKeyName(rs.getString(2));
				selectAvailDTO.setAliasName(rs.getString(3));
				selectAvailDTO.setFieldName(rs.getString(4));
				selectAvailDTO.setDescription(rs.getString(5));
				selectAvailDTO.setLookup(rs.getString(6));
				selectAvailDTO.setFieldType(rs.getString(7));
				String cbField = rs.getString(8); 
				selectAvailDTO.setCbField(getBooleanValue(cbField));
				Long rptReportTypeId = rs.getLong(9);
				// Same report-type mapping as the Sort tab: 1 is CHARGEITEM, 2 is EFR, anything
				// else is ENCOUNTER.
				if (rptReportTypeId.longValue() == 1) {
					selectAvailDTO.setReportType("CHARGEITEM");
				} else if (rptReportTypeId.longValue() == 2) {
					selectAvailDTO.setReportType("EFR");
				} else {
					selectAvailDTO.setReportType("ENCOUNTER");
				}
				selectAvailDTO.setObjectId(rs.getLong(10));
				selectAvailDTO.setPickListOrderBy(rs.getString(11));
				String allowNullSelection = rs.getString(12);
				selectAvailDTO.setAllowNullSelection(getBooleanValue(allowNullSelection));
                String isRequiredForExists = rs.getString(13);
				selectAvailDTO.setIsRequiredForExists(getBooleanValue(isRequiredForExists));
				
				selectDTOs.add(selectAvailDTO);
			}
					
		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
					"Could not get Flex Select tab Parameters ", e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}


		return selectDTOs;
	}	
	
	/**
	 * Returns [code, description] pairs for one select item. It first counts the rows with the
	 * item's count query; if the count exceeds AVAILABLE_LIST_MAX_COUNT, statusMessage[0] receives
	 * the warning and the value query is capped. statusMessage needs at least one element, and
	 * slot 0 is always set, to the empty string when the count is under the cap.
	 */
	@Override
	public List<String[]> getSelectTabAvailableValues(FlexSelectParamDTO selectedItem, 
			List<FlexGlobalSettingsParamDTO> globalSettingDTOs, 
			String[] statusMessage) {
		
		boolean maxExceeded = false;
		statusMessage[0] = "";
		
		long availCount = getAvailableValuesCount(selectedItem,globalSettingDTOs);
		
		List<String[]> fullList = new ArrayList<String[]>();

		
		if (availCount > AVAILABLE_LIST_MAX_COUNT) {
			statusMessage[0] = AVAIL_MAX_STAT_MSG;
			maxExceeded = true;
		}
		
		// Items that allow a null choice get a leading row with an empty code, labelled '<Does Not
		// Exist>' if the item is required for exists and '<None>' otherwise. This row is added
		// outside the cap.
		if (selectedItem.getAllowNullSelection()) {
			String[] emptyStringVal = new String[2];
			if ( selectedItem.getIsRequiredForExists()) {
			   emptyStringVal[0] ="<Does Not Exist>";
			} else {
			   emptyStringVal[0] ="<None>";
			}
		    emptyStringVal[1] ="";
			fullList.add(emptyStringVal);
		}
		
		List<String[]> retList = getAvailableValues(selectedItem.getKeyName(),maxExceeded,selectedItem,globalSettingDTOs);
		
		
		fullList.addAll(retList);
		
		return fullList;
	}	
		
	/**
	 * Counts the available values of the select item using its ToolsLookup query.
	 */
	private long getAvailableValuesCount(FlexSelectParamDTO selectedItem, 
			List<FlexGlobalSettingsParamDTO> globalSettingDTOs) {

		// ToolsLookup is the item's counting SQL, separate from the Lookup used for the values. It
		// is rewritten with the count variant of the global-settings rules and must return one
		// numeric row.
		String sql = " select ToolsLookup from RPTDictionary Where KeyName = :1 ";
		String keyName = selectedItem.getKeyName();
		Object[] parameters = new Object[] {
				keyName
		};
		String toolsLookupQuery = getJdbcTemplate().queryForObject(sql, parameters,String.class);
		
		String transformedToolsLookupQuery = getModifiedSelectionSQLForCount(toolsLookupQuery, selectedItem, globalSettingDTOs);
		
		return getJdbcTemplate().queryForLong(transformedToolsLookupQuery);
	}


	/**
	 * @param keyName
	 * @param maxExceeded 
	 * @param selectedItem 
	 * @param globalSettingDTOs 
	 */
	private List<String[]> getAvailableValues(String keyName, boolean maxExceeded, FlexSelectParamDTO selectedItem, List<FlexGlobalSettingsParamDTO> globalSettingDTOs) {

		//Queries rpt tables and build arr of code desc pairs
		List<String[]> retList = new ArrayList<String[]>();
		
		String sql = " select Lookup from RPTDictionary Where KeyName = :1 ";
		Object[] parameters = new Object[] {
				keyName
		};
		String lookupQuery = getJdbcTemplate().queryForObject(sql, parameters,String.class);
		
		// The row cap is applied before the global-setting rewrite, so master filters and
		// consolidation are added to the already capped query.
		String transformedLookupQuery = modifySQLForMaxLimit(lookupQuery,maxExceeded);
		transformedLookupQuery = getModifiedSelectionSQL(transformedLookupQuery, selectedItem, globalSettingDTOs);
		
		SqlRowSet rowSet = getJdbcTemplate().queryForRowSet(transformedLookupQuery);
		
		// A lookup returning two columns yields code and description, with a null or empty
		// description shown as '(No Description)'. Any other column count leaves the description
		// empty.
		int colCount = rowSet.getMetaData().getColumnCount();
		
		while (rowSet.next()) {
			String[] myArr = new String[2];
			myArr[0] = rowSet.getString(1);
			if ( colCount == 2 ) {
				myArr[1] = rowSet.getString(2);		
				if ( myArr[1] == null || "".equals(myArr[1])) {
				   myArr[1] = "(No Description)";
				}
			} else {
				myArr[1] = "";
			}
			retList.add(myArr);
		}
		
		return retList;
	}


	
	/**
	 * Rewrites the value lookup SQL from the current global settings. Items linked to master
	 * settings get one equality filter per master whose current value is not ALL. Otherwise, items
	 * that use consolidation are grouped by their code columns when 'Consolidate Code Description'
	 * resolves to Yes. With null or empty settings the query is returned unchanged.
	 */
	private String getModifiedSelectionSQL(final String sqlQuery, final FlexSelectParamDTO selectedItem,
			final List<FlexGlobalSettingsParamDTO> globalSettingDTOs) {
		final String  curSettingDeptNMYes = "YES";
		
		//Retrieve Current Setting for any Global Settings that would apply to this select item
		if (globalSettingDTOs == null || globalSettingDTOs.size() == 0) {
			LOG.info("==========Available Values Query is "+sqlQuery);
			return sqlQuery;
		}
		
		String strModifiedSql = sqlQuery;
		
		// Master links take precedence, so an item present in both maps never reaches the
		// consolidation branch.
		if ( masterRptDictionaryMap.get(selectedItem.getKeyName()) != null ) {
			
			//user has chosen a predicate on a select item that uses the global settings master
			for (final String master : masterRptDictionaryMap.get(selectedItem.getKeyName()).keySet()) {
				
				final FlexMasterRptDictionaryItemDTO flexMasterRptDictionaryItemDTO = masterRptDictionaryMap.get(selectedItem.getKeyName()).get(master);
				if (flexMasterRptDictionaryItemDTO != null) {
					
					FlexGlobalSettingsParamDTO glbDTO = (FlexGlobalSettingsParamDTO) CollectionUtils.find(globalSettingDTOs, new Predicate() {
						
						@Override
						public boolean evaluate(Object arg0) {
							FlexGlobalSettingsParamDTO globalDto = (FlexGlobalSettingsParamDTO) arg0;
							return globalDto.getLabelName().equals(flexMasterRptDictionaryItemDTO.getLabelName());
						}
					});
					
					SQLSelectString mySqlGen = new SQLSelectString();
					
					// A master with no matching setting is treated as ALL and adds no filter; the
					// ALL test ignores case.
					String masterValue = glbDTO == null ? "ALL" : glbDTO.getCurrentValue();
					
					if ( "ALL".equals(masterValue.toUpperCase()) ) {
						continue;
					}
					
					mySqlGen.parseSelStatement(strModifiedSql);
					
					// The value is inlined as a quoted literal with each single quote doubled, so
					// O'Brien becomes 'O''Brien'. Each filter is parsed into the SQL produced by
					// the previous iteration, so the filters accumulate.
					mySqlGen.addToWhereClause(flexMasterRptDictionaryItemDTO.getRptDictionaryForeignKey() + " = '" + masterValue.replace("'", "''") + "'");
					
					strModifiedSql = mySqlGen.rebuildSelStr();
				}
			}
			
		} else if ( useConsolidateCodeSettingMap.get(selectedItem.getKeyName()) != null ) {
			FlexGlobalSettingsParamDTO glbDTO = (FlexGlobalSettingsParamDTO) CollectionUtils.find(globalSettingDTOs, new Predicate() {
				
				@Override
				public boolean evaluate(Object arg0) {
					FlexGlobalSettingsParamDTO globalDto = (FlexGlobalSettingsParamDTO) arg0;
					return globalDto.getLabelName().equals(cConsolidateDescription);
				}
			});
			
			SQLSelectString objSelStr = new SQLSelectString();
			// The current value is a key in the setting's list of values; its description is
			// upper-cased and compared to YES. When the setting is absent, No is used.
			String masterSettingConsolidate = glbDTO == null ? "No" : glbDTO.getListOfValues().get(glbDTO.getCurrentValue());
			//When consolidating, group by the code columns and take MIN of the name columns
			if (curSettingDeptNMYes.equals(masterSettingConsolidate.toUpperCase())) {
				objSelStr.parseSelStatement(strModifiedSql);
				// The loop iterates over a copy because its body removes and adds select entries.
				// For example, the select list [DEPT_CODE, DEPT_NAME] becomes grouped by
				// DEPT_CODE, selects MIN(DEPT_NAME), and drops any ORDER BY entry containing
				// DEPT_NAME.
				for (String aSelStr : new ArrayList<String>(objSelStr.getSelectStr())) {
					if (aSelStr.toUpperCase().contains("CODE")) {
						objSelStr.addToGroupByClause(aSelStr);
					} else if (aSelStr.toUpperCase().contains("NAME")) {
						objSelStr.removeSelectClause(aSelStr);
						objSelStr.addToSelectClause("MIN(" + aSelStr.trim() + ")");
						objSelStr.removeOrderByClauseContainingField(aSelStr.trim());
						
					}
				}
				strModifiedSql = objSelStr.rebuildSelStr();
			}
		}
				
		LOG.info("==========Modified Query is "+strModifiedSql);
		return strModifiedSql;
	}

	
	/**
	 * Counting counterpart of getModifiedSelectionSQL. The master filters are identical, but the
	 * consolidation rewrite acts when the setting resolves to No. In that case the code column in
	 * the count query's select list is replaced by the code and name columns joined with ||, so
	 * the count is taken over code and name together.
	 */
	private String getModifiedSelectionSQLForCount(final String sqlQuery, final FlexSelectParamDTO selectedItem,
			final List<FlexGlobalSettingsParamDTO> globalSettingDTOs) {
		final String  curSettingDeptNMNo = "NO";
		String selCodeName = "";
		String selCode = "";
		
		
		//Retrieve Current Setting for any Global Settings that would apply to this select item
		if (globalSettingDTOs == null || globalSettingDTOs.size() == 0) {
			LOG.info("==========Available Values Count Query is "+sqlQuery);
			return sqlQuery;
		}

		String strModifiedSql = sqlQuery;
		
		if (masterRptDictionaryMap.get(selectedItem.getKeyName()) != null) {
			
			//user has chosen a predicate on a select item that uses the global settings master
			for (final String master : masterRptDictionaryMap.get(selectedItem.getKeyName()).keySet()) {
				
				final FlexMasterRptDictionaryItemDTO flexMasterRptDictionaryItemDTO = masterRptDictionaryMap.get(selectedItem.getKeyName()).get(master);
				if (flexMasterRptDictionaryItemDTO != null) {
					
					FlexGlobalSettingsParamDTO glbDTO = (FlexGlobalSettingsParamDTO) CollectionUtils.find(globalSettingDTOs, new Predicate() {
						
						@Override
						public boolean evaluate(Object arg0) {
							FlexGlobalSettingsParamDTO globalDto = (FlexGlobalSettingsParamDTO) arg0;
							return globalDto.getLabelName().equals(flexMasterRptDictionaryItemDTO.getLabelName());
						}
					});
					
					SQLSelectString mySqlGen = new SQLSelectString();
					
					String masterValue = glbDTO == null ? "ALL" : glbDTO.getCurrentValue();
					
					if ("ALL".equals(masterValue.toUpperCase())) {
						continue;
					}
					
					mySqlGen.parseSelStatement(strModifiedSql);
					mySqlGen.addToWhereClause(flexMasterRptDictionaryItemDTO.getRptDictionaryForeignKey() + " = '" + masterValue.replace("'", "''") + "'");
					strModifiedSql = mySqlGen.rebuildSelStr();
				}
			}
			
		} else if (useConsolidateCodeSettingMap.get(selectedItem.getKeyName()) != null) {
			SQLSelectString objSelCntStr = new SQLSelectString();
			SQLSelectString objSelStr = new SQLSelectString();
			
			FlexGlobalSettingsParamDTO glbDTO = (FlexGlobalSettingsParamDTO) CollectionUtils.find(globalSettingDTOs, new Predicate() {
				
				@Override
				public boolean evaluate(Object arg0) {
					FlexGlobalSettingsParamDTO globalDto = (FlexGlobalSettingsParamDTO) arg0;
					return globalDto.getLabelName().equals(cConsolidateDescription);
				}
			});
			
			String masterSettingConsolidate = glbDTO == null ? "No" : glbDTO.getListOfValues().get(glbDTO.getCurrentValue());
			if (curSettingDeptNMNo.equals(masterSettingConsolidate.toUpperCase())) {
				// The code and name columns are taken from the item's value Lookup, not from the
				// count SQL. For example, the select list [D.Code, D.Name] gives selCode 'D.Code'
				// and selCodeName 'D.Code||D.Name'.
				objSelStr.parseSelStatement(selectedItem.getLookup());
				for (String aSelStr : objSelStr.getSelectStr()) {
					if (aSelStr.toUpperCase().contains("CODE")) {
						selCodeName = selCodeName + aSelStr;
						selCode = aSelStr;
					} else if (aSelStr.toUpperCase().contains("NAME")) {
					  selCodeName = selCodeName + "||" + aSelStr;
					}
				}
				objSelCntStr.parseSelStatement(strModifiedSql);
				//Remove select and add modified select
				for (String aSelStr : objSelCntStr.getSelectStr()) {
					
					// Each count select entry containing CODE has the code text replaced, so
					// 'count(distinct D.Code)' becomes 'count(distinct D.Code||D.Name)'.
					if (aSelStr.toUpperCase().contains("CODE")) {
						objSelCntStr.removeSelectClause(aSelStr);
						aSelStr = aSelStr.replace(selCode, selCodeName);
						objSelCntStr.addToSelectClause(aSelStr);
					} 
				}
				strModifiedSql = objSelCntStr.rebuildSelStr();
			}
		}
     
		LOG.info("==========Modified Count Query is "+strModifiedSql);
		return strModifiedSql;
	}   



	/**
	 * @param lookupQuery
	 * @param maxExceeded
	 * @return the lookup query, limited by rownum when the maximum is exceeded
	 */
	private String modifySQLForMaxLimit(String lookupQuery, boolean maxExceeded) {
		
		// Below the cap the query is used as it is.
		if(!maxExceeded) {
			return lookupQuery;
		}
		
		SQLSelectString objSelStr = new SQLSelectString();
		objSelStr.parseSelStatement(lookupQuery);
		
		
		// rownum < 32766 keeps rows 1 to 32,765, matching AVAILABLE_LIST_MAX_COUNT; the condition
		// is added to the WHERE clause of the parsed query.
		objSelStr.addToWhereClause(" rownum < 32766 ");
		
		return objSelStr.rebuildSelStr();
	}

	/**
	 * Returns 0 for an unknown id; used as the existence check before reading a template.
	 */
	private long countForReportTemplate(long rptTemplateId) {
		String sql = " select count(*) from rpttemplate where objectid = :1 ";
		Object[] parameters = new Object[] {
				rptTemplateId
		};		
		return getJdbcTemplate().queryForLong(sql, parameters);
	}
	
	private long countForReportInstance(long rptInstanceId) {
		String sql = " select count(*) from rptinstance where objectid = :1 ";
		Object[] parameters = new Object[] {
				rptInstanceId
		};		
		return getJdbcTemplate().queryForLong(sql, parameters);
	}
	
	
	
	
	/**
	 * Returns, in available-list order, the template's select items that have at least one saved
	 * All, Match or Exception row for the instance. Each of them is marked populated and receives
	 * its saved selections. A null instance id binds NULL, which matches no rows, so the result is
	 * then empty.
	 */
	@Override
	public List<FlexSelectParamDTO> getSelectTabSelectedList(
			Long reportTemplateId, Long reportInstanceId) {
		
		List<FlexSelectParamDTO> selectDTOs = new ArrayList<FlexSelectParamDTO>();
		
		List<FlexSelectParamDTO> availList = getSelectTabAvailableList(reportTemplateId);
		
		List<Long> savedRptDictionaryIds = getSavedRptDictionaryIds(reportInstanceId);
		
		if ( savedRptDictionaryIds != null && savedRptDictionaryIds.size() > 0) {
			
			for ( FlexSelectParamDTO selectItem : availList ) {
				
				// contains relies on Long.equals, so object ids compare by value.
				if ( savedRptDictionaryIds.contains(selectItem.getObjectId()) ) {
					
					selectItem.setPopulated(true);
					selectDTOs.add(selectItem);
					
					/*
					 * Get saved selections and add to selectItem
					 */

					
					loadSavedAllSelections( reportInstanceId, selectItem);
					loadSavedMatchSelections( reportInstanceId, selectItem);
					loadSavedExSelections( reportInstanceId, selectItem);
				}
			}
			
		}

		return selectDTOs;
	}
	
	
	/**
	 * Adds each saved exception row for this instance and key to the item's value selections.
	 * aRange is turned back into a ValueMatchType by name, the inverse of getValueMatch in
	 * saveSelectTabParameters.
	 */
	private void loadSavedExSelections(final Long reportInstanceId,
			FlexSelectParamDTO selectItem) {
		StringBuffer sb = new StringBuffer();

		sb.append(" select OptionType, aRange, CriteriaStart, CriteriaEnd, DBFieldName, KeyName ");
		sb.append(" from RPTInstanceEx Where ReportId = :1  AND KeyName = :2 ");

		Object[] parameters = new Object[] {
				reportInstanceId,
				selectItem.getKeyName()
			};
		List retList = getJdbcTemplate().queryForList(sb.toString(), parameters);
		for (Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String optionType = (String) myMap.get("OPTIONTYPE");
			String aRange = (String) myMap.get("ARANGE");
			String criteriaStart = (String) myMap.get("CRITERIASTART");
			String criteriaEnd = (String) myMap.get("CRITERIAEND");
			String dbFieldName = (String) myMap.get("DBFIELDNAME");
			String keyName = (String) myMap.get("KEYNAME");
			
			FlexSelectSelectionExceptionDTO exceptionDTO = selectItem.getValueSelections();
			exceptionDTO.addSelection(optionType, 
					                  FlexSelectSelectionExceptionDTO.ValueMatchType.getByName(aRange), 
					                  criteriaStart, 
					                  criteriaEnd, 
					                  dbFieldName, 
					                  keyName);
		}
	}

	/**
	 * Same pattern for match rows: aRange maps back through MatchType.getByName, and IgnoreCapital
	 * goes from 'T'/'F' to a boolean.
	 */
	private void loadSavedMatchSelections(final Long reportInstanceId,
			FlexSelectParamDTO selectItem) {
		StringBuffer sb = new StringBuffer();

		sb.append(" select OptionType, CodeName, aRange, RangeValue, IgnoreCapital, DBFieldName, KeyName ");
		sb.append(" from RPTInstanceMatch Where ReportId = :1 AND KeyName = :2 ");

		Object[] parameters = new Object[] {
				reportInstanceId,
				selectItem.getKeyName()
			};
		List retList = getJdbcTemplate().queryForList(sb.toString(), parameters);
		for (Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String optionType = (String) myMap.get("OPTIONTYPE");
			String codeName = (String) myMap.get("CODENAME");
			String aRange = (String) myMap.get("ARANGE");
			String rangeValue = (String) myMap.get("RANGEVALUE");
			String ignoreCapital = (String) myMap.get("IGNORECAPITAL");
			String dbFieldName = (String) myMap.get("DBFIELDNAME");
			String keyName = (String) myMap.get("KEYNAME");
			
			
			FlexSelectSelectionMatchDTO matchDTO = selectItem.getMatchSelections();
			matchDTO.addSelection(  optionType, 
					                codeName, 
					                FlexSelectSelectionMatchDTO.MatchType.getByName(aRange), 
					                rangeValue, 
					                getBooleanValue(ignoreCapital), 
					                dbFieldName, 
					                keyName);
		}
	}

	/**
	 * Rebuilds each saved All row. When names were not stored with the codes, the code→name map is
	 * rebuilt by running the item's value lookup, which costs an extra count and lookup query per
	 * such row. When names were stored, an empty map is passed.
	 */
	private void loadSavedAllSelections(final Long reportInstanceId,
			FlexSelectParamDTO selectItem) {
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select OptionType, DBFieldName, keyname, SelValuesIncludeNames, IncludeNull, SelValues  ");
		sb.append(" from RPTInstanceAll Where ReportId = :1 AND KeyName = :2");

		Object[] parameters = new Object[] {
				reportInstanceId,
				selectItem.getKeyName()
			};
		List retList = getJdbcTemplate().queryForList(sb.toString(), parameters);
		for (Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String optionType = (String) myMap.get("OPTIONTYPE");
			String dbFieldName = (String) myMap.get("DBFIELDNAME");
			String keyName = (String) myMap.get("KEYNAME");
			String selValuesIncludeNames = (String) myMap.get("SELVALUESINCLUDENAMES");
			String includeNull = (String) myMap.get("INCLUDENULL");
			String selValues = (String) myMap.get("SELVALUES");			
			
			Map<String,String> codeNameMap = new HashMap<String, String>();
			
			if ( !getBooleanValue(selValuesIncludeNames)) {
				// Global settings are passed as null, so the lookup and count queries run without
				// master filters or consolidation.
				codeNameMap = generateCodeNameMap(selectItem,null,selValues);
			}
			
			FlexSelectSelectionAllDTO allDTO = selectItem.getItemSelections();
			allDTO.addSelection( optionType, 
					             dbFieldName, 
					             keyName, 
					             selValues, 
					             getBooleanValue(selValuesIncludeNames), 
					             getBooleanValue(includeNull), 
					             selectItem.getAllowNullSelection(), 
					             selectItem.getIsRequiredForExists(),
					             codeNameMap );
		}
	}	
	
	


	/**
	 * Splits the stored values on '|' and keeps the available pairs whose code is among them. For
	 * example, 'A|C' with available [A,Alpha], [B,Beta], [C,Gamma] gives {A→Alpha, C→Gamma}. Null
	 * or empty input returns an empty map without querying. Codes not in the available list, such
	 * as rows beyond the 32,765 cap, get no entry.
	 */
	private Map<String, String> generateCodeNameMap(FlexSelectParamDTO selectedItem,List<FlexGlobalSettingsParamDTO> globalSettingDTOs, String selectedValues) {

		Map<String, String> retMap = new HashMap<String, String>();
		if ( selectedValues == null || "".equals(selectedValues)) {
			return retMap;
		}
		
		String[] statusMessage = new String[1];
		
		List<String[]> retList = getSelectTabAvailableValues(selectedItem, globalSettingDTOs, statusMessage);
		
		String[] codeSelections = StringUtils.split(selectedValues,"|");
		List<String> codeSelectionsList = Arrays.asList(codeSelections);
		for (String[] strVals : retList) {
			if ( codeSelectionsList.contains(strVals[0])) {
				retMap.put(strVals[0], strVals[1]);
			}
		}
		
		return retMap;
	}


	/**
	 * UNION removes duplicates across the three selection tables. The same id is bound to all
	 * three markers, so the parameter array repeats it.
	 */
	private List<Long> getSavedRptDictionaryIds(Long reportInstanceId) {
		
		StringBuffer dictIdQuery = new StringBuffer();
		dictIdQuery.append(" select distinct rptdictionaryid from RPTInstanceEx where reportid = :1 union ");
		dictIdQuery.append(" select distinct rptdictionaryid from RPTInstanceMatch where reportid = :2  union ");
		dictIdQuery.append(" select distinct rptdictionaryid from RPTInstanceAll where reportid = :3 ");
		
		Object[] parameters = new Object[] {
				reportInstanceId,
				reportInstanceId,
				reportInstanceId
			};		
		return getJdbcTemplate().queryForList(dictIdQuery.toString(), parameters,Long.class);
	}


	/**
	 * Fetches the full value list, including any <None>/<Does Not Exist> row, then removes in
	 * place every pair whose code and description both fail the test. STARTS_WITH uses a prefix
	 * match; any other criterion uses a substring match. Matching is case-sensitive, so 'ab' keeps
	 * 'abc' but not 'ABC'. The cap message is discarded.
	 */
	@Override
	public List<String[]> getFilteredSelectTabAvailableValues(
			FlexSelectParamDTO selectedItem, 
			List<FlexGlobalSettingsParamDTO> globalSettingDTOs,
			FindCriteria crit, 
			final String textToMatch) {
		
		String[] statusMessage = new String[1];
		
		List<String[]> retList = getSelectTabAvailableValues(selectedItem,globalSettingDTOs,statusMessage);
		
		if (FindCriteria.STARTS_WITH == crit) {
			CollectionUtils.filter(retList, new Predicate() {
				
				@Override
				public boolean evaluate(Object arg0) {
					String[] vals = (String[]) arg0;
					
					if ( vals[0].startsWith(textToMatch) || (vals[1] != null && vals[1].startsWith(textToMatch))) {
						return true;
					}
					return false;
				}
			});
			
		} else {
			CollectionUtils.filter(retList, new Predicate() {
				
				@Override
				public boolean evaluate(Object arg0) {
					String[] vals = (String[]) arg0;
					
					if ( vals[0].contains(textToMatch) || (vals[1] != null && vals[1].contains(textToMatch))) {
						return true;
					}
					return false;
				}
			});			
		}
		
		
		return retList;
	}


	/**
	 * Loads all global settings once and splits them into three caller-supplied lists, which must
	 * be non-null. The lists are appended to, not cleared.
	 */
	@Override
	public void populateGlobalSettingsTabParametersByType(Long reportTemplateId, Long reportInstanceId,
			List<FlexGlobalSettingsParamDTO> systemDefinedFields, List<FlexGlobalSettingsParamDTO> encounterUDRFields, 
			List<FlexGlobalSettingsParamDTO> chargeItemUDRFields) {
		
		if (systemDefinedFields == null || encounterUDRFields == null || chargeItemUDRFields == null) {
			throw new IllegalArgumentException("You need to pass in empty collections");
		}
		
		List<FlexGlobalSettingsParamDTO> globalDTOs = getGlobalSettingsTabParameters(reportTemplateId, reportInstanceId);
		
		populateGlobalSystemDefinedFields(systemDefinedFields, globalDTOs);
		
		populateGlobalEncounterUDRFields(encounterUDRFields, globalDTOs);
		
		populateGlobalChargeItemUDRFields(chargeItemUDRFields, globalDTOs);
		
	}


	/**
	 * System-defined settings follow a fixed order by label. Assigned Cost Destination is added
	 * only when the template has it; the other five labels are added whether or not a setting was
	 * found for them.
	 */
	private void populateGlobalSystemDefinedFields(List<FlexGlobalSettingsParamDTO> systemDefinedFields, 
			List<FlexGlobalSettingsParamDTO> globalDTOs) {
		
		Map<String,FlexGlobalSettingsParamDTO> dtoMap = new HashMap<String, FlexGlobalSettingsParamDTO>();
		for (FlexGlobalSettingsParamDTO gdto: globalDTOs) {
			if (!gdto.isUdr()) {
				dtoMap.put(gdto.getLabelName(), gdto);
			}
		}
		systemDefinedFields.add(dtoMap.get("Organization Name"));
		if (dtoMap.get("Assigned Cost Destination") != null) {
			systemDefinedFields.add(dtoMap.get("Assigned Cost Destination"));
		}
		systemDefinedFields.add(dtoMap.get("Consolidate Code Description"));
		systemDefinedFields.add(dtoMap.get("Benefit Plan Master"));
		systemDefinedFields.add(dtoMap.get("Charge Master"));
		systemDefinedFields.add(dtoMap.get("Department Master"));
	}


	
	private void populateGlobalChargeItemUDRFields(List<FlexGlobalSettingsParamDTO> chargeItemUDRFields,
			List<FlexGlobalSettingsParamDTO> globalDTOs) {
		
		for (FlexGlobalSettingsParamDTO gdto: globalDTOs) {
			if (gdto.isUdr() && "CHARGEITEM".equals(gdto.getUdrType())) {
				chargeItemUDRFields.add(gdto);
			}
		}
		
		// Sorted by display label with String.compareTo, so the order is case-sensitive and
		// uppercase letters sort before lowercase ones.
		Collections.sort(chargeItemUDRFields, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				FlexGlobalSettingsParamDTO dto1 = ( FlexGlobalSettingsParamDTO ) o1;
				FlexGlobalSettingsParamDTO dto2 = ( FlexGlobalSettingsParamDTO ) o2;
				
				return dto1.getDisplayLabelName().compareTo(dto2.getDisplayLabelName());
			}
		});
		
	}



	private void populateGlobalEncounterUDRFields(List<FlexGlobalSettingsParamDTO> encounterUDRFields,
			List<FlexGlobalSettingsParamDTO> globalDTOs) {

		for (FlexGlobalSettingsParamDTO gdto: globalDTOs) {
			if (gdto.isUdr() && "ENCOUNTER".equals(gdto.getUdrType())) {
				encounterUDRFields.add(gdto);
			}
		}
		Collections.sort(encounterUDRFields, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				FlexGlobalSettingsParamDTO dto1 = ( FlexGlobalSettingsParamDTO ) o1;
				FlexGlobalSettingsParamDTO dto2 = ( FlexGlobalSettingsParamDTO ) o2;
				
				return dto1.getDisplayLabelName().compareTo(dto2.getDisplayLabelName());
			}
		});
	}


	/**
	 * Expects exactly one template row; queryForObject throws otherwise.
	 */
	@Override
	public String getReportTemplateName(Long reportTemplateId) {
		String sql = " select name from rpttemplate where objectid = :1 ";
		Object[] parameters = new Object[] {
				reportTemplateId
			};
		return getJdbcTemplate().queryForObject(sql, parameters,String.class);
	}
	
	/**
	 * Used by saveReportInstance as the new instance's description.
	 */
	private String getReportTemplateDescription(Long reportTemplateId) {
		String sql = " select description from rpttemplate where objectid = :1 ";
		Object[] parameters = new Object[] {
				reportTemplateId
			};
		return getJdbcTemplate().queryForObject(sql, parameters,String.class);
	}	

	/**
	 * Loads the two static maps used by the select SQL rewriters. Until it runs, both maps are
	 * empty and the rewriters return queries unchanged. Entries are added with put, so running it
	 * again overwrites matching keys and adds new ones but never removes entries.
	 */
	private void init() {
		//master relationships
		buildSelSettingUsesMasterRelationships();
		buildSelSettingUsesConsolidation();
	}



	/**
	 * builds the relationship between master rpt dict item keyName and master table information
	 */
	private void buildSelSettingUsesMasterRelationships(){
		
		// Groups master-setting links by dictionary key. For example, rows (Charge Master, K1,
		// FK1) and (Department Master, K1, FK2) give K1 → {Charge Master→FK1, Department
		// Master→FK2} in row order; a label repeated under one key keeps its last row.
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT distinct MS.LabelName, Dic.KeyName, MSJn.rptDictForeignKey ");
		sb.append(" FROM rptDictionary Dic, rptMasterSettings MS, rptDictionaryMSJn MSJn ");
		sb.append(" WHERE MSJn.rptMasterSettingId = MS.objectId AND ");
		sb.append(" MSJn.rptDictionaryId = Dic.objectId ");
		
		List retList = getJdbcTemplate().queryForList(sb.toString());
		for ( Object myObj : retList) {
			Map myMap = (Map) myObj;
			String labelName = (String) myMap.get("LABELNAME");
			String keyName = (String) myMap.get("KEYNAME");
			String rptDictForeignKey = (String) myMap.get("RPTDICTFOREIGNKEY");
					
			FlexMasterRptDictionaryItemDTO flexMasterDictItemDTO = new FlexMasterRptDictionaryItemDTO();
			flexMasterDictItemDTO.setLabelName(labelName);
			flexMasterDictItemDTO.setKeyName(keyName);
			flexMasterDictItemDTO.setRptDictionaryForeignKey(rptDictForeignKey);
			if (masterRptDictionaryMap.get(keyName) == null) {
				masterRptDictionaryMap.put(keyName, new LinkedHashMap<String,FlexMasterRptDictionaryItemDTO>());
			}
			masterRptDictionaryMap.get(keyName).put(labelName, flexMasterDictItemDTO);
		}

	}	


	/**
	 * Collects the dictionary keys whose UseConsolidateCodeSetting is exactly 'T'.
	 */
	private void buildSelSettingUsesConsolidation(){

		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT distinct KeyName FROM rptDictionary ");
		sb.append(" WHERE UseConsolidateCodeSetting = 'T' ");
			
				
			List<String> retList = getJdbcTemplate().queryForList(sb.toString(),String.class);
			
			for (String keyName : retList) {
				useConsolidateCodeSettingMap.put(keyName,keyName);
			}
				
	}
	
	
	
	/**
	 * Rank and limit share the same list of choices.
	 */
	@Override
	public List<String> getSortTabRankBasedOnAvailableValues(Long reportTemplateId, Long reportInstanceId) {
		
		
		return  getRankLimitAvailableValues(reportTemplateId);
	}


	@Override
	public List<String> getSortTabLimitBasedOnAvailableValues(Long reportTemplateId, Long reportInstanceId) {

		return getRankLimitAvailableValues(reportTemplateId);
	}
	
	/**
	 * @param reportTemplateId
	 * @return the internal template id matching the template name, 1 by default
	 */
	private long getInternalTemplateIdValues(Long reportTemplateId) {
		
		// Maps the template name to the template id used in rptdisplayfield: 1, 2, 3 or 4 for the
		// four named templates, and 1 for any other name.
		long internalTemplateIdValue = 1;
		
		String templateName = getReportTemplateName(reportTemplateId);
		
		if ("Profit and Loss Statement".equals(templateName)) {
			internalTemplateIdValue = 1;
		} else if ("Resource Consumption Profile".equals(templateName)) {
			internalTemplateIdValue = 2;
		} else if ("Contract Comparison".equals(templateName)) {
			internalTemplateIdValue = 3;
		} else if ("Daily Resource Utilization".equals(templateName)) {
			internalTemplateIdValue = 4;
		}
		return internalTemplateIdValue;
	}
	
	
	/**
	 * Returns 'none' first, then each non-empty column label once, in query order. A label that
	 * repeats, or that equals 'none', is not added again.
	 */
	private List<String> getRankLimitAvailableValues(Long reportTemplateId) {
	
	
		long internalTemplateIdValue = getInternalTemplateIdValues(reportTemplateId);
		
		Set<String> fullReturnSet = new LinkedHashSet<String>();
		fullReturnSet.add("none");
		
		String sql = " select columnlabel from rptdisplayfield where rpttemplateid = :1 ";
		Object[] parameters = new Object[] {
				internalTemplateIdValue
			};
		List retList = getJdbcTemplate().queryForList(sql, parameters);
		
		
		for ( Object myObj : retList ) {
			Map myMap = (Map) myObj;
			String label = (String) myMap.get("COLUMNLABEL");
			if ( label != null && label.length() > 0 ) {
				fullReturnSet.add(label);
			}
		}
		
		List<String> fullRetList = new ArrayList<String>();
		fullRetList.addAll(fullReturnSet);
		
		return fullRetList;
	}


	/**
	 * Returns the template id only when the template is of type 'F'. queryForLong expects one row,
	 * so an unknown id or an instance on another template type raises an exception.
	 */
	@Override
	public Long getFlexReportTemplateId(Long reportInstanceId) {
		
		String sql = " select templateid  from rptinstance where templateid in  (select objectid  from rpttemplate rt where rt.type = 'F')   and objectid = :1 ";
		Object[] parameters = new Object[] {
				reportInstanceId
		};
		return getJdbcTemplate().queryForLong(sql, parameters);
	}
	
	
	

	@Override
	public List<Long> getAllFlexReportInstanceIds() {

		String sql = " select objectid  from rptinstance where templateid in  (select objectid  from rpttemplate rt where rt.type = 'F') ";
		// Ids of every instance built on a type 'F' template, in the order the database returns
		// them.
		return getJdbcTemplate().queryForList(sql, Long.class);
	}


	/**
	 * Loads one named global setting for the template and runs the same list building and instance
	 * overlay as the full tab. It then sets the current value of the first match to 'P' before
	 * returning it, overriding any saved value. Returns null when the label is not on the
	 * template. Unlike the list version, it does not skip Financial Record Type or check the
	 * template id first.
	 */
	@Override
	public FlexGlobalSettingsParamDTO getGlobalSettingsTabParameters(Long reportTemplateId, Long reportInstanceId,
			String globalSettingLabelName) {

		List<FlexGlobalSettingsParamDTO> globalSettingsDTOs = new ArrayList<FlexGlobalSettingsParamDTO>();

		final Connection conn = org.springframework.jdbc.datasource.DataSourceUtils.getConnection(this.getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null;		
		
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" Select LabelName, ");
			sb.append(       " Lookup, ");
			sb.append(       " ParameterName, ");
			sb.append(       " CurrentValue, ");
			sb.append(       " FieldName, ");
			sb.append(       " FieldType, ");
			sb.append(       " Flags, ");
			sb.append(       " RPTMasterSettings.ObjectID, ");
			sb.append(       " SetTo, ");
			sb.append(       " HelpID, ");
			sb.append(       " OrderIndex ");
			sb.append(       " From RPTMasterSettings, RptMasterSettingsjn ");
			sb.append(       " Where RptMasterSettings.ObjectID = RptMasterSettingsJn.RptMasterSettingsID ");
			sb.append(       " and RptMasterSettingsjn.RptTemplateID = :1 ");
			sb.append(       " and RptMasterSettings.labelName = :2 ");

			LOG.info(" Global Settings Tabs query is " + sb.toString());
			ps = conn.prepareCall(sb.toString());
			ps.setLong(1, reportTemplateId);
			ps.setString(2, globalSettingLabelName);
			
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				FlexGlobalSettingsParamDTO globalDTO = new FlexGlobalSettingsParamDTO();
				/*  Capture column values and add to DTO */
				String promptName = rs.getString(1);
				String lookup = rs.getString(2);
				globalDTO.setParameterName(rs.getString(3));
				String currentValue = rs.getString(4);
				String fieldName = rs.getString(5);
				String fieldType = rs.getString(6);
				Long flags = rs.getLong(7);
				Long masterSettingObjectId = rs.getLong(8);
				String setTo = rs.getString(9);
				Long helpId = rs.getLong(10);
				Long orderIndex = rs.getLong(11);	
				
				globalDTO.setLabelName(promptName);
				globalDTO.setDisplayLabelName(promptName);
				globalDTO.setLookup(lookup);
				globalDTO.setCurrentValue(currentValue);
				globalDTO.setFieldName(fieldName);
				globalDTO.setFieldType(fieldType);
				globalDTO.setFlags(flags);
				globalDTO.setMasterSettingObjectId(masterSettingObjectId);
				globalDTO.setSetTo(setTo);
				globalDTO.setHelpId(helpId);
				globalDTO.setOrderIndex(orderIndex);
				
				globalSettingsDTOs.add(globalDTO);
			}
			
		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
					"Could not get Flex Global Settings tab Parameters ", e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}		
		
		populateGlobalSettingsTabDTOs(reportTemplateId, reportInstanceId, globalSettingsDTOs);
		
		updateGlobalSettingsUserSelections(reportInstanceId, globalSettingsDTOs);
		
		if (globalSettingsDTOs.size() > 0) {
			globalSettingsDTOs.get(0).setCurrentValue("P");
			return globalSettingsDTOs.get(0);
		} else {
			return null;
		}
	}

	
	/**
	 * The subquery keeps the distinct and label ordering of getGeneralTabParameters while
	 * returning only ObjectID, so the ids follow the tab's label order before any DRU reordering.
	 */
	@Override
	public List<Long> getOrderedGeneralTabParameterObjectIds(Long reportTemplateId) {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(" select ObjectID from ( ");
		sb.append(" Select distinct RptGeneral.ObjectID, LabelName ");
		sb.append(" From RPTGeneral, RptGeneralFormulajn ");
		sb.append(" Where RptGeneral.ObjectID = RptGeneralFormulajn.RptGeneralID ");
		sb.append(" and RptGeneralFormulajn.RptTemplateID = :1 ");
		sb.append(" ORDER BY RptGeneral.LabelName ");
		sb.append(" ) ");

		Object[] parameters = new Object[] {
				reportTemplateId
			};
		return getJdbcTemplate().queryForList(sb.toString(), parameters, Long.class);
	}


	/**
	 * Ids in OrderIndex order, the same order as the global settings tab, except that Financial
	 * Record Type is not excluded here.
	 */
	@Override
	public List<Long> getOrderedGlobalSettingsTabParameterObjectIds(Long reportTemplateId) {

		StringBuffer sb = new StringBuffer();
		
		sb.append(" select ObjectID from ( ");
		sb.append(" Select ");
		sb.append(       " RPTMasterSettings.ObjectID, OrderIndex ");
		sb.append(       " From RPTMasterSettings, RptMasterSettingsjn ");
		sb.append(       " Where RptMasterSettings.ObjectID = RptMasterSettingsJn.RptMasterSettingsID ");
		sb.append(       " and RptMasterSettingsjn.RptTemplateID = :1 ");
		sb.append(       " ORDER BY OrderIndex ");
		sb.append(" ) ");

		Object[] parameters = new Object[] {
				reportTemplateId
			};
		return getJdbcTemplate().queryForList(sb.toString(), parameters, Long.class);
	}


	/**
	 * Counts instances whose name equals the argument exactly.
	 */
	@Override
	public int getReportInstanceCountByName(String rptInstanceName) {
		String sql = " Select Count(*) from RptInstance where Name = :1 ";
		Object[] parameters = new Object[] {
				rptInstanceName
		};
		return getJdbcTemplate().queryForInt(sql, parameters);
	}
	
	/**
	 * queryForInt expects a single row, so a name that is missing or shared by several instances
	 * raises an exception.
	 */
	private int getRptInstanceObjectId(String rptInstanceName) {
		String sql = " SELECT OBJECTID FROM RPTINSTANCE WHERE NAME = :1 ";
		Object[] parameters = new Object[] {
				rptInstanceName
		};		
		return getJdbcTemplate().queryForInt(sql,parameters);
	}


	/**
	 * Deletes the instance's rows from the six child tables first, keyed by the id looked up from
	 * the name, then deletes the RPTInstance row itself by name. If the name is unknown, the id
	 * lookup fails before anything is deleted.
	 */
	@Override
	public void deleteReportInstance(String rptInstanceName) {
		int rptInstanceId = getRptInstanceObjectId(rptInstanceName);
		
		String[] deleteStmtArr = new String[] {
				"DELETE FROM RPTInstanceMSJn WHERE ReportID = :1 ",
		        "DELETE FROM RPTInstanceGSJn WHERE ReportID = :1 ",
		        "DELETE FROM RPTInstanceGroupJn WHERE ReportID = :1 ",
		        "DELETE FROM RPTInstanceEx WHERE ReportID = :1 ",
		        "DELETE FROM RPTInstanceAll WHERE ReportID = :1 ",
		        "DELETE FROM RPTInstanceMatch WHERE ReportID = :1 "
		};
		
		Object[] parameters = new Object[] {
				rptInstanceId
		};		
		
		for ( String delStmt : deleteStmtArr) {
			getJdbcTemplate().update(delStmt,parameters);
		}
		
		String delRptInstanceStmt = " DELETE FROM RPTInstance WHERE Name = :1 ";
		Object[] delParams = new Object[] {
				rptInstanceName
		};		
		getJdbcTemplate().update(delRptInstanceStmt,delParams);
		
		
	}


	/**
	 * Sends a batch of one UPDATE per DTO, indexed by i. It changes only existing rows, so
	 * parameters never saved for the instance stay absent; an empty list sends an empty batch.
	 */
	@Override
	public void updateGeneralTabParameters(final Long reportInstanceId, final List<FlexGeneralParamDTO> generalParamDTOs) {

		String sql = " UPDATE RPTInstanceGSJn SET aValue = :1 WHERE ReportID = :2 and RptGeneralId = :3 ";
		getJdbcTemplate().batchUpdate( sql, new BatchPreparedStatementSetter() {
			
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, generalParamDTOs.get(i).getCurrentValue());
				ps.setLong(2, reportInstanceId);
			    ps.setLong(3,generalParamDTOs.get(i).getRptGeneralObjectId());
			}
			
			public int getBatchSize() {
				return generalParamDTOs.size();
			}
		});
		
	}


	/**
	 * Writes the given subtitle into the instance row identified by reportInstanceId.
	 */
	@Override
	public void updateReportInstanceTitles(Long reportInstanceId, String reportTitle, String reportSubtitle) {

		String sql = " UPDATE RPTInstance SET Subtitlename = :1 WHERE ObjectId = :2 ";
		Object[] params = new Object[]{
			reportSubtitle,
			reportInstanceId
		};
		
		 getJdbcTemplate().update(sql,params);
		
		
	}


	/**
	 * Takes the next RPTINSTANCESEQ value first so that the same id can be inserted and returned;
	 * the per-tab save methods take it as their reportInstanceId. Creator and modifier are the
	 * current user name, or null when no user is logged in. Both dates are the current date, and
	 * the instance gets the template's description.
	 */
	@Override
	public long saveReportInstance(String reportTitle, String reportSubtitle, final Long reportTemplateId) {
		
		final String rptTemplateDescription = this.getReportTemplateDescription(reportTemplateId);

		long rptInstanceId = getJdbcTemplate().queryForLong(" select RPTINSTANCESEQ.nextval from dual ");
		
		String sql = " INSERT INTO RPTInstance(ObjectId, FolderId, TemplateId, CreatedCode, ModifiedCode, Name, Description, CreatedDate, ModifiedDate,Published,Subtitlename) "+
		             " VALUES ( :1, :2, :3 , :4, :5, :6, :7, :8, :9, :10, :11 ) ";
		// Final copies let the anonymous setter below read these values.
		final long rptInstanceId2 = rptInstanceId;
		final String reportTitle2 = reportTitle;
		final String reportSubtitle2 = reportSubtitle;
		getJdbcTemplate().update(sql,new PreparedStatementSetter() {
			
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setLong(1, rptInstanceId2);
				ps.setLong(2, 2L);
				ps.setLong(3,reportTemplateId);
				ps.setString(4, getClassicConnectionUser());
				ps.setString(5, getClassicConnectionUser());
				ps.setString(6, reportTitle2);
				ps.setString(7, rptTemplateDescription);
				ps.setDate(8, new Date(Calendar.getInstance().getTimeInMillis()));
				ps.setDate(9, new Date(Calendar.getInstance().getTimeInMillis()));
				ps.setString(10, "Y");
				ps.setString(11, reportSubtitle2);
			}
		});
		
		return rptInstanceId;
	}


	/**
	 * Inserts one RPTInstanceGSJn row per parameter with its current value, taking ids from
	 * RPTInstanceGSJnSeq. Rows already saved for the instance are not removed;
	 * updateGeneralTabParameters changes existing rows instead.
	 */
	@Override
	public void saveGeneralTabParameters(final Long reportInstanceId, final List<FlexGeneralParamDTO> generalParamDTOs) {

		String sql = " INSERT INTO RPTInstanceGSJn(ObjectId,ReportId, RptGeneralId, aValue) "+
	                 " VALUES (RPTInstanceGSJnSeq.NextVal, :1, :2, :3) ";
		
		getJdbcTemplate().batchUpdate(sql,new BatchPreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setLong(1,reportInstanceId);
				ps.setLong(2, generalParamDTOs.get(i).getRptGeneralObjectId());
				ps.setString(3, generalParamDTOs.get(i).getCurrentValue());
			}
			
			@Override
			public int getBatchSize() {
				return generalParamDTOs.size();
			}
		});
		
	}

	/**
	 * User name from the security manager, or null when no user is present.
	 */
	private String getClassicConnectionUser() {
		AllianceUserDetails aud = (AllianceUserDetails)com.avega.security.SecurityManager.getInstance().getUser();
		return (aud == null) ? null : aud.getUsername();
	}


	/**
	 * Inserts one RPTInstanceMSJn row per setting and then, when updateDefaultValues is true, also
	 * writes the values as template-wide defaults through updateDefaultGlobalSettings.
	 */
	@Override
	public void saveGlobalSettingsTabParameters(final Long reportInstanceId,
			final List<FlexGlobalSettingsParamDTO> globalSettingsParamDTOs, boolean updateDefaultValues) {

		String sql = " INSERT INTO RPTInstanceMSJn(ObjectID,ReportId, RptMasterSettingsId, aValue) "+
	                 " VALUES (RPTInstanceMSJnSeq.NextVal,:1, :2, :3) ";
		
		getJdbcTemplate().batchUpdate(sql,new BatchPreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
			
				ps.setLong(1,reportInstanceId);
				ps.setLong(2,globalSettingsParamDTOs.get(i).getMasterSettingObjectId());
				ps.setString(3, globalSettingsParamDTOs.get(i).getCurrentValue());
			}
			
			@Override
			public int getBatchSize() {
				return globalSettingsParamDTOs.size();
			}
		});
		
		LOG.info(" Records Created in Table RPTInstanceMSJn ");
		if (updateDefaultValues) {
			updateDefaultGlobalSettings(globalSettingsParamDTOs);
		}
		
	}
	
	/**
	 * Writes each setting's current value into RPTMasterSettings.CurrentValue, which
	 * getGlobalSettingsTabParameters reads as the starting value for later reports. Settings whose
	 * parameter name is 'Organization Name' are left out of the batch.
	 */
	private void updateDefaultGlobalSettings(final List<FlexGlobalSettingsParamDTO> globalSettingsParamDTOs) {
		
		String sql = " UPDATE RPTMasterSettings SET CurrentValue = :1 where ObjectId = :2 ";
		
		final List<FlexGlobalSettingsParamDTO> globalSettingsParamDTOsNoOrg = 
				new ArrayList<FlexGlobalSettingsParamDTO>();
		
		final List<FlexGlobalSettingsParamDTO> globalSettingsParamDTOsOrg = 
				new ArrayList<FlexGlobalSettingsParamDTO>();
		
		for (FlexGlobalSettingsParamDTO fgspo : globalSettingsParamDTOs) {
			if ( !"Organization Name".equals(fgspo.getParameterName())) {
				globalSettingsParamDTOsNoOrg.add(fgspo);
			} else {
				globalSettingsParamDTOsOrg.add(fgspo);
			}
		}
		 
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, globalSettingsParamDTOsNoOrg.get(i).getCurrentValue());
				ps.setLong(2, globalSettingsParamDTOsNoOrg.get(i).getMasterSettingObjectId());
			}
			
			@Override
			public int getBatchSize() {
				return globalSettingsParamDTOsNoOrg.size();
			}
		});
		
		LOG.info("Records Updated in Table RPTMasterSettings ");
	}


	/**
	 * Works like saveGlobalSettingsTabParameters but updates existing RPTInstanceMSJn rows;
	 * settings without a saved row are not inserted.
	 */
	@Override
	public void updateGlobalSettingsTabParameters(final Long reportInstanceId,
			final List<FlexGlobalSettingsParamDTO> globalSettingsParamDTOs, boolean updateDefaultValues) {

		String sql = " UPDATE RPTInstanceMSJn SET aValue = :1 WHERE ReportID = :2 and RptMasterSettingsId = :3 ";
		getJdbcTemplate().batchUpdate( sql, new BatchPreparedStatementSetter() {
			
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, globalSettingsParamDTOs.get(i).getCurrentValue());
				ps.setLong(2, reportInstanceId);
			    ps.setLong(3,globalSettingsParamDTOs.get(i).getMasterSettingObjectId());
			}
			
			public int getBatchSize() {
				return globalSettingsParamDTOs.size();
			}
		});
		
		LOG.info("Records Updated in Table RPTInstanceMSJn ");
		if (updateDefaultValues) {
			updateDefaultGlobalSettings(globalSettingsParamDTOs);
		}
		
	}


	/**
	 * Replaces the instance's sort rows: all are deleted, then one row per DTO is inserted in list
	 * order. Booleans are written as 'T'/'F', the form getBooleanValue reads back.
	 */
	@Override
	public void saveSortTabParameters(final Long reportInstanceId, final List<FlexSortParamDTO> sortParamDTOs) {

		getJdbcTemplate().update(" DELETE FROM RPTInstanceGroupJn WHERE ReportID = :1 ", new Object[] { reportInstanceId });
		String sql = " INSERT INTO RPTInstanceGroupJn(ObjectId, ReportId, RptDictionaryId, OrderBy, Selected, GroupOrder, ShowSubTotal, DisplayMethod, RankBy, "+
		             " LimitTo, LimitLowerValue, LimitUpperValue, LimitIsPercent, LimitBy, OrderNoRank, PageBreak) "+
		             " VALUES (RPTInstanceGroupJnSeq.NextVal, :1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15) ";
		
		getJdbcTemplate().batchUpdate(sql,new BatchPreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				FlexSortParamDTO sortDTO = sortParamDTOs.get(i);
				ps.setLong(1, reportInstanceId);
				ps.setLong(2, sortDTO.getObjectId());
				ps.setInt(3, sortDTO.getOrderBy());
				ps.setString(4, BooleanUtils.toString(sortDTO.getSelected(), "T", "F"));
				ps.setString(5, sortDTO.getColumnOrder() == FlexSortParamDTO.GroupOrder.ASC ? "A" : "D");
				ps.setString(6, BooleanUtils.toString(sortDTO.isSubTotal(), "T", "F"));
				ps.setString(7, sortDTO.getDisplayMethod().name());
				// Rank and LimitTo are stored as null when absent, and getSortTabSelectedList
				// reads that back as 'none'.
				ps.setString(8, sortDTO.getRankExists() ? sortDTO.getRankBy() : null);
				ps.setString(9, sortDTO.getLimitExists() ? sortDTO.getLinitToStr() : null);
				// Limit values are stored as text from String.valueOf, so 0.0 becomes '0.0', and
				// are parsed again with Double.valueOf on load.
				ps.setString(10, String.valueOf(sortDTO.getLimitLowerValue()));
				ps.setString(11, String.valueOf(sortDTO.getLimitUpperValue()));
				ps.setString(12, BooleanUtils.toString(sortDTO.getLimitIsPercent(), "T", "F"));
				ps.setString(13, sortDTO.getLimitBy());
				// Enum names are stored capitalized, so CODE becomes 'Code', and are upper-cased
				// again on load.
				ps.setString(14, StringUtils.capitalize(sortDTO.getOrderNoRank().name().toLowerCase()));
				ps.setString(15, BooleanUtils.toString(sortDTO.isPageBreak(), "T", "F"));
			}
			
			@Override
			public int getBatchSize() {
				return sortParamDTOs.size();
			}
		});
		
	}


	/**
	 * Replaces the instance's select rows: deletes from all three tables, then inserts, for each
	 * item, one row per entry in its All, Match and Exception selections. Each selection DTO holds
	 * parallel lists read at index i, so every list must be at least as long as its option-type
	 * list.
	 */
	@Override
	public void saveSelectTabParameters(Long reportInstanceId, List<FlexSelectParamDTO> selectParamDTOs) {

		Object[] parameters = new Object[] { reportInstanceId };
		getJdbcTemplate().update(" DELETE FROM RPTInstanceAll WHERE ReportID = :1 ", parameters);
		getJdbcTemplate().update(" DELETE FROM RPTInstanceMatch WHERE ReportID = :1 ", parameters);
		getJdbcTemplate().update(" DELETE FROM RPTInstanceEx WHERE ReportID = :1 ", parameters);
		
		for (FlexSelectParamDTO selectItem : selectParamDTOs) {
			FlexSelectSelectionAllDTO allDTO = selectItem.getItemSelections();
			for (int i = 0; i < allDTO.getOptionTypes().size(); i++) {
				getJdbcTemplate().update(" INSERT INTO RPTInstanceAll(ObjectId, ReportId, RptDictionaryId, OptionType, DBFieldName, KeyName, SelValuesIncludeNames, IncludeNull, SelValues) "+
						" VALUES (RPTInstanceAllSeq.NextVal, :1, :2, :3, :4, :5, :6, :7, :8) ", new Object[] {
						reportInstanceId, selectItem.getObjectId(), allDTO.getOptionTypes().get(i), allDTO.getDbFields().get(i), selectItem.getKeyName(),
						BooleanUtils.toString(allDTO.getNamesStoredWithCodes().get(i), "T", "F"),
						BooleanUtils.toString(allDTO.getIncludeNulls().get(i), "T", "F"), allDTO.getSelectedItems().get(i) });
			}
			// The match entries keep no code/name choice, so CodeName is left empty.
			FlexSelectSelectionMatchDTO matchDTO = selectItem.getMatchSelections();
			for (int i = 0; i < matchDTO.getOptionTypes().size(); i++) {
				getJdbcTemplate().update(" INSERT INTO RPTInstanceMatch(ObjectId, ReportId, RptDictionaryId, OptionType, CodeName, aRange, RangeValue, IgnoreCapital, DBFieldName, KeyName) "+
						" VALUES (RPTInstanceMatchSeq.NextVal, :1, :2, :3, :4, :5, :6, :7, :8, :9) ", new Object[] {
						reportInstanceId, selectItem.getObjectId(), matchDTO.getOptionTypes().get(i), null, matchDTO.getCboThats().get(i).getMatch(),
						matchDTO.getTxtTheChars().get(i), BooleanUtils.toString(matchDTO.getIgnoreCapits().get(i), "T", "F"),
						matchDTO.getDbFields().get(i), selectItem.getKeyName() });
			}
			// Exception entries store the value-match name in aRange, which loadSavedExSelections
			// reads back through ValueMatchType.getByName.
			FlexSelectSelectionExceptionDTO exceptionDTO = selectItem.getValueSelections();
			for (int i = 0; i < exceptionDTO.getOptionTypes().size(); i++) {
				getJdbcTemplate().update(" INSERT INTO RPTInstanceEx(ObjectId, ReportId, RptDictionaryId, OptionType, aRange, CriteriaStart, CriteriaEnd, DBFieldName, KeyName) "+
						" VALUES (RPTInstanceExSeq.NextVal, :1, :2, :3, :4, :5, :6, :7, :8) ", new Object[] {
						reportInstanceId, selectItem.getObjectId(), exceptionDTO.getOptionTypes().get(i), exceptionDTO.getCboIs().get(i).getValueMatch(),
						exceptionDTO.getCriteria2s().get(i), exceptionDTO.getCriteria3s().get(i), exceptionDTO.getDbFields().get(i), selectItem.getKeyName() });
			}
		}
		
	}
	
}
