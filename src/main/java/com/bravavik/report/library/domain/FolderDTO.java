/*
 * Holds one folder of a tree together with the reports filed in it. Every field is set after
 * construction through setters, and both lists start empty, so a new folder can be filled without
 * creating them first.
 */
package com.bravavik.report.library.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the report library, with its subfolders and the report instances filed in it.
 */
public class FolderDTO implements Serializable
{
    private long objectid;
    private String name;
    /**
     * Boxed so a folder with no parent can carry null, unlike objectid, which reads 0 until it is
     * set.
     */
    private Long parentFolderId;
    private List <FolderDTO> children = new ArrayList <FolderDTO>();
    private List <ReportDTO> reports = new ArrayList <ReportDTO>();

    public long getObjectid()
    {
        return objectid;
    }

    public void setObjectid( long objectid )
    {
        this.objectid = objectid;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public Long getParentFolderId()
    {
        return parentFolderId;
    }

    public void setParentFolderId( Long parentFolderId )
    {
        this.parentFolderId = parentFolderId;
    }

    public List <FolderDTO> getChildren()
    {
        return children;
    }

    public void setChildren( List <FolderDTO> children )
    {
        this.children = children;
    }

    public List <ReportDTO> getReports()
    {
        return reports;
    }

    public void setReports( List <ReportDTO> reports )
    {
        this.reports = reports;
    }

    @Override
    public String toString()
    {
        // Gives, for example, "Budgets (42)" for a folder named Budgets with objectid 42.
        return name + " (" + objectid + ")";
    }
}
