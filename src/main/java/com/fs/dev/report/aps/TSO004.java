/*
 * Exports the report to an Excel file. processExport derives a report name and a print path from
 * the program, user and branch. It points the output file at that path with .xls appended and
 * returns the matching URL.
 */
package com.fs.dev.report.aps;

import com.fs.bean.misc.Trace;
import com.fs.dev.report.JReport;

import java.sql.Connection;
import java.util.Map;

public class TSO004 extends JReport {

    public TSO004() {
        super("TSO004");
    }

    @Override
    public String processExport(Connection conn, Map parameters) throws Exception {

    	// create names
        String rptname = composeReportName(getProgramid(), getUserid(), getUserBranch());
        String fname = composePrintPath(getRealPath(), getReportPath(), rptname, getUserid(), getUserBranch());
        // create excel url
        String excelurl = composeReportURL(getUrlPath(), getReportPath(), rptname) + ".xls";
        
        // create excel file
        String xlsname = fname + ".xls"; 
        // For a print path of /out/r1 the output file is /out/r1.xls.
        setOutputFile( xlsname );
        
        Trace.debug( this , "reportName=" + rptname + ", printPath=" + fname + ", reportUrl=" + excelurl );
        Trace.debug( this , "outputFile=" + xlsname );
        
        // return excel url
        return excelurl;
        
    }

}
