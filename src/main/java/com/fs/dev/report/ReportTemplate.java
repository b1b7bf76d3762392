package com.fs.dev.report;

import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.template.ProcessTemplate;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p><b>Description:</b> Subclass from ReportingTemplate.
 *                    <br>&nbsp;&nbsp;&nbsp;
 *                    ReportTemplate is predefined class for implement report.
 *                    There are parameters like userid, branch, filename...
 *                    to composed data. ExportReportInterface will be declared
 *                    for customize and create actual report.
 * @see ReportingTemplate
 * @see ExportReportInterface
 */
public class ReportTemplate extends ReportingTemplate implements ExportReportInterface {
    private String imagefile = null, realpath = null, urlpath = null, reportpath = "out", outpath = "out";
    private String progid = null, repid = null, userid = null, userPassword = null, userbranch = "";
    private String[] arguments = null;
    private String outputfile = null;
    private boolean uppercase = false;
    private int clearingdays = 3;
    private boolean clearing = false;
    private String directory = null;
    private String xmlpath = "xml";
    private String extension = ".jasper";
    private boolean isolated = true;
    private boolean xml = false;
    private String xmlContents = null, xmlFile = null, xmlOutFile = null;
    private boolean xmlPrinting = false;
    private String encoding = "TIS-620";
    private Date dodate = null;
    private String dateable = null;

    /**
     * Default Constructor.
     * Create JReport object & initialize default values that reading from
     * java.init & global_config.xml.
     * <br>&nbsp;&nbsp;&nbsp;
     * If application need to customize path, image such data can be override
     * in source executor.
     */
    public ReportTemplate() {
        super();
        initialize();
    }//ReportTemplate

    /**
     * Constructor.
     * Create report template object & set name as name arguments.
     * @param name Name of ReportTemplate object.
     */
    public ReportTemplate(String name) {
        super(name);
        initialize();
    }//ReportTemplate

    /**
     * Constructor.
     * Create thread based object & set it as name arguments.
     * @param group ThreadGroup to grouping thread by standard of design.
     * @param name Name of ReportTemplate object.
     */
    public ReportTemplate(ThreadGroup group,String name) {
        super(group,name);
        initialize();
    }//ReportTemplate

    /**
     * Create final layout file name that combine path, directory,
     * subdirectory, program id, extension.
     * @param path Prepend path before compose with extension.
     * @param dir Subpath before subdirectory.
     * @param xpath Subdirectory before program id.
     * @param progid Program id.
     * @param extension Extension file, e.g. .jreport ...
     * @return Report name with combined path & extension.
     */
    public static String composeLayoutFile(String path,String dir,String xpath,String progid,String extension) {
      if (xpath != null && xpath.charAt(xpath.length()-1) == File.separatorChar) {
          StringBuffer buffer = new StringBuffer();
          if (path != null) buffer.append(path);
          if (dir != null) buffer.append(dir.length() > 0 ? File.separator + dir : dir);
          buffer.append(xpath.length() > 0 ? File.separator + xpath : xpath);
          buffer.append(progid + extension);
          return buffer.toString();
      }//if
      StringBuffer buffer = new StringBuffer();
      if (path != null) buffer.append(path);
      if (dir != null) buffer.append(dir.length() > 0 ? File.separator + dir : dir);
      if (xpath != null) buffer.append(xpath.length() > 0 ? File.separator + xpath : xpath);
      buffer.append(File.separator + progid+extension);
      return buffer.toString();
    }//composeLayoutFile

    /**
     * Compose report path with paramters.
     * @param path Real file system path.
     * @param reportPath Report path which is predefined within application.
     * @param reportName Report filename that make it readable in function textportable.
     * @return Combined real path that ready to use for create report.
     * @throws Exception No filesystem accesibility.
     */
    public static String composePrintPath(String path,String reportPath,String reportName) throws Exception {
        return composePrintPath(path,reportPath,reportName,null,null);
    }//composePrintPath

