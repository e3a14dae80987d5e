package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the table, column and SQL text constants and the string helpers used to build report views
 * and their conditions. The static helpers need no instance, and the shown instance methods read
 * no fields.
 */
public class RGReportGenerator extends ODBC {

    // Static constants:

    public static final String CR_LF = System.getProperty("line.separator");

    public final static String TAB = String.format("\t");

    public static final String cRGDelimiter = ";;";

    public String cReportDataTableName;
    public static final int cInstanceIdMonthOffset = 50;
    public static final String cFlexInstanceIdColumnName = "FLEXINSTANCEID";
    public static final int cFlexInstanceIdLength = 9;
    public static final String cObjectIdColumnName = "OBJECTID";
    public static final String cSequenceNextValue = "RPTFLEXREPORTSEQ.NEXTVAL";
    public static final int cObjectIdAggregateData = 1;
    public static final int cObjectIdLimitData = -1;
    public static final String cSelectionCondition = "SelectionCondition";
    public static final String cExtraCondition = "ExtraCondition";
    public static final String cLabelConsolidateCodeDescription = "Consolidate Code Description";

    /*
        Table alias names used in the RG tool.
    */
    public static final String cAliasAssignedCostDestChargeItem = "ASSIGNEDCOSTDESTCHARGEITEM";
    public static final String cAliasAssignedCostDestEFR = "ASSIGNEDCOSTDESTEFR";
    public static final String cAliasContractEFRSelectContracts = "CONTRACTEFRSELECTCONTRACTS";
    public static final String cAliasEFRContractedPayment = "EFRCONTRACTEDPAYMENT";
    public static final String cAliasContractEFRPublished = "CONTRACTEFRPUBLISHED";
    public static final String cAliasContractChargeItem = "CONTRACTCHARGEITEM";
    public static final String cAliasEFREncounterPricingLog = "ENCOUNTERPRICINGLOGEFR";
    public static final String cAliasPrimaryHCPCSModifier = "HCPCSMODIFIERPRIMARY" ;
    public static final String cAliasContractEFREXPTWOTOFOUR = "CONTRACTEFREXPECTEDTWOTOFOUR" ;
    public static final String cAliasContractEFREXPFIVETOFORTY = "CONTRACTEFREXPECTEDFIVETOFORTY" ;
    
    
    public static final String cColumnPublished = "published";

    /*
        Table and field shortcut name used in the RG tool
    */
    public static final String cAliasTableEncounter = "ENCOUNTER";
    public static final String cAliasTableEncounterFinancialRecord = "ENCOUNTERFINANCIALRECORD" ;
    public static final String cAliasTableCustomGlobalServiceDefinition = "CUSTOMGLOBALSERVICEDEFINITION" ;
    public static final String cAliasTableEncounterProcedure = "ENCOUNTERPROCEDURE" ;
    public static final String cAliasTableGlobalServiceDefinition = "GLOBALSERVICEDEFINITION";
    public static final String cAliasTableHCPCSCode = "HCPCSCODE";
    public static final String cAliasTableICD9CMCode = "ICD9CMCODE" ;
    
    /*
        Column name shortcuts for custom tables
    */
    public static final String cAliasFieldEncounterProcedure_Type = "TYPE" ;
    public static final String cAliasFieldCustomGlobalServiceDefinition_Name = "NAME" ;
    public static final String cAliasFieldHCPCSCode_Code = "CODE" ;
    public static final String cAliasFieldICD9CMCode_Code = "CODE" ;

    // Designer user constants:
    public static final String cTableRptStaticCondition = "RPTSTATICCONDITION";
    public static final String cTableRptDictionary = "RPTDICTIONARY";
    public static final String cTableRptDisplayTable = "RPTDISPLAYTABLE";
    public static final String cTableRptDisplayField = "RPTDISPLAYFIELD";
    public static final String cTableRptTableLink = "RPTTABLELINK";
    public static final String cTableRptTemplate = "RPTTEMPLATE";

    // Report generator class constants:
    public static final String cClassRGJoinCondition = "RGJoinCondition";
    public static final String cClassRGReportCondition = "RGReportCondition";
    public static final String cClassRGReportTable = "RGReportTable";
    public static final String cClassRGReportDisplayField = "RGReportDisplayField";
    public static final String cClassRGRptDictionary = "RGRptDictionary";
    public static final String cClassRGTemplate = "RGTemplate";

    // Data condition types constants:
    public static final String cOptionTypeAnd = "AND";
    public static final String cOptionTypeAndNot = "AND NOT";
    public static final String cOptionTypeOr = "OR";
    public static final String cOptionTypeOrNot = "OR NOT";
    public static final String cReportDisplayFieldDistinctCountString = "DCNT";
    public static final String cReportDisplayFieldApplyToAll = "*";

    // View name and base constants:
    public static final String cViewNameForBase = "FLXRPT";
    public static final String cViewNameForDisplay = "_DSP";
    public static final String cViewNameForGroup = "_GRP";
    public static final String cGroupString = "GROUP";
    public static final String cRankString = "RANK";
    public static final String cGroupDescriptionSuffix = "_DESC";
    public static final String cOutsideLimits = "OUTSIDE";
    public static final String cWithinLimits = "WITHIN";

