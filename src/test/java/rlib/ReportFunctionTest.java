/*
 * Checks the static helpers of ReportFunction against an in-memory H2 database built from
 * stubs/jreport.sql, with one test per family: system values, descriptions, customers, business
 * days, dates, rates, rules and strings. One connection is opened before the class and closed
 * after it. Tests insert the rows they need through sql, so those rows, and static fields set by a
 * test such as G_COMPTITLE, G_MKTTITLE, compaddr1 and compzipcode, remain for tests that run
 * later.
 */
package rlib;

import static org.junit.Assert.*;

import com.fs.dev.report.Reports;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * rlib.ReportFunction against the H2 stand-in of the back-office database, grouped by family.
 */
public class ReportFunctionTest {
    /**
     * Shared by all tests, so rows inserted in one test are visible to the others.
     */
    private static Connection conn;

    @BeforeClass
    public static void open() throws Exception {
        conn = DriverManager.getConnection("jdbc:h2:mem:rlib;INIT=RUNSCRIPT FROM 'stubs/jreport.sql'");
    }

    @AfterClass
    public static void close() throws Exception {
        conn.close();
    }

    private static void sql(String... statements) throws Exception {
        for (String statement : statements) conn.createStatement().execute(statement);
    }

    private static Date d(String date) {
        return Date.valueOf(date);
    }

