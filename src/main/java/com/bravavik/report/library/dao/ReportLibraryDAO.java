/*
 * Declares the data operations for the report library: reading the folder tree, adding, editing
 * and removing folders, listing, updating and deleting reports, listing report categories, and
 * fetching the current user's display name.
 */
package com.bravavik.report.library.dao;

import com.bravavik.report.library.domain.CategoryDTO;
import com.bravavik.report.library.domain.FolderDTO;
import com.bravavik.report.library.domain.ReportDTO;

import java.util.List;

public interface ReportLibraryDAO
{
    public FolderDTO getTopNodeFolder();
    
    public void insertFolder(final FolderDTO folder);

    public void updateFolder(final FolderDTO folder);
    
    public void deleteFolder(final FolderDTO folder);

    public List<ReportDTO> getReports();
    
    public void updateReport(final ReportDTO report);
    
    public void deleteReport(final ReportDTO report);

    public List<CategoryDTO> getCategories();
    
    public String getUserDisplayName();

}