    public static final int cMaxGroupBys = 5;

    // SQL string constants:
    public static final String cSQLSelectSymbol = " SELECT ";
    public static final String cSQLUpdateSymbol = " UPDATE ";
    public static final String cSQLDistinctSymbol = " DISTINCT ";
    public static final String cSQLCountSymbol = " COUNT ";
    public static final String cSQLCountStarSymbol = " COUNT(*) ";
    public static final String cSQLFromSymbol = " FROM ";
    public static final String cSQLWhereSymbol = " WHERE ";
    public static final String cSQLExistsSymbol = " EXISTS ";
    public static final String cSQLGroupBySymbol = " GROUP BY ";
    public static final String cSQLOrderBySymbol = " ORDER BY ";
    public static final String cSQLEqualSymbol = " = ";
    public static final String cSQLAndSymbol = " AND ";
    public static final String cSQLOrSymbol = " OR ";
    public static final String cSQLNotSymbol = " NOT ";

    public static final String cSQLUpperFunction = "UPPER";
    public static final String cSQLMaximumFunction = "MAX";
    public static final String cSQLMinimumFunction = "MIN";
    public static final String cSQLSumFunction = "SUM";
    public static final String cSQLRoundFunction = "ROUND";
    public static final String cSQLSignFunction = "SIGN";
    /**
     * The Oracle outer-join marker. It goes after the column of the table whose rows may be
     * absent.
     */
    public static final String cSQLOuterJoinSymbol = " (+) ";
    public static final String cSQLNullSymbol = " NULL ";
    public static final String cSQLIsNullSymbol = " IS NULL ";
    public static final String cSQLExistsClauseSymbolPart1 = " EXISTS( SELECT ";
    public static final String cSQLExistsClauseSymbolPart2 = " 'X' FROM ";
    /**
     * Must stay equal to Part1 followed by Part2, including the double space.
     */
    public static final String cSQLExistsClauseSymbol = " EXISTS( SELECT  'X' FROM ";
    public static final String cSQLDisplayDateFormatString = "MM/DD/YYYY";
    /**
     * YYYYMMDD text sorts in date order, which the MM/DD/YYYY display form does not.
     */
    public static final String cSQLSortOrderDateFormatString = "YYYYMMDD";
    /**
     * With FM and a fixed mask of 20 integer and 10 fraction digits, every non-negative number
     * renders at the same width, so text order matches numeric order. Example: 5.5 becomes
     * "00000000000000000005.5000000000".
     */
    public static final String cSQLSortOrderNumberFormatString = "FM00000000000000000000.0000000000";
    public static final String cSQLSortOrderReverseNegativeNumberBase = "-1E+20";

    public static final String cSQLWithinLimitsGroupString = "";
    public static final String cSQLOutsideLimitsGroupString = "";

    public static final String cSQLNullValueReplacementDescriptionString = "<NONE>";
    public static final String cSQLWithinLimitsDescriptionString = " within limits";
    public static final String cSQLOutsideLimitsDescriptionString = " outside limits";

    public static final String cSQLNullValueReplacementAscending = "";
    /**
     * The 16 leading spaces are shared with the two strings below. The digits 3, 2 and 1 then
     * order these as no value, within limits and outside limits when sorted descending as text.
     */
    public static final String cSQLNullValueReplacementDescending = "                3" + cSQLNullValueReplacementDescriptionString;
    public static final String cSQLWithinLimitsNumberStringAscending = "";
    public static final String cSQLWithinLimitsNumberStringDescending = "                2<Within limits>";
    public static final String cSQLOutsideLimitsNumberStringAscending = "";
    public static final String cSQLOutsideLimitsNumberStringDescending = "                1<Outside limits>";
    /**
     * A single space, not an empty string. It separates the connector from the conditions in built
     * SQL.
     */
    public static final String cSQLEmptyString = " ";

    // Designer user constants:
    public static final String cRptDictFieldTypeCharacter = "C";
    public static final String cRptDictFieldTypeDate = "D";
    public static final String cRptDictFieldTypeNumeric = "N";

    //ParseString routine constants:
    public static final String cPipeDelimiter = "|";

    //RptTableLink constants:
    public static final String cOneToOne = "OneToOne";
    public static final String cOneToMany = "OneToMany";
    public static final String cManyToOne = "ManyToOne";
    public static final String cManyToMany = "ManyToMany";

    //source code constants:
    public static final int cErrMethodDoesntExist = 438;

    
    // RGGenerationStatus types constants:
    public static final int cRGGenerationStatusOK = 0;
    public static final int cRGGenerationStatusError = 1;
    public static final int cRGGenerationStatusUserCancel = 2;
    public static final int cRGGenerationStatusMissingComparisonParameter = 3;
    
    // ExtendViews reason parameter constants:
    public static final int cDistinctValuesViewName = 69;
    public static final int cSumValuesViewName = 79;
    public static final int cAccumulateFromTopViewName = 89;
    public static final int cAccumulateFromBottomViewName = 99;

