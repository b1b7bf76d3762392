/*
 * Fills JasperReports layouts and writes the result as PDF, HTML, XML, XLS, TXT or CSV files,
 * returning a URL for the last file written. A caller starts with runReport or getReport, which
 * store the parameter map, user, program id, paths and an optional list of row maps, then hand
 * control to the inherited run. Export goes through processExport: when a row list is present the
 * inherited export path is used; otherwise processBuildInExport exports each requested type
 * itself. The params and dataSources fields carry state from getReport into createParameters,
 * processDataSource and processExport, so they must be set before export runs.
 */
package com.fs.dev.report;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.GlobalVariable;
import com.lowagie.text.FontFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

/**
 * Class เพื่อสร้าง report ที่ต้องการทำ iReport
 *
 */
public class IReport extends JReport {
    /**
     * Caller-supplied report parameters; createParameters merges them into every parameter map,
     * and getReport adds print date, connection, company name and user into this same map object.
     */
    private Map  params = null;
    /**
     * Rows for the report as a list of maps; when non-null, processExport takes the inherited path
     * and processDataSource wraps them for JasperReports.
     */
    private List dataSources = null;
/**
 * Default constructor IReport.
 */
public IReport() {
    super();
}

/**
 * Constructor IReport.
 * @param reporter
 */
public IReport(JReportTemplate reporter) {
    super(reporter);
}

/**
 * Constructor IReport.
 * @param id
 */
public IReport(String id) {
    super(id);

}

/**
 * Constructor IReport.
 * @param id
 * @param template
 */
public IReport(String id,JReportTemplate template) {
    super(id,template);
}

/**
 * Constructor IReport.
 * @param id
 * @param reportable
 */
public IReport(String id,String reportable) {
    super(id,reportable);
}

    /**
     * Method สำหรับทดสอบระบบ
     * @param args
     */
    public static void main(String[] args) {
        // Any Throwable, including errors raised while reading arguments, is caught here and
        // printed rather than ending the program with an exception.
        try {
            if (args.length > 0) {
                IReport report = new IReport();
                // Pooling is turned off for the command-line run before readArguments, so whatever
                // connection the arguments lead to is opened without the pool.
                report.setConnectionPool(false);
                report.readArguments(args);
                report.runApplication();
            }
            else
                usage();
        } catch (Throwable ex) {
            ex.printStackTrace(System.err);
            // For SQL failures the vendor error code is printed as well, since the stack trace
            // alone does not show it.
            if (ex instanceof SQLException) {
                System.err.println("ERROR CODE : " + ((SQLException) ex).getErrorCode());
            }
        }
    }

