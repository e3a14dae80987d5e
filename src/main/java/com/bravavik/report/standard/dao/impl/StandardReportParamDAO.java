/*
 * Reads the parameters of a stored report template and fills in their default and selectable
 * values. A template is resolved by ID or by name from the rpttemplate table into a Report.
 * CrystalConstants may map that Report to a name. Parameters are built only when both the row and
 * that name exist; otherwise the failure goes to AllianceExceptionHelper. The shared daoUtility
 * builds one StandardParamDTO per Crystal report parameter. Defaults then come from the
 * parameter's SQL lookup (its first row), the database default, or its static semicolon-separated
 * lookup text, and available values for combo and list parameters come from the same two lookup
 * forms.
 */
package com.bravavik.report.standard.dao.impl;

import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.crystal.common.CrystalConstants;
import com.bravavik.report.crystal.reports.Report;
import com.bravavik.report.standard.dao.ReportParamDAO;
import com.bravavik.report.standard.dao.StandardReportParamDAOUtility;
import com.bravavik.report.standard.domain.ParamAvailableValue;
import com.bravavik.report.standard.domain.StandardParamDTO;
import com.bravavik.report.standard.domain.WizStyleEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class StandardReportParamDAO extends JdbcDaoSupport implements ReportParamDAO {

	private static final Logger		LOG	= Logger.getLogger(StandardReportParamDAO.class);
	/**
	 * Injected through setDaoUtility and used by getBaseStandardParamDTOList and
	 * getStandardParamValue, so it must be set before either runs.
	 */
	private StandardReportParamDAOUtility daoUtility;


	public Long getParamCount(Long reportTemplateID) {
		return null;
	}

	public StandardReportParamDAOUtility getDaoUtility() {
		return daoUtility;
	}

	public void setDaoUtility(StandardReportParamDAOUtility daoUtility) {
		this.daoUtility = daoUtility;
	}

	public String getParamName(Long paramID) {
		return null;
	}
	
	/**
	 * Defaults are filled only after the base list is built, because
	 * setDefaultValuesInStandardParamDTOList reads the SQL-based flag, wizard style, lookup and
	 * sub-parameters that the base pass sets on each DTO.
	 */
	@Override
	public List<StandardParamDTO> getStandardParamDTOList(Long reportTemplateID){
			LOG.info("Now entering Standard Param DAO for template ID  " +reportTemplateID);
      Report r=getReportObjectUsingTemplateID(reportTemplateID);
     
      List<StandardParamDTO> standardParamDTOList = new ArrayList<StandardParamDTO>();
      //only if both new BOE and new System Tables should have this report
      if (r.isExistsInNewBOE() && r.isExistsInRptTemplate()){
				getBaseStandardParamDTOList(r, standardParamDTOList);
				setDefaultValuesInStandardParamDTOList(standardParamDTOList);
      }else{
      	AllianceExceptionHelper.logAndThrowAllianceException(
      			new AllianceServerSidePagingException("Invalid Report Name/ID passed ", new Exception()));
      }
      
      LOG.info("Now exiting Standard Param DAO for template ID  " +reportTemplateID);
      
  return standardParamDTOList;
	}
	
	/**
	 * Each parameter without a Crystal default tries, in order, the first row of its SQL lookup,
	 * then the database default, then the first static lookup entry. Example: Crystal and database
	 * defaults both null, a static CBO with lookup "A;B" and no sub-parameters ends with default
	 * code "A".
	 */
	protected void setDefaultValuesInStandardParamDTOList(List<StandardParamDTO> standardParamDTOList){
 		for (StandardParamDTO s:standardParamDTOList){
			//SQL based
 			if (s.getDefaultParamCodeValueInCrystalReport()==null && s.isParamSQLBased() && (s.getWizStyle().equals(WizStyleEnum.CBO) || s.getWizStyle().equals(WizStyleEnum.LIST))){
				setDefaultValuesForSQLBasedCBOorLIST(s);
			}
			//static CBO;  
			if (s.getDefaultParamCodeValueInCrystalReport()==null) {
				s.setDefaultParamCodeValueInCrystalReport(s.getDefaultParamCodeValueInDatabase());
				setDefaultValueForStaticCBOorLIST(s);  
			}
		}

	}
	
	/**
	 * Builds one DTO per parameter index, from 0 to the count the utility reports for this report,
	 * and appends them to the caller's list in index order.
	 */
	protected void getBaseStandardParamDTOList(Report r, List<StandardParamDTO> standardParamDTOList) {
		Long reportTemplateID= r.getReportTemplateID();
		// The utility keeps the parameters it has read in a field, so one report is read at a time.
		synchronized (daoUtility) {
 		// The name map is built before the count is read and before the per-index calls, since all
 		// of them read the utility's state for report r.
 		daoUtility.constructParamNameMap(r);
 		int parameterCount=daoUtility.getCrystalReportParameterInfo().getParameterCount();
		for (int i=0;i<parameterCount;i++){
			StandardParamDTO standardParamDTO= new StandardParamDTO();
			standardParamDTO.setReportTemplateID(reportTemplateID);
			standardParamDTO.setReportInstanceID(r.getReportInstanceID());

						//everything that can come off crystal report
	      daoUtility.populateParamsFromCrystalReport(standardParamDTO, reportTemplateID, i);
			daoUtility.populateDefaultValueFromDatabase(standardParamDTO, reportTemplateID, i);
			daoUtility.populateAllOtherValuesFromDatabase(standardParamDTO, reportTemplateID, i);
			daoUtility.setWizStyle(standardParamDTO);

			standardParamDTO.setSubParam(daoUtility.isSubParam(standardParamDTO));
			standardParamDTO.setParentParam(daoUtility.isParentParam(standardParamDTO));
			standardParamDTO.setParamSelAll(daoUtility.isParamSelAll(standardParamDTO));
			standardParamDTO.setParamSQLBased(daoUtility.isParamSQLBased(standardParamDTO));
			standardParamDTO.setHasParamNILValue(daoUtility.hasParamNILValue(standardParamDTO));
			standardParamDTOList.add(standardParamDTO);
		}
		}
 		// Runs once, outside the lock, after every DTO has been added, so the utility receives the
 		// complete list.
 		daoUtility.setSubParams(standardParamDTOList);
	}
 
	
	/**
	 * Resolves the name to a template ID and then repeats the ID lookup, so the rpttemplate row is
	 * read twice.
	 */
	@Override
	public List<StandardParamDTO> getStandardParamDTOList(String reportTemplateName){
    Report r= new Report();
    r= this.getReportObjectUsingReportTemplateName(reportTemplateName);
	return getStandardParamDTOList(r.getReportTemplateID());
	}
	
 	/**
 	 * Applies only to a CBO (not LIST) that still has no default, is not SQL-based, is not
 	 * select-all and has no sub-parameters.
 	 */
 	public void setDefaultValueForStaticCBOorLIST(StandardParamDTO s) {
		String defaultValue=null;
 		if (s.getDefaultParamCodeValueInCrystalReport()==null 
				&& !s.isParamSQLBased() 
				&& !s.isParamSelAll() 
				&& s.getWizStyle().equals(WizStyleEnum.CBO)
				&& s.getSubParam().getCount()==0){
			
			LOG.debug("Now getting default value for Static CBO");
			// The default is the first entry, split as getAvailableValuesForStaticCBOorLIST splits
			// an entry: "M,Male;F,Female" gives (M, Male), and "Y;N" gives (Y, Y).
			String[] values=s.getLookup().split(";");
			// The comma must sit after position 0, so an entry such as ",X" is taken whole as both
			// code and description.
			if (values[0].indexOf(",")>0){
					// The limit of -1 keeps a trailing empty field, so "M," gives code "M" and
					// description "" instead of a one-element array.
					String[] codedesc=values[0].split(",", -1);
					s.setDefaultParamCodeValueInCrystalReport(codedesc[0]);
					s.setDefaultParamDescriptionInCrystalReport(codedesc[1]);
			}else {
				s.setDefaultParamCodeValueInCrystalReport(values[0]);
				s.setDefaultParamDescriptionInCrystalReport( values[0]); 
			}
		}
	}

	/**
	 * Dispatches on the SQL-based flag. Both paths return an empty list for a parameter that has
	 * sub-parameters, and the SQL path rejects styles other than CBO and LIST.
	 */
	@Override
	public List<ParamAvailableValue> getAvailableValuesForCBOorLIST(StandardParamDTO s){
		LOG.debug("Now getting the list of available values for "+s );
		List<ParamAvailableValue> availableValueList=new ArrayList<ParamAvailableValue>();
		
		ParamAvailableValue anotherValue;
		anotherValue=new ParamAvailableValue();
		//left side of lookup will always be the code
 		if (s.isParamSQLBased()){
 			availableValueList=getAvailableValueForSQLBasedCBOorLIST(s);
 		}else {
 			availableValueList=getAvailableValuesForStaticCBOorLIST(s); 
 		}
		
		return availableValueList;
	}

	/**
	 * Produces one value per semicolon entry, in lookup order. For example, "M,Male;F,Female"
	 * gives (M, Male) and (F, Female). String.split drops trailing empty entries, so "A;B;" yields
	 * two values.
	 */
	private List<ParamAvailableValue> getAvailableValuesForStaticCBOorLIST(StandardParamDTO s){
		List<ParamAvailableValue> availableValueList=new ArrayList<ParamAvailableValue>();
 		if (!s.isParamSQLBased() && s.getSubParam().getCount()==0){
			LOG.debug("Now getting default value for Static CBO "+s);
			String[] values=s.getLookup().split(";");
			List<String> codeList=Arrays.asList(values);
			for (String c:codeList){
				ParamAvailableValue availableValue=new ParamAvailableValue();
				if (c.indexOf(",")>0){
					String[] codedesc=c.split(",", -1);
					availableValue.setCode(codedesc[0]);
					availableValue.setDescription(codedesc[1]);
				}else {
					availableValue.setCode(c);
					availableValue.setDescription(c);
				}
				availableValueList.add(availableValue);
			}
		}
 		return availableValueList;
	}
	
	/**
	 * Runs the parameter's lookup query, rewritten by modifyLookupToCleanUpCodeandDesc, and maps
	 * each row: column 1 is the code and column 2, when present, the description.
	 */
	private List<ParamAvailableValue> getAvailableValueForSQLBasedCBOorLIST(final StandardParamDTO s){
		List<ParamAvailableValue> availableValueList=new ArrayList<ParamAvailableValue>();
		if (!s.getWizStyle().equals(WizStyleEnum.CBO) && !s.getWizStyle().equals(WizStyleEnum.LIST)){
			throw new AllianceServerSidePagingException("This method should be called "
										+"only for LIST and CBO type parameters." 
										+" Instead called for "+s);
		}
		if (s.isParamSQLBased() && s.getSubParam().getCount()==0){
			LOG.debug("Now getting available value for SQL Based CBO "+s );
			String defaultValueForCBO=null;
			Connection conn = DataSourceUtils.getConnection(getDataSource());
			PreparedStatement ps = null;
			ResultSet rs = null; 
			
			String sql= modifyLookupToCleanUpCodeandDesc(s.getLookup());
			// True exactly when the query was rewritten, which happens only when the second select
			// column began with the code column and the filler; the comparison ignores case.
			boolean prependCodeToDesc=!sql.equalsIgnoreCase(s.getLookup());
			try {
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ResultSetMetaData metaData = rs.getMetaData(); 
		        int columnCount=metaData.getColumnCount();
		        
				while (rs.next()) {
					final ParamAvailableValue availableValue = new ParamAvailableValue(); 
					availableValue.setCode(rs.getString(1));
					if (columnCount>1)
						{availableValue.setDescription(rs.getString(2));
						availableValue.setPrependCodeToDescription(prependCodeToDesc);}
					else{ 
						// A one-column query gives no description, and the flag is set to true
						// regardless of any rewrite.
						availableValue.setPrependCodeToDescription(true);
					} 
					availableValueList.add(availableValue);
				}

			} catch (SQLException e) {
				AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException("Could not get Parameter available Value from Database "+s,  e));
			} finally {
				// The connection is released after the close attempts even if closing the result
				// set or statement throws.
				try {
					if (rs != null) rs.close();
					if (ps != null) ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				DataSourceUtils.releaseConnection(conn, getDataSource());
			}
		
		}
		
		return availableValueList;
	}
	
	/**
	 * Rewrites a two-column DISTINCT lookup whose second column is the code joined to a
	 * description, so the second column returns the description alone. Example: "select distinct
	 * loc_no, loc_no || ' ' || loc_desc from loc" becomes "select distinct loc_no, loc_desc from
	 * loc". Any other shape is returned unchanged.
	 */
	private String modifyLookupToCleanUpCodeandDesc(String lookup){
		String returnLookup=lookup;
		
		String lookupUpperCase=lookup.toUpperCase();
		
		// DISTINCT counts only when it appears after position 0.
		boolean hasDistinctClause=lookupUpperCase.indexOf("DISTINCT")>0;		
		int distinctIndex=lookupUpperCase.indexOf("DISTINCT");
		int fromIndex=lookupUpperCase.indexOf("FROM");
 		// The select list is read between the end of the 8-letter word DISTINCT and the first
 		// FROM, in upper case.
 		String selectClauseColumns=lookupUpperCase.substring(distinctIndex+8, fromIndex);
		
		boolean areThereMoreThanOne=(selectClauseColumns.indexOf(",")>0);
		if (areThereMoreThanOne && hasDistinctClause){
		  String code=selectClauseColumns.substring(0, selectClauseColumns.indexOf(","));
		  
		  String secondAndMoreColumnNames= selectClauseColumns.substring(selectClauseColumns.indexOf(",")+1);
		  
		  boolean isThereMoreThanTwo=secondAndMoreColumnNames.indexOf(",")>0;
		  if (isThereMoreThanTwo){
			  //more than two columns are left unchanged
			  returnLookup=lookup;
			  return returnLookup;
		  }
		  //this is assuming that concatloc_desc=f(loc_desc,loc_no) and similar
		  String filler=" || ' ' || ";
		  String codeanddesc=secondAndMoreColumnNames;
		  //essentially means that desc starts with code
		  if (codeanddesc.trim().startsWith(code.trim().concat(filler)) ){
			  // Cut points are taken on the original-case string, so the returned SQL keeps its
			  // case; the first comma and first filler in the whole query are used.
			  int indexOfFirstComma=lookup.indexOf(",");
			  int indexOfFirstFiller=lookup.indexOf(filler);
			  
			  int lengthOfFiller=filler.length();
			  String firstHalfOfLookup=lookup.substring(0,indexOfFirstComma+1);
			  String secondHalfOfLookup=lookup.substring(indexOfFirstFiller+lengthOfFiller, lookup.length());
			  returnLookup =firstHalfOfLookup+" "+secondHalfOfLookup;
		  }
		  
	}
		return returnLookup;
	}
	
	/**
	 * Only the first row of the rewritten lookup is used. No rows leaves the Crystal default null,
	 * and a one-column query supplies the same value as both code and description.
	 */
	private void setDefaultValuesForSQLBasedCBOorLIST(StandardParamDTO s){
		LOG.debug("Now getting default value for SQL Based CBO "+s );
		String defaultValueForCBO=null;
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null; 
		
		String sql= modifyLookupToCleanUpCodeandDesc(s.getLookup());
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData(); 
	        int columnCount=metaData.getColumnCount();
	        
			if (rs.next()) {
				if (columnCount>1)
				{s.setDefaultParamCodeValueInCrystalReport(rs.getString(1));
				s.setDefaultParamDescriptionInCrystalReport(rs.getString(2));}
				else{
					s.setDefaultParamCodeValueInCrystalReport(rs.getString(1)); 
					s.setDefaultParamDescriptionInCrystalReport(rs.getString(1));
				}
				
			}

		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException("Could not get Parameter Default Value from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
	}
	
	/**
	 * Starts from a Report carrying the given ID. Each matching row sets the name, type and mapped
	 * BOE name and marks the template as present, so with duplicate rows the last one wins. The
	 * new-BOE flag is set only when the mapped name is non-null.
	 */
	public Report getReportObjectUsingTemplateID(Long reportTemplateID) {
		
		LOG.debug("Now getting report Object using TemplateID  "+reportTemplateID );
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null; 
		
		Report r= new Report();
		r.setReportTemplateID(reportTemplateID);
		
		String sql="Select name, objectid, type from rpttemplate where objectid = :1 ";
 
		try {
				// The check comes before setLong, which takes a primitive long, so unboxing a null
				// ID there would throw a NullPointerException.
				if (reportTemplateID==null){
					AllianceExceptionHelper.logAndThrowAllianceException(
							new AllianceServerSidePagingException("Null Report ID passed into Standard Report DAO ",
							new Exception(r.toString())));
				}
			ps = conn.prepareStatement(sql);
			ps.setLong(1, reportTemplateID);
				rs = ps.executeQuery();
				while (rs.next()) {
					r.setReportName(rs.getString(1));
					r.setReportType(rs.getString(3));
					
				//exists in Alliance
					r.setReportNameInBOE(CrystalConstants.getReportNameFromMap(r));
					r.setExistsInRptTemplate(true); 
				}
				
				if (r.isExistsInRptTemplate()){
				if (r.getReportNameInBOE()!=null){
					//exists in new BOE	
					r.setExistsInNewBOE(true); 
					 
				}}else {
					AllianceExceptionHelper.logAndThrowAllianceException(
					new AllianceServerSidePagingException("Invalid Report ID passed into Standard Report DAO ",
					new Exception(r.toString())));
				}
		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException("Could not get Parameter Default Value from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		return r;
	}
	
	
	
	/**
	 * Works as getReportObjectUsingTemplateID but matches on name and takes the template ID from
	 * column 2. By JDBC rules, getLong gives 0 for an SQL NULL there.
	 */
	public Report getReportObjectUsingReportTemplateName(String reportTemplateName) {
		LOG.debug("Now getting report Object using templateName  "+reportTemplateName );
		Connection conn = DataSourceUtils.getConnection(getDataSource());
		PreparedStatement ps = null;
		ResultSet rs = null; 
		
		Report r= new Report();
		r.setReportName(reportTemplateName);
		
		String sql="Select name, objectid,type from rpttemplate where name = :1 ";
 
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, reportTemplateName);
				if (reportTemplateName==null){
					AllianceExceptionHelper.logAndThrowAllianceException(
							new AllianceServerSidePagingException("Null Report Name passed into Standard Report DAO ",
							new Exception()));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					r.setReportTemplateID(rs.getLong(2));
					r.setReportType(rs.getString(3));
					//exists in Alliance
					r.setReportNameInBOE(CrystalConstants.getReportNameFromMap(r));
					r.setExistsInRptTemplate(true); 
				}

				if (r.isExistsInRptTemplate()){
				if (r.getReportNameInBOE()!=null){
					//exists in new BOE	
					r.setExistsInNewBOE(true); 
					 
				}}else {
					AllianceExceptionHelper.logAndThrowAllianceException(
					new AllianceServerSidePagingException("Invalid Report Name passed into Standard Report DAO ",
					new Exception(r.toString())));
				}
		} catch (SQLException e) {
			AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException("Could not get Parameter Default Value from Database ", e));
		} finally {
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DataSourceUtils.releaseConnection(conn, getDataSource());
		}
		return r;
	}

	
	public StandardParamDTO getStandardDependentParamDTO(Long paramID,
			Long reportInstanceID) {
		return null;
	}
	
	/**
	 * Only parameters flagged as current get a value from the utility. The DTOs are changed in
	 * place and the same list is returned.
	 */
	public List<StandardParamDTO> getStandardParamValue(List<StandardParamDTO> standardParamDTOList){
		
		for (StandardParamDTO s:standardParamDTOList){
			if (s.isCurrentParam()){
				daoUtility.populateCurrentValue(s);
			}
		}
		return standardParamDTOList;
	}

}