    // Operator types constants:
    public static final String cOperatorEqualToOrNull = "equal to or null";
    public static final String cOperatorValueIsNull = "is null";

    
    /**
     * Oracle reads a hint only when this comment follows the SELECT keyword directly. The hint
     * constants below go between this and cSQLHintEnd.
     */
    public static final String cSQLHintStart = " /*+ ";
    public static final String cSQLHintEnd = " */ ";
    public static final String cSQLHintPushSubquery = "PUSH_SUBQ ";
    public static final String cSQLHintAllRows = "ALL_ROWS ";
    public static final String cSQLHintIndexEncounter = "INDEX(ENCOUNTER) " ;
    public static final String cSQLHintNestedLoopsEncounterEFR = "USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) " ;
    public static final String cSQLHintNestedLoopsEncounter = "USE_NL(ENCOUNTER) " ;
    public static final String cSQLHintNestedLoopsEFR = "NO_USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) NO_USE_MERGE(CHARGEITEM ENCOUNTER) NO_USE_MERGE(CHARGEITEM ENCOUNTERFINANCIALRECORD) " ;
    public static final String cSQLHintOracleOptimizer9 = "optimizer_features_enable('9.2.0') " ;
    
    
    public static final int cMaxSizeGroupField = 75;
    public static final int cMaxSizeGroupDescField = 75;
    
    /**
     * These flags are public, static and mutable, so every instance shares them and they keep
     * their values from one report to the next until reset.
     */
    public static boolean blnReimbursementTypeIsExpected2 = false;
    public static boolean blnReimbursementTypeIsExpected3 = false;
    public static boolean blnReimbursementTypeIsExpected4 = false;
    public static boolean blnReimbursementTypeIsExpected5 = false;
    public static boolean blnReimbursementTypeIsExpected6 = false;
    public static boolean blnReimbursementTypeIsExpected7 = false;
    public static boolean blnReimbursementTypeIsExpected8 = false;
    public static boolean blnReimbursementTypeIsExpected9 = false;
    public static boolean blnReimbursementTypeIsExpected10 = false;
    public static boolean blnReimbursementTypeIsExpected11 = false;
    public static boolean blnReimbursementTypeIsExpected12 = false;
    public static boolean blnReimbursementTypeIsExpected13 = false;
    public static boolean blnReimbursementTypeIsExpected14 = false;
    public static boolean blnReimbursementTypeIsExpected15 = false;
    public static boolean blnReimbursementTypeIsExpected16 = false;
    public static boolean blnReimbursementTypeIsExpected17 = false;
    public static boolean blnReimbursementTypeIsExpected18 = false;
    public static boolean blnReimbursementTypeIsExpected19 = false;
    public static boolean blnReimbursementTypeIsExpected20 = false;
    public static boolean blnReimbursementTypeIsExpected21 = false;
    public static boolean blnReimbursementTypeIsExpected22 = false;
    public static boolean blnReimbursementTypeIsExpected23 = false;
    public static boolean blnReimbursementTypeIsExpected24 = false;
    public static boolean blnReimbursementTypeIsExpected25 = false;
    public static boolean blnReimbursementTypeIsExpected26 = false;
    public static boolean blnReimbursementTypeIsExpected27 = false;
    public static boolean blnReimbursementTypeIsExpected28 = false;
    public static boolean blnReimbursementTypeIsExpected29 = false;
    public static boolean blnReimbursementTypeIsExpected30 = false;
    public static boolean blnReimbursementTypeIsExpected31 = false;
    public static boolean blnReimbursementTypeIsExpected32 = false;
    public static boolean blnReimbursementTypeIsExpected33 = false;
    public static boolean blnReimbursementTypeIsExpected34 = false;
    public static boolean blnReimbursementTypeIsExpected35 = false;
    public static boolean blnReimbursementTypeIsExpected36 = false;
    public static boolean blnReimbursementTypeIsExpected37 = false;
    public static boolean blnReimbursementTypeIsExpected38 = false;
    public static boolean blnReimbursementTypeIsExpected39 = false;
    public static boolean blnReimbursementTypeIsExpected40 = false;

    public String buildCommaString(List<String> strValues) {

        // The list passed in loses its first element, as with every List overload of buildString.
        return buildString(strValues, ",");
    }

    public String buildString(List<String> strValues)   {
        // With no delimiter the values are joined directly; e.g. ["a", "b"] gives "ab".
        return buildString(strValues,"");
    }

    public String buildString(Set<String> strValues, String strDelimiter) {
        
        // The set is copied into a new list first, so only the copy loses its first element and
        // the caller's set is left as it was. The set's iteration order decides the output order.
        return buildString(new ArrayList<String>(strValues), strDelimiter);
    }