    public static void usage() {
        usage(IReport.class);
    }
/**
 * Create Standard User Parameters
 * @param privateConnection Connection variable
 * @param centerConnection Connection variable
 * @param globalConnection Connection variable
 * @param transientVar transient variable
 * @return Map
 */
public Map createParameters(
                                 Connection privateConnection,
                                 Connection centerConnection,
                                 Connection globalConnection,
                                 Map transientVar)
    throws Exception {
    // The inherited map is the base; a null result is replaced so the puts below never fail.
    Map result = super.createParameters(privateConnection,centerConnection,globalConnection,transientVar);
    if (result == null)
        result = new HashMap();
    // Stored params are added after the inherited entries, so on a shared key the caller's value
    // wins.
    if (params != null)
        result.putAll(params);
    // Print date and the three company names are always written last, overriding any value of the
    // same key from params or the parent; a missing global variable becomes a null value under its
    // key.
    result.put("Printdate",new Date(System.currentTimeMillis()));
    result.put("COMPANY_NAME",GlobalVariable.getVariable("COMPANY_NAME"));
    result.put("COMPANY_ENAME",GlobalVariable.getVariable("COMPANY_ENAME"));
    result.put("COMPANY_TNAME",GlobalVariable.getVariable("COMPANY_TNAME"));    
    // User and connect_tmp are filled only when absent, so a value already set by getReport or the
    // caller is kept.
    if (result.get("User") == null)
        result.put("User",getUserid());
    if (result.get("connect_tmp") == null)
        result.put("connect_tmp",privateConnection);                
	return result;
}

/**
 * Method exportBuildInToHTML
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToHTML(
    Connection connection,
    Map transientVar)
    throws Exception {

    // Report name, layout file and output path are built the same way in all six export methods;
    // only the extension and exporter settings differ between them.
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	// The returned URL and the file on disk share the report name and extension, so the URL points
	// at the file this method writes.
	String reportUrl =
		composeReportURL(getUrlPath(), getReportPath(), reportName)+".html";
	String outFile   = printPath + ".html";

	String printFile = printPath + ".jrprint";

	// The output file is recorded on the report before filling, so it is already set even if
	// filling or export then throws.
	setOutputFile(outFile);
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);
	System.out.println(
		this+" reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);

	// A JRDataSource stored under the key datasource takes priority; without one the layout runs
	// its own query on the given connection. transientVar also serves as the fill parameter map,
	// so every entry in it is visible to the layout as a parameter.
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
	JRHtmlExporter exporter = new JRHtmlExporter();
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	// The encoding key is reached through the CSV parameter class, but it is the common exporter
	// key, so it applies to the HTML output as well.
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

/**
 * Method exportBuildInToPDF
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToPDF(
    Connection connection,
    Map transientVar)
    throws Exception {
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	String reportUrl =
		composeReportURL(getUrlPath(), getReportPath(), reportName)+".pdf";
	String outFile   = printPath + ".pdf";

	String printFile = printPath + ".jrprint";

	setOutputFile(outFile);

	// This is a static iText setting, so turning embedding on here stays in force for all later
	// PDF output in the same JVM, not only for this report.
	FontFactory.defaultEmbedding = true;
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile
			+ ",embeding="
			+ FontFactory.defaultEmbedding);
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	// Same choice as in the HTML export: a datasource entry in transientVar wins over querying
	// through the connection.
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
    JRExporter exporter = new JRPdfExporter();
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

/**
 * Method exportBuildInToXLS
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToXLS(
    Connection connection,
    Map transientVar)
    throws Exception {
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	// The spreadsheet variant also returns its URL with the matching extension, which
	// processBuildInExport may hand back to the caller.
	String reportUrl = composeReportURL(getUrlPath(), getReportPath(), reportName) + ".xls";
	String outFile   = printPath + ".xls";
	String printFile = printPath + ".jrprint";
	setOutputFile(outFile);
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);
			
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
    JRXlsExporter exporter = new JRXlsExporter();
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	// Cell type detection writes numbers and dates as typed cells instead of text; a transparent
	// page background and the removal of empty columns between fields keep the sheet compact.
	exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
	exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
	exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, Boolean.TRUE); 
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");	
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

/**
 * Method exportBuildInToTXT
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToTXT(
    Connection connection,
    Map transientVar)
    throws Exception {
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	String reportUrl =
		composeReportURL(getUrlPath(), getReportPath(), reportName)+".txt";
	String outFile   = printPath + ".txt";

	String printFile = printPath + ".jrprint";

	setOutputFile(outFile);
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);
			
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
    JRTextExporter exporter = new JRTextExporter();
	// The text exporter maps the page onto a character grid of 5 by 16 units per character; for
	// example a 595 by 842 page gives 595/5 = 119 columns and 842/16 = 52 whole rows, so narrower
	// cells leave less room for text.
	exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Float(5));
	exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Float(16));
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");	
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

/**
 * Method exportBuildInToXML
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToXML(
    Connection connection,
    Map transientVar)
    throws Exception {
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	String reportUrl =
		composeReportURL(getUrlPath(), getReportPath(), reportName)+".xml";
	String outFile   = printPath + ".xml";

	String printFile = printPath + ".jrprint";

	setOutputFile(outFile);
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);
			
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
    // The XML exporter writes the filled report structure rather than a printable layout.
    JRXmlExporter exporter = new JRXmlExporter();
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");	
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

/**
 * Method exportBuildInToCSV
 * @param connection
 * @param transientVar
 * @return String
 */
public String exportBuildInToCSV(
    Connection connection,
    Map transientVar)
    throws Exception {
    String reportName = composeReportName(getReportid(), getUserid(), getUserBranch());
    String layoutFile = composeLayoutFile(
                                        getRealPath(),
                                        getProgramid());		
    String printPath =
                composePrintPath(
                                getRealPath(),
                                getOutPath(),
                                reportName,
                                getUserid(),
                                getUserBranch());
	String reportUrl =
		composeReportURL(getUrlPath(), getReportPath(), reportName)+".csv";
	String outFile   = printPath + ".csv";
	String printFile = printPath + ".jrprint";
	setOutputFile(outFile);
	Trace.debug(
		this,
		"reportName="
			+ reportName
			+ ", layoutFile="
			+ layoutFile
			+ ",printPath="
			+ printPath
			+ ",reportUrl="
			+ reportUrl
			+ ",printFile="
			+ printFile);
			
	Object ds = transientVar.get("datasource");
	JasperPrint jasperPrint = null;
	if (ds != null)
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
	else
		jasperPrint = JasperFillManager.fillReport(layoutFile, transientVar, connection);
    JRCsvExporter exporter = new JRCsvExporter();
	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
	// Fields are separated by a comma; a field containing a comma relies on the exporter's own
	// quoting.
	exporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ",");
	exporter.setParameter(JRCsvExporterParameter.CHARACTER_ENCODING, "tis-620");
	exporter.exportReport();
	Trace.debug(this, "outputFile=" + outFile);
	return reportUrl;
}

	/**
	 * @return Returns the dataSources.
	 */
	public List getDataSources() {
		return dataSources;
	}
	/**
	 * @return Returns the params.
	 */
	public Map getParameters() {
		return params;
	}

