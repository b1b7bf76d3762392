/*
 * Builds a JasperReports output file for one program run and returns the URL where it can be
 * fetched. JReport can start from the command line, where readArguments loads connection, path,
 * type and XML settings before runApplication either generates XML or calls run. Each export
 * method gets its names and paths from the same compose helpers, fills the compiled layout with
 * the "datasource" entry of the transient map, and writes the result beside the report name. The
 * data source's interfaces decide whether the fill goes through the dori engine or the net.sf
 * engine. processExport picks the export methods from getTypes and falls back to PDF when none of
 * them produce a result.
 */
package com.fs.dev.report;

import com.fs.bean.misc.Trace;
import com.fs.dev.template.ProcessTemplate;
import com.lowagie.text.FontFactory;

import dori.jasper.engine.JRDataSource;
import dori.jasper.engine.JREmptyDataSource;
import dori.jasper.engine.JRExporterParameter;
import dori.jasper.engine.JasperExportManager;
import dori.jasper.engine.JasperFillManager;
import dori.jasper.engine.JasperPrint;
import dori.jasper.engine.export.JRXlsExporter;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * JReport main class 
 */
public class JReport extends JReportTemplate {
    /**
     * Type names double as file extensions, so the output file and the report URL both end in the
     * same token, such as ".pdf".
     */
    public static final String PDF = "pdf";
    public static final String HTML = "html";
    public static final String XML = "xml";
    public static final String XLS = "xls";
    public static final String TXT = "txt";
    public static final String CSV = "csv";

    /**
     * processClearing walks this list and clears old files for each entry, including txt and csv,
     * even though processExport has no exporter for those two. It is public, static and not final,
     * so any code can replace or change it for every instance.
     */
    public static String[] EXTENSIONS = { PDF, HTML, XML, XLS, TXT, CSV };

    /**
     * Single type, used by getTypes only while reporttypes is null; it defaults to PDF.
     */
    private String reporttype = PDF;
    /**
     * When non-null, this list overrides reporttype completely in processExport.
     */
    private String[] reporttypes = null;

    /** Create JReport object */
    public JReport() {
        this("JReport");
    }

    /** Create JReport object 
     * @param reporter reporter object
     */
    public JReport(JReportTemplate reporter) {
        // The reportable is set before initialize, so it is in place before the name is set and
        // the initialize message is printed.
        setReportable(reporter);
        initialize();
    }

    /** Create JReport object 
     * @param id program id
     */
    public JReport(String id) {
        super(id);
        setProgramid(id);
        initialize();
    }

    /** Create JReport object 
     * @param id program id
     * @param reportable reportable object
     */
    public JReport(String id, JReportTemplate reportable) {
        super(id);
        setProgramid(id);
        setReportable(reportable);
        initialize();
    }

    /** Create JReport object 
     * @param id program id
     * @param reportable class object
     */
    public JReport(String id, String reportable) {
        super(id);
        setProgramid(id);
        // A failure to resolve the reportable class name is only logged, so construction still
        // finishes and initialize still runs.
        try {
            setReportable(reportable);
        } catch (Exception ex) {
            Trace.error(ex);
        }
        initialize();
    }

    /** Main process */
    public static void main(String args[]) {
        try {
            if (args.length > 0) {
                // The no-arg constructor uses "JReport" as the program id until a "-pid" argument
                // replaces it.
                JReport report = new JReport();
                // setConnectionPool(false) is called before the arguments are read, so no argument
                // can change it here.
                report.setConnectionPool(false);
                report.readArguments(args);
                report.runApplication();
            } else {
                // Without arguments nothing is run and only the option list is printed.
                usage();
            }
        } catch (Throwable ex) {
            ex.printStackTrace(System.err);
            // For a database failure the vendor error code is printed after the stack trace,
            // because the trace alone does not show it.
            if (ex instanceof SQLException) {
                System.err.println("ERROR CODE : " + ((SQLException) ex).getErrorCode());
            }
        }
    }

