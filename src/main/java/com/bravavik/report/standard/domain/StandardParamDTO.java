/*
 * Carries one report parameter between layers as a serializable bean: its database and report
 * identifiers, default codes from the database and from the report, the current value, prompt text
 * and the wizard hierarchy flags. A parent parameter keeps its children in the SubParam held in
 * subParam, which starts as an empty list so callers can add to it at once. setaValue reads
 * defaultParamCodeValueInCrystalReport, so that default has to be set before setaValue is called
 * with null for the fallback to take effect. toString gathers a subset of the fields into a
 * readable multi-line dump.
 */
package com.bravavik.report.standard.domain;

import java.io.Serializable;

/**
 * Hold parameter information
 */
public class StandardParamDTO implements Serializable {
    private Long reportTemplateID;
    private Long paramID;
    private Long reportInstanceID;
    private String defaultParamCodeValueInDatabase;
    private String defaultParamCodeValueInCrystalReport;//from Crystal report
    private String defaultParamDescriptionInCrystalReport;
    /**
     * Holds any ParamValue implementation; nothing here checks it against paramDataType.
     */
    private ParamValue value;//current param value
    private String paramName;
    private boolean isVisible;
    private String promptDescription;
    private int paramCount;
    private int paramIndex;
    private DataTypeEnum paramDataType;

    /**
     * Kept as a raw int; this class stores it without decoding any bits.
     */
    private int flags;
    private String valFormat;
    private Long rangePairIdentifier;
    /**
     * A Long despite the is prefix; exposed through getStartOrEnd and setStartOrEnd, which drop
     * that prefix.
     */
    private Long isStartOrEnd;

    /** wiz params **/
    private boolean isSubParam;
    private String parentParam;
    /**
     * Created eagerly so getSubParam and toString work on a fresh object; setSubParam(SubParam)
     * can still replace it, including with null.
     */
    private SubParam subParam = new SubParam();
    private WizStyleEnum wizStyle;
    private boolean isParentParam;
    private boolean isParamSelAll;
    private boolean isParamSQLBased;
    private boolean hasParamNILValue;
    private boolean isCurrentParam;
    private String lookup;
    /**
     * Written only through setaValue, which substitutes the report default when given null.
     */
    private String aValue;
    private String rptDescription;
    private boolean modified;

    public String getDefaultParamDescriptionInCrystalReport() {
        return defaultParamDescriptionInCrystalReport;
    }

    public void setDefaultParamDescriptionInCrystalReport(String defaultParamDescriptionInCrystalReport) {
        this.defaultParamDescriptionInCrystalReport = defaultParamDescriptionInCrystalReport;
    }

    /**
     * Builds the dump from getters, so it calls getSubParam().getCount() and throws
     * NullPointerException if subParam was set to null; the three trailing newlines keep
     * consecutive dumps apart when concatenated.
     */
    @Override
    public String toString(){
        return  "Name : "+ this.getParamName()+ "\n" +
                "Description : "+ this.getPromptDescription()+ "\n" +
                "Datatype : "+ this.getParamDataType()+ "\n" +
                "Default Value from Crystal Report : "+ this.getDefaultParamCodeValueInCrystalReport()+ "\n" +
                "Lookup : "+ this.getLookup()+ "\n" + 
                "Is Select ALL? : "+ this.isParamSelAll()+ "\n" +
                "Is Parent? : "+ this.isParentParam()+ "\n" +
                "Is SQL Based? : "+ this.isParamSQLBased()+ "\n" +
                "Has Nil Value? : "+ this.isHasParamNILValue()+ "\n" +
                "Parent if any? : "+ this.getParentParam()+ "\n" +
                "Number of Parent Params if any? : "+ this.getSubParam().getCount()+ "\n" +
                "Wiz Style : "+ this.getWizStyle()+ "\n" +
                "aValue: " + this.getaValue() + "\n" +
                "Id in database : " + this.getParamID() + "\n\n\n";
    }

    public Long getReportInstanceID() {
        return reportInstanceID;
    }

    public void setReportInstanceID(Long reportInstanceID) {
        this.reportInstanceID = reportInstanceID;
    }

    public String getaValue() {
        return aValue;
    }

    /**
     * Null falls back to the report default read at call time: with
     * defaultParamCodeValueInCrystalReport "10", setaValue(null) stores "10", and if that default
     * is still null, aValue stays null. An empty string is non-null and is stored as is; later
     * changes to the default do not update aValue.
     */
    public void setaValue(String aValue) {
        if(aValue != null)
            this.aValue = aValue;
        else //fall back to the Crystal report default
            this.aValue = this.defaultParamCodeValueInCrystalReport;
    }