/**
 * Method สำหรับทำการ Export Report ต่างๆ
 * @param connection
 * @param programid
 * @param parameters
 * @param userid
 * @param listDataSource
 * @throws Exception
 */
public void getReport(Connection connection, String programid, Map parameters, String userid,List listDataSource)
	throws Exception {
    // The caller's map is kept as the same object, not a copy, so the entries put below also
    // appear in the caller's map.
    this.params = parameters;
    if (params == null)
        params = new HashMap();

    // Without a user id the current user supplied by the parent is used, and that value is stored
    // both as the User parameter and as the report's user.
    if (userid == null) {
        userid = getCurrentUser();
    }

	params.put("Printdate",new Date(System.currentTimeMillis()));
	// The connection is placed in the map so the layout can reach it as connect_tmp;
	// createParameters later keeps this value because the key is no longer absent.
	params.put("connect_tmp",connection);
    params.put("COMPANY_NAME",GlobalVariable.getVariable("COMPANY_NAME"));
    params.put("User",userid);
	setConnection(connection);
	setUserid(userid);
	setProgramid(programid);
	// The program id doubles as the report id, so the layout file and the output file name both
	// derive from it.
	setReportid(programid);
	// Root, layout and output paths come from global variables named PATH, REPORT_PATH and
	// OUTPUT_PATH; a missing one leaves that path null.
	setRealPath((String)GlobalVariable.getVariable("PATH"));
	setXmlPath((String)GlobalVariable.getVariable("REPORT_PATH"));
	setOutPath((String)GlobalVariable.getVariable("OUTPUT_PATH"));
	setDirectory("");
	// The row list must be stored before run, because processExport and processDataSource read it
	// during the run to choose the export path.
	this.dataSources = listDataSource;
	run();		
}