    /** runApplication */
    public void runApplication() throws Exception {
        // In XML mode the generated string can go to the console, to a file, both or neither,
        // depending on the "-xp" and "-o" settings; run is skipped entirely.
        if (this.isXml()) {
            String xml = this.generate();
            if (this.isXmlPrinting()) {
                System.out.println(xml);
            }
            if (this.getXmlOutputFile() != null) {
                this.saveAs(this.getXmlOutputFile(), xml);
            }
        } else {
            this.run();
        }
    }

    /** Show usage message on screen */
    public static void usage() {
        usage(JReport.class);
    }

    /** Show usage message on screen */
    public static void usage(Class clazz) {
        // The "-pwd" option listed here has no matching branch in readArguments, so passing it has
        // no effect.
        System.out.println("USAGE : " + clazz);
        System.out.println("\t-url\turl to data base connection");
        System.out.println("\t-d\tdata base driver");
        System.out.println("\t-u\tuser id");
        System.out.println("\t-p\tpassword");
        System.out.println("\t-ms\tmain data base section");
        System.out.println("\t-cs\tcenter data base section");
        System.out.println("\t-gs\tglobal data base section");
        System.out.println("\t-uid\tuser id");
        System.out.println("\t-pwd\tuser password");
        System.out.println("\t-b\tuser's branch");
        System.out.println("\t-pid\tprogram id");
        System.out.println("\t-urlpath\tURL path");
        System.out.println("\t-realpath\tReal path");
        System.out.println("\t-reppath\tReport path");
        System.out.println("\t-args\t\targuments or parameters");
        System.out.println("\t-imgfile\timage file");
        System.out.println("\t-cls\treport class name");
        System.out.println("\t-clr\tclearing (true/false)");
        System.out.println("\t-day\tclearing days");
        System.out.println("\t-t\ttype (pdf,html,xml,txt,csv,xls)");
        System.out.println("\t-defcon\tdefault connection (true/false)");
        System.out.println("\t-x \tcreate xml? (true/false)");
        System.out.println("\t-xp \tprint out xml to console when enable -x option");
        System.out.println("\t-xml \tset xml string contents");
        System.out.println("\t-f \txml file");
        System.out.println("\t-o \txml output file");
        System.out.println("\t-enc \tencoding ex. TIS-620, UTF-8");
        System.out.println("\t-date\tdate in format yyyy-MM-dd or now,systemdate");
    }

    /** Initialize method */
    private void initialize() {
        // The name comes from getClassName, so an instance is named after its class name rather
        // than its program id.
        setName(getClassName());
        System.out.println(this + " initialize");
    }

    /** Check whether the object implements a net.sf.jasperreports data source interface */
    protected boolean isSourceforge(Object object) {
        // A null data source counts as not net.sf, so the export methods send it down the dori
        // path with a null cast.
        if (object == null) return false;

        Class obc = object.getClass();

        // Walks the class and then each superclass, checking only the interfaces each class
        // declares directly. An interface that only reaches the class by extending another
        // interface is not checked, so such an object goes down the dori path.
        while (obc != null) {
            Class[] cls = obc.getInterfaces();
            if (cls == null) return false;
            for (int i = 0; i < cls.length; i++) {
                Trace.info(this, "interface class : " + cls[i].getName());
                // The interfaces are matched by their fully qualified names, and either the
                // rewindable or the plain data source interface is enough.
                if ("net.sf.jasperreports.engine.JRRewindableDataSource".equals(cls[i].getName()))
                    return true;
                if ("net.sf.jasperreports.engine.JRDataSource".equals(cls[i].getName())) return true;
            }
            obc = obc.getSuperclass();
        }

        return false;
    }

    public String createXML(
        Connection privateConnection,
        Connection centerConnection,
        Connection globalConnection,
        Map transientVar)
        throws Exception {
        // The center and global connections are dropped, and the call goes to the two-argument
        // createXML with only the private connection.
        return createXML(privateConnection, transientVar);
    }