    /**
     * Compose report path with paramters.
     * @param path Real file system path.
     * @param reportPath Report path which is predefined within application.
     * @param reportName Report filename that make it readable in function textportable.
     * @param user User name to log into mainframe.
     * @param branch Default active branch in mainframe.
     * @return Combined real path that ready to use for create report.
     * @throws Exception No filesystem accesibility.
     */
    public static String composePrintPath(String path,String reportPath,String reportName,String user,String branch) throws Exception {
        if (path == null) path = "";
        if (reportName == null || reportName.equals("")) reportName = "report";
        if (user == null) user = "";
      File userdir = null;
      if (reportPath.charAt(reportPath.length()-1) == File.separatorChar) {
          userdir = new File(path + File.separator + reportPath + user);
          if (!userdir.exists()) userdir.mkdirs();
          return path + File.separator + reportPath + user + File.separator + reportName;
      }//if
      userdir = new File(path + File.separator + reportPath + File.separator + user);
      if (!userdir.exists()) userdir.mkdirs();
      return path + File.separator + reportPath + File.separator + user + File.separator + reportName;
    }//composePrintPath

    /**
     * Try to compose report name.
     * composeReportName can compose reportname with addition timestamp,
     * if it need to assign parameter JREPORTNAME_WITH_TIMESTAMP to true in global_config.xml.
     * @param repid Reportname.
     * @param user User name to log into mainframe.
     * @param branch Default active branch in mainframe.
     * @return Report name with timestamp.
     */
    public static String composeReportName(String repid,String user,String branch) {
      Object value = GlobalVariable.getVariable("JREPORTNAME_WITH_TIMESTAMP");
      if (value != null && "true".equalsIgnoreCase(value.toString())) return composeReportNameWithTimestamp(repid,user,branch);
      return repid == null ? user + branch : repid;
    }//composeReportName

    /**
     * Append current timestamp with report name & user, branch.
     * @param repid Reportname.
     * @param user User name to log into mainframe.
     * @param branch Default active branch in mainframe.
     * @return Combined report name with current timestamp.
     */
    public static String composeReportNameWithTimestamp(String repid,String user,String branch) {
        if (repid == null) repid = "";
        return repid + "_" + user + branch + "_" + getServerTime("yyyyMMddHHmmss");
    }//composeReportNameWithTimestamp

    /**
     * Compose report URL with paramters.
     * @param urlpath Reportpath.
     * @param reportPath URL path to access report.
     * @param reportName Report name.
     * @return Application report URL.
     */
    public static String composeReportURL(String urlpath,String reportPath,String reportName) {
        if (urlpath == null) urlpath = "";
        if (reportName == null || reportName.equals("")) reportName = "report";
        return urlpath + "/" + reportPath + "/" + reportName;
    }//composeReportURL

    /**
     * Get current user that logged in system environment.
     * @return Logged in user.
     */
    public static String getCurrentUser() {return System.getProperty("user.name");}

    /**
     * getServerTime from local server with default format : yyyyMMddHHmmss.
     * @return Current date & time with format yyyyMMddHHmmss.
     */
    public static String getServerTime() {
        return getServerTime("yyyyMMddHHmmss");
    }

    /**
     * getServerTime from local server with specified format.
     * @param pic Timestamp format, e.g. dd/MM/yyyy, yyyyMMddHHmmssSSSS.
     * @return Date & time with specified format argument.
     */
    public static String getServerTime(String pic) {
         Calendar calendar = Calendar.getInstance();
         java.util.Date servertime = calendar.getTime();
         SimpleDateFormat dfr = new SimpleDateFormat(pic);
         return dfr.format(servertime);
    }