    /**
     * compareTo ignores scale, so "7" equals 7.00. The message shows both values when they differ.
     */
    private static void assertDecimal(String expected, BigDecimal actual) {
        assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void systemValues() throws Exception {
        sql("update tcc set compaddr1 = 'Silom Rd', telno1 = '02-111'",
            "insert into tcc3 values ('REPORT', 'MINACCOUNT', 'A000', null)",
            "insert into tcc2 values ('REFERENCE', 'COMPTITLE', ' ', null), ('REFERENCE', 'MKTTITLE', '1', null)",
            "insert into tcc2 values ('CAT', 'COL', 'old', date '2023-01-01'), ('CAT', 'COL', 'new', date '2024-01-01'), ('CAT', 'COL', 'undated', null)",
            "insert into jcc2 values ('CAT', 'ONLYJ', 'from jcc2', null)",
            "insert into tcc3 values ('CAT', 'COL3', 'three', date '2024-01-01')");
        // The constructor loads the static KN_ and G_ fields from the tables, so the inserts above
        // must come first.
        new ReportFunction(conn);
        assertEquals(d("2024-01-31"), ReportFunction.KN_DATE);
        // The company name is expected back in upper case.
        assertEquals("JREPORT SECURITIES", ReportFunction.KN_COMPANY_NAME);
        assertEquals("Silom Rd", ReportFunction.compaddr1);
        assertEquals("A000", ReportFunction.KN_MINACCOUNT);
        assertNull(ReportFunction.KN_MAXACCOUNT);
        // The blank COMPTITLE value is expected to read as "0". USEFMACCTYPE has no row and also
        // gives "0".
        assertEquals("0", ReportFunction.G_COMPTITLE);
        assertEquals("1", ReportFunction.G_MKTTITLE);
        assertEquals("0", ReportFunction.KN_USEFMACCTYPE);

        // Category and column match regardless of case. The row with the latest date not after the
        // given date wins: 2024-06-01 picks the 2024 row, and 2023-06-01 picks the 2023 row.
        assertEquals("new", ReportFunction.kn_sysvalue(conn, "cat", "col", d("2024-06-01")));
        assertEquals("old", ReportFunction.kn_sysvalue(conn, "CAT", "COL", d("2023-06-01")));
        // When every dated row is later than the given date, the undated row is used.
        assertEquals("undated", ReportFunction.kn_sysvalue(conn, "CAT", "COL", d("2022-01-01")));
        // A value found only in jcc2 is still returned by kn_sysvalue.
        assertEquals("from jcc2", ReportFunction.kn_sysvalue(conn, "CAT", "ONLYJ", d("2024-06-01")));
        assertTrue(ReportFunction.kb_tabexist(conn, "jcc2"));
        assertFalse(ReportFunction.kb_tabexist(conn, "nosuch"));
        // kn_sysvalue2 is expected to read tcc3 alone. It gives null before the row's date and
        // null for a value that exists only in jcc2.
        assertEquals("three", ReportFunction.kn_sysvalue2(conn, "CAT", "COL3", d("2024-06-01")));
        assertNull(ReportFunction.kn_sysvalue2(conn, "CAT", "COL3", d("2023-06-01")));
        assertNull(ReportFunction.kn_sysvalue2(conn, "CAT", "ONLYJ", d("2024-06-01")));
    }

    @Test
    public void descriptions() throws Exception {
        sql("insert into txmkt values ('1', 'SET', 'Stock Exchange', 'ตลาดหลักทรัพย์', 'SE')",
            "insert into tpy values ('CQ', '1', 'Cheque DN'), ('CQ', '0', 'Cheque')",
            "insert into tcu values ('T', 'R', 'P', 'Ref desc')",
            "insert into tty values ('B', 'S', 'Buy share')",
            "insert into tzc values ('10500', 'Bangrak', 'บางรัก')",
            "insert into tlc values ('4', '000001', 'Head office', 'สำนักงานใหญ่', '1', '0')");
        // The last argument chooses the description: 0 English, 1 Thai, 2 short code. An unknown
        // index or exchange gives "No Define".
        assertEquals("Stock Exchange", ReportFunction.ks_xchgdesc(conn, "1", 0));
        assertEquals("ตลาดหลักทรัพย์", ReportFunction.ks_xchgdesc(conn, "1", 1));
        assertEquals("SE", ReportFunction.ks_xchgdesc(conn, "1", 2));
        assertEquals("No Define", ReportFunction.ks_xchgdesc(conn, "1", 5));
        assertEquals("No Define", ReportFunction.ks_xchgdesc(conn, "9", 0));
        assertEquals("SET", ReportFunction.ks_xchgsymbol(conn, "1", 0));
        // A blank exchange code is expected to give two spaces.
        assertEquals("  ", ReportFunction.ks_xchgsymbol(conn, " ", 0));
        // "DN" selects the row flagged '1' and "RC" the row flagged '0'. A null kind gives a
        // single space.
        assertEquals("Cheque DN", ReportFunction.ks_paytypedesc(conn, "CQ", "DN", 0));
        assertEquals("Cheque", ReportFunction.ks_paytypedesc(conn, "CQ", "RC", 0));
        assertEquals(" ", ReportFunction.ks_paytypedesc(conn, "CQ", null, 0));
        assertEquals("Ref desc", ReportFunction.ks_refdesc(conn, "T", "R", "P", 0));
        // The two-letter code is matched against the two tty key columns, B and S.
        assertEquals("Buy share", ReportFunction.ks_transtypedesc(conn, "BS", 0));
        assertEquals("No Define", ReportFunction.ks_transtypedesc(conn, "XY", 0));
        assertEquals("Bangrak", ReportFunction.ks_zipdesc(conn, "10500", 7));
        // An unknown nation gives an empty string, not "No Define".
        assertEquals("", ReportFunction.ks_nationdesc(conn, "000", 0));
        // loccode[5,6] is the old server's syntax: on H2 it fails and the default stays
        assertEquals("No Define", ReportFunction.ks_branchdesc(conn, "01", 0));
        assertEquals("สำนักงานใหญ่", ReportFunction.ks_locdesc(conn, "4", "000001", 1));
    }

    @Test
    public void customers() throws Exception {
        sql("insert into tct (custcode, custtype, etitle, ename, esurname, ttitle, tname, tsurname, titlecode) values "
            + "('C1', '1', 'MR', 'John', 'Doe', 'นาย', 'สมชาย', 'ใจดี', '001'), ('C2', '2', 'CO', 'Acme', 'Ltd', 'บริษัท', 'แอคมี', 'จำกัด', '002')",
            "insert into tct (custcode, firstaddr1, firstzipcode, secondaddr1, thirdaddr1, thirdfaxno2) values ('A1', 'first', '10500', 'second', 'third', '02-9')",
            "insert into tctd values ('A1', '01', null, '2'), ('A1', '02', null, '0'), ('A1', '03', null, '3')",
            "insert into tus values ('U1', 'AAA BBB CCC', 'กก ขข คค'), ('U2', 'MR AAA BBB', 'นาย กก ขข')");
        // With G_COMPTITLE "0", an individual's name has no title, while a company (custtype 2)
        // keeps "CO". Index 0 is English, 1 and 3 are Thai, and 2 gives "".
        ReportFunction.G_COMPTITLE = "0";
        assertEquals("John Doe", ReportFunction.ks_custdesc(conn, "C1", 0));
        assertEquals("สมชาย ใจดี", ReportFunction.ks_custdesc(conn, "C1", 1));
        assertEquals("สมชาย ใจดี", ReportFunction.ks_custdesc(conn, "C1", 3));
        assertEquals("CO Acme Ltd", ReportFunction.ks_custdesc(conn, "C2", 0));
        assertEquals("บริษัท แอคมี จำกัด", ReportFunction.ks_custdesc(conn, "C2", 3));
        assertEquals("", ReportFunction.ks_custdesc(conn, "C1", 2));
        assertEquals("", ReportFunction.ks_custdesc(conn, " ", 0));
        ReportFunction.G_COMPTITLE = "1";
        assertEquals("MR John Doe", ReportFunction.ks_custdesc(conn, "C1", 0));
        assertEquals("นาย สมชาย ใจดี", ReportFunction.ks_custdesc(conn, "C1", 3));

        ReportFunction.compaddr1 = "company";
        ReportFunction.compzipcode = "10110";
        List<Statement> statements = new ArrayList<>();
        // The tctd flag chooses the address. Code 01 with flag 2 gives the second address, 02 with
        // flag 0 gives the company address from compaddr1 and compzipcode, and 03 with flag 3
        // gives the third address with its fax in the last slot. Code 09, which has no row, gives
        // the first address with the zip in slot 3. The open-statement count shows each statement
        // is closed.
        assertEquals(Arrays.asList("second", "", "", "", "", "", "", ""), ReportFunction.ks_custaddr(Reports.tracked(conn, statements), "A1", "01", 0));
        assertEquals(0, Reports.open(statements));
        assertEquals("company", ReportFunction.ks_custaddr(conn, "A1", "02", 0).get(0));
        assertEquals("10110", ReportFunction.ks_custaddr(conn, "A1", "02", 0).get(3));
        assertEquals(Arrays.asList("third", "", "", "", "", "", "", "02-9"), ReportFunction.ks_custaddr(conn, "A1", "03", 0));
        assertEquals(Arrays.asList("first", "", "", "10500", "", "", "", ""), ReportFunction.ks_custaddr(conn, "A1", "09", 0));

        ReportFunction.G_MKTTITLE = "0";
        // Index 0 and 1 give the full English and Thai names, 2 and 3 the first word with a
        // trailing space, and 4 the words after it.
        assertEquals("AAA BBB CCC", ReportFunction.ks_userdesc(conn, "U1", 0));
        assertEquals("กก ขข คค", ReportFunction.ks_userdesc(conn, "U1", 1));
        assertEquals("AAA ", ReportFunction.ks_userdesc(conn, "U1", 2));
        assertEquals("กก ", ReportFunction.ks_userdesc(conn, "U1", 3));
        assertEquals("BBB CCC", ReportFunction.ks_userdesc(conn, "U1", 4));
        assertEquals("", ReportFunction.ks_userdesc(conn, "U9", 4));
        ReportFunction.G_MKTTITLE = "1";
        // With G_MKTTITLE "1", a leading title word is skipped, so "MR AAA BBB" gives "AAA " and
        // "BBB".
        assertEquals("AAA ", ReportFunction.ks_userdesc(conn, "U2", 2));
        assertEquals("BBB", ReportFunction.ks_userdesc(conn, "U2", 4));
        // Reset so later tests see the default.
        ReportFunction.G_MKTTITLE = "0";
    }

    @Test
    public void businessDays() throws Exception {
        // 2024-03-01 is a Friday; Monday 2024-03-04 is a holiday
        sql("insert into thd values (date '2024-03-04')");
        // A Saturday counts as a holiday as well as a date listed in thd.
        assertTrue(ReportFunction.kb_is_holiday(conn, d("2024-03-02")));
        assertTrue(ReportFunction.kb_is_holiday(conn, d("2024-03-04")));
        assertFalse(ReportFunction.kb_is_holiday(conn, d("2024-03-05")));
        // Friday plus one business day skips Saturday, Sunday and the Monday holiday, landing on
        // Tuesday 03-05. Tuesday minus two goes back to Friday 03-01 and then Thursday 02-29.
        assertEquals(d("2024-03-05"), ReportFunction.kd_bankdate(conn, d("2024-03-01"), 1));
        assertEquals(d("2024-02-29"), ReportFunction.kd_bankdate(conn, d("2024-03-05"), -2));
        // A zero offset from a non-business day moves back to the previous business day, while a
        // business day is returned unchanged.
        assertEquals(d("2024-03-01"), ReportFunction.kd_bankdate(conn, d("2024-03-02"), 0));
        assertEquals(d("2024-03-05"), ReportFunction.kd_bankdate(conn, d("2024-03-05"), 0));
        assertNull(ReportFunction.kd_bankdate(conn, null, 1));
    }

    @Test
    public void dates() {
        // Style 0 is English with the Christian year. Style 1 uses a Thai month and the Buddhist
        // year, 2024 + 543 = 2567. Style 2 mixes the English month with the Buddhist year, and
        // style 3 mixes a Thai month with the Christian year.
        assertEquals("5 March 2024", ReportFunction.ks_datedesc(d("2024-03-05"), 0));
        assertEquals("5 มีนาคม 2567", ReportFunction.ks_datedesc(d("2024-03-05"), 1));
        assertEquals("5 March 2567", ReportFunction.ks_datedesc(d("2024-03-05"), 2));
        assertEquals("15 ธันวาคม 2024", ReportFunction.ks_datedesc(d("2024-12-15"), 3));
        assertEquals("", ReportFunction.ks_datedesc(null, 0));
        // Mode 0 gives the last day of the previous month unless the date is already a month end.
        // Mode 1 gives the end of the date's own month.
        assertEquals(d("2024-03-31"), ReportFunction.kd_monthly(d("2024-03-31"), 0));
        assertEquals(d("2024-02-29"), ReportFunction.kd_monthly(d("2024-03-15"), 0));
        assertEquals(d("2024-03-31"), ReportFunction.kd_monthly(d("2024-03-15"), 1));
        assertEquals(d("2024-12-31"), ReportFunction.kd_monthly(d("2024-12-20"), 1));
        assertEquals(d("2024-02-29"), ReportFunction.kd_lastdateofmonth(d("2024-02-10")));
    }

    @Test
    public void rates() throws Exception {
        sql("insert into tvr values (date '2020-01-01', 7), (date '2024-01-01', 10)");
        // The rate in force is the one with the latest start date not after the given date, so 7
        // before 2024 and 10 after.
        assertDecimal("7", ReportFunction.kd_vatrate(conn, "2023-06-01", 0));
        assertDecimal("10", ReportFunction.kd_vatrate(conn, "2024-06-01", 0));

        sql("insert into tct (custcode, nationcode, personcode) values ('T1', '764', '01'), ('T2', '840', '01'), ('T3', '840', '02')",
            "insert into ttr values ('W', date '2024-01-01', 'T0', null, null, 3)",
            "insert into ttr values ('W', date '2024-01-01', 'T1', null, null, null), ('W', date '2024-01-01', 'T2', null, null, null), ('W', date '2024-01-01', 'T3', null, null, null)",
            "insert into ttr values ('W', date '2024-01-01', '00000000', '764', '01', 5), ('W', date '2024-01-01', '00000000', '999', '01', 15)");
        // A customer's own rate wins (T0 gives 3). A null own rate falls to the '00000000' row of
        // its nation and person code (T1 gives 764/01, which is 5), then to nation 999 (T2 gives
        // 15). With no match at all, the result is 0 (T3).
        assertDecimal("3", ReportFunction.kd_taxrate(conn, "T0", d("2024-06-01"), "W"));
        assertDecimal("5", ReportFunction.kd_taxrate(conn, "T1", d("2024-06-01"), "W"));
        assertDecimal("15", ReportFunction.kd_taxrate(conn, "T2", d("2024-06-01"), "W"));
        assertDecimal("0", ReportFunction.kd_taxrate(conn, "T3", d("2024-06-01"), "W"));
        // no own row: the '00000000' row of the customer's nation and person type, then of nation 999
        sql("insert into tct (custcode, nationcode, personcode) values ('T4', '840', 'P02'), ('T5', '392', 'P01')",
            "insert into ttr values ('W', date '2024-01-01', '00000000', '840', 'P02', 12), ('W', date '2024-01-01', '00000000', '999', 'P01', 16)");
        assertDecimal("12", ReportFunction.kd_taxrate(conn, "T4", d("2025-03-12"), "W"));
        assertDecimal("16", ReportFunction.kd_taxrate(conn, "T5", d("2025-03-12"), "W"));

        sql("insert into tir values ('1', '0', '00000000', date '2024-01-01', date '2024-12-31', 6.5), ('1', '1', 'R1', date '2024-01-01', date '2024-12-31', 0.25)",
            "insert into tir values ('7', '5', '00000000', date '2024-01-01', date '2024-12-31', 8), ('7', '5', 'R1', date '2024-01-01', date '2024-12-31', 1)",
            "insert into tir3 values ('D', 'F', '00000000', date '2024-01-01', date '2024-12-31', 2), ('D', 'F', 'R1', date '2024-01-01', date '2024-12-31', 0.5)");
        // The total is the base row plus the customer's row: 6.5 + 0.25 = 6.75, and under '7'/'5'
        // it is 8 + 1 = 9. Kind '5' under '1' finds only the '0' base row, 6.5, and kind F is read
        // from tir3 as 2 + 0.5 = 2.5. A date outside the ranges gives 0.
        assertDecimal("6.75", ReportFunction.kd_cust_rate(conn, "1", "R1", d("2024-06-01"), "1"));
        assertDecimal("9", ReportFunction.kd_cust_rate(conn, "5", "R1", d("2024-06-01"), "7"));
        assertDecimal("6.5", ReportFunction.kd_cust_rate(conn, "5", "R1", d("2024-06-01"), "1"));
        assertDecimal("2.5", ReportFunction.kd_cust_rate(conn, "F", "R1", d("2024-06-01"), "1"));
        assertDecimal("0", ReportFunction.kd_cust_rate(conn, "1", "R1", d("2025-06-01"), "1"));

        sql("insert into tsp values ('PTT', date '2024-03-04', 30, 29.75, 30.25), ('PTT', date '2024-03-01', 31, 0, null)");
        // With no row on the date, the latest earlier price is used: 03-06 uses 03-04, and 03-03
        // uses 03-01. Index 2 and 3 pick the other two price columns, and both a 0 and a null
        // price come back as 0. Before any row, the result is 0.
        assertDecimal("30", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-04"), 1));
        assertDecimal("30", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-06"), 1));
        assertDecimal("31", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-03"), 1));
        assertDecimal("29.75", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-04"), 2));
        assertDecimal("30.25", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-04"), 3));
        assertDecimal("0", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-01"), 2));
        assertDecimal("0", ReportFunction.kd_closeprice(conn, "PTT", d("2024-03-01"), 3));
        assertDecimal("0", ReportFunction.kd_closeprice(conn, "PTT", d("2024-02-01"), 1));

        String pledge = "insert into tpsv values ('%s', '%s', '%s', date '2024-01-01', date '2024-12-31', %s)";
        // Each insert is more specific than the last and takes over. The order is generic 50, then
        // security SCB 60, then class A 65, then class A with P1 70, then SCB with A and P1 80.
        // Class B falls back to SCB's generic row, 60.
        assertNull(ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        sql(String.format(pledge, "000SET", "0", "00000000", 50));
        assertDecimal("50", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        assertNull(ReportFunction.kd_pledgerisk(conn, "2", "SCB", "A", "P1", "2024-06-01"));
        sql(String.format(pledge, "SCB", "0", "00000000", 60));
        assertDecimal("60", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        sql(String.format(pledge, "000SET", "A", "00000000", 65));
        assertDecimal("65", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        sql(String.format(pledge, "000SET", "A", "P1", 70));
        assertDecimal("70", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        sql(String.format(pledge, "SCB", "A", "P1", 80));
        assertDecimal("80", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "A", "P1", "2024-06-01"));
        assertDecimal("60", ReportFunction.kd_pledgerisk(conn, "1", "SCB", "B", "P1", "2024-06-01"));

        sql("insert into tml values (date '2024-01-01', '1', 'M', 50, 35, 30, 60, 40, 35), (date '2023-01-01', '1', 'M', 1, 1, 1, 1, 1, 1)",
            "insert into tcmr values ('M', 'C9', date '2024-01-01', date '2024-12-31', 5, 5, 2.5)");
        // The 2024 tml row applies, and C9's tcmr row adds to it: 50 + 5 = 55, 35 + 5 = 40 and 30
        // + 2.5 = 32.5. C0 has no tcmr row and, with index 1, takes the last three columns 60, 40
        // and 35 unchanged.
        HashMap level = ReportFunction.ki_marginlevel(conn, "M", "C9", "1", d("2024-06-01"), 0);
        assertDecimal("55", (BigDecimal)level.get("initialrate"));
        assertDecimal("40", (BigDecimal)level.get("callpn"));
        assertDecimal("32.5", (BigDecimal)level.get("forcesell"));
        level = ReportFunction.ki_marginlevel(conn, "M", "C0", "1", d("2024-06-01"), 1);
        assertDecimal("60", (BigDecimal)level.get("initialrate"));
        assertDecimal("40", (BigDecimal)level.get("callpn"));
        assertDecimal("35", (BigDecimal)level.get("forcesell"));
    }

    @Test
    public void rules() throws Exception {
        String rule = "insert into tmct values ('R1', %d, '%s', '%s', '%s', 'X', 'X', 'X', 'X')";
        sql(String.format(rule, 1, "+", "1,2", "X"), String.format(rule, 1, "-", "X", "999"), String.format(rule, 2, "+", "X", "X"));
        // The customer fits rule group 1 and gets 1. Nation 999 is listed on group 1's '-' row and
        // drops to group 2. An unknown rule code gives 0.
        assertEquals(1, ReportFunction.kb_cust_repfield(conn, "1", "764", "01", "123", "C1", "0", "R1", 0));
        assertEquals(2, ReportFunction.kb_cust_repfield(conn, "1", "999", "01", "123", "C1", "0", "R1", 0));
        assertEquals(2, ReportFunction.kb_cust_repfield(conn, "1", "764", "01", "123", "C1", "0", "R1", 2));
        assertEquals(0, ReportFunction.kb_cust_repfield(conn, "3", "764", "01", "123", "C1", "0", "R1", 1));
        assertEquals(0, ReportFunction.kb_cust_repfield(conn, "1", "764", "01", "123", "C1", "0", "NONE", 0));

        // X matches any digit in that position, so 12X matches 124 and 3XX matches 389. A set of
        // "x" is expected to match any code.
        assertTrue(ReportFunction.kb_occp_inset("12X,3XX,456", "124"));
        assertTrue(ReportFunction.kb_occp_inset("12X,3XX,456", "389"));
        assertTrue(ReportFunction.kb_occp_inset("12X,3XX,456", "456"));
        assertFalse(ReportFunction.kb_occp_inset("12X,3XX,456", "457"));
        assertTrue(ReportFunction.kb_occp_inset("x", "999"));
    }

    @Test
    public void strings() throws Exception {
        // The middle character is not counted.
        assertEquals(2, ReportFunction.kd_length("A" + (char)213 + "B"));
        // 123 + 10 − 1 = 132, padded back to six digits.
        assertEquals("000132", ReportFunction.ks_endcerno("000123", 10, 0));
        assertTrue(ReportFunction.kb_inset("1,7,9", "7"));
        assertFalse(ReportFunction.kb_inset("1,7,9", "8"));
        assertFalse(ReportFunction.kb_inset("1,7,9", null));
        // The end index is clamped to the string length, and null gives "".
        assertEquals("ABC", ReportFunction.substring("ABCDEF", 0, 3));
        assertEquals("AB", ReportFunction.substring("AB", 0, 3));
        assertEquals("", ReportFunction.substring(null, 0, 3));
        // A comma list becomes a quoted, parenthesised SQL list, and a blank input becomes ('').
        assertEquals("('A','B')", ReportFunction.ks_convtext("A,B"));
        assertEquals("('')", ReportFunction.ks_convtext(" "));
        sql("insert into tlc values ('4', '0000LG', 'Logistic', 'L', '0', '1'), ('4', '0000HO', 'Head', 'H', '1', '0')");
        // The row flagged 1 in the last column wins, and its location code 0000LG is returned
        // without the leading zeros, as "LG".
        assertEquals("LG", ReportFunction.kn_getHO(conn, 1));
    }
}