    /** Export to HTML file 
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public String exportToHTML(Connection conn, Map transientVar) throws Exception {
        // Every export method builds the same names: the report name from program id, user and
        // branch, and the compiled layout from the real path and program id.
        String reportName = this.composeReportName(this.getProgramid(), this.getUserid(), this.getUserBranch());
        String layoutFile = this.composeLayoutFile(this.getRealPath(), this.getProgramid());
        // printPath has no extension. The ".html" output and the ".jrprint" intermediate are both
        // made by appending to it, so the two files sit side by side.
        String printPath =
            this.composePrintPath(
                this.getRealPath(),
                this.getOutPath(),
                reportName,
                this.getUserid(),
                this.getUserBranch());
        // The URL returned to the caller uses the URL path and report path instead of the file
        // system path, so a web client can fetch the file that outFile names.
        String reportUrl =
            composeReportURL(this.getUrlPath(), this.getReportPath(), reportName) + "." + JReport.HTML;
        String outFile = printPath + "." + JReport.HTML;
        String printFile = printPath + ".jrprint";

        // The output file is recorded before filling, so it is already set if the fill or export
        // throws.
        this.setOutputFile(outFile);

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
            this
                + " reportName="
                + reportName
                + ", layoutFile="
                + layoutFile
                + ",printPath="
                + printPath
                + ",reportUrl="
                + reportUrl
                + ",printFile="
                + printFile);

        // The data source must already be in the transient map under "datasource". The same map is
        // also passed to the fill as the report parameters.
        Object ds = transientVar.get("datasource");

        // The fill and export for each engine must come from the same library, because the
        // ".jrprint" file written by one engine's fill manager is read back by that same engine's
        // exporter.
        if (isSourceforge(ds) == false) {
            JasperFillManager.fillReportToFile(layoutFile, printFile, transientVar, (JRDataSource) ds);
            JasperExportManager.exportReportToHtmlFile(printFile, outFile);
        } else {
            net
                .sf
                .jasperreports
                .engine
                .JasperFillManager
                .fillReportToFile(
                layoutFile,
                printFile,
                transientVar,
                (net.sf.jasperreports.engine.JRDataSource) ds);
            net
                .sf
                .jasperreports
                .engine
                .JasperExportManager
                .exportReportToHtmlFile(printFile, outFile);
        }

        Trace.debug(this, "outputFile=" + outFile);

        // Only the URL is returned; the local output path can be read through the output file that
        // was set above.
        return reportUrl;
    }

    /** Export to PDF file 
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public String exportToPDF(Connection conn, Map transientVar) throws Exception {
        // Same naming as exportToHTML, with ".pdf" appended to printPath and to the URL.
        String reportName = this.composeReportName(this.getProgramid(), this.getUserid(), this.getUserBranch());
        String layoutFile = this.composeLayoutFile(this.getRealPath(), this.getProgramid());
        String printPath =
            this.composePrintPath(
                this.getRealPath(),
                this.getOutPath(),
                reportName,
                this.getUserid(),
                this.getUserBranch());
        String reportUrl =
            composeReportURL(this.getUrlPath(), this.getReportPath(), reportName) + "." + JReport.PDF;
        String outFile = printPath + "." + JReport.PDF;
        String printFile = printPath + ".jrprint";

        this.setOutputFile(outFile);

        // enable font embeding support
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

        // The engine check below uses the same rule as the HTML export, so a data source from
        // either library can produce a PDF.
        Object ds = transientVar.get("datasource");

        if (isSourceforge(ds) == false) {
            JasperFillManager.fillReportToFile(layoutFile, printFile, transientVar, (JRDataSource) ds);
            // The dori fill writes the intermediate ".jrprint" file first, and the PDF exporter
            // then reads that file rather than an in-memory print.
            JasperExportManager.exportReportToPdfFile(printFile, outFile);
        } else {
            net
                .sf
                .jasperreports
                .engine
                .JasperFillManager
                .fillReportToFile(
                layoutFile,
                printFile,
                transientVar,
                (net.sf.jasperreports.engine.JRDataSource) ds);
            net
                .sf
                .jasperreports
                .engine
                .JasperExportManager
                .exportReportToPdfFile(printFile, outFile);
        }

        Trace.debug(this, "outputFile=" + outFile);

        return reportUrl;
    }

    /** Export to XLS file 
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public String exportToXLS(Connection conn, Map transientVar) throws Exception {
        // Same naming as the other exports, but the XLS path never writes printFile; it is built
        // only for the debug line.
        String reportName = this.composeReportName(this.getProgramid(), this.getUserid(), this.getUserBranch());
        String layoutFile = this.composeLayoutFile(this.getRealPath(), this.getProgramid());
        String printPath =
            this.composePrintPath(
                this.getRealPath(),
                this.getOutPath(),
                reportName,
                this.getUserid(),
                this.getUserBranch());
        String reportUrl =
            composeReportURL(this.getUrlPath(), this.getReportPath(), reportName) + "." + JReport.XLS;
        String outFile = printPath + "." + JReport.XLS;
        String printFile = printPath + ".jrprint";

        this.setOutputFile(outFile);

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

        if (isSourceforge(ds) == false) {
            // Unlike the other formats, the report is filled in memory and handed straight to the
            // XLS exporter, so no ".jrprint" file is left on disk.
            JasperPrint jasperPrint =
                JasperFillManager.fillReport(layoutFile, transientVar, (JRDataSource) ds);
            JRXlsExporter exporter = new JRXlsExporter();
            // The exporter needs both the filled print and the target file name set before
            // exportReport is called.
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFile);
            exporter.exportReport();
        } else {
            // Same in-memory steps through the net.sf classes; the fully qualified names keep them
            // apart from the dori imports.
            net.sf.jasperreports.engine.JasperPrint jasperPrint =
                net
                    .sf
                    .jasperreports
                    .engine
                    .JasperFillManager
                    .fillReport(
                    layoutFile,
                    transientVar,
                    (net.sf.jasperreports.engine.JRDataSource) ds);
            net.sf.jasperreports.engine.export.JRXlsExporter exporter =
                new net.sf.jasperreports.engine.export.JRXlsExporter();
            exporter.setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(
                net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME,
                outFile);
            exporter.exportReport();
        }

        Trace.debug(this, "outputFile=" + outFile);

        return reportUrl;
    }

    /** Export to XML file 
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public String exportToXML(Connection conn, Map transientVar) throws Exception {
        // Same naming as the other exports, with ".xml" appended to printPath and to the URL.
        String reportName = this.composeReportName(this.getProgramid(), this.getUserid(), this.getUserBranch());
        String layoutFile = this.composeLayoutFile(this.getRealPath(), this.getProgramid());
        String printPath =
            this.composePrintPath(
                this.getRealPath(),
                this.getOutPath(),
                reportName,
                this.getUserid(),
                this.getUserBranch());
        String reportUrl =
            composeReportURL(this.getUrlPath(), this.getReportPath(), reportName) + "." + JReport.XML;
        String outFile = printPath + "." + JReport.XML;
        String printFile = printPath + ".jrprint";

        this.setOutputFile(outFile);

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

        if (isSourceforge(ds) == false) {
            JasperFillManager.fillReportToFile(layoutFile, printFile, transientVar, (JRDataSource) ds);
            // The third argument, true, is the library's embed-images flag, so images go into the
            // XML file itself rather than into separate files.
            JasperExportManager.exportReportToXmlFile(printFile, outFile, true);
        } else {
            net
                .sf
                .jasperreports
                .engine
                .JasperFillManager
                .fillReportToFile(
                layoutFile,
                printFile,
                transientVar,
                (net.sf.jasperreports.engine.JRDataSource) ds);
            net
                .sf
                .jasperreports
                .engine
                .JasperExportManager
                .exportReportToXmlFile(printFile, outFile, true);
        }

        Trace.debug(this, "outputFile=" + outFile);

        return reportUrl;
    }

    /** Fetch version of this class 
     * @return version of this class
     */
    public String fetchVersion() {
        StringBuffer buff = new StringBuffer();
        buff.append(super.fetchVersion());
        // Each subclass level adds one "class=revision" line to the text from its superclass, so
        // the result lists the whole chain.
        buff.append(JReport.class + "=" + "$Revision$" + "\n");
        return buff.toString();
    }

