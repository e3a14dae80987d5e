package com.bravavik.report.crystal.reports;

import com.bravavik.report.crystal.params.CrystalReportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CrystalReportReader {

	private static final Logger LOG = Logger.getLogger(CrystalReportReader.class);
	
    /**
     * Every entry in the directory becomes a Report, subdirectories included, with no extension
     * filter. A missing or unreadable directory gives an empty list.
     */
    public static List<Report> getCrystalReportPath() {

        List<Report> pathList = new ArrayList<Report>();
        String path = null;

        String dirName = "C:\\BOEXI3.1\\reports";
        File dir = new File(dirName);
        String[] children = dir.list();
        if (children == null)
            return pathList;
        for (int i = 0; i < children.length; i++) {
        	Report r = new Report();
            // Get filename of file or directory
            String fileName = children[i];
            r.setReportName(fileName);
            // Example: "Sales.rpt" gives the full path C:\BOEXI3.1\reports\Sales.rpt.
            path = new File(dir, fileName).getPath();
            r.setReportPath(path);
            pathList.add(r);
        }

        return pathList;
    }

    public static void main(String args[]) {
        List<Report> filePaths = getCrystalReportPath();
        CrystalReportManager.renameCrystalReportFile(filePaths);
    }

}
