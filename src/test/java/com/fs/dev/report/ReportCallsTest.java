/*
 * Drives the report classes through the calls other code makes: runReport, createParameters, the
 * web entry points generateReport and generateXML, date parsing, file clearing, the section
 * connections, error recording, the version chain and the global configuration. Each test then
 * checks the files, parameters and connections these calls leave behind. Most tests run against
 * the H2 database at Reports.URL and read XML exports back through Reports.rows and Reports.texts.
 * Global settings come from the file named by the global_config system property. config writes
 * that file and sets the property, and defaultConfig clears it after each test so one test's
 * settings do not reach the next.
 */
package com.fs.dev.report;

import static com.fs.dev.report.Reports.*;
import static org.junit.Assert.*;

import com.fs.bean.util.AccessorBean;
import com.fs.dev.report.aps.TSO001;
import com.fs.dev.report.aps.TSO002;
import com.fs.dev.report.aps.TSO003;
import com.fs.dev.report.aps.TSO008;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 12 to 18 and 20: the calls other code makes, dates, clearing, sections, errors, version,
 * global configuration.
 */
public class ReportCallsTest {
    /**
     * Milliseconds in one day, typed long so back-dating such as System.currentTimeMillis() - 5 *
     * DAY is done in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * JUnit runs this after every test, so a configuration written by config applies only to the
     * test that wrote it.
     */
    @After
    public void defaultConfig() {
        System.clearProperty("global_config");
    }

    /**
     * Wraps the given elements in a global_config root and writes them as UTF-8 to the same file
     * on every call, so each call replaces the previous settings. The target directory must
     * already exist, or Files.write throws.
     */
    private static void config(String variables) throws Exception {
        File file = new File("target/test_config.xml");
        Files.write(file.toPath(), ("<global_config>" + variables + "</global_config>").getBytes("UTF-8"));
        System.setProperty("global_config", file.getPath());
    }

    /**
     * runReport is expected to find the TSO001 layout from the lower-case id "tso001" and write
     * TSO001.xml under out/runreport. It also fills the caller's own params map, which is why the
     * map is inspected afterwards.
     */
    @Test
    public void runReportByProgramIdFromGlobalConfig() throws Exception {
        HashMap params = new HashMap();
        IReport report = new IReport();
        report.setType("xml");
        Connection conn = DriverManager.getConnection(URL);
        report.runReport(conn, "tso001", params, "runreport");
        assertFalse(report.getErrorMessage(), report.isError());
        assertEquals(TTSO001, rows(output("runreport", "TSO001.xml")));
        assertEquals("runreport", params.get("User"));
        assertEquals("JReport Securities", params.get("COMPANY_NAME"));
        // The connection passed in comes back under connect_tmp as the same object, not a new one.
        assertSame(conn, params.get("connect_tmp"));
        assertTrue(params.get("Printdate") instanceof java.sql.Date);
        assertTrue(conn.isClosed()); // isolated by default

        // The overload that takes a row list reports those maps instead of the table. Its single
        // row 7/acc/"from list" is all that appears in the export.
        List rows = new ArrayList();
        Map row = new HashMap();
        row.put("orderno", "7");
        row.put("account", "acc");
        row.put("name", "from list");
        rows.add(row);
        report = new IReport();
        report.setType("xml");
        report.runReport(DriverManager.getConnection(URL), "tso001", new HashMap(), "runreport", rows);
        assertEquals("7|acc|from list", rows(output("runreport", "TSO001.xml")));
    }