    /** Get report type */
    public String getType() {
        return reporttype;
    }

    /** Get report types */
    public String[] getTypes() {
        // Wraps the single type in a one-element array, so callers always get an array. With
        // nothing set this is {"pdf"}.
        if (reporttypes == null) return new String[] { getType()};
        else
            return reporttypes;
    }

    /** Put data from ProcessTemplate 
     * @param template ProcessTemplate
     */
    public void obtain(ProcessTemplate template) {
        // Skipping self avoids copying an object's state onto itself. A null template leaves
        // everything unchanged.
        if (template == null) return;
        if (template == this) return;

        super.obtain(template);

        if (template instanceof JReport) {
            // Only the single type is copied from another JReport; its reporttypes list is not
            // carried over.
            setType(((JReport) template).getType());
        }
    }

    /** Create the report directory and, when clearing is enabled,
     * clear old report files.
     */
    public void processClearing(Map transientVar) throws Exception {
        // The report directory is the real path joined to the report path. The export methods
        // appear to write beneath the same two values, so calling this first lets them find the
        // directory ready.
        String dir = this.getRealPath() + File.separator + this.getReportPath();

        // create directory
        File df = new File(dir);

        if (!df.exists()) {
            // mkdirs creates any missing parent folders too. Its boolean result is ignored, so a
            // failure shows up only later, when a file is written.
            df.mkdirs();
        }

        if (this.isClearing()) {
            Date curdate = new Date();
            // The cutoff is today shifted by the negated clearing-day count; for example, 7
            // clearing days passes -7 to plusDate.
            curdate = util.plusDate(curdate, -this.getClearingDays());

            for (int i = 0; i < JReport.EXTENSIONS.length; i++) {
                // One FileClearing is started per extension in EXTENSIONS, each getting the same
                // directory and cutoff date.
                new FileClearing(dir, EXTENSIONS[i], curdate).start();
            }
        }
    }