    /**
     * This method builds a delim string containing the values found within a
     * supplied list parameter. The first element is removed from the supplied
     * list.
     *
     * @param strValues The list of strings
     * @param strDelimiter The delimiter string or character.
     * @return Returns a string of delimited values from the incoming supplied
     * list.
     *
     */
    public String buildString(List<String> strValues, String strDelimiter) {

        String strResult = new String();
        strResult = "";
        // A null delimiter acts like "", and an empty list gives "".
        if (strDelimiter == null) {
            strDelimiter = "";
        }

        if (strValues.size() > 0) {
            strResult = strValues.get(0);
            // The element is taken out of the caller's own list, so every List overload leaves the
            // caller's list one shorter than before. Pass a copy if the full list is needed again.
            strValues.remove(0);
        }

        for (String s : strValues) {
            strResult = strResult + strDelimiter + s;
        }

        return strResult;
    }

    /**
     * This routine adds a named sql function to a field.
     *
     * @param strFieldName The name of the field that the function should be
     * called with
     * @param strSQLFunction The name of the function that should be called to
     * operate on the named field.
     * @return Returns a string of the sql function being applied the field.
     */
    public String addSQLFunctionToFieldName(String strFieldName, String strSQLFunction) {

        // Example: ("AMT", "SUM") gives "SUM(AMT)".
        return strSQLFunction + "(" + strFieldName + ")";
    }

    /**
     * This routine adds a specified replacement string if there is a null value
     * found within the named database field.
     *
     * @param strFieldName The name that should be applied to the NVL function.
     * @param strReplacementString The string value which should be supplied if
     * there is a null value found in the field.
     * @return Returns the final string representation of the NVL sql function.
     */
    public String addSQLNVLFunctionToFieldName(String strFieldName, String strReplacementString) {

        // The replacement is inserted verbatim, so a text replacement needs its own SQL quotes;
        // e.g. ("AMT", "0") gives NVL(AMT,0).
        return "NVL(" + strFieldName + "," + strReplacementString + ")";
    }

    /**
     * This method zero fills the right side of the incoming string with zeros
     * up to the desired length.
     *
     * @param mixedText This is the string to be zero filled.
     * @param length This is the desired length of the final string.
     * @return Returns the final zero-filled string.
     */
    public String appendZerosUpTo(String mixedText, int length) {
        // Example: ("12", 5) gives "12000".
        return appendCharacterUpTo(mixedText, length, "0");
    }

    /**
     * This method appends a character (zero or blank) on the right side to
     * bring the supplied text value up to the desired length.
     *
     * @param mixedText The text to be appended with zeros or blanks
     *
     * @param length The desired length of the returned string
     * @param padding The character to append on the right side, if necessary
     * @return A string of length 'length', possibly using character values from
     * the padding parameter
     */
    public String appendCharacterUpTo(String mixedText, int length, String padding) {
        String appendCharacterUpTo = new String();

        // Text already at or beyond length is returned untouched, never truncated; e.g. ("12345",
        // 3, "0") returns "12345".
        int numberOfCharactersToAdd = length - mixedText.length();

        appendCharacterUpTo = mixedText;

        if (numberOfCharactersToAdd > 0) {

            // Formatting an empty string to width n gives n spaces, and each space is then
            // replaced by the padding. A padding longer than one character overshoots, so the next
            // line cuts back to length; e.g. ("12", 5, "ab") builds "12ababab" and returns
            // "12aba". An empty padding adds nothing and the cut then throws, so padding must be
            // non-empty.
            appendCharacterUpTo += String.format("%"+numberOfCharactersToAdd+"s", "" ).replace(" ", padding );
            appendCharacterUpTo = appendCharacterUpTo.substring(0, length);
        }

        return appendCharacterUpTo;
    }

    public String firstWordInString(String strInput) {
        
        return firstWordInString(strInput, null, null);
    }

    /**
     * This method returns the first word that exists within a given string. It
     * is delimited parsing one character at a time.
     *
     * @param strInput The string for which we need to derive the first word
     * @param strSpecialCharactersAllowedInWordInput The valid special
     * characters which may be contained within the word.
     * @param strSpecialCharactersAllowedAtStartInput The valid special
     * characters which may be the first character of the word.
     * @return A string containing up to the first sequence of alpha characters,
     * inluding the specified valid special characters.
     */
    public String firstWordInString(String strInput, String strSpecialCharactersAllowedInWordInput, String strSpecialCharactersAllowedAtStartInput) {
        // Returns null when the input holds no word. Example: ("  #a_b c", "_", "#") gives "#a_b".
        return wordInString(strInput, 1, strSpecialCharactersAllowedInWordInput, strSpecialCharactersAllowedAtStartInput);
    }

    public String wordInString(String strInput, int intOccurrence) {
        
        return wordInString(strInput, intOccurrence, null, null);
    }

