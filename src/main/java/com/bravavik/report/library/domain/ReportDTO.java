/*
 * Carries one library report in read-mostly form: apart from the name, every value is fixed by
 * whichever constructor built it and can only be read afterwards. A template built with the short
 * constructor keeps null for the created, modified, published, subtitle and folder values, and
 * zero for folderId and reportInstanceId.
 */
package com.bravavik.report.library.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A report of the library: either a template (built with the five-argument constructor) or a
 * saved report instance of a template (the fourteen-argument constructor). The category is the
 * template type.
 */
public class ReportDTO implements Serializable
{
    private String name;
    private String createdCode;
    private Date createdDate;
    private String modifiedCode;
    private Date modifiedDate;
    private String published;
    private String description;
    private String subtitleName;
    private String folderName;
    private long folderId;
    private String category;
    /**
     * A primitive long, so it reads 0, not null, on a template where no instance exists.
     */
    private long reportInstanceId;
    private long reportTemplateId;
    private String templateName;

    public ReportDTO( String name, String description, String category, long reportTemplateId, String templateName )
    {
        this.name = name;
        this.description = description;
        this.category = category;
        this.reportTemplateId = reportTemplateId;
        this.templateName = templateName;
    }

    public ReportDTO( String name, String createdCode, Date createdDate, String modifiedCode, Date modifiedDate,
            String published, String description, String subtitleName, String folderName, long folderId,
            String category, long reportInstanceId, long reportTemplateId, String templateName )
    {
        // Delegating first sets the five values both kinds share in one place, so this constructor
        // only adds the instance values; the call must stay the first statement.
        this( name, description, category, reportTemplateId, templateName );
        this.createdCode = createdCode;
        this.createdDate = createdDate;
        this.modifiedCode = modifiedCode;
        this.modifiedDate = modifiedDate;
        this.published = published;
        this.subtitleName = subtitleName;
        this.folderName = folderName;
        this.folderId = folderId;
        this.reportInstanceId = reportInstanceId;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The only setter, so the name is the one value that can change after construction.
     */
    public void setName( String name )
    {
        this.name = name;
    }

    public String getCreatedCode()
    {
        return createdCode;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public String getModifiedCode()
    {
        return modifiedCode;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public String getPublished()
    {
        return published;
    }

    public String getDescription()
    {
        return description;
    }

    public String getSubtitleName()
    {
        return subtitleName;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public long getFolderId()
    {
        return folderId;
    }

    public String getCategory()
    {
        return category;
    }

    public long getReportInstanceId()
    {
        return reportInstanceId;
    }

    public long getReportTemplateId()
    {
        return reportTemplateId;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    @Override
    public String toString()
    {
        // Prints, for example, "Monthly Charges [Finance]" for name Monthly Charges and category
        // Finance; a report with no category shows "[null]".
        return name + " [" + category + "]";
    }
}