    /**
     * Initialize parameters that using as global variables.
     * <br>&nbsp;&nbsp;&nbsp;
     * Global variables can override in java init file either or global_config.xml.
     * 1. JREPORT_PATH_UPPERCASE=true/false<br>
     * 2. JREPORT_EXTENSION=.jreport/.jasper<br>
     * 3. PATH=Realpath of project.<br>
     * 4. URL_PATH=URL of project.<br>
     * 5. REPORT_PATH=out/report.<br>
     * 6. OUTPUT_PATH=report.<br>
     * 7. IMAGE_FILE=image file.<br>
     * 8. JREPORT_XML_PATH=default xml file location based on realpath.<br>
     * 9. JREPORT_CLEARING_DAYS=3 (default is 3).<br>
     * 10. JREPORT_DIRECTORY=working directory.<br>
     *
     * Override those variables which needed, otherwise they will be there.
     */
    private void initialize() {
        setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
      String path = (String)GlobalVariable.getVariable("PATH");
      if (path != null) realpath = path;
      path = (String)GlobalVariable.getVariable("URL_PATH");
      if (path != null) urlpath = path;
      path = (String)GlobalVariable.getVariable("REPORT_PATH");
      if (path != null) reportpath = path;
      path = (String)GlobalVariable.getVariable("IMAGE_FILE");
      if (path != null) imagefile = path;
      path = (String)GlobalVariable.getVariable("OUTPUT_PATH");
      if (path != null) outpath = path;
      path = (String)GlobalVariable.getVariable("JREPORT_DIRECTORY");
      if (path != null) directory = path;
      path = (String)GlobalVariable.getVariable("JREPORT_XML_PATH");
      if (path != null) xmlpath = path;
        Object filedays = GlobalVariable.getVariable("JREPORT_CLEARING_DAYS");
        if (filedays != null) {
            try {setClearingDays(Integer.parseInt(filedays.toString()));}
            catch (Exception ex) {}
        }//if
      Object value = GlobalVariable.getVariable("JREPORT_PATH_UPPERCASE");
      if (value != null) setUppercase(Boolean.valueOf(value.toString()).booleanValue());
      String ext = (String)GlobalVariable.getVariable("JREPORT_EXTENSION");
      if (ext != null) extension = ext;
    }//initialize

    /**
     * Get class name.
     * @return Class name of object.
     */
    protected String getClassName() {
        String classname = this.getClass().getName();
        System.out.println("classname = " + classname);
      int idx = classname.lastIndexOf(".");
      if (idx > 0) classname = classname.substring(idx+1);
      return classname;
    }//getClassName

    protected Date parseDateable(String dateable,Connection connection,int skip) throws Exception {
        Date result = new Date(System.currentTimeMillis());
        if ("now".equalsIgnoreCase(dateable)) result = new Date(System.currentTimeMillis());
        else if ("systemdate".equalsIgnoreCase(dateable)) result = connection == null ? new Date(System.currentTimeMillis()) : getSystemDate(connection);
        else if (dateable != null) result = util.parseSQLDate(dateable);
        else result = connection == null ? new Date(System.currentTimeMillis()) : getSystemDate(connection);
        return result;
    }

    /**
     * Set output file name to handle.
     * @param filename Report file name to be created. It is temporary file name for preview.
     */
    protected void setOutputFile(String filename) {outputfile = filename;	}

    /**
     * Assign private, center, global transient variables to specified object.
     * Suppose to override by subclass to interchange variables between classes.
     * @param object Destination object to assigned.
     * @param variables Variables to be assigned to specified object.
     * @throws Exception assigned transcation was error.
     */
    public void assigned(ReportTemplate object,Map variables) throws Exception {
    }

    public String composeLayoutFile(String path,String progid) {
      return composeLayoutFile(path,getDirectory() == null ?
                               (isUppercase() ? progid.toUpperCase() : progid) :
                               getDirectory(),getXmlPath(),progid);
    }//composeLayoutFile

    public String composeLayoutFile(String path,String dir,String progid) {
        return composeLayoutFile(path,dir,getXmlPath(),progid);
    }//composeLayoutFile

    public String composeLayoutFile(String path,String dir,String xpath,String progid) {
        return composeLayoutFile(path,dir,xpath,progid,getExtension());
    }//composeLayoutFile

    /**
     * Compose xml contents by customized xml contents. ProgramName defined
     * in <source> tag will be processed be default data source. xml
     * contents will be written to temporary file for preview.
     * <br>&nbsp;&nbsp;&nbsp;
     * Such abstract method is created for compose xml in Report subclass.
     * @param progName Program name or data source name.
     * @throws Exception More information in source code.
     */
    public void composeXML(String progName) throws Exception {
    }//composeXML

    /**
     * Create parameter to be created for actual report. Parameter created
     * per each report that depend on requirement.
     * @param privateConnection Private connection.
     * @param centerConnection Center connection.
     * @param globalConnection Global connection.
     * @param vars Transient variables.
     * @return Converted parameters by specified rules.
     * @throws Exception More information in source code.
     */
    public Map createParameters(Connection privateConnection,Connection centerConnection,Connection globalConnection,Map vars) throws Exception {
        return createParameters(privateConnection,vars);
    }//createParamters