    /**
     * This method returns the ##th word that exists within a given string. It
     * is delimited parsing one character at a time.
     *
     * @param strInput The string for which we need to derive the ##th word
     * @param intOccurrence The ## occurrence of the word wanted.
     * @param strSpecialCharactersAllowedInWordInput The valid special
     * characters which may be contained within the word.
     * @param strSpecialCharactersAllowedAtStartInput The valid special
     * characters which may be the first character of the word.
     * @return A string containing up to the ##th sequence of alpha characters,
     * including the specified valid special characters.
     */
    public String wordInString(String strInput, int intOccurrence, String strSpecialCharactersAllowedInWordInput, String strSpecialCharactersAllowedAtStartInput) {
        boolean isAlphabetic = false;
        String strSpecialCharactersAllowedInWord, strSpecialCharactersAllowedAtStart;
        if (strSpecialCharactersAllowedInWordInput == null) {
            strSpecialCharactersAllowedInWord = "";
        } else {
            strSpecialCharactersAllowedInWord = strSpecialCharactersAllowedInWordInput;
        }
        if (strSpecialCharactersAllowedAtStartInput == null) {
            strSpecialCharactersAllowedAtStart = "";
        } else {
            strSpecialCharactersAllowedAtStart = strSpecialCharactersAllowedAtStartInput;
        }


        Character strCurrentChar;
        String wordInString = "";
        int intOccurrences = 0;
        boolean blnBuildingWord = false;
        boolean blnAddCharacterToWord = false;
        
        // Parse the incoming string:
        for (int intIndex = 0; intIndex < strInput.length(); intIndex++) {
            strCurrentChar = strInput.charAt(intIndex);
            // StringUtils.isAlpha accepts any Unicode letter. Digits and spaces end a word unless
            // they are listed in the in-word set.
            isAlphabetic = StringUtils.isAlpha(strCurrentChar.toString());

            // Determine if the current character shoud be included in the 
            // return string result:
            if (isAlphabetic) {
                blnAddCharacterToWord = true;
            } else {
                blnAddCharacterToWord = false;
                // The character is NOT an alphabetic character...
                if (blnBuildingWord) {
                    // Already found the start of the word...
                    // See if the character is a valid special character within 
                    // the context of the word...
                    if (strSpecialCharactersAllowedInWord.indexOf(strCurrentChar.toString()) >= 0) {
                        blnAddCharacterToWord = true;
                    }
                } else {
                    // Still looking for the start of the word...
                    // See if the character is a valid special character at 
                    // the start of the word...
                    if (strSpecialCharactersAllowedAtStart.indexOf(strCurrentChar.toString()) >= 0) {
                        blnAddCharacterToWord = true;
                    }
                }
            }
            // A character that ends a word is checked only against the in-word set, never against
            // the at-start set, so it cannot begin the next word. With "#" allowed only at the
            // start, "a#b" yields "a" and then "b".
            if (blnAddCharacterToWord) {
                // We are building the word and may add a character:
                blnBuildingWord = true;
                wordInString += strCurrentChar;
            } else if (blnBuildingWord) {
                // We should NOT add the character but we have already begun
                // building the word; flag the fact that we are no longer 
                // building the word and determine if we are looking for this
                // word:
                blnBuildingWord = false;
                intOccurrences += 1;
                if (intOccurrences == intOccurrence) {
                    break;
                } else {
                    wordInString = "";
                }
            }
        }
        
        // If done parsing and still building word, we need to bump the
        // occurrence count:
        if (blnBuildingWord) {
            // A word that runs to the end of the input is counted here. wordInString still holds
            // it, because the loop clears the text only when a finished word is not the one
            // wanted.
            intOccurrences += 1;
        }
        
        // An occurrence below 1, or beyond the number of words found, gives null rather than an
        // empty string. Example: ("ab 12 cd", 2) gives "cd"; ("ab 12 cd", 3) gives null.
        if (intOccurrence < 1 || intOccurrences < intOccurrence) {
            wordInString = null;
        }
        
        return wordInString;
    }

    public String getViewName(Integer lngUniqueInstance, Integer intDisplayLevel, Integer intGroupByIndex) {
        // Example: (12, 3, 2) gives "FLXRPT12_DSP3_GRP2". A null display level or group index
        // leaves that suffix out, and the display part always comes before the group part.
        String viewName = cViewNameForBase + lngUniqueInstance;
        if (intDisplayLevel != null) {
            viewName = viewName + cViewNameForDisplay + intDisplayLevel;
        }
        if (intGroupByIndex != null) {
            viewName = viewName + cViewNameForGroup + intGroupByIndex;
        }
        return viewName;
    }

    public Set<RGReportTable> getReportTablesFromJoinConditions(List<RGCondition> objJoinConditions) {
        Set<RGReportTable> getReportTablesFromJoinConditions = new LinkedHashSet<>();
        for (RGCondition objJoinCondition : objJoinConditions) {
            // Every element must be an RGJoinCondition, or the cast throws. Both the primary-key
            // table and the foreign-key table are added. The LinkedHashSet keeps first-seen order
            // and holds a table only once when RGReportTable equality treats two as the same.
            getReportTablesFromJoinConditions.add(((RGJoinCondition) objJoinCondition).getPrimaryKeyField()
                    .getReportTable());
            getReportTablesFromJoinConditions.add(((RGJoinCondition) objJoinCondition).getForeignKeyField()
                    .getReportTable());
        }
        return getReportTablesFromJoinConditions;
    }