    /**
     * Process for data transactions.
     * Returns an empty data source.
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public Object processData(Connection conn, Map transientVar) throws Exception {
        // Gives a data source from the dori library, so it takes the non-net.sf path wherever the
        // export methods test it.
        return new JREmptyDataSource();
    }

    /**
     * Process exporting report to files.
     * @param conn SQL connection object
     * @param transientVar transient variable object data
     */
    public String processExport(Connection conn, Map transientVar) throws Exception {
        String result = null;
        String[] types = this.getTypes();

        if (types != null) {
            // All listed types are exported in order, and result keeps the URL of the last one
            // that matched. For example, {"html","xls"} writes both files and returns the ".xls"
            // URL. Matching ignores case.
            for (String type: types) {
                if (type != null) {
                    if (JReport.PDF.equalsIgnoreCase(type)) {
                        result = this.exportToPDF(conn, transientVar);
                    }
                    if (JReport.HTML.equalsIgnoreCase(type)) {
                        result = this.exportToHTML(conn, transientVar);
                    }
                    if (JReport.XML.equalsIgnoreCase(type)) {
                        result = this.exportToXML(conn, transientVar);
                    }
                    if (JReport.XLS.equalsIgnoreCase(type)) {
                        result = this.exportToXLS(conn, transientVar);
                    }
                }
            }
        }

        // If no type matched, such as a list holding only "txt" or "csv", or only nulls, a PDF is
        // exported anyway, so the method always attempts at least one export.
        if (result == null) {
            result = this.exportToPDF(conn, transientVar);
        }

        return result;
    }

