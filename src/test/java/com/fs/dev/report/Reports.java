package com.fs.dev.report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the stand-in database, the compiled layouts and the files the reports write.
 */
public class Reports {
    public static final String URL = "jdbc:h2:mem:jreport;INIT=RUNSCRIPT FROM 'stubs/jreport.sql'";
    public static final String REALPATH = "target/reports";
    /** the ttso001 rows of stubs/jreport.sql, in orderno order */
    public static final String TTSO001 = "1|ann|anna|2|bor|boris|3|crl|carla|4|dor|Dora";

    /** arguments of a run against the stand-in database by user */
    public static String[] args(String user, String... more) {
        String[] base = {"-url", URL, "-d", "org.h2.Driver", "-realpath", REALPATH, "-uid", user};
        String[] result = new String[base.length + more.length];
        System.arraycopy(base, 0, result, 0, base.length);
        System.arraycopy(more, 0, result, base.length, more.length);
        return result;
    }

    public static File output(String user, String file) {
        return new File(REALPATH + "/out/" + user + "/" + file);
    }

    /** texts of a JasperReports XML export, joined by "|" */
    public static String texts(File xml) throws Exception {
        Matcher m = Pattern.compile("<textContent><!\\[CDATA\\[(.*?)\\]\\]></textContent>").matcher(new String(Files.readAllBytes(xml.toPath()), "UTF-8"));
        StringBuilder result = new StringBuilder();
        while (m.find()) result.append(result.length() > 0 ? "|" : "").append(m.group(1));
        return result.toString();
    }

    /** rows of a JasperReports XML export: the texts after the two title lines */
    public static String rows(File xml) throws Exception {
        String all = texts(xml);
        int i = all.indexOf('|', all.indexOf("color=") );
        return i < 0 ? "" : all.substring(i + 1);
    }

    /** conn, keeping in statements each statement it makes */
    public static Connection tracked(Connection conn, List<Statement> statements) {
        return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class}, (p, method, a) -> {
            try {
                Object result = method.invoke(conn, a);
                if (result instanceof Statement) statements.add((Statement)result);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** how many of the statements are still open */
    public static int open(List<Statement> statements) throws SQLException {
        int result = 0;
        for (Statement statement : statements) if (!statement.isClosed()) result++;
        return result;
    }

    /** standard output of a run */
    public static String stdout(Runnable run) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(old);
        }
        return buffer.toString();
    }
}