    /**
     * This method determines which portion of an incoming string represents a
     * digit and which portion represents a non-character value.
     *
     * @param mixedText The incoming mixed text value.
     * @return The string portion of the incoming values which represents a
     * valid numeric digit in the alphanumeric string.
     */
    public String getNumericCharactersOnly(String mixedText) {
        String numericCharacterOnly = new String();
        String c;
        for (int mainCntr = 0; mainCntr < mixedText.length(); mainCntr++) {
            c = mixedText.substring(mainCntr, mainCntr+1);
            // Character.isDigit accepts any Unicode decimal digit, not only 0 to 9. Example:
            // "A1-2b" gives "12".
            if (Character.isDigit(c.charAt(0))) {
                numericCharacterOnly += c;
            }
        }

        return numericCharacterOnly;
    }

    /**
     * This routine combines the list of supplied conditions via the AND
     * connector to provide a SQL string representation of the condition.
     *
     * @param objConditions a reference to the list containing the collection
     * of ANDed report conditions.
     * @return A string containing the ANDed SQL string representations of the
     * passed in set of conditions.
     *
     */
    public String getConditionsAsSQLString(List<RGCondition> objConditions) {
        return getConditionsAsSQLStringUsingConnector(objConditions, cOptionTypeAnd, false);
    }

    /**
     * This routine combines the list of supplied conditions via the AND
     * connector, negating every condition after the first, to provide a SQL
     * string representation of the condition.
     *
     * @param objConditions a reference to the list containing the collection
     * of ANDed report conditions.
     * @return A string containing the ANDed SQL string representations of the
     * passed in set of conditions.
     */
    public String getNotConditionsAsSQLString(List<RGCondition> objConditions) {
        // Gives the first condition ANDed with the negation of each later one, e.g. "(A AND  NOT
        // B)".
        return getConditionsAsSQLStringUsingConnector(objConditions, cOptionTypeAnd, true);
    }

    /**
     * @param objConditions the collection of conditions that we are going to
     * process.
     * @param strConnectorType the type of connector to use in the where clause.
     * @param blnNegateEachCondition boolean that determines whether or not the
     * conditions after the first should have the NOT operator on them.
     * @return Returns a string of properly formated conditions combined by the
     * specified operators and operands within the collection of conditions
     * supplied.
     */
    public String getConditionsAsSQLStringUsingConnector(List<RGCondition> objConditions, String strConnectorType, boolean blnNegateEachCondition) {
        String strConditionString = "";
        String strTemp;
        // An empty list yields an empty string, not "()".
        if (!objConditions.isEmpty()) {
            // Get the string representation for the first condition object:
            if (objConditions.get(0).isSimpleCondition()) {
                strTemp = ((RGSimpleCondition) objConditions.get(0)).asSQLStringBasic();
            } else {
                strTemp = objConditions.get(0).asSQLString();
            }
            strConditionString = strTemp;
            
            // See if we have more than one condition object:
            for (int intIndex = 1; intIndex < objConditions.size(); intIndex++) {
                if (objConditions.get(intIndex).isSimpleCondition()) {
                    strTemp = ((RGSimpleCondition) objConditions.get(intIndex)).asSQLStringBasic();
                } else {
                    strTemp = objConditions.get(intIndex).asSQLString();
                }

                if (blnNegateEachCondition) {
                    strTemp = cSQLNotSymbol + strTemp;
                }
                // Example with negation: conditions A, B and C give "(A AND  NOT B AND  NOT C)".
                // The first condition is never negated.
                strConditionString = strConditionString + cSQLEmptyString + strConnectorType + cSQLEmptyString + strTemp;
            }
            
            // Wrap condition expression inside of parentheses:
            strConditionString = "(" + strConditionString + ")";
        }
        
        return strConditionString;
    }

    /**
     * This routine adds a named sql to_char function to a field.
     *
     * @param strFieldName The name of the field that the function should be
     * called with
     * @param strFormatString The format string passed to the TO_CHAR function.
     * @return Returns a string of the sql to_char function being applied the
     * field.
     */
    public String addSQLToCharFunctionToFieldName(String strFieldName, String strFormatString) {
        // The format string is inserted verbatim and needs its quotes from the caller; e.g. ("F",
        // "'YYYYMMDD'") gives TO_CHAR(F,'YYYYMMDD').
        return "TO_CHAR(" + strFieldName + "," + strFormatString + ")";
    }

    /**
     * This routine adds a substring function to an incoming field name.
     *
     * @param strFieldName The name of the field to have the function applied to
     * it.
     * @param intStart The start position of the substring
     * @param intLength The length of the substring
     * @return A string containing the initial field name with the SUBSTR
     * function applied to it.
     */
    public String addSQLSubstringFunctionToFieldName(String strFieldName, int intStart, int intLength) {
        // Oracle SUBSTR counts positions from 1, so an intStart of 1 begins at the first
        // character.
        return "SUBSTR(" + strFieldName + "," + intStart + "," + intLength + ")";
    }