    /**
     * Create parameter to be created for actual report. Parameter created
     * per each report that depend on requirement.
     * @param connection Private connection.
     * @param vars Transient variables.
     * @return Converted parameters by specified rules.
     * @throws Exception More information in source code.
     */
    public Map createParameters(Connection connection,Map vars) throws Exception {
        if (getDoDate() == null) setDoDate(parseDateable(getDateable(),connection,0));
      Map result = new HashMap();
      result.put("user",getUserid());
      result.put("branch",getUserBranch());
      result.put("printdate",getDoDate());
      String servertime = getServerTime("dd/MM/yyyy HH:mm:ss");
      result.put("Printdate",servertime);
      result.put("serverdate",servertime);
      result.put("image",getImageFile());
      result.put("connection",connection);
      result.put("kn_date",getDoDate());
      return result;
    }//createParameters

    /**
     * Create XML contents by customized xml contents. ProgramName defined
     * in <source> tag will be processed be default data source. xml
     * contents will be written to temporary file for preview.
     * <br>&nbsp;&nbsp;&nbsp;
     * Such abstract method is created for compose xml in Report subclass.
     * @param privateConnection Private connection.
     * @param centerConnection Center connection.
     * @param globalConnection Global connection.
     * @param vars Transient variables.
     * @return xml contents.
     * @throws Exception More information in source code.
     */
    public String createXML(Connection privateConnection,Connection centerConnection,Connection globalConnection,Map vars) throws Exception {
        return createXML(privateConnection,vars);
    }//createXML

    /**
     * Create XML contents by customized xml contents. ProgramName defined
     * in <source> tag will be processed be default data source. xml
     * contents will be written to temporary file for preview.
     * <br>&nbsp;&nbsp;&nbsp;
     * Such abstract method is created for compose xml in Report subclass.
     * @param connection Private connection.
     * @param vars Transient variables.
     * @return xml contents.
     * @throws Exception More information in source code.
     */
    public String createXML(Connection connection,Map vars) throws Exception {
        return null;
    }//createXML

    /**
     * Execution prototype of JReport. Web application or autonomously which
     * depends on application decision.
     * @throws Exception More information in source code.
     */
    public void execute(Map vars) throws Exception {
        generateReport(null,null);
    }//execute

    @Override
    public String fetchVersion() {
        return super.fetchVersion() + ReportTemplate.class + "=$Revision$\n";
    }//fetchVersion

    /**
     * generateReport.
     * @param req HttpServletRequest object.
     * @param res HttpServletResponse for assignment from handler.
     * @return Report file name for front end to handle such profile.
     * @throws Exception File system or other exception is raised.
     */
    public String generateReport(HttpServletRequest req,HttpServletResponse res) throws Exception {
        return null;
    }//generateReport

    /**
     * generateXML.
     * @param req HttpServletRequest object.
     * @param res HttpServletResponse for assignment from handler.
     * @return Report file name for front end to handle such profile.
     * @throws Exception File system or other exception is raised.
     */
    public String generateXML(HttpServletRequest req,HttpServletResponse res) throws Exception {
        return null;
    }//generateXML

    /**
     * Get arguments.
     * @return Arguments that extracted from arg string.
     */
    public String[] getArguments() {return arguments;	}

    /**
     * Get limited days to clearing report.
     * @return Report file clearing days when assigned limit days.
     */
    public int getClearingDays() {return clearingdays;	}

    /**
     * Get dateable, the way the do-date is found.
     * @return now, systemdate or a date in format yyyy-MM-dd.
     */
    public String getDateable() {return dateable;}

    /**
     * Get underlying working directory to find jrxml or other file like images...
     * @return Underlying working directory.
     */
    public String getDirectory() {return directory;	}

    /**
     * Get do-date.
     * @return do-date.
     */
    public Date getDoDate() {return dodate;	}

    /**
     * getEncoding of this jreport.
     * @return Encoding of this object.
     */
    public String getEncoding() {return encoding;}

    /**
     * getExtension.
     * @return file extension.
     */
    public String getExtension() {return extension;}

    /**
     * Get image file name.
     * @return Image file name.
     */
    public String getImageFile() {
      if (imagefile == null) return getRealPath() + File.separator + "images" + File.separator + "complogo.gif";
      return imagefile;
    }//getImageFile