    /** Read arguments 
     * @param args arguments
     */
    public void readArguments(String[] args) throws Exception {
        // A null argument array leaves all settings untouched.
        if (args == null) return;

        StringBuffer abuf = new StringBuffer();
        // The arguments are joined with spaces only to log them. The log includes the "-p"
        // password value as it was passed.
        for (int i = 0, isz = args.length; i < isz; i++) {
            abuf.append(args[i]);
            abuf.append(" ");
        }

        Trace.info(this, "reading arguments : " + abuf);

        // The loop steps one argument at a time and does not skip consumed values. A value is
        // therefore also tested as an option name on the next pass, which only matters if a value
        // is spelled like an option.
        for (int i = 0, isz = args.length; i < isz; i++) {
            String para = args[i];

            if (para.equalsIgnoreCase("-url")) {
                // Options that take a value are ignored when they are the last argument.
                if (args.length > i + 1) {
                    this.setUrl(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-u")) {
                if (args.length > i + 1) {
                    this.setUser(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-p")) {
                if (args.length > i + 1) {
                    this.setPassword(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-d")) {
                if (args.length > i + 1) {
                    this.setDriver(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-ms")) {
                if (args.length > i + 1) {
                    this.setSection(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-cs")) {
                if (args.length > i + 1) {
                    this.setCenterSection(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-gs")) {
                if (args.length > i + 1) {
                    this.setGlobalSection(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-uid")) {
                if (args.length > i + 1) {
                    this.setUserid(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-b")) {
                if (args.length > i + 1) {
                    this.setUserBranch(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-pid")) {
                if (args.length > i + 1) {
                    this.setProgramid(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-urlpath")) {
                if (args.length > i + 1) {
                    this.setUrlPath(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-realpath")) {
                if (args.length > i + 1) {
                    this.setRealPath(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-reppath")) {
                if (args.length > i + 1) {
                    this.setReportPath(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-args")) {
                if (args.length > i + 1) {
                    this.setArguments(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-imgfile")) {
                if (args.length > i + 1) {
                    this.setImageFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-cls")) {
                if (args.length > i + 1) {
                    // This setReportable takes a class name and may throw. Unlike the String
                    // constructor, nothing here catches it, so it ends the argument reading.
                    this.setReportable(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-day")) {
                if (args.length > i + 1) {
                    // A day count that is not numeric makes parseInt throw NumberFormatException
                    // out of readArguments.
                    this.setClearingDays(Integer.parseInt(args[i + 1]));
                }
            } else if (para.equalsIgnoreCase("-clr")) {
                // Boolean options turn on when given alone. A following argument that does not
                // start with '-' overrides that, so "-clr false" leaves clearing off while "-clr
                // -day 7" leaves it on.
                this.setClearing(true);
                if (args.length > i + 1) {
                    if (args[i + 1].charAt(0) != '-') {
                        // Boolean.valueOf is true only for "true" in any case, so any other word,
                        // such as "yes", turns the option off.
                        this.setClearing(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-t")) {
                if (args.length > i + 1) {
                    this.setType(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-defcon")) {
                this.setDefaultConnection(true);
                if (args.length > i + 1) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setDefaultConnection(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-x")) {
                this.setXml(true);
                if (args.length > i + 1) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setXml(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-xp")) {
                this.setXmlPrinting(true);
                if (args.length > i + 1) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setXmlPrinting(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-xml")) {
                if (args.length > i + 1) {
                    this.setXmlContents(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-f")) {
                if (args.length > i + 1) {
                    this.setXmlFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-o")) {
                if (args.length > i + 1) {
                    this.setXmlOutputFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-enc")) {
                if (args.length > i + 1) {
                    this.setEncoding(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-date")) {
                if (args.length > i + 1) {
                    // The value is passed on as given; per usage it is a yyyy-MM-dd date or a word
                    // such as now.
                    this.setDateable(args[i + 1]);
                }
            }
        }
    }

    /** Set report type 
     * @param type report type ex. PDF, HTML, XML, etc
     */
    public void setType(String type) {
        // No check is made against the known types. An unknown value is skipped in processExport,
        // which then falls back to PDF.
        this.reporttype = type;
    }

    public void setTypes(String[] types) {
        // Setting a non-null list makes processExport ignore the single type set by setType.
        // Passing null restores it.
        this.reporttypes = types;
    }
}