    /**
     * This routine adds a SQL decode function to the incoming field name. If
     * the field value equals strSearchString, then the replacement string will
     * be returned. Otherwise, the field value is returned.
     *
     * @param strFieldName The name of the field that we will use in the DECODE
     * routine.
     * @param strSearchString The string that we are looking for within the
     * field value of the record.
     * @param strReplaceString The string to be used if it is equal to the
     * field value.
     * @return A string containing the final SQL statement to implment the
     * DECODE function.
     */
    public String addSQLDecodeFunctionToFieldName(String strFieldName, String strSearchString, String strReplaceString) {
        // The field name is passed again as the default, so values other than the search string
        // come through unchanged, e.g. DECODE(F,'A','B',F). The search and replacement strings are
        // inserted verbatim and must already carry any SQL quotes they need.
        return "DECODE(" + strFieldName + "," + strSearchString + "," + strReplaceString + "," + strFieldName + ")";
    }

    /**
     * The below method returns a boolean value that indicates if the supplied
     * string meets the 'NOTCondition' description.
     *
     * @param strOptionType The option type that we wish to use to determine if
     * we have an operand that represents a not condition.
     * @return Returns a value of True if the input meets the 'NOTCondition'
     * description.
     */
    public Boolean userConditionIsNotCondition(String strOptionType) {
        Boolean ret = false;
        // The comparison is exact and case-sensitive, and a null option type throws.
        if ((strOptionType.equals(cOptionTypeAndNot)) || (strOptionType.equals(cOptionTypeOrNot))) {
            ret = true;
        }

        return ret;
    }

    /**
     * The below method returns a boolean value that indicates if the supplied
     * string meets the 'OrCondition' description.
     *
     * @param strOptionType The option type that we wish to use to determine if
     * we have an operand that represents an orCondition.
     * @return Returns a value of True if the input meets the 'OrCondition'.
     */
    public Boolean userConditionIsOrCondition(String strOptionType) {
        Boolean ret = false;
        // "OR NOT" counts both as an OR condition here and as a NOT condition above.
        if ((strOptionType.equals(cOptionTypeOr)) || (strOptionType.equals(cOptionTypeOrNot))) {
            ret = true;
        }

        return ret;
    }

    /**
     * This routine provides a properly formated table list for placement in the
     * from clause of a SQL statement. If more than one table it is passed in
     * then they are separated by commas.
     *
     * @param objTables The collection of table names that we are going to
     * merge.
     * @return SQL string which should be contain a comma-delimited list of
     * tables.
     */
    public String getTablesAsSQLString(Set<RGReportTable> objTables) {

        // The set must hold at least one table, or get(0) throws. Tables appear in the set's
        // iteration order, separated by ", ".
        String strTableNames = new ArrayList<RGReportTable>(objTables).get(0).asSQLString();

        for (int intIndex = 1; intIndex < objTables.size(); intIndex++) {
            strTableNames += ", " + new ArrayList<RGReportTable>(objTables).get(intIndex).asSQLString();
        }
        return strTableNames;
    }

    /**
     * This routine indicates if a word is actually a SQL function.
     *
     * @param strWord The word that we wish to evaulate that determines if it is
     * a VALID SQL function or a name for a field.
     * @return Returns a value of True if the parameter is actually a SQL
     * function; otherwise, False is returned.
     */
    public Boolean isSqlFunction(String strWord) {
        
        // Only NVL, ROUND, MIN and MAX count; SUM, UPPER and SIGN do not. Lower-case names return
        // false.
        if ((strWord.equals("NVL"))
                || (strWord.equals(cSQLRoundFunction))
                || (strWord.equals(cSQLMinimumFunction))
                || (strWord.equals(cSQLMaximumFunction))) {
            return true;
        }

        return false;
    }

