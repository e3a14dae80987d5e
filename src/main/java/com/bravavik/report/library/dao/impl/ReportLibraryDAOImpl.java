/*
 * Reads and edits the report library tables over JDBC: folders in rptfolder, report instances in
 * rptinstance and templates in rpttemplate. getTopNodeFolder loads every folder, attaches the
 * matching report instances to each, then builds a tree below the self-parented root folder by
 * recursive matching on parentfolderid. getReports returns templates followed by instances, both
 * filtered by the same type and name exclusions. Each database method borrows a connection through
 * Spring's DataSourceUtils, closes its statements in finally and releases the connection, and
 * passes any SQLException to AllianceExceptionHelper wrapped in an
 * AllianceServerSidePagingException. Categories are a fixed in-memory list, and the user name
 * comes from the security manager rather than the database.
 */
package com.bravavik.report.library.dao.impl;

import com.avega.error.AllianceExceptionHelper;
import com.avega.error.AllianceServerSidePagingException;
import com.bravavik.report.library.dao.ReportLibraryDAO;
import com.bravavik.report.library.domain.CategoryDTO;
import com.bravavik.report.library.domain.FolderDTO;
import com.bravavik.report.library.domain.ReportDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class ReportLibraryDAOImpl extends JdbcDaoSupport implements ReportLibraryDAO
{
    /**
     * SQL fragment appended to both the template and the instance query; it excludes every
     * template whose name is in this fixed list, so neither getReports nor the folder tree shows
     * such a template or any instance built on one.
     */
    private static final String INVALID_RPT_TEMPLATE = " t.name NOT IN" +
    " ( '(no report available)', 'Abstracting Activity List', 'Capitated Payment Audit Report', 'Capitated Payment Terms', 'Care" +
    " Categories', 'Care Delivery Settings', 'Chargeable Activity Equivalents', 'Clin/Fin Analytics: CABG Practitioner Comparison'," +
    " 'Clinical Activities', 'Clinical Path Outcomes', 'Clinical Screening', 'Clinical Screening: List of Encounters', 'Clinical/Financial" +
    " Analytics: AMI', 'Clinical/Financial Analytics: CABG', 'Clinical/Financial Analytics: Cesarean Section', 'Clinical/Financial Analytics: Hernia Repair', 'Clinical/Financial Analytics: Hip Replacement',"+
    " 'Clinical/Financial Analytics: Pneumonia', 'Encounter Summary', 'Encrypted Practitioner List', 'Implemented Pathway', 'Pathway Variance'," +
    " 'Patient Financial Responsibility Terms', 'Problem List', 'Quality Screen Definition', 'Summary of Charge Item Quantities by Practitioner' )";
    
    private static final Logger LOG = Logger.getLogger( ReportLibraryDAOImpl.class );
    
    /**
     * Loads every row of rptfolder as a flat, unordered list; parent links are resolved later by
     * getChildren. A NULL parentfolderid reads back as 0 because ResultSet.getLong maps SQL NULL
     * to 0.
     */
    private List <FolderDTO> getFolders()
    {
        final String sql = "SELECT objectid, name, parentfolderid FROM rptfolder";
        List <FolderDTO> folders = new ArrayList <FolderDTO>();
        Statement stmt = null;
        ResultSet rs = null;
        // DataSourceUtils returns the connection bound to the current Spring transaction when
        // there is one, so it must be handed back with releaseConnection rather than closed
        // directly; the finally block does that on every path.
        Connection conn = DataSourceUtils.getConnection( getDataSource() );
        try
        {
            stmt = conn.createStatement();
            rs = stmt.executeQuery( sql );
            while( rs.next() )
            {
                FolderDTO folderDTO = new FolderDTO();
                folderDTO.setObjectid( rs.getLong( "objectid" ) );
                folderDTO.setName( rs.getString( "name" ) );
                folderDTO.setParentFolderId( rs.getLong( "parentfolderid" ) );
                folders.add( folderDTO );
            }
        }
        catch( SQLException e )
        {
            // Wraps the SQLException with a message and hands it to AllianceExceptionHelper; the
            // other query methods below follow the same pattern.
            AllianceExceptionHelper.logAndThrowAllianceException( new AllianceServerSidePagingException(
                    "Report Library parameters not valid ", e ) );
        }
        finally
        {
            // The result set is closed before its statement, and a failure while closing is only
            // printed, so it neither replaces the original exception nor skips releasing the
            // connection.
            try
            {
                if( rs != null )
                    rs.close();
                if( stmt != null )
                    stmt.close();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection( conn, getDataSource() );
        }
        return folders;
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#getTopNodeFolder()
     */
    @Override
    public FolderDTO getTopNodeFolder()
    {
        // Every folder gets its report instances attached first, so the FolderDTO objects placed
        // in the tree already carry their reports.
        List <FolderDTO> folders = getFolders();
        folders = getFoldersWithReports( folders );     
        FolderDTO topFolder = new FolderDTO();
        // The root is the first folder whose parentfolderid equals its own objectid, and its
        // fields are copied into a new FolderDTO. If no folder is self-parented, topFolder stays a
        // bare new FolderDTO and children are matched against its default id.
        for( FolderDTO f : folders )
        {
            if( f.getObjectid() != f.getParentFolderId() )
                continue;
            topFolder.setName( f.getName() );
            topFolder.setObjectid( f.getObjectid() );
            topFolder.setParentFolderId( f.getParentFolderId() );
            // Removing the root is needed: its parent id is its own id, so getChildren would
            // otherwise find it as its own child and recurse without end. The break right after
            // stops the for-each before the changed list is iterated again.
            folders.remove( f );
            break;
        }
        topFolder.setChildren( getChildren( topFolder, folders ) );     
        return topFolder;
    }
    
    /**
     * Builds one level depth-first: each folder whose parentfolderid matches the parent's objectid
     * gets its own children filled by a recursive call over the same full list, then is added. For
     * example, with root 1, folder 2 (parent 1) and folder 3 (parent 2), the call for 1 finds 2,
     * recurses to find 3, and returns [2] with 2's children set to [3].
     */
    private List <FolderDTO> getChildren( FolderDTO parent, List <FolderDTO> folders )
    {
        List <FolderDTO> subChild = new ArrayList <FolderDTO>();
        for( FolderDTO f : folders )
        {
            // The == test catches the same object, and equals covers equal Long values held in
            // different objects; equals is called on the child's parent id, so that value must not
            // be null.
            if( f.getParentFolderId() == parent.getObjectid() || f.getParentFolderId().equals( parent.getObjectid() ) )
            {
                f.setChildren( getChildren( f, folders ) );
                subChild.add( f );
            }
        }
        return subChild;
    }
    
    /**
     * Queries all report instances once and, for each folder, collects the instances whose
     * folderid matches its objectid; for example, instances in folders 5, 5 and 7 give folder 5
     * two reports and folder 7 one. Every folder is returned in its original order, whether or not
     * it has reports.
     */
    private List <FolderDTO> getFoldersWithReports( List <FolderDTO> folders )
    {
        List <FolderDTO> ret = new ArrayList <FolderDTO>();
        List <ReportDTO> intances = getReportInstances();
        for( FolderDTO folder : folders )
        {
            List <ReportDTO> reports = new ArrayList <ReportDTO>();
            for( ReportDTO report : intances )
            {
                if( report.getFolderId() == folder.getObjectid() )
                    reports.add( report );
            }
            // setReports is called only when at least one instance matched, so a folder without
            // reports keeps whatever reports value it already had instead of getting an empty
            // list.
            if( !reports.isEmpty() )
                folder.setReports( reports );
            ret.add( folder );
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#insertFolder(com.bravavik.report.library.domain.FolderDTO)
     */
    @Override
    public void insertFolder( FolderDTO folder )
    {
        // objectid comes from the rptfolderseq sequence and lockversion starts at 0; only the name
        // and parent id are taken from the argument, and the generated id is not written back into
        // the FolderDTO.
        final String sql = "INSERT INTO " + "rptfolder (objectid, lockversion," + " NAME, parentfolderid)  " +
                "VALUES (rptfolderseq.nextval, 0, ?, ?) ";

        PreparedStatement ps = null;
        Connection conn = DataSourceUtils.getConnection( getDataSource() );
        try
        {
            ps = conn.prepareStatement( sql );
            ps.setString( 1, folder.getName() );
            // setLong unboxes the parent id, so a FolderDTO with no parent id fails here with a
            // NullPointerException instead of inserting NULL.
            ps.setLong( 2, folder.getParentFolderId() );
            ps.execute();
        }
        catch( SQLException e )
        {
            AllianceExceptionHelper.logAndThrowAllianceException( new AllianceServerSidePagingException(
                    "Failed to insert into rptFolder ", e ) );
        }
        finally
        {
            try
            {
                if( ps != null )
                    ps.close();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection( conn, getDataSource() );
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#updateFolder(com.bravavik.report.library.domain.FolderDTO)
     */
    @Override
    public void updateFolder( FolderDTO folder )
    {
        // Overwrites both the name and the parent of the row matching objectid, so a caller that
        // renames or moves a folder must supply both values; an id that matches no row changes
        // nothing and raises no error.
        final String sql = "UPDATE rptFolder SET name = ?, parentfolderid = ?" + " WHERE objectId = ? ";
        PreparedStatement ps = null;
        Connection conn = DataSourceUtils.getConnection( getDataSource() );
        try
        {
            ps = conn.prepareStatement( sql );
            ps.setString( 1, folder.getName() );
            ps.setLong( 2, folder.getParentFolderId() );
            ps.setLong( 3, folder.getObjectid() );
            ps.execute();
        }
        catch( SQLException e )
        {
            AllianceExceptionHelper.logAndThrowAllianceException( new AllianceServerSidePagingException(
                    "Failed to update into rptFolder ", e ) );
        }
        finally
        {
            try
            {
                if( ps != null )
                    ps.close();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection( conn, getDataSource() );
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#deleteFolder(com.bravavik.report.library.domain.FolderDTO)
     */
    @Override
    public void deleteFolder( FolderDTO folder )
    {
        final String sql = "DELETE FROM rptFolder WHERE objectId = ? ";
        PreparedStatement ps = null;
        // Folders named exactly Folders or General are refused before any connection is taken. The
        // check is case-sensitive and calls equals on the name, so a null name throws a
        // NullPointerException. Only this folder's row is deleted; its child folders and reports
        // are not touched here.
        if( folder.getName().equals( "Folders" ) || folder.getName().equals( "General" ))
        {
            throw new AllianceServerSidePagingException( "Can't delete " + folder.getObjectid() );
        }
        else
        {
            Connection conn = DataSourceUtils.getConnection(getDataSource());
            try
            {
                ps = conn.prepareStatement(sql);
                ps.setLong(1, folder.getObjectid());
                ps.execute();
            }
            catch (SQLException e)
            {
                AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
                        "Failed to delete into rptFolder ", e));
            }
            finally
            {
                try
                {
                    if( ps != null )
                        ps.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                DataSourceUtils.releaseConnection(conn, getDataSource());
            }
        }
    }

    private List <ReportDTO> getReportTemplates()
    {
        // Leaves out templates of type A or G and those with excluded names; the SQL is fixed
        // text, so the prepared statement takes no parameters.
        final String sql = "SELECT t.objectid, t.name , t.type, t.description FROM rpttemplate t " + "WHERE ( t.type NOT IN ('A','G') ) AND "
                + INVALID_RPT_TEMPLATE;
        List <ReportDTO> reports = new ArrayList <ReportDTO>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = DataSourceUtils.getConnection(getDataSource());
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while( rs.next() )
            {
                // Uses the five-argument ReportDTO constructor, passing the template name twice
                // along with the template objectid; no folder, date or instance fields are set for
                // templates.
                ReportDTO reportDTO = new ReportDTO( rs.getString( "name" ), 
                        rs.getString( "description" ), 
                        rs.getString("type"),
                        rs.getLong("objectid"),
                        rs.getString("name" ) );
                reports.add( reportDTO );
            }
        }
        catch( SQLException e )
        {
            AllianceExceptionHelper.logAndThrowAllianceException( new AllianceServerSidePagingException(
                    "Report Library parameters not valid ", e ) );
        }
        finally
        {
            try
            {
                if( rs != null )
                    rs.close();                
                if( ps != null )
                    ps.close();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection( conn, getDataSource() );
        }
        return reports;
    }
    
    private List <ReportDTO> getReportInstances()
    {
        // Joins each instance to its template and, through Oracle's (+) outer-join syntax, to its
        // folder, so instances with no matching folder still appear with a NULL folder_name. The
        // template filters match getReportTemplates, so an instance is listed only when its
        // template would be.
        final String sql = "SELECT i.objectid, i.name, i.createdcode, i.createddate, i.modifiedcode,  " +
                "      i.modifieddate, i.published, t.objectId as templateid, t.name AS template_name, t.type, i.description,  " +
                "      f.name as folder_name, i.folderid, i.subtitlename " +
                "  FROM rptinstance i, rpttemplate t, rptfolder f " +
                " WHERE i.templateid = t.objectid " +
                "   AND i.folderid = f.objectid(+) " +
                "   AND " + INVALID_RPT_TEMPLATE +
                "   AND t.type NOT IN ('A','G') ";
        List <ReportDTO> reports = new ArrayList <ReportDTO>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = DataSourceUtils.getConnection(getDataSource());
        try
        {
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while( rs.next() )
            {
                // A NULL folderid reads back as 0 through getLong, and that is the value
                // getFoldersWithReports compares with folder ids.
                ReportDTO reportDTO = new ReportDTO( 
                        rs.getString("name"), 
                        rs.getString("createdcode"), 
                        rs.getDate("createddate"), 
                        rs.getString("modifiedcode"), 
                        rs.getDate("modifieddate"), 
                        rs.getString("published"), 
                        rs.getString("description"), 
                        rs.getString("subtitlename"), 
                        rs.getString("folder_name"), 
                        rs.getLong("folderid"), 
                        rs.getString("type"), 
                        rs.getLong("objectid"),
                        rs.getLong("templateid"),
                        rs.getString("template_name" ));
                reports.add( reportDTO );
            }
        }
        catch( SQLException e )
        {
            AllianceExceptionHelper.logAndThrowAllianceException( new AllianceServerSidePagingException(
                    "Report Library parameters not valid ", e ) );
        }
        finally
        {
            try
            {
                if( rs != null )
                    rs.close();                
                if( ps != null )
                    ps.close();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection( conn, getDataSource() );
        }
        
        return reports;
    }   

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#getReports()
     */
    @Override
    public List <ReportDTO> getReports()
    {
        // Runs two separate queries, templates then instances, and concatenates the results with
        // all templates first, without sorting or removing duplicates.
        List <ReportDTO> reports = new ArrayList <ReportDTO>();
        List <ReportDTO> reportTemplates = getReportTemplates();
        List <ReportDTO> reportInstances = getReportInstances();
        reports.addAll( reportTemplates );
        reports.addAll( reportInstances );
        return reports;
    }
    
    private List <ReportDTO> getReportByCategory( String category, List <ReportDTO> reports )
    {
        List <ReportDTO> reportList = new ArrayList <ReportDTO>();
        for( ReportDTO report : reports )
        {
            if( report.getCategory().equals( category ) )
                reportList.add( report );
        }
        return reportList;
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#updateReport(com.bravavik.report.library.domain.ReportDTO)
     */
    @Override
    public void updateReport( ReportDTO report )
    {
        // Changes only the instance name. The row is found by getReportInstanceId, so templates,
        // which come from rpttemplate, are not renamed through this method.
        final String sql = "UPDATE rptInstance SET name = ? WHERE objectId = ? ";
        PreparedStatement ps = null;
        Connection conn = DataSourceUtils.getConnection(getDataSource());
        try
        {
            ps = conn.prepareStatement(sql);
            ps.setString(1, report.getName());
            ps.setLong(2, report.getReportInstanceId());
            ps.execute();
        }
        catch (SQLException e)
        {
            AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
                    "Failed to update into rptInstance ", e));
        }
        finally
        {
            try
            {
                if( ps != null )
                    ps.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection(conn, getDataSource());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#deleteReport(com.bravavik.report.library.domain.ReportDTO)
     */
    @Override
    public void deleteReport( ReportDTO report )
    {       
        // Removes one report instance: rows keyed by reportid are deleted from eight related
        // tables first and the rptInstance row last, all with the same instance id on one
        // connection. The method never commits or rolls back, so whether earlier deletes stay
        // after a later failure depends on the surrounding transaction.
        final String sqlRptinstanceall = "DELETE FROM rptinstanceall t WHERE t.reportid = ? ";
        final String sqlRptinstanceex = "DELETE FROM rptinstanceex t WHERE t.reportid = ? ";
        final String sqlRptinstancegroupjn = "DELETE FROM rptinstancegroupjn t WHERE t.reportid = ? ";
        final String sqlRptinstancegsjn = "DELETE FROM rptinstancegsjn t WHERE t.reportid = ? ";
        final String sqlRptinstancematch = "DELETE FROM rptinstancematch t WHERE t.reportid = ? ";
        final String sqlRptinstancemsjn = "DELETE FROM rptinstancemsjn t WHERE t.reportid = ? ";
        final String sqlRptinstanceparamjn = "DELETE FROM rptinstanceparamjn t WHERE t.reportid = ? ";
        final String sqlRptuserinstancefavoritejn = "DELETE FROM rptuserinstancefavoritejn t WHERE t.reportid = ? ";
        final String sqlRptInstance = "DELETE FROM rptInstance WHERE objectid = ? ";
        
        PreparedStatement ps = null;
        Connection conn = DataSourceUtils.getConnection(getDataSource());
        try
        {
            ps = conn.prepareStatement(sqlRptinstanceall);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            // Each statement is closed before ps is reassigned, so only the last one is still open
            // when the finally block closes it.
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstanceex);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstancegroupjn);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstancegsjn);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstancematch);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstancemsjn);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptinstanceparamjn);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            ps = conn.prepareStatement(sqlRptuserinstancefavoritejn);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
            ps.close();
            
            // The instance row goes last, after every table that refers to it by reportid has been
            // cleared.
            ps = conn.prepareStatement(sqlRptInstance);
            ps.setLong(1, report.getReportInstanceId());
            ps.execute();
        }
        catch (SQLException e)
        {
            AllianceExceptionHelper.logAndThrowAllianceException(new AllianceServerSidePagingException(
                    "Failed to delete rptInstance ", e));
        }
        finally
        {
            try
            {
                if( ps != null )
                    ps.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            DataSourceUtils.releaseConnection(conn, getDataSource());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#getCategories()
     */
    @Override
    public List <CategoryDTO> getCategories()
    {
        // Returns two fixed top-level categories, Template and Instance, without database access.
        // Each gets its own fresh list from getChildCategories, so changing one parent's children
        // does not change the other's.
        List <CategoryDTO> categories = new ArrayList <CategoryDTO>();
        CategoryDTO templateCategory = new CategoryDTO( "Template", "Templates" );
        templateCategory.setChildCategories( getChildCategories() );
        categories.add( templateCategory );
        
        CategoryDTO instanceCategory = new CategoryDTO( "Instance", "Reports" );
        instanceCategory.setChildCategories( getChildCategories() );
        categories.add( instanceCategory );
        
        return categories;
    }
    
    private List <CategoryDTO> getChildCategories()
    {
        // Codes come in the order B, C, D, F, E, H, with F before E; callers see this list order,
        // not an order sorted by code.
        List <CategoryDTO> categories = new ArrayList <CategoryDTO>();
        categories.add( new CategoryDTO( "B", "Consumers and Encounters" ) );
        categories.add( new CategoryDTO( "C", "Contract and A/R Management" ) );
        categories.add( new CategoryDTO( "D", "Costing" ) );
        categories.add( new CategoryDTO( "F", "Flexible Reports" ) );
        categories.add( new CategoryDTO( "E", "General Reports" ) );
        categories.add( new CategoryDTO( "H", "Profitability and Utilization" ) );
        return categories;
    }

    /*
     * (non-Javadoc)
     * @see com.bravavik.report.library.dao.ReportLibraryDAO#getUserDisplayName()
     */
    @Override
    public String getUserDisplayName()
    {
        // Reads the display name of the user currently held by the SecurityManager singleton,
        // without touching the database.
        return com.avega.security.SecurityManager.getInstance().getUser().getDisplayName();
    }
}