    /**
     * createParameters is expected to keep caller values such as User and extra but to replace
     * Printdate and COMPANY_NAME with its own. The userid goes under the lower-case key "user".
     */
    @Test
    public void createParametersMergeOrder() throws Exception {
        Connection conn = DriverManager.getConnection(URL);
        try {
            IReport report = new IReport();
            report.setUserid("u");
            Map given = new HashMap();
            given.put("User", "caller");
            given.put("Printdate", "old");
            given.put("COMPANY_NAME", "old");
            given.put("extra", "kept");
            report.setParameters(given);
            Map result = report.createParameters(conn, null, null, new HashMap());
            assertEquals("caller", result.get("User"));
            assertEquals("kept", result.get("extra"));
            assertTrue(result.get("Printdate") instanceof java.sql.Date);
            assertEquals("JReport Securities", result.get("COMPANY_NAME"));
            assertSame(conn, result.get("connect_tmp"));
            assertEquals("u", result.get("user"));

            // With no caller parameters, "User" falls back to the userid "u".
            report.setParameters(null);
            result = report.createParameters(conn, null, null, new HashMap());
            assertEquals("u", result.get("User"));
        } finally {
            conn.close();
        }
    }

    /**
     * Dynamic proxy that answers each call from a map. The key is the method name, plus ":" and
     * the first argument when there are arguments; if that key is absent, the bare method name is
     * tried, and otherwise null comes back. Example: getParameter("user") looks up
     * "getParameter:user".
     */
    private static Object proxy(Class type, Map answers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, method, a) -> {
            String key = method.getName() + (a == null || a.length == 0 ? "" : ":" + a[0]);
            return answers.containsKey(key) ? answers.get(key) : answers.get(method.getName());
        });
    }

    private static HttpServletRequest request(String user, String filename, String param, AccessorBean accessor) {
        Map context = new HashMap();
        // The key "getRealPath:" matches only getRealPath called with an empty string. Any other
        // argument finds no entry and gets null.
        context.put("getRealPath:", new File(REALPATH).getAbsolutePath());
        Map session = new HashMap();
        session.put("getServletContext", proxy(ServletContext.class, context));
        session.put("getAttribute:fsAccessor", accessor);
        Map request = new HashMap();
        request.put("getParameter:user", user);
        request.put("getParameter:filename", filename);
        request.put("getParameter:param", param);
        request.put("getScheme", "http");
        request.put("getServerName", "host");
        // Kept as an Integer because getServerPort returns int, and a null answer could not be
        // unboxed.
        request.put("getServerPort", 8080);
        request.put("getContextPath", "/app");
        request.put("getSession", proxy(HttpSession.class, session));
        // The request proxy hands out a session proxy, and the session proxy hands out the context
        // proxy and the fsAccessor attribute. Parameters passed as null come back as null.
        return (HttpServletRequest)proxy(HttpServletRequest.class, request);
    }

    /**
     * The param "|3" filters TSO003 by its second argument, so only order 3 (crl/carla) is
     * exported. The returned URL is built from the stubbed scheme, host, port and context path.
     */
    @Test
    public void webPageGeneratesReportAndXml() throws Exception {
        AccessorBean accessor = new AccessorBean();
        accessor.setFsUser("web");
        accessor.setFsBranch("B1");
        JReport report = new JReport("JReport", new TSO003());
        report.setUrl(URL);
        report.setType("xml");
        String url = report.generateReport(request("webpage", "TSO003", "|3", accessor));
        assertEquals("http://host:8080/app/xml/TSO003.xml", url);
        assertEquals("3|crl|carla", rows(output("webpage", "TSO003.xml")));
        assertSame(accessor, report.getAccessor());
        assertEquals("B1", report.getReportable().getUserBranch());
        // The real path is taken from the servlet context and is expected to end with a separator.
        assertEquals(new File(REALPATH).getAbsolutePath() + File.separator, report.getRealPath());

        report = new JReport("JReport", new TSO002());
        report.setUrl(URL);
        // generateXML returns the rows as XML text instead of writing a report. Here no user or
        // param is given, and TSO002's rows come back.
        String xml = report.generateXML(request(null, "TSO002", null, null));
        assertTrue(xml, xml.startsWith("<root>\n<row>") && xml.contains("<account>bor</account>"));
    }

    @Test
    public void reportDateFromArgumentOrSystemTable() throws Exception {
        // The -date argument is expected to become the printdate in the report's first text line,
        // alongside the user.
        TSO001.main(args("reportdate", "-t", "xml", "-date", "2022-02-22"));
        assertTrue(texts(output("reportdate", "TSO001.xml")).startsWith("user=reportdate printdate=2022-02-22|"));

        JReport report = new JReport();
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        try (Connection conn = DriverManager.getConnection(URL)) {
            // parseDateable is expected to parse an ISO date directly and to turn "now" into
            // today. For "systemdate", or for null with a connection, it reads the system table,
            // which the script seeds with 2024-01-31. Null without a connection gives today.
            assertEquals(java.sql.Date.valueOf("2023-05-06"), report.parseDateable("2023-05-06", conn, 0));
            // Compared as strings because the two Date values differ in milliseconds within the
            // same day.
            assertEquals(today.toString(), report.parseDateable("now", conn, 0).toString());
            assertEquals(java.sql.Date.valueOf("2024-01-31"), report.parseDateable("systemdate", conn, 0));
            assertEquals(java.sql.Date.valueOf("2024-01-31"), report.parseDateable(null, conn, 0));
            assertEquals(today.toString(), report.parseDateable(null, null, 0).toString());
            // tracked records each Statement made through the connection, so a count of zero still
            // open shows getSystemDate closes what it creates.
            List<java.sql.Statement> statements = new ArrayList<>();
            assertEquals(java.sql.Date.valueOf("2024-01-31"), report.getSystemDate(tracked(conn, statements)));
            assertEquals(0, open(statements));

            // Creates a second table holding a different date, so the next assertion can only pass
            // if SYSTEM_TABLE redirects the lookup.
            conn.createStatement().execute("create table tsys (systemdate date); insert into tsys values (date '2020-02-02')");
            config("<SYSTEM_TABLE>tsys</SYSTEM_TABLE>");
            assertEquals(java.sql.Date.valueOf("2020-02-02"), report.getSystemDate(conn));
        }
    }

    /**
     * Writes a one-byte file and sets its modification time back by age milliseconds. With age 0,
     * the time is now.
     */
    private static File file(File dir, String name, long age) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[1]);
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    /**
     * A first -clr run on an empty folder is expected to create rep. After that, with -day 3, the
     * 5-day-old pdf and csv are removed, while the 1-day-old xls and the 5-day-old dat are kept.
     */
    @Test
    public void clearingRemovesOldReportFiles() throws Exception {
        File dir = new File("target/clear/rep");
        File oldPdf = new File(dir, "old.pdf");
        // Empties the folder left by earlier runs. listFiles is only called when the folder
        // exists, because it returns null otherwise.
        if (dir.exists()) for (File f : dir.listFiles()) f.delete();
        JReport.main(args("clearing", "-cls", "com.fs.dev.report.aps.TSO004", "-realpath", "target/clear", "-reppath", "rep", "-clr"));
        assertTrue(dir.isDirectory());
        file(dir, "old.pdf", 5 * DAY);
        File newXls = file(dir, "new.xls", DAY);
        File oldDat = file(dir, "old.dat", 5 * DAY);
        File oldCsv = file(dir, "old.csv", 5 * DAY);
        JReport.main(args("clearing", "-cls", "com.fs.dev.report.aps.TSO004", "-realpath", "target/clear", "-reppath", "rep", "-clr", "-day", "3"));
        // Polls up to 100 × 50 ms = 5 s for both old files to disappear, so the test tolerates
        // deletion finishing after main returns.
        for (int i = 0; i < 100 && (oldPdf.exists() || oldCsv.exists()); i++) Thread.sleep(50);
        assertFalse(oldPdf.exists());
        assertFalse(oldCsv.exists());
        assertTrue(newXls.exists());
        assertTrue(oldDat.exists());
    }

    /**
     * FileClearing is expected to delete only regular files whose names end with the filter and
     * whose time is strictly before the cutoff. The name "a.pdf.bak" does not end with ".pdf", and
     * the directory "sub.pdf" is never removed.
     */
    @Test
    public void fileClearingFilterAndDateRules() throws Exception {
        File dir = new File("target/clearing");
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        File sub = new File(dir, "sub.pdf");
        sub.mkdir();
        File bak = file(dir, "a.pdf.bak", 5 * DAY);
        File old = file(dir, "a.pdf", 5 * DAY);
        // Its own modification time, read back through lastModified, is used as the cutoff, so
        // file time and cutoff are exactly equal.
        File atCutoff = file(dir, "b.pdf", 0);
        new FileClearing(dir.getPath(), ".pdf", new java.util.Date(atCutoff.lastModified())).execute(null);
        assertFalse(old.exists());
        assertTrue(atCutoff.exists()); // strictly older only
        assertTrue(bak.exists());
        assertTrue(sub.isDirectory());

        // A null cutoff removes matching files of any age, including b.pdf at age 0.
        new FileClearing(dir.getPath(), ".pdf", null).execute(null);
        assertFalse(atCutoff.exists());
        assertTrue(bak.exists());
        // A null filter matches every file, so the .bak file goes too, but the directory stays.
        new FileClearing(dir.getPath(), null).execute(null);
        assertFalse(bak.exists());
        assertTrue(sub.isDirectory());
        new FileClearing().execute(null);
    }

    /** a report that records the connections it was given */
    public static class SectionReport extends JReport {
        /**
         * Static so the test can read what an instance created by JReport.main from -cls saw.
         */
        static Map vars;
        static String urls;

        public SectionReport() {
            super("SectionReport");
        }

        /**
         * Reads the URL and isolation level of each section connection while the run is still
         * under way, because the connections are closed afterwards and getMetaData would fail
         * then.
         */
        public String processExport(Connection conn, Map transientVar) throws Exception {
            vars = transientVar;
            urls = "";
            for (String name : new String[] {"privateconnection", "centerconnection", "globalconnection"}) {
                Connection c = (Connection)transientVar.get(name);
                urls += c.getMetaData().getURL() + ":" + c.getTransactionIsolation() + " ";
            }
            return "done";
        }
    }

    @Test
    public void sectionsOpenMainCenterAndGlobalConnections() throws Exception {
        // Each %s becomes the database name, giving jdbc:h2:mem:main, jdbc:h2:mem:center and
        // jdbc:h2:mem:global.
        String section = "<url>jdbc:h2:mem:%s</url><driver>org.h2.Driver</driver>";
        config("<MAIN>" + String.format(section, "main") + "</MAIN><CENTER>" + String.format(section, "center")
            + "</CENTER><GLOBAL>" + String.format(section, "global") + "</GLOBAL>");
        // -ms, -cs and -gs name the configuration sections used for the private, center and global
        // connections.
        JReport.main(new String[] {"-date", "now", "-ms", "MAIN", "-cs", "CENTER", "-gs", "GLOBAL", "-cls", SectionReport.class.getName()});
        int uncommitted = Connection.TRANSACTION_READ_UNCOMMITTED, committed = Connection.TRANSACTION_READ_COMMITTED;
        // The main connection is expected at READ_UNCOMMITTED and the other two at READ_COMMITTED.
        assertEquals("jdbc:h2:mem:main:" + uncommitted + " jdbc:h2:mem:center:" + committed + " jdbc:h2:mem:global:" + committed + " ", SectionReport.urls);
        Map vars = SectionReport.vars;
        // "connection" is expected to be the same object as the private connection.
        assertSame(vars.get("privateconnection"), vars.get("connection"));
        for (String name : new String[] {"privateconnection", "centerconnection", "globalconnection"}) {
            assertTrue(((Connection)vars.get(name)).isClosed());
        }
    }

    /**
     * With no layout for program NOLAYOUT, the run is expected to record an error naming
     * NOLAYOUT.jasper rather than throw. join waits at most 30 s for the thread.
     */
    @Test
    public void failedRunRecordsErrorInsteadOfThrowing() throws Exception {
        JReport report = new JReport();
        report.readArguments(args("failedrun", "-pid", "NOLAYOUT"));
        report.start();
        report.join(30000);
        assertTrue(report.isError());
        assertTrue(report.getErrorMessage(), report.getErrorMessage().contains("NOLAYOUT.jasper"));

        String out = stdout(() -> TSO008.main(args("failedrun", "-pid", "NOLAYOUT")));
        assertTrue(out.contains("after generate ..., error=true"));

        report = new JReport();
        // An unknown JDBC URL is expected to fail inside run() on the calling thread and leave the
        // URL in the error message.
        report.readArguments(new String[] {"-url", "jdbc:nosuch:db"});
        report.run();
        assertTrue(report.isError());
        assertTrue(report.getErrorMessage().contains("jdbc:nosuch:db"));
    }

    @Test
    public void versionDefinitionAndChain() {
        assertTrue(new Version().fetchDefinition().contains("FS-20130207-160606 : getSystemDate can customize system table name"));
        // fetchVersion gives the class, "=$Revision: ", the revision text and " $" followed by a
        // newline.
        assertEquals(Version.class + "=$Revision: FS-20130207-160606 $\n", new Version().fetchVersion());
        String chain = new IReport().fetchVersion();
        // The chain from IReport is expected to list each of these four classes with an empty
        // revision tag.
        for (Class c : new Class[] {ReportingTemplate.class, ReportTemplate.class, JReportTemplate.class, JReport.class}) {
            assertTrue(chain.contains(c + "=$Revision$\n"));
        }
    }

    /**
     * Every element of this configuration replaces a built-in default that the getters below read.
     */
    @Test
    public void globalConfigChangesDefaults() throws Exception {
        config("<PATH>p</PATH><URL_PATH>http://x</URL_PATH><REPORT_PATH>rp</REPORT_PATH><OUTPUT_PATH>op</OUTPUT_PATH>"
            + "<IMAGE_FILE>logo.gif</IMAGE_FILE><JREPORT_DIRECTORY>dir</JREPORT_DIRECTORY><JREPORT_XML_PATH>lay</JREPORT_XML_PATH>"
            + "<JREPORT_CLEARING_DAYS>9</JREPORT_CLEARING_DAYS><JREPORT_PATH_UPPERCASE>true</JREPORT_PATH_UPPERCASE>"
            + "<JREPORT_EXTENSION>.jrx</JREPORT_EXTENSION><JREPORTNAME_WITH_TIMESTAMP>true</JREPORTNAME_WITH_TIMESTAMP>"
            + "<COMPANY_ENAME>E co</COMPANY_ENAME><COMPANY_TNAME>T co</COMPANY_TNAME>");
        IReport report = new IReport();
        assertEquals("p", report.getRealPath());
        assertEquals("http://x", report.getUrlPath());
        assertEquals("rp", report.getReportPath());
        assertEquals("op", report.getOutPath());
        assertEquals("logo.gif", report.getImageFile());
        assertEquals(9, report.getClearingDays());
        assertTrue(report.isUppercase());
        String s = File.separator;
        // JREPORT_DIRECTORY and JREPORT_XML_PATH take the place of the program-id folder and "xml"
        // seen in composeNamesAndPaths, and JREPORT_EXTENSION replaces ".jasper". This gives
        // p/dir/lay/TSO001.jrx.
        assertEquals("p" + s + "dir" + s + "lay" + s + "TSO001.jrx", report.composeLayoutFile("p", "TSO001"));
        // With JREPORTNAME_WITH_TIMESTAMP, the name becomes name_userbranch_ followed by 14
        // digits, for example R_ub_ and the digits.
        assertTrue(ReportTemplate.composeReportName("R", "u", "b").matches("R_ub_\\d{14}"));
        Map params = report.createParameters(null, null, null, new HashMap());
        assertEquals("E co", params.get("COMPANY_ENAME"));
        assertEquals("T co", params.get("COMPANY_TNAME"));
        // Only the English and Thai company names are configured here, so COMPANY_NAME stays
        // unset.
        assertNull(params.get("COMPANY_NAME"));

        // A configuration file that does not exist gives the defaults: no real path, report path
        // "out", 3 clearing days and names without a timestamp.
        System.setProperty("global_config", "target/no_config.xml");
        report = new IReport();
        assertNull(report.getRealPath());
        assertEquals("out", report.getReportPath());
        assertEquals(3, report.getClearingDays());
        assertEquals("R", ReportTemplate.composeReportName("R", "u", "b"));
    }
}