    public Boolean strExist(String sourceStr, String searchStr) {
        // An empty search string is always found, so it gives true.
        int position = sourceStr.indexOf(searchStr, 0);
        if (position >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This routine replaces all occurrences of a string within a string.
     *
     * @param strString The incoming string that will contain all of the
     * desired strings within it.
     * @param strTarget The string to look for
     * @param strRepalcement The string to replace the found strings with
     * @return Returns a string wherin all the strings within the strString
     * variable having the strTarget in them, are replaced with the strReplace.
     */
    public String replaceAllInString(String strString, String strTarget, String strRepalcement) {
        String strResult;

        strResult = strString;

        // An empty target is left alone to avoid looping forever:
        int intPosition = strTarget.isEmpty() ? -1 : strString.indexOf(strTarget);
        while (intPosition >= 0) {
            strResult = strString.substring(0, intPosition);
            strResult += strRepalcement;
            strResult += strString.substring(intPosition + strTarget.length());
            strString = strResult;
            // The search resumes after the inserted replacement, so a replacement that contains
            // the target is not replaced again. Example: replacing "a" with "aa" in "aba" gives
            // "aabaa".
            intPosition = strString.indexOf(strTarget, intPosition + strRepalcement.length());
        }

        return strResult;
    }

    /**
     * This routine looks at the incoming string for the supplied target string.
     * Once found, it replaces the contents of the target string within the
     * incoming base string.
     *
     * @param strString The base string
     * @param strTarget The target string that we are trying to find in the base
     * or strString
     * @param strReplacement The string that should replace the strTarget in the
     * base or strString
     * @return Returns the resulting string
     */
    public static String replaceInString(String strString, String strTarget, String strReplacement) {
        
        // Only the first occurrence is replaced, and an empty target returns the string unchanged.
        int intPosition = strString.indexOf(strTarget);

        String strResult;

        if (intPosition < 0 || strTarget.isEmpty()) {
            strResult = strString;
        } else {
            strResult = StringUtils.mid(strString, 0, intPosition);
            strResult = strResult + strReplacement;
            strResult = strResult + strString.substring(intPosition + strTarget.length());
        }

        return strResult;
    }

    /**
     * Splits "SORTTABLE.SORTFIELD;DESCTABLE.DESCFIELD" into four trimmed parts. Example: "ENC.CODE
     * ; DSC.NAME" gives ENC, CODE, DSC and NAME. A null or empty name gives four empty strings,
     * never nulls.
     */
    public static FGFieldName parseFGFieldName(String fieldName) {
        // To eliminate some 'null' field name problems, we must null check
        // the field name:   
        FGFieldName ret = new FGFieldName();
        
        int position = 0;
        int newPosition = 0;
        
        if ((fieldName == null) || 
                (fieldName.length()) <= 0) {
            ret.setSortTable("");
            ret.setSortField("");
            ret.setDescTable("");
            ret.setDescField("");
        } else {
            // Parse out the table name and the column name:
            // find then first period's position:
            position = fieldName.indexOf(".");
            // A non-empty name must contain a period; without one, indexOf returns -1 and
            // substring throws.
            ret.setSortTable(fieldName.substring(0, position).trim());

            // find the next semicolon's position:
            newPosition = fieldName.indexOf(";", position);
            // The semicolon is searched for only after the first period, so a semicolon before it
            // stays part of the sort table name.
            if (newPosition == -1) {
                // No description found. Do not set desc table and desc field names:
                ret.setSortField(fieldName.substring(position + 1).trim());
                ret.setDescTable("");
                ret.setDescField("");
            } else {
                // Description found.:
                ret.setSortField(fieldName.substring(position + 1, newPosition).trim());

                // Setup the new position positions:
                position = newPosition;
                newPosition = fieldName.indexOf(".", position + 1);
                // A description part without a period leaves both description names empty, while
                // the sort names stay set.
                if (newPosition != -1) {
                    ret.setDescTable(fieldName.substring(position + 1, newPosition).trim());
                    ret.setDescField(fieldName.substring(newPosition + 1).trim());
                } else {
                    ret.setDescTable("");
                    ret.setDescField("");
                }
            }
        }

        return ret;
    }

    /**
     * Returns a raw List of String. A null delimiter means "|", and a null input string throws.
     */
    public static List parseString(String strString, String strDelimiter) {

        List ret = new ArrayList();
        Boolean blnFinished = false;

        if (strDelimiter == null) {
            strDelimiter = cPipeDelimiter;
        }

        String strValue;
        int lngStartPosition = 0;
        int lngIndex = -1;
        int lngEndPosition;

        // Split the source string at each delimiter:
        while (!blnFinished) {
            lngIndex += 1;
            // The delimiter must be non-empty. An empty one matches at the same position every
            // time, so the start never advances and the loop never ends.
            lngEndPosition = strString.indexOf(strDelimiter, lngStartPosition);
            if (lngEndPosition < 0) {
                strValue = strString.substring(lngStartPosition);
            } else {
                strValue = strString.substring(lngStartPosition, lngEndPosition);
                lngStartPosition = lngEndPosition + strDelimiter.length();
            }
            ret.add(strValue);
            // Each delimiter adds one element: "a||b" gives ["a", "", "b"], a trailing delimiter
            // gives a trailing "", and an empty input gives [""].
            if (lngEndPosition < 0) {
                blnFinished = true;
            }
        }

        return ret;
    }

    public static List<String> parseCommaStringIntoCollection(String strString) {

        return parseStringIntoCollection(strString, ",");
    }

    /**
     * This method takes an incoming string and places the delimited values into
     * a collection object.
     *
     * @param strString This is the string value to be delimited.
     * @param strDelimiter This is the character or string delimiter that will
     * determine the end and start of each field.
     * @return The list containing the string values of the delimited string
     */
    public static List<String> parseStringIntoCollection(String strString, String strDelimiter)   {

        // Copies into a typed List<String> so callers avoid the raw type returned by parseString.
        List<String> retList = new ArrayList<String>();
        
        List<String> strList = parseString(strString, strDelimiter);
        
        for (String s : strList) {
            retList.add(s);
        }

        return retList;
    }

    public Date dateAsStartOfDay(Date dtDate) {
        // Returns the same Date object with its time of day unchanged.
        return dtDate;
    }

    public Date dateAsEndOfDay(Date dtDate) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(dtDate);
        // Built in the default time zone with milliseconds set to zero, so a time later in the
        // same second than 23:59:59.000 falls after the returned value. Example: 14:30 on any day
        // maps to 23:59:59.000 on that day.
        return new GregorianCalendar(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH),
                cal.get(GregorianCalendar.DAY_OF_MONTH), 23, 59, 59).getTime();
    }
}
