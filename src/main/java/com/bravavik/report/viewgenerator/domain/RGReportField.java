package com.bravavik.report.viewgenerator.domain;

public class RGReportField{

	private RGTemplate reportTemplate;
	private HCMDatabaseField databaseField;
	private Boolean isRequiredForExists;
	private RGReportTable reportTable;
	
	
	/**
	 * The table alias is resolved through the template before the database field is built, so that
	 * table must already be known to objReportTemplate.
	 */
	public RGReportField(RGTemplate objReportTemplate, String strTableAlias, String strFieldName, String strFieldType, int intFieldLength,Boolean isRequiredForExists){
		RGReportTable objReportTable = objReportTemplate.getReportTableFromAlias(strTableAlias);
		HCMDatabaseField objDatabaseField = new HCMDatabaseField(objReportTable.getTable(),strFieldName ,strFieldType, intFieldLength);
		
		reportTemplate = objReportTemplate;
		reportTable = objReportTable;
		databaseField = objDatabaseField;
		
		// Passing null leaves the flag unset. isRequiredForExists() then throws until
		// setRequiredForExists is called.
		if (isRequiredForExists != null){
			this.isRequiredForExists = isRequiredForExists;
		}else{
			isRequiredForExists = null;
		}
		
	}	
	
	public void newMe(){
		
	}
	
	
	
	/** The unique key for the record
	 * Dependent on the table alias and field name
	 */
	public String key(){
		
		// The key is the "table.field" text, so two fields with the same table alias and name
		// share a key. getKey returns the same value.
		return this.getTableAliasDotFieldName();
		
	}

	/**
	 *ReportTemplate representing the template 
	 * <returns>A RGTemplate object</returns> 
	 * @return
	 */
	public RGTemplate getReportTemplate (){
		return this.reportTemplate ;
	}
	/**
	 * Associates a RGTemplate object
	 * @param value A RGTemplate object
	 */
	public void setReportTemplate (RGTemplate value){
		this.reportTemplate  = value;
	
	}
	
	/**
	 * databaseField property represents the HCMDatabaseField object that this RGReportField
	 * object is inheriting its information from.
	 * <returns>A HCMDatabaseField object</returns> 
	 * @return
	 */
	public HCMDatabaseField getDatabaseField() {
		return databaseField;
	}
	/**
	 * Associates a HCMDatabaseField object
	 * @param databaseField
	 */
	public void setDatabaseField(HCMDatabaseField databaseField) {
		this.databaseField = databaseField;
	}

	/**
	 * The reportTable property represents the RGReportTable object that this 
	 * RGReportField object is inheriting its information from.
	 * <returns>A RGReportTable object</returns> 
	 */
	public RGReportTable getReportTable() {
		return reportTable;
	}
	/**
	 * Associates a RGReportTable object to this RGReportField 
	 * @param reportTable  A RGReportTable
	 */
	public void setReportTable(RGReportTable reportTable) {
		this.reportTable = reportTable;
	}

	
	/**
	 *Boolean property for the current record.
	 *Setting this field to true indicates that the database field definition should be added
	 *to the WHERE clause as "AND field NOT NULL", improving SQL performance in
     *most circumstances.
	 */
	public Boolean isRequiredForExists() {
		String strMsg = "";
		// An unset flag is an error rather than false, so every field needs an explicit value
		// before this is read.
		if(this.isRequiredForExists ==null){
			strMsg = "Attempted to access the IsRequiredForExists attribute of  RGReportField [" +
	                   getTableAliasDotFieldName() + "]" +  ", but this attribute has not been set.";
			throw new IllegalArgumentException(strMsg);
		}
		return this.isRequiredForExists;
	}
	public void setRequiredForExists(Boolean requiredForExists) {
		this.isRequiredForExists = requiredForExists;
	}

	/**
	 * The SQL syntax for the field in the format "table.fieldname".
	 */
	public String getTableAliasDotFieldName(){
		
		return this.getDatabaseField().getTableAliasDotFieldName();
		
	}
	public String getKey(){
		
		return this.getTableAliasDotFieldName();
		
	}
	
	public String getFieldType(){
		return this.getDatabaseField().getFieldType();
	}
	
	/** 
	 * When true, indicates a text field.
	 */
    public boolean isCharacter(){
        return this.getDatabaseField().isCharacter();
    }

    /**
     * When true, indicates that the database field type is Date-
     * Not to be confused with the datatype java.sql.Date 
     */
   public boolean isDate (){
        return this.getDatabaseField().isDate();
    }

    /**
     * When true, indicates that the database field type is - Number
     */
   public boolean isNumber(){
    	return this.getDatabaseField().isNumber();
    } 
	
	
	
	
}