    /**
     * Get output path.
     * @return Output path.
     */
    public String getOutPath() {return outpath;	}

    /**
     * Get output file name.
     * @return Output file name to be shown on web browser either print via printer.
     */
    public String getOutputFile() {return outputfile;	}

    /**
     * Get program id.
     * @return Program Id.
     */
    public String getProgramid() {
      if (progid == null) return getClassName();
      return progid;
    }//getProgramid

    /**
     * Get real path.
     * @return Real path.
     */
    public String getRealPath() {return realpath;	}

    /**
     * Get report Id.
     * @return Report Id.
     */
    public String getReportid() {
      if (repid == null) return getClassName();
      return repid;
    }//getReportid

    /**
     * Get report path.
     * @return Report path.
     */
    public String getReportPath() {return reportpath;	}

    /**
     * getSystemDate default table name : tcc.
     * @return Get system date (currentdate) from database.
     */
    public Date getSystemDate(Connection conn) throws Exception {
        String tableName = "tcc";
        String systemTable = (String)GlobalVariable.getVariable("SYSTEM_TABLE");
        if (systemTable != null && systemTable.trim().length() > 0) tableName = systemTable;
        return getSystemDate(conn, tableName);
    }//getSystemDate

    /**
     * getSystemDate from specified database table.
     * @return Get system date (currentdate) from database.
     */
    public Date getSystemDate(Connection conn,String tableName) throws Exception {
        Date result = getDate();
        if (conn != null) {
              Statement stm = conn.createStatement();
            try {
              ResultSet rs = stm.executeQuery("select systemdate from " + tableName);
            if (rs.next()) {
                result = rs.getDate("systemdate");
                log(DEBUG,"tcomp.systemdate = " + result);
            }//if

              rs.close();
            } finally {
              stm.close();
            }//try
        }//if
        return result;
    }//getSystemDate

    /**
     * Get URL path.
     * @return URL path.
     */
    public String getUrlPath() {return urlpath;	}

    /**
     * Get User branch (Current).
     * @return User branch.
     */
    public String getUserBranch() {
        if ((userbranch == null || userbranch.length() == 0) && getAccessor() != null) return getAccessor().getFsBranch();
        return userbranch;
    }//getUserBranch

    /**
     * Get User for currently logged in.
     * @return User Id.
     */
    public String getUserid() {
        if (userid == null) return getAccessor() != null ? getAccessor().getFsUser() : getCurrentUser();
        return userid;
    }//getUserid

    /**
     * Get User password for currently logged in.
     * @return User password.
     */
    public String getUserPassword() {
        if (userPassword == null && getAccessor() != null) return getAccessor().getFsPassword();
        return userPassword;
    }//getUserPassword

    public String getXmlContents() {return xmlContents;}

    /**
     * Get XML file name which hold while xml printing.
     * @return XML file name to be printed when xml printing mode.
     */
    public String getXmlFile() {return xmlFile;	}

    /**
     * Get XML output file name which hold while xml printing.
     * @return XML output file name to be printed when xml printing mode.
     */
    public String getXmlOutputFile() {return xmlOutFile;	}

    /**
     * Get XML path that hold all xml files.
     * @return xml path exctracted from global configuration.
     */
    public String getXmlPath() {return xmlpath;	}

    /**
     * Get clearing or removing file based on report day.
     * @return True if clearing mode.
     */
    public boolean isClearing() {return clearing;}

    /**
     * isIsolated.
     * @return Transaction will be isolated except set parameter from outside.
     */
    public boolean isIsolated() {return isolated;   }

    /**
     * Generate all report filename to uppercase in order to protect work
     * on linux which allow exactly match.
     * @return True if uppercase mode.
     */
    public boolean isUppercase() {return uppercase;	}

    /**
     * isXml : Does transaction will execute with xml engine.
     * @return True if transaction will execute in xml mode.
     */
    public boolean isXml() {return xml;}

    /**
     * isXmlPrinting : Does transaction will execute as printing mode
     * with reading exported xml file. All necessary parameters also collect
     * for print.
     * @return True if transaction will execute with xml file in xml mode.
     */
    public boolean isXmlPrinting() {return xmlPrinting;}