    public String getRptDescription() {
        return rptDescription;
    }

    public void setRptDescription(String rptDescription) {
        this.rptDescription = rptDescription;
    }

    public boolean isParentParam() {
        return isParentParam;
    }

    /**
     * Overload of setParentParam(String): this one flags the object as a parent, the other records
     * its parent's name.
     */
    public void setParentParam(boolean parentParam) {
        isParentParam = parentParam;
    }

    public SubParam getSubParam() {
        return subParam;
    }

    /**
     * Stores the given list holder by reference, so the caller and this object then share the same
     * children.
     */
    public void setSubParam(SubParam subParam) {
        this.subParam = subParam;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getValFormat() {
        return valFormat;
    }

    public void setValFormat(String valFormat) {
        this.valFormat = valFormat;
    }

    public Long getRangePairIdentifier() {
        return rangePairIdentifier;
    }

    public void setRangePairIdentifier(Long rangePairIdentifier) {
        this.rangePairIdentifier = rangePairIdentifier;
    }

    /**
     * Returns the isStartOrEnd field; the Long may be null when never set.
     */
    public Long getStartOrEnd() {
        return isStartOrEnd;
    }

    public void setStartOrEnd(Long startOrEnd) {
        isStartOrEnd = startOrEnd;
    }

    public Long getReportTemplateID() {
        return reportTemplateID;
    }

    public void setReportTemplateID(Long reportTemplateID) {
        this.reportTemplateID = reportTemplateID;
    }

    public Long getParamID() {
        return paramID;
    }

    public void setParamID(Long paramID) {
        this.paramID = paramID;
    }

    public String getDefaultParamCodeValueInDatabase() {
        return defaultParamCodeValueInDatabase;
    }

    public void setDefaultParamCodeValueInDatabase(String defaultParamCodeValueInDatabase) {
        this.defaultParamCodeValueInDatabase = defaultParamCodeValueInDatabase;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getPromptDescription() {
        return promptDescription;
    }

    public void setPromptDescription(String promptDescription) {
        this.promptDescription = promptDescription;
    }

    public int getParamCount() {
        return paramCount;
    }

    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }

    public int getParamIndex() {
        return paramIndex;
    }

    public void setParamIndex(int paramIndex) {
        this.paramIndex = paramIndex;
    }

    public ParamValue getValue() {
        return value;
    }

    public void setValue(ParamValue value) {
        this.value = value;
    }

    public DataTypeEnum getParamDataType() {
        return paramDataType;
    }

    public void setParamDataType(DataTypeEnum paramDataType) {
        this.paramDataType = paramDataType;
    }

    public String getDefaultParamCodeValueInCrystalReport() {
        return defaultParamCodeValueInCrystalReport;
    }

    public void setDefaultParamCodeValueInCrystalReport(String defaultParamCodeValueInCrystalReport) {
        this.defaultParamCodeValueInCrystalReport = defaultParamCodeValueInCrystalReport;
    }

    /**
     * Reports the isSubParam flag, which is separate from the child list held in subParam.
     */
    public boolean isSubParam() {
        return isSubParam;
    }

    /**
     * Same name as setSubParam(SubParam) but sets only the isSubParam flag; a null argument
     * resolves to the SubParam overload, since boolean cannot take null.
     */
    public void setSubParam(boolean subParam) {
        isSubParam = subParam;
    }

    public String getParentParam() {
        return parentParam;
    }

    /**
     * Stores the parent's name as given; toString prints it under "Parent if any?".
     */
    public void setParentParam(String parentParam) {
        this.parentParam = parentParam;
    }

    public WizStyleEnum getWizStyle() {
        return wizStyle;
    }

    public void setWizStyle(WizStyleEnum wizStyle) {
        this.wizStyle = wizStyle;
    }

    public boolean isParamSelAll() {
        return isParamSelAll;
    }

    public void setParamSelAll(boolean paramSelAll) {
        isParamSelAll = paramSelAll;
    }

    public boolean isCurrentParam() {
        return isCurrentParam;
    }

    public void setCurrentParam(boolean currentParam) {
        isCurrentParam = currentParam;
    }

    public boolean isHasParamNILValue() {
        return hasParamNILValue;
    }

    public void setHasParamNILValue(boolean hasParamNILValue) {
        this.hasParamNILValue = hasParamNILValue;
    }

    public boolean isParamSQLBased() {
        return isParamSQLBased;
    }

    public void setParamSQLBased(boolean paramSQLBased) {
        isParamSQLBased = paramSQLBased;
    }

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    /**
     * Only stored here; nothing in this class sets it when other setters change state.
     */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
