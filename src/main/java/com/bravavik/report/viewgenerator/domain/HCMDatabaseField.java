/*
 * Describes one column of a database table: the owning table, the column name, a one-letter type
 * code and a length. getName upper-cases the stored name, and when that name is CONTRACTID it
 * swaps in a numbered CONTRACTnID picked by static RGReportGenerator flags.
 * getTableAliasDotFieldName builds the qualified column name on top of getName, and getKey reuses
 * that result. The flags are static and are read on every call, so the same object can report
 * different names and keys as the flags change. The type tests read only the type code.
 */
package com.bravavik.report.viewgenerator.domain;

public class HCMDatabaseField {

	/**
	 * Owning table. Its alias is the default prefix of the qualified name, so it must be set
	 * before getTableAliasDotFieldName or getKey runs, else a NullPointerException follows.
	 */
	private HCMDatabaseTable table;
	/**
	 * Stored exactly as given. getName upper-cases it on each read, while the default qualified
	 * name uses it raw.
	 */
	private String name;
	/**
	 * One-letter type code compared case-insensitively by isCharacter, isDate and isNumber; a null
	 * code makes those tests throw.
	 */
	private String fieldType;
	/**
	 * Carried only as data; nothing in this class reads or checks it apart from its getter.
	 */
	private int fieldLength;

	/**
	 * Leaves table, name and type null and the length zero, so the setters must fill them before
	 * the getters and type tests are used.
	 */
	public HCMDatabaseField() {
	}

    //Constructor for a HCMDatabaseField
    //	table The table the field belongs to
    //	strFieldName The name of the field
    //	strFieldType The type of the field:
    //		C- Character
    //		D- Date
    //		N- Numeric
    //	intFieldLength The length of the field

	public HCMDatabaseField(HCMDatabaseTable table, String strFieldName, String strFieldType, int intFieldLength) {
		// Copies the four arguments as given, with no checks; the name keeps its case here.
		this.table = table;
		name = strFieldName;
		fieldType = strFieldType;
		fieldLength = intFieldLength;
	}
	