    /**
     * obtain.
     * @param req HttpServletRequest
     */
    public void obtain(HttpServletRequest req) {
      if (req == null) return;
      setUrlPath(req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath());
      setRealPath(req.getSession().getServletContext().getRealPath("") + File.separator);
      String uid = req.getParameter("user");
        if (uid != null) setUserid(uid);
      uid = req.getParameter("userid");
        if (uid != null) setUserid(uid);
      String branch = req.getParameter("branch");
        if (branch != null) setUserBranch(branch);
      String pid = req.getParameter("filename");
      if (pid != null) this.setProgramid(pid);
      pid = req.getParameter("FileName");
      if (pid != null) this.setProgramid(pid);
      Object accessor = req.getSession().getAttribute("fsAccessor");
      if (accessor instanceof AccessorBean) setAccessor((AccessorBean)accessor);
    }//obtain

    /**
     * obtain settings from other template.
     * @param object Template to obtain data from.
     */
    @Override
    public void obtain(ProcessTemplate object) {
 	  if (object == null) return;
 	  if (object == this) return;
 	  super.obtain(object);
 	  if (object instanceof ReportTemplate) {
            ReportTemplate jr = (ReportTemplate)object;
            //-----------------------------------------------------------------
            setExtension(jr.getExtension());
            setXmlPath(jr.getXmlPath());
            setDirectory(jr.getDirectory()); 
            setUppercase(jr.isUppercase());
            setClearing(jr.isClearing());
            setClearingDays(jr.getClearingDays());
            //-----------------------------------------------------------------
            setRealPath(jr.getRealPath());
            setUrlPath(jr.getUrlPath());
            setReportPath(jr.getReportPath());
            //-----------------------------------------------------------------
            setProgramid(jr.getProgramid());
            setReportid(jr.getReportid());
            setUserid(jr.getUserid());
            setUserBranch(jr.getUserBranch());
            setArguments(jr.getArguments());
            setIsolated(jr.isIsolated());
            setDateable(jr.getDateable());
            setXmlFile(jr.getXmlFile());
            setXmlContents(jr.getXmlContents());
            setImageFile(jr.imagefile);
        }//if
    }//obtain

    /**
     * Process clearing report which file is existed & over limited days.
     * Filename was generated from current date, user & branch.
     * @throws Exception File process exception.
     */
    public void processClearing(Map vars) throws Exception {
    }//processClearing

    /**
     * Dispatch datasource to be used on jasper report.
     * @param privateConnection Private connection.
     * @param centerConnection Center connection.
     * @param globalConnection Global connection.
     * @param vars Transient variables.
     * @return Datasource object retrived from actual implementation class.
     * @throws Exception More information in source code.
     */
    public Object processDataSource(Connection privateConnection,Connection centerConnection,Connection globalConnection,Map vars) throws Exception {
        return processDataSource(privateConnection,vars);
    }//processDataSource

    /**
     * Dispatch datasource to be used on jasper report.
     * @param connection Private connection.
     * @param vars Transient variables.
     * @return Datasource object retrived from actual implementation class.
     * @throws Exception More information in source code.
     */
    public Object processDataSource(Connection connection,Map vars) throws Exception {
      return null;
    }//processDataSource

    /**
     * Process xml to export in specified path.
     * @param privateConnection Private connection.
     * @param centerConnection Center connection.
     * @param globalConnection Global connection.
     * @param vars Transient variables.
     * @return Exported file name, such file must be existed.
     * @throws Exception More information in source code.
     */
    public String processExport(Connection privateConnection,Connection centerConnection,Connection globalConnection,Map vars) throws Exception {
        return processExport(privateConnection,vars);
    }//processExport

    /**
     * Process xml to export in specified path.
     * @param connection Private connection.
     * @param vars Transient variables.
     * @return Exported file name, such file must be existed.
     * @throws Exception More information in source code.
     */
    public String processExport(Connection connection,Map vars) throws Exception {
        return null;
    }//processExport