/**
* Method เพื่อ Process การ export report ทั้ง 6 รูปแบบ
* @param connection
* @param transientVar
* @return String
* @throws Exception
*/
public String processBuildInExport(
	Connection connection,
	Map transientVar)
	throws Exception {
    // Every recognised type is exported in list order, and each match overwrites result, so the
    // URL of the last recognised type is returned; for types pdf then XLS both files are written
    // and the .xls URL comes back.
    String result = null;
    String[] types = getTypes();
    if (types != null) {        
        for (String type:types) {
            // Null entries and unknown names are skipped; matching ignores case, so PDF and pdf
            // are the same type.
            if (type == null)
                continue;
            if ("pdf".equalsIgnoreCase(type)) {
        	   result = exportBuildInToPDF(connection,transientVar);
            }
            if ("html".equalsIgnoreCase(type)) {
        	   result = exportBuildInToHTML(connection,transientVar);
            }
            if ("xml".equalsIgnoreCase(type)) {
        	   result = exportBuildInToXML(connection,transientVar);
            }
            if ("xls".equalsIgnoreCase(type)) {
        	   result = exportBuildInToXLS(connection,transientVar);
            }
            if ("txt".equalsIgnoreCase(type)) {
        	   result = exportBuildInToTXT(connection,transientVar);
            }
            if ("csv".equalsIgnoreCase(type)) {
        	   result = exportBuildInToCSV(connection,transientVar);
           }            
        }
    }// end types null
    // With no type list, an empty one, or no recognised entry, a PDF is produced so the caller
    // always gets a URL.
    if (result == null)
	   result = exportBuildInToPDF(connection,transientVar);
    return result;
}

/**
 * Method processDataSource
 * @param privateConnection
 * @param centerConnection
 * @param globalConnection
 * @param transientVar
 * @return Object
 * @throws Exception
 */
public Object processDataSource(
    	Connection privateConnection,
    	Connection centerConnection,
    	Connection globalConnection,
    	Map transientVar) throws Exception {
	// Each list element becomes one record whose map keys are the field names; with no list this
	// returns null.
	if (dataSources != null)
		return new JRMapCollectionDataSource(dataSources);
	return null;
}

/**
 * Method processExport
 * @param connection Connection
 * @param transientVar Map
 * @return String
 * @throws Exception
 */
public String processExport(
	Connection connection,
	Map transientVar)
	throws Exception {
    String result = null;
	// A stored row list sends export through the inherited path, which can use processDataSource;
	// without a list, processBuildInExport fills from a datasource entry in transientVar or from
	// the connection.
	if (dataSources != null)
		result = super.processExport(connection,transientVar);
	else
		result = processBuildInExport(connection,transientVar);
	return result;
}

/**
 * Run a report
 */
public void runReport(Connection connection, String programid,HashMap parameters,String userid)
	throws Exception {	
	runReport(connection, programid, parameters,userid,null);	
}

/**
* Run a report
*/
public void runReport(Connection connection, String programid,HashMap parameters,String userid,List listDataSource)
	throws Exception {	
    // The program id is upper-cased before use, so a null program id throws a NullPointerException
    // here, before any parameters are stored.
    getReport(connection,programid.toUpperCase(),parameters,userid,listDataSource);	
}

/**
 * Run a report
 */
public void runReport(String programid,HashMap parameters,String userid)
	throws Exception {
    runReport(programid, parameters,userid,null);
}

/**
 * Run a report
 */
public void runReport(String programid,HashMap parameters,String userid,List listDataSource)
	throws Exception {
    // The stored connection is passed on, so it must already be set when this overload is used.
    runReport(getConnection(),programid, parameters,userid,listDataSource);
}

	/**
	 * @param dataSources The dataSources to set.
	 */
	public void setDataSources(List dataSources) {
		// Setting a list here switches processExport to the inherited path on the next export;
		// setting null switches it back to the built-in formats.
		this.dataSources = dataSources;
	}
	/**
	 * @param parameters The params to set.
	 */
	public void setParameters(Map parameters) {
		// The map is stored as given; createParameters merges it into each parameter map it
		// builds.
		this.params = parameters;
	}
}