	public HCMDatabaseTable getTable() {
		return table;
	}
	public void setTable(HCMDatabaseTable table) {
		this.table = table;
	}
	//function to get the name of the field
    public String getName(){
    	// Upper-cases on every call, so a null stored name throws a NullPointerException; for
    	// example, "amount" comes back as "AMOUNT".
    	String UpperCaseName = name.toUpperCase();
    	// The local name shadows the field. Only a stored name equal to CONTRACTID in any case is
    	// remapped, and the branches are tried from flag 2 to flag 40 with the first set flag
    	// winning. For example, with flags 3 and 5 both set, "contractId" becomes CONTRACT3ID;
    	// with no flag set it stays CONTRACTID.
    	String name = UpperCaseName;
    	//check this is an expected contract and handle it
    	//appropriately if it is
    	//add to this list if more expected types are found
    	if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected2)
       	{
    		name = "CONTRACT2ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected3)
       	{
    		name = "CONTRACT3ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected4)
       	{
    		name = "CONTRACT4ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected5)
       	{
    		name = "CONTRACT5ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected6)
       	{
    		name = "CONTRACT6ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected7)
       	{
    		name = "CONTRACT7ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected8)
       	{
    		name = "CONTRACT8ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected9)
       	{
    		name = "CONTRACT9ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected10)
       	{
    		name = "CONTRACT10ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected11)
       	{
    		name = "CONTRACT11ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected12)
       	{
    		name = "CONTRACT12ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected13)
       	{
    		name = "CONTRACT13ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected14)
       	{
    		name = "CONTRACT14ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected15)
       	{
    		name = "CONTRACT15ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected16)
       	{
    		name = "CONTRACT16ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected17)
       	{
    		name = "CONTRACT17ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected18)
       	{
    		name = "CONTRACT18ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected19)
       	{
    		name = "CONTRACT19ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected20)
       	{
    		name = "CONTRACT20ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected21)
       	{
    		name = "CONTRACT21ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected22)
       	{
    		name = "CONTRACT22ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected23)
       	{
    		name = "CONTRACT23ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected24)
       	{
    		name = "CONTRACT24ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected25)
       	{
    		name = "CONTRACT25ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected26)
       	{
    		name = "CONTRACT26ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected27)
       	{
    		name = "CONTRACT27ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected28)
       	{
    		name = "CONTRACT28ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected29)
       	{
    		name = "CONTRACT29ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected30)
       	{
    		name = "CONTRACT30ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected31)
       	{
    		name = "CONTRACT31ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected32)
       	{
    		name = "CONTRACT32ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected33)
       	{
    		name = "CONTRACT33ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected34)
       	{
    		name = "CONTRACT34ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected35)
       	{
    		name = "CONTRACT35ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected36)
       	{
    		name = "CONTRACT36ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected37)
       	{
    		name = "CONTRACT37ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected38)
       	{
    		name = "CONTRACT38ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected39)
       	{
    		name = "CONTRACT39ID";
       	}
    	else if (UpperCaseName.equals("CONTRACTID") && RGReportGenerator.blnReimbursementTypeIsExpected40)
       	{
    		// Adding a number means adding a branch here and a matching term in
    		// getTableAliasDotFieldName. Otherwise getName returns the new name while the
    		// qualified name keeps the table alias and raw name.
    		name = "CONTRACT40ID";
       	}

    	// Any other name, including one already stored as CONTRACT7ID, comes back only
    	// upper-cased.
    	return name;
    	
    }
	public String getTableAliasDotFieldName() {
		// The default joins the table alias with the raw stored name; for example, alias E and
		// name contractId give E.contractId. The alias is read first, so a null table throws even
		// when the override below applies.
		String getTableAliasDotFieldName = getTable().getAlias() + "."+ name;
		// Each && pair binds before the ||, so a term matches only when getName returned
		// CONTRACTnID and flag n is set. Because getName picks the lowest set flag, this holds
		// whenever the stored name is CONTRACTID and any flag from 2 to 40 is set. It also holds
		// for a name already stored as CONTRACTnID with flag n set.
		if (getName().equals("CONTRACT2ID") && RGReportGenerator.blnReimbursementTypeIsExpected2 ||
				getName().equals("CONTRACT3ID") && RGReportGenerator.blnReimbursementTypeIsExpected3 ||
				getName().equals("CONTRACT4ID") && RGReportGenerator.blnReimbursementTypeIsExpected4 ||
				getName().equals("CONTRACT5ID") && RGReportGenerator.blnReimbursementTypeIsExpected5 ||
				getName().equals("CONTRACT6ID") && RGReportGenerator.blnReimbursementTypeIsExpected6 ||
				getName().equals("CONTRACT7ID") && RGReportGenerator.blnReimbursementTypeIsExpected7 ||
				getName().equals("CONTRACT8ID") && RGReportGenerator.blnReimbursementTypeIsExpected8 ||
				getName().equals("CONTRACT9ID") && RGReportGenerator.blnReimbursementTypeIsExpected9 ||
				getName().equals("CONTRACT10ID") && RGReportGenerator.blnReimbursementTypeIsExpected10 ||
				getName().equals("CONTRACT11ID") && RGReportGenerator.blnReimbursementTypeIsExpected11 ||
				getName().equals("CONTRACT12ID") && RGReportGenerator.blnReimbursementTypeIsExpected12 ||
				getName().equals("CONTRACT13ID") && RGReportGenerator.blnReimbursementTypeIsExpected13 ||
				getName().equals("CONTRACT14ID") && RGReportGenerator.blnReimbursementTypeIsExpected14 ||
				getName().equals("CONTRACT15ID") && RGReportGenerator.blnReimbursementTypeIsExpected15 ||
				getName().equals("CONTRACT16ID") && RGReportGenerator.blnReimbursementTypeIsExpected16 ||
				getName().equals("CONTRACT17ID") && RGReportGenerator.blnReimbursementTypeIsExpected17 ||
				getName().equals("CONTRACT18ID") && RGReportGenerator.blnReimbursementTypeIsExpected18 ||
				getName().equals("CONTRACT19ID") && RGReportGenerator.blnReimbursementTypeIsExpected19 ||
				getName().equals("CONTRACT20ID") && RGReportGenerator.blnReimbursementTypeIsExpected20 ||
				getName().equals("CONTRACT21ID") && RGReportGenerator.blnReimbursementTypeIsExpected21 ||
				getName().equals("CONTRACT22ID") && RGReportGenerator.blnReimbursementTypeIsExpected22 ||
				getName().equals("CONTRACT23ID") && RGReportGenerator.blnReimbursementTypeIsExpected23 ||
				getName().equals("CONTRACT24ID") && RGReportGenerator.blnReimbursementTypeIsExpected24 ||
				getName().equals("CONTRACT25ID") && RGReportGenerator.blnReimbursementTypeIsExpected25 ||
				getName().equals("CONTRACT26ID") && RGReportGenerator.blnReimbursementTypeIsExpected26 ||
				getName().equals("CONTRACT27ID") && RGReportGenerator.blnReimbursementTypeIsExpected27 ||
				getName().equals("CONTRACT28ID") && RGReportGenerator.blnReimbursementTypeIsExpected28 ||
				getName().equals("CONTRACT29ID") && RGReportGenerator.blnReimbursementTypeIsExpected29 ||
				getName().equals("CONTRACT30ID") && RGReportGenerator.blnReimbursementTypeIsExpected30 ||
				getName().equals("CONTRACT31ID") && RGReportGenerator.blnReimbursementTypeIsExpected31 ||
				getName().equals("CONTRACT32ID") && RGReportGenerator.blnReimbursementTypeIsExpected32 ||
				getName().equals("CONTRACT33ID") && RGReportGenerator.blnReimbursementTypeIsExpected33 ||
				getName().equals("CONTRACT34ID") && RGReportGenerator.blnReimbursementTypeIsExpected34 ||
				getName().equals("CONTRACT35ID") && RGReportGenerator.blnReimbursementTypeIsExpected35 ||
				getName().equals("CONTRACT36ID") && RGReportGenerator.blnReimbursementTypeIsExpected36 ||
				getName().equals("CONTRACT37ID") && RGReportGenerator.blnReimbursementTypeIsExpected37 ||
				getName().equals("CONTRACT38ID") && RGReportGenerator.blnReimbursementTypeIsExpected38 ||
				getName().equals("CONTRACT39ID") && RGReportGenerator.blnReimbursementTypeIsExpected39 ||
				getName().equals("CONTRACT40ID") && RGReportGenerator.blnReimbursementTypeIsExpected40    )
    	{
    		// Drops the table alias for the fixed ENCOUNTERFINANCIALRECORD prefix and uses the
    		// remapped, upper-cased name. For example, contractId with flag 4 as the lowest set
    		// flag gives ENCOUNTERFINANCIALRECORD.CONTRACT4ID instead of E.contractId.
    		getTableAliasDotFieldName = "ENCOUNTERFINANCIALRECORD." + getName();
    	}
		return getTableAliasDotFieldName;
	}
	public String getKey() {
		// The key is the qualified name, so it keeps the raw stored name's case: E.contractId and
		// E.CONTRACTID are different keys. A key taken before a flag change may not equal one
		// taken after it.
		return getTableAliasDotFieldName();
	}
    
    //- function to determine if a field is of charater type
	public boolean isCharacter() {
		// True for c or C only; a null type code throws a NullPointerException rather than
		// returning false.
		if (getFieldType().equalsIgnoreCase("C"))
        {
           return true;
        }
        else
        {
           return false;
        }
	}
	
	//- function to report if a field is of Date type
	public boolean isDate() {
		
		
		// True for d or D only; a null type code throws as in isCharacter.
		if (getFieldType().equalsIgnoreCase("D"))
        {
           return true;
        }
        else
        {
           return false;
        }
	}
	
	//- function to report if a field is of Numeric type
	public boolean isNumber() {
		// True for n or N only; a null type code throws as in isCharacter.
		if (getFieldType().equalsIgnoreCase("N"))
        {
           return true;
        }
        else
        {
           return false;
        }
	}
	
	//setter for name
	public void setName(String name) {
		// Stored as given. getName upper-cases on read, but the default qualified name and the key
		// keep this exact case.
		this.name = name;
	}
	
	//getter and setter for fieldType
	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		// Not checked, so any code other than C, D or N, in either case, makes all three type
		// tests return false.
		this.fieldType = fieldType;
	}
	
	//getter and setter for fieldLength
	public int getFieldLength() {
		return fieldLength;
	}

	/**
	 * Any int is accepted, including zero or a negative value.
	 */
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	
}
