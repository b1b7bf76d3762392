/*
 * Runs each sample report program and the JReport and IReport command lines against the H2
 * database at Reports.URL, then reads back what they write under target/reports/out/<user>. The
 * user id passed to Reports.args names the output folder, which keeps most tests apart from one
 * another. Other tests call readArguments, processExport, isSourceforge and the compose helpers
 * directly to fix argument parsing, the choice of export type, data-source detection and path
 * building.
 */
package com.fs.dev.report;

import static com.fs.dev.report.Reports.*;
import static org.junit.Assert.*;

import com.fs.dev.report.aps.TSO001;
import com.fs.dev.report.aps.TSO002;
import com.fs.dev.report.aps.TSO007;
import com.fs.dev.report.aps.TSO008;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Jobs 1 to 11: the programs and the reports run through JReport -cls.
 */
public class ReportJobsTest {

    @Test
    public void jreportWithoutArgumentsPrintsUsage() {
        // With no arguments, a usage text is expected, starting with the class name and holding a
        // tab-separated line for each option.
        String out = stdout(() -> JReport.main(new String[0]));
        assertTrue(out, out.startsWith("USAGE : class com.fs.dev.report.JReport"));
        assertTrue(out.contains("-cls\treport class name"));
    }

    @Test
    public void jreportRunsReportClassAndFallsBackToPdf() throws Exception {
        JReport.main(args("jreport", "-cls", "com.fs.dev.report.aps.TSO006", "-pid", "TSO006", "-t", "html"));
        String html = new String(Files.readAllBytes(output("jreport", "TSO006.html").toPath()), "UTF-8");
        assertTrue(html.contains("boris") && html.contains("carla"));
        // txt is not exported by JReport: PDF instead
        JReport.main(args("jreport", "-cls", "com.fs.dev.report.aps.TSO006", "-pid", "TSO006", "-t", "txt"));
        // Read as ISO-8859-1 so every byte becomes one char and the %PDF header can be matched.
        assertTrue(new String(Files.readAllBytes(output("jreport", "TSO006.pdf").toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertFalse(output("jreport", "TSO006.txt").exists());
    }

    @Test
    public void jreportHandsXmlAndImageFileToReportClass() throws Exception {
        // XML input: no -url, so the runner opens no connection and the report reads the given rows
        JReport report = new JReport();
        // Without a pool and without -url, no connection is opened, so TSO002 has only the -xml
        // rows to report.
        report.setConnectionPool(false);
        report.readArguments(new String[] {"-realpath", REALPATH, "-uid", "jreport", "-cls", "com.fs.dev.report.aps.TSO002", "-pid", "TSO002", "-t", "xml",
            "-imgfile", "logo.gif", "-xml", "<root><row><orderno>9</orderno><account>x</account><name>zed</name></row></root>"});
        // runApplication runs on the calling thread, so the output is ready when it returns.
        report.runApplication();
        assertFalse(report.getErrorMessage(), report.isError());
        assertEquals("9|x|zed", rows(output("jreport", "TSO002.xml")));
        assertEquals("logo.gif", report.getReportable().getImageFile());
    }

    @Test
    public void tso001FixedRowsAndXmlRoundTrip() throws Exception {
        TSO001.main(args("tso001", "-t", "xml"));
        assertEquals(TTSO001, rows(output("tso001", "TSO001.xml")));

        // -x with -xp prints the rows as XML to standard output instead of exporting a report.
        String printed = stdout(() -> TSO001.main(args("tso001", "-x", "-xp")));
        assertTrue(printed.contains("<row><orderno>2</orderno><account>bor</account><name>boris</name></row>"));

        File saved = new File("target/saved.xml");
        // -o saves that XML to a file, and -enc sets both the encoding of the file and the one its
        // header declares.
        TSO001.main(args("tso001", "-x", "-o", saved.getPath(), "-enc", "UTF-8"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // Deleted so the next assertion can only pass on a new export read from the saved file
        // given with -f.
        output("tso001", "TSO001.xml").delete();
        TSO001.main(new String[] {"-realpath", REALPATH, "-uid", "tso001", "-f", saved.getPath(), "-t", "xml"});
        assertEquals(TTSO001, rows(output("tso001", "TSO001.xml")));
        // saved in the encoding its header names
        TSO001.main(args("tso001", "-x", "-o", saved.getPath(), "-enc", "TIS-620", "-xml", "<root><row><orderno>5</orderno><account>t</account><name>สมชาย</name></row></root>"));
        TSO001.main(new String[] {"-realpath", REALPATH, "-uid", "tso001", "-f", saved.getPath(), "-t", "xml"});
        assertEquals("5|t|สมชาย", rows(output("tso001", "TSO001.xml")));

        // The &amp; entity in -xml must come out as a single "&".
        TSO001.main(new String[] {"-realpath", REALPATH, "-uid", "tso001", "-t", "xml",
            "-xml", "<root><row><orderno>9</orderno><account>x&amp;y</account><name>zed</name></row></root>"});
        assertEquals("9|x&y|zed", rows(output("tso001", "TSO001.xml")));
    }

    @Test
    public void tso001MissingXmlFileEndsWithError() {
        // Without a pool, a missing -f file is expected to end in a recorded error naming the
        // file, not an exception.
        JReport report = new TSO001();
        report.setConnectionPool(false);
        report.setXmlFile("target/no-such-file.xml");
        report.run();
        assertTrue(report.isError());
        assertTrue(report.getErrorMessage().contains("no-such-file.xml"));
    }

    @Test
    public void tso002TableRowsWithColorAndXml() throws Exception {
        TSO002.main(args("tso002", "-t", "xml"));
        String texts = texts(output("tso002", "TSO002.xml"));
        // TSO002's rows carry a color=red marker, and Reports.rows starts reading after it.
        assertTrue(texts, texts.contains("|color=red|"));
        assertEquals(TTSO001, rows(output("tso002", "TSO002.xml")));

        String printed = stdout(() -> TSO002.main(args("tso002", "-x", "-xp")));
        assertTrue(printed.contains("<root>"));
        assertTrue(printed.contains("<account>crl</account>") && printed.contains("<name>Dora</name>"));
    }

    @Test
    public void tso007FillsThroughSourceforgeDataSource() throws Exception {
        TSO007.main(args("tso007", "-pid", "TSO007", "-t", "xml"));
        // The expected rows are not the ttso001 rows, so the data comes from TSO007's own data
        // source.
        assertEquals("1|ann|anna|2|bor|boris|1|cla|carla", rows(output("tso007", "TSO007.xml")));
    }

    @Test
    public void tso008PrintsGenerateLines() throws Exception {
        String out = stdout(() -> TSO008.main(args("tso008", "-pid", "TSO008", "-t", "xml")));
        assertTrue(out.contains("before generate ..."));
        assertTrue(out.contains("after generate ..., error=false"));
        assertEquals("1|ann|anna|2|bor|boris|1|cla|carla", rows(output("tso008", "TSO008.xml")));
    }

    @Test
    public void ireportFillsFromLayoutQuery() throws Exception {
        // IReport names its output after itself (IReport.csv), not after the program id. The csv
        // holds one comma-separated line per row.
        IReport.main(args("ireport", "-pid", "TSO001", "-t", "csv"));
        String csv = new String(Files.readAllBytes(output("ireport", "IReport.csv").toPath()), "UTF-8");
        assertTrue(csv, csv.contains("1,ann,anna\n2,bor,boris\n3,crl,carla\n4,dor,Dora"));
    }

    /**
     * Types are exported in order and the URL of the last one is returned. TXT still writes
     * IReport.txt on the way to xml, and a null or unsupported "doc" type is expected to end as
     * PDF.
     */
    @Test
    public void ireportBuildInExportTypes() throws Exception {
        IReport report = new IReport();
        report.setRealPath(REALPATH);
        report.setProgramid("TSO001");
        report.setUserid("types7");
        try (java.sql.Connection conn = java.sql.DriverManager.getConnection(URL)) {
            Map vars = report.createParameters(conn, null, null, new HashMap());
            report.setTypes(new String[] {"TXT", "xml"});
            assertTrue(report.processExport(conn, vars).endsWith("/IReport.xml"));
            assertEquals(TTSO001, rows(output("types7", "IReport.xml")));
            assertTrue(new String(Files.readAllBytes(output("types7", "IReport.txt").toPath()), "UTF-8").contains("boris"));
            report.setTypes(new String[] {null, "doc"});
            assertTrue(report.processExport(conn, vars).endsWith("/IReport.pdf"));
            assertTrue(output("types7", "IReport.pdf").exists());
        }
    }

    @Test
    public void tso003FiltersByArguments() throws Exception {
        // The arguments split on "|". "an|" filters on the first field, and "|2" on the second
        // (orderno).
        JReport.main(args("tso003", "-cls", "com.fs.dev.report.aps.TSO003", "-pid", "TSO003", "-t", "xml", "-args", "an|"));
        assertEquals("1|ann|anna", rows(output("tso003", "TSO003.xml")));
        JReport.main(args("tso003", "-cls", "com.fs.dev.report.aps.TSO003", "-pid", "TSO003", "-t", "xml", "-args", "|2"));
        assertEquals("2|bor|boris", rows(output("tso003", "TSO003.xml")));
    }

    @Test
    public void tso004SetsXlsOutputFile() throws Exception {
        JReport report = new JReport();
        // -reppath rep places the file under realpath/rep/<user>, but the URL from generateReport
        // is urlpath/rep/TSO004.xls, without the user folder.
        report.readArguments(args("tso004", "-cls", "com.fs.dev.report.aps.TSO004", "-pid", "TSO004", "-reppath", "rep", "-urlpath", "http://h/app"));
        report.run();
        assertFalse(report.isError());
        assertEquals(REALPATH + File.separator + "rep" + File.separator + "tso004" + File.separator + "TSO004.xls", report.getReportable().getOutputFile());
        assertEquals("http://h/app/rep/TSO004.xls", report.getReportable().generateReport(null, null, "TSO004", "tso004"));
    }

    @Test
    public void tso005ReadsOpenResultSet() throws Exception {
        JReport.main(args("tso005", "-cls", "com.fs.dev.report.aps.TSO005", "-pid", "TSO005", "-t", "xml"));
        assertEquals(TTSO001, rows(output("tso005", "TSO005.xml")));
    }

    @Test
    public void tso006FixedMapRowsAsXls() throws Exception {
        JReport.main(args("tso006", "-cls", "com.fs.dev.report.aps.TSO006", "-pid", "TSO006", "-t", "xls"));
        byte[] xls = Files.readAllBytes(output("tso006", "TSO006.xls").toPath());
        // ISO-8859-1 turns the bytes into chars one for one, so the ASCII name can be found inside
        // the binary workbook.
        assertEquals((byte)0xD0, xls[0]); // OLE2 workbook
        assertTrue(new String(xls, "ISO-8859-1").contains("carla"));
    }

    /**
     * Flags are expected to be case-insensitive. A flag with no value is true, "TRUE" is true, and
     * "false" and "yes" are false. A later -PID overrides -pid, and an unknown -bogus is ignored.
     */
    @Test
    public void readArgumentsFlagRules() throws Exception {
        JReport report = new JReport();
        report.readArguments(new String[] {"-CLR", "-x", "false", "-xp", "TRUE", "-defcon", "-pid", "A", "-PID", "B", "-bogus"});
        assertTrue(report.isClearing());
        assertFalse(report.isXml());
        assertTrue(report.isXmlPrinting());
        assertTrue(report.isDefaultConnection());
        assertEquals("B", report.getProgramid());

        report.readArguments(new String[] {"-clr", "yes", "-args", "a|b|c", "-day", "7"});
        assertFalse(report.isClearing());
        assertArrayEquals(new String[] {"a", "b", "c"}, report.getArguments());
        assertEquals(7, report.getClearingDays());
        // A non-numeric -day value must surface as NumberFormatException.
        try {
            report.readArguments(new String[] {"-day", "x"});
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void processExportTypesAndUrls() throws Exception {
        // The data source is put in vars before every processExport call, because each call reads
        // the one it is given to its end.
        JReport report = new JReport();
        report.setRealPath(REALPATH);
        report.setProgramid("TSO006");
        report.setUserid("types");
        report.setUrlPath("u");
        report.setReportPath("r");
        Map vars = new HashMap();
        vars.put("datasource", new com.fs.dev.report.aps.TSO006().processDataSource(null, vars));
        // each export returns the URL of the file it wrote
        report.setTypes(new String[] {"pdf", "XLS", "html", "xml"});
        // With four types, the URL of the last one, xml, comes back, built as
        // urlpath/reportpath/file.
        assertEquals("u/r/TSO006.xml", report.processExport(null, vars));
        vars.put("datasource", new com.fs.dev.report.aps.TSO006().processDataSource(null, vars));
        report.setTypes(new String[] {"xml", "html"});
        assertEquals("u/r/TSO006.html", report.processExport(null, vars));
        assertEquals(report.getOutputFile(), output("types", "TSO006.html").getPath());
        vars.put("datasource", new com.fs.dev.report.aps.TSO006().processDataSource(null, vars));
        report.setTypes(new String[] {null, "doc"});
        assertEquals("u/r/TSO006.pdf", report.processExport(null, vars));
        // Clearing both the array and the single type leaves a one-element array that holds null.
        report.setTypes(null);
        report.setType(null);
        assertArrayEquals(new String[] {null}, report.getTypes());
    }

    @Test
    public void isSourceforgeByDeclaredInterfaces() throws Exception {
        JReport report = new JReport();
        assertFalse(report.isSourceforge(null));
        assertFalse(report.isSourceforge(new dori.jasper.engine.JREmptyDataSource()));
        assertFalse(report.isSourceforge(new com.fs.dev.report.aps.TSO006().processDataSource(null, null)));
        assertTrue(report.isSourceforge(new net.sf.jasperreports.engine.JREmptyDataSource()));
        assertTrue(report.isSourceforge(new TSO007().processDataSource(null, null)));
    }

    @Test
    public void composeNamesAndPaths() throws Exception {
        String s = File.separator;
        // The five parts join with the separator. An empty folder part is skipped, and a part that
        // already ends with a separator is not doubled.
        assertEquals("/app" + s + "TSO001" + s + "xml" + s + "TSO001.jasper", ReportTemplate.composeLayoutFile("/app", "TSO001", "xml", "TSO001", ".jasper"));
        assertEquals("/app" + s + "lay" + s + "TSO001.jasper", ReportTemplate.composeLayoutFile("/app", "", "lay" + s, "TSO001", ".jasper"));
        JReport report = new JReport();
        report.setUppercase(true);
        // With uppercase set, the program-id folder is upper-cased while the file name keeps its
        // case.
        assertEquals("p" + s + "TSO001" + s + "xml" + s + "tso001.jasper", report.composeLayoutFile("p", "tso001"));

        File base = new File("target/compose");
        // composePrintPath is expected to create base/out/u1 on disk. It returns that path plus
        // the report path, and the branch does not appear.
        assertEquals(base.getPath() + s + "out" + s + "u1" + s + "rep", ReportTemplate.composePrintPath(base.getPath(), "out", "rep", "u1", "b"));
        assertTrue(new File(base, "out/u1").isDirectory());
        // An empty report path becomes "report".
        assertEquals(base.getPath() + s + "out" + s + "u2" + s + "report", ReportTemplate.composePrintPath(base.getPath(), "out" + s, "", "u2", "b"));

        assertEquals("R1", ReportTemplate.composeReportName("R1", "u", "b"));
        // A null name falls back to user plus branch, "ub".
        assertEquals("ub", ReportTemplate.composeReportName(null, "u", "b"));
        assertTrue(ReportTemplate.composeReportNameWithTimestamp("R1", "u", "b").matches("R1_ub_\\d{14}"));
    }
}
