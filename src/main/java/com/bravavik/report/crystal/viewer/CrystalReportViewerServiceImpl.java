/*
 * Builds a report document that is ready to view for one report template. runStandardReport looks
 * up the Report through the injected DAO and opens it with CrystalReportManager. It then sets each
 * parameter's current value by its declared type and logs the main report and every subreport on
 * to the database with one user and password. Report SDK errors during parameter setup or logon
 * are logged rather than thrown, so the caller still gets the document back.
 */
package com.bravavik.report.crystal.viewer;

import com.crystaldecisions.sdk.occa.report.application.ISubreportClientDocument;
import com.crystaldecisions.sdk.occa.report.application.ParameterFieldController;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.IStrings;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.bravavik.report.crystal.common.CrystalViewerSupportDTO;
import com.bravavik.report.crystal.params.CrystalReportManager;
import com.bravavik.report.crystal.reports.Report;
import com.bravavik.report.standard.dao.impl.StandardReportParamDAO;
import com.bravavik.report.standard.domain.StandardParamDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CrystalReportViewerServiceImpl implements CrystalReportViewerService {

	private static final Logger log = Logger.getLogger(CrystalReportViewerServiceImpl.class);

	/**
	 * Injected through the setter; runStandardReport dereferences it, so it must be set before any
	 * call.
	 */
	private StandardReportParamDAO standardReportParameterDAO;

	public StandardReportParamDAO getStandardReportParameterDAO() {
		return standardReportParameterDAO;
	}

	public void setStandardReportParameterDAO(StandardReportParamDAO standardReportParameterDAO) {
		this.standardReportParameterDAO = standardReportParameterDAO;
	}

	@Override
	public ReportClientDocument runStandardReport(List<StandardParamDTO> standardParamDTOList, CrystalViewerSupportDTO crystalViewerSupportDTO) {

		String user = crystalViewerSupportDTO.getUser();
		String password = crystalViewerSupportDTO.getPassword();
		
		Report r = standardReportParameterDAO.getReportObjectUsingTemplateID(crystalViewerSupportDTO.getReportTemplateID());
		
		ReportClientDocument rcd = CrystalReportManager.getReportClientDocument(r);

		// Parameters are applied before the database logon; if applying them fails, the error is
		// only logged and logon still runs.
		applySelectedValuesToReportClientDocument(rcd, standardParamDTOList);
		
		try {
			rcd.getDatabaseController().logon(user, password);
			IStrings subreportNames = null;			
			subreportNames = rcd.getSubreportController().getSubreportNames();
			if(!subreportNames.isEmpty()){
			logIntoSubReports(rcd, subreportNames, user, password);
			}

		} catch (ReportSDKException e) {
			log.error("Error logging into database, user " + user);
			log.error(e);
		}
				
		return rcd;
	
	}
	
	  /**
	   * Looks up each subreport by name in turn and logs it on with the same credentials; the
	   * first failure is rethrown, which skips the subreports after it.
	   */
	  private static void logIntoSubReports(final ReportClientDocument reportClientDoc,
		        final IStrings subreportNames, final String user, final String password) throws ReportSDKException{
		    	try{
				  for (int count = 0; count < subreportNames.size(); count++) {
					  ISubreportClientDocument subrpt = reportClientDoc.getSubreportController().
						        getSubreport(subreportNames.getString(count));
						  //This sets logon info for the sub Report
					  subrpt.getDatabaseController().logon(user, password);
                }	
		    	}  catch(ReportSDKException e) {
		    		e.printStackTrace();
		    		throw e;
		    	}
		    }
	
	private void applySelectedValuesToReportClientDocument(ReportClientDocument rcd, List<StandardParamDTO> standardParamDTOList) {
		
		try {
			ParameterFieldController paramController = rcd.getDataDefController().getParameterFieldController();
			
			// A data type that matches none of the cases below sets no value for that parameter.
			for(StandardParamDTO s : standardParamDTOList) {
				switch(s.getParamDataType()) {
				
				case STRING :
					paramController.setCurrentValue("", s.getParamName(), s.getaValue());
					break;

				case NUMBER :
					// The text is parsed as a double and truncated toward zero, so "12.7" gives 12
					// and "-3.9" gives -3. Non-numeric text raises NumberFormatException, which
					// the ReportSDKException catch does not handle.
					paramController.setCurrentValue("", s.getParamName(), Double.valueOf(s.getaValue()).intValue());
					break;

				case BOOLEAN :
					// Only "true", in any letter case, gives true; text such as "yes" or "1" gives
					// false.
					paramController.setCurrentValue("", s.getParamName(), Boolean.valueOf(s.getaValue()));
					break;

				case DATE :
					paramController.setCurrentValue("", s.getParamName(), getDate(s.getaValue()));
					break;
				}
				
			}
			
		} catch (ReportSDKException e) {
			// Parameters after the one that failed are left unset.
			log.error(e);
			e.printStackTrace();
		}
		
	}
	
	// Parses an MM/dd/yyyy date, falling back to the current date on failure
	 private static Date getDate(String stringDate) {

	        Date date = new Date();

	        try {

	    	    DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

	    	    // The formatter is lenient by default, so "13/01/2020" rolls over to January 1,
	    	    // 2021 instead of failing.
	    	    date = formatter.parse(stringDate);

	        } catch (ParseException e) {
	        	log.error(e);
	        }
	        return date;
	    }

}