    /**
     * Run report process as standard process template.
     * @see ProcessTemplate
     */
    @Override
    public void run() {
        firedStart("START");
        setError(false);
      try {
          beforeRun(getTransient());
          execute(getTransient());
          afterRun(getTransient());
      }//try
      catch (Throwable ex) {
          setError(true);
          setErrorMessage(ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
          ex.printStackTrace();
      }//catch
        firedFinish("END");
      stop();
    }//run

    /**
     * setArguments.
     * @param args Arguments string which will be split & assign it to string array.
     */
    public void setArguments(String args) {
        if (args == null) return;
        setArguments(util.split(args,"\\|"));
    }//setArguments

    /**
     * setArguments.
     * @param args Arguments string array.
     */
    public void setArguments(String[] args) {arguments = args;	}

    /**
     * setClearing.
     * @param clear True if auto clearing report.
     */
    public void setClearing(boolean clear) {clearing = clear;}

    /**
     * setClearingDays.
     * @param days Clearing days they are report will be removed.
     */
    public void setClearingDays(int days) {clearingdays = days;	}

    /**
     * setDateable, the way the do-date is found.
     * @param dateable now, systemdate or a date in format yyyy-MM-dd.
     */
    public void setDateable(String dateable) {this.dateable = dateable;}

    /**
     * setDirectory.
     * @param dir directory of jasper report.
     */
    public void setDirectory(String dir) {directory = dir;	}

    /**
     * Set do-date.
     * @param date do-date.
     */
    public void setDoDate(Date date) {dodate = date;	}

    /**
     * setEncoding of this jreport.
     * @param encoding Encoding of this object.
     */
    public void setEncoding(String encoding) {this.encoding = encoding;}

    /**
     * setExtension.
     * @param ext File extension.
     */
    public void setExtension(String ext) {extension = ext;		}

    /**
     * Set image filename.
     * @param filename Image filename.
     */
    public void setImageFile(String filename) {imagefile = filename;}

    /**
     * setIsolated.
     * @param isolated isolated.
     */
    public void setIsolated(boolean isolated) {this.isolated = isolated;}

    /**
     * Setoutput path.
     * @param dir Report path.
     */
    public void setOutPath(String dir) {outpath = dir;}

    /**
     * Setprogramid.
     * @param id Program id.
     */
    public void setProgramid(String id) {progid = id;}

    /**
     * setReal path.
     * @param dir Real path.
     */
    public void setRealPath(String dir) {realpath = dir;}

    /**
     * setReportid.
     * @param id Report id.
     */
    public void setReportid(String id) {repid = id;}

    /**
     * Set report path.
     * @param dir Report path.
     */
    public void setReportPath(String dir) {reportpath = dir;}

    /**
     * Set Uppercase file name.
     * @param enable Enable/Disable flag.
     */
    public void setUppercase(boolean enable) {uppercase = enable;}

    /**
     * Set URL path root.
     * @param dir Root path.
     */
    public void setUrlPath(String dir) {urlpath = dir;}

    /**
     * setUserBranch.
     * @param branch Branch.
     */
    public void setUserBranch(String branch) {userbranch = branch;}

    /**
     * setUserid.
     * @param user Userid variable.
     */
    public void setUserid(String user) {userid = user;}

    /**
     * setUserPassword for connect to database.
     * @param pswd Password.
     */
    public void setUserPassword(String pswd) {
        userPassword = pswd;
    }//setUserPassword

    /**
     * Set xml2pdf transaction proccessing.
     * @param enable Enable/Disable flag.
     */
    public void setXml(boolean enable) {
        xml = enable;
    }//setXml

    /**
     * Set XML contents.
     * @param contents XML contents.
     */
    public void setXmlContents(String contents) {xmlContents = contents;}

    /**
     * Set XML file name which hold while xml printing.
     * @param file XML file name to be printed when xml printing mode.
     */
    public void setXmlFile(String file) {xmlFile = file;	}

    /**
     * Set XML output file name .
     * @param file XML output file name.
     */
    public void setXmlOutputFile(String file) {xmlOutFile = file;	}

    /**
     * Set XML report path.
     * @param dir Report path.
     */
    public void setXmlPath(String dir) {xmlpath = dir;}

    /**
     * setXmlPrinting : true, this jreport will read exported xml file for print.
     * All necessary data also retrieved.
     * @param xmlPrinting True if transaction will execute with xml file mode.
     */
    public void setXmlPrinting(boolean xmlPrinting) {this.xmlPrinting = xmlPrinting;}
}//ReportTemplate
