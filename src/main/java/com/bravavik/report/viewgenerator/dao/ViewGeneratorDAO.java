/*
 * Declares data access for a view generator: running raw SQL, loading a template by ID, drawing
 * the next sequence number, and reading tables, join conditions and display fields for a template.
 */
package com.bravavik.report.viewgenerator.dao;

import com.bravavik.report.viewgenerator.domain.RGCondition;
import com.bravavik.report.viewgenerator.domain.RGJoinCondition;
import com.bravavik.report.viewgenerator.domain.RGReportDisplayField;
import com.bravavik.report.viewgenerator.domain.RGReportTable;
import com.bravavik.report.viewgenerator.domain.RGTemplate;

import java.util.List;

public interface ViewGeneratorDAO {

    /**
     * Takes one complete SQL string; the signature has no way to pass bound parameters.
     */
    public void execute(String sql);

    public RGTemplate getFlexReportTemplate(Long reportTemplateID);

    public Long getRptFlexReportSeq();

    public List<RGReportTable> getDBReportTables(RGTemplate reportTemplate);

    public List<RGJoinCondition> getDBJoinConditions(RGTemplate reportTemplate);

    public List<RGReportDisplayField> getDbGetDisplayFields(RGTemplate flexReport);

    public List<Integer> getDBGetSelectedContractsCount(RGCondition condition);

}
