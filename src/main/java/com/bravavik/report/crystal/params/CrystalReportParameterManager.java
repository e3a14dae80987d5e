/*
 * Reads the parameters of a Crystal report document into records keyed by position. Run from the
 * command line, it prints one SQL insert per parameter for every report in the name table.
 * readParams must run before the lookups, because it fills the map and the count that the
 * per-index getters read. main opens each report through CrystalReportManager and reads its
 * parameters with a fresh manager. It then builds statements whose subselects resolve the
 * template, parameter and data type ids by name.
 */
package com.bravavik.report.crystal.params;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.FieldDisplayNameType;
import com.crystaldecisions.sdk.occa.report.data.FieldValueType;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.crystaldecisions.sdk.occa.report.data.IParameterFieldRangeValue;
import com.crystaldecisions.sdk.occa.report.data.IValue;
import com.crystaldecisions.sdk.occa.report.data.ParameterField;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.bravavik.report.crystal.common.CrystalConstants;
import com.bravavik.report.crystal.reports.Report;
import com.bravavik.report.standard.domain.DataTypeEnum;
import com.bravavik.report.standard.domain.ParamValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class CrystalReportParameterManager {

	private static final Logger LOG = Logger.getLogger(CrystalReportParameterManager.class);

	/**
	 * Keyed by the zero-based position of the parameter in the report. readParams adds to the map
	 * without clearing it, so entries from an earlier, longer report stay under their higher keys.
	 */
	private Map<Integer, CrystalReportParameterPOJO> pojoParameterMap = new HashMap<Integer, CrystalReportParameterPOJO>();

	/**
	 * Set from the field list size before any parameter is read, so it can exceed the map size if
	 * reading stops partway.
	 */
	private int parameterCount;
	
	public Map<Integer, CrystalReportParameterPOJO> getPojoParameterMap() {
		return pojoParameterMap;
	}

	public void setPojoParameterMap(Map<Integer, CrystalReportParameterPOJO> pojoParameterMap) {
		this.pojoParameterMap = pojoParameterMap;
	}


	public static void main(String args[]) {

		Map<String, String> crystalReportNamesMap = CrystalConstants.getReportMap();
		Map<String, String> sortedMap = new TreeMap<String, String>(crystalReportNamesMap);
		

		
		// The TreeMap walks reports in name order, and each report gets its own manager so
		// parameters never carry over between reports.
		for(String reportNameKey: sortedMap.keySet()) {

			Report r = new Report();
			r.setReportName(reportNameKey);
			r.setReportNameInBOE(sortedMap.get(reportNameKey));
			
			ReportClientDocument rcd = CrystalReportManager.getReportClientDocument(r);
			CrystalReportParameterManager c = new CrystalReportParameterManager();
			c.readParams(rcd);
			
			
			try{
			// The key is reassigned with its quotes doubled, and the flag stops later parameters
			// of the same report from doubling them again. For example, "RVU's and Costs by Cost
			// Component" becomes "RVU''s and Costs by Cost Component" only once.
			boolean commaReplaced = false ;
			Set<Integer> set = c.pojoParameterMap.keySet();
			// Prints an insert statement for every parameter of the report
			for(Integer key: set) {

				String sql = "insert into rpttemplateparamjn (OBJECTID,RPT_TEMPLATE_ID,PARAM_ID,PARAM_DESC,PARAM_DATA_TYPE_ID,PARAM_DEFAULT_VALUE)" + 
				"values ( rpttemplateparamjn_seq.NEXTVAL,"+ 
				"(select objectid from RPTTEMPLATE2 t where t.name = '" ; 	
				
				if(reportNameKey.contains("'") && !commaReplaced){
					reportNameKey = reportNameKey.replace("'", "''");
					commaReplaced = true;
				}

				sql += reportNameKey   + "')," ;
				sql += "(select objectid from RPTPARAM2 r where r.NAME = '" ;
				CrystalReportParameterPOJO o = 	c.pojoParameterMap.get(key);		
				sql += o.getParameterName() +  "'),'" ;	
				// Descriptions and defaults have their quotes doubled, while the parameter name
				// and the type are inserted as they are.
				sql += o.getParameterDescription().replace("'", "''") +  "'," ;
				sql += "(select objectid from rptparamdatatype d where d.PARAM_DATA_TYPE = '" ;
				sql += o.getType() +  "'),";	
				
				// A null, empty or blank default becomes SQL null; any other default is quoted.
				if(o.getParamDefaultValue() !=null && o.getParamDefaultValue().length() != 0 && !o.getParamDefaultValue().equals(null) && !o.getParamDefaultValue().trim().equalsIgnoreCase(""))
					sql += "'"+o.getParamDefaultValue().replace("'", "''") +  "');" ;	
				else
					sql += "null );" ;
				System.out.println(sql) ;
			 
				
				System.out.println("");
				
			}
			}catch(Exception e){
				e.printStackTrace();
			}

		}

	}

	/**
	 * Closes the document in the finally block whatever happens, so rcd cannot be used after this
	 * call. A ReportSDKException partway through the loop leaves the map holding only the
	 * parameters read so far.
	 */
	public void readParams(ReportClientDocument rcd) {

		LOG.debug("Now reading params using ReportClientDocument object");
		ParameterField parameterField;
		try {
			rcd.getReportDocument();

			Fields parameterFields = rcd.getDataDefController()
					.getDataDefinition().getParameterFields();

			parameterCount = parameterFields.size();

			for (int i = 0; i < parameterFields.size(); i++) {
				int paramCount = parameterFields.size();
				parameterField = (ParameterField) parameterFields.getField(i);
				pojoParameterMap.put(i, readParameter(parameterField, paramCount));
			}

		} catch (ReportSDKException e) {
			e.printStackTrace();
		} finally {

			try {
				rcd.close();
				rcd = null;
			} catch (ReportSDKException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fills in the name from the field-name form of the display name, along with the description,
	 * the total count and the type. When the first default value is discrete, its string form
	 * becomes the default. With no defaults, or a range as the first default, paramDefaultValue
	 * stays null.
	 */
	private CrystalReportParameterPOJO readParameter(ParameterField parameterField, int paramCount) {

		LOG.debug("Now populating the report Parameter POJO for every parameter");

		CrystalReportParameterPOJO paramPOJO = new CrystalReportParameterPOJO();

		paramPOJO.setParameterName(parameterField.getDisplayName(FieldDisplayNameType.fieldName, Locale.ENGLISH));
		paramPOJO.setParameterDescription(parameterField.getDescription());
		paramPOJO.setTotalParameterCount(paramCount);
		
		if(parameterField.getDefaultValues().size() > 0) {
			IValue firstValue = (IValue) parameterField.getDefaultValues().getValue(0);
			
			if( firstValue instanceof IParameterFieldRangeValue){
				// Range parameters get no default value
			}
			else{
				IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue) firstValue;
				paramPOJO.setParamDefaultValue(discreteValue.getValue().toString());
			}
		}

		FieldValueType type = parameterField.getType();

		paramPOJO.setType(setParameterFieldType(type));

		return paramPOJO;
	}

	/**
	 * Maps Crystal field types onto four DataTypeEnum values. Date, time and date-time all become
	 * DATE, and strings and any type not listed here become STRING.
	 */
	private DataTypeEnum setParameterFieldType(FieldValueType type) {

		if (FieldValueType.booleanField == type) {

			return DataTypeEnum.BOOLEAN;

		} else if (FieldValueType.dateField == type
				|| FieldValueType.timeField == type
				|| FieldValueType.dateTimeField == type) {

			return DataTypeEnum.DATE;
		}

		else if (FieldValueType.numberField == type) {
			return DataTypeEnum.NUMBER;
		}

		else if (FieldValueType.stringField == type) {
			return DataTypeEnum.STRING;
		} else
			return DataTypeEnum.STRING;

	}

	/**
	 * Reads from the map filled by readParams. For an index with no entry, get returns null and
	 * the call throws NullPointerException, and the name and description lookups below behave the
	 * same way.
	 */
	public DataTypeEnum getCrystalReportParameterDataType(int paramIndex) {
		return pojoParameterMap.get(paramIndex).getType();
	}

	public String getCrystalReportParameterName(int paramIndex) {
		return pojoParameterMap.get(paramIndex).getParameterName();
	}
	
public int getParameterCount() {
		
		return parameterCount;
	}


	public void setParameterCount(int count) {
		this.parameterCount = count;
		
	}

	public String getCrystalReportParameterDescription(int i) {
		 return pojoParameterMap.get(i).getParameterDescription();
	}

	public ParamValue getCrystalReportParameterDefaultValue(int i) {
		return null;
	}

	public ParamValue getCrystalReportParameterCurrentValue(int i) {
		return null;
	}

}
