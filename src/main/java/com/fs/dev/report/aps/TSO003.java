/*
 * Runs a report over table ttso001, filtered by prefixes of account and order number. assigned
 * takes these filters from the report template's arguments before processDataSource builds the
 * query. Each filter is applied only when it is set, and the rows come back as maps ordered by
 * orderno.
 */
package com.fs.dev.report.aps;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.report.JReport;
import com.fs.dev.report.ReportTemplate;

import dori.jasper.engine.data.JRMapCollectionDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TSO003 extends JReport {

    private String account = null;
    private String orderno = null;

    public TSO003() {
        super("TSO003");
    }

    @Override
    public void assigned(ReportTemplate templ, Map parameters) throws Exception {

        // A null template, or fewer than two arguments, leaves the filters that were not given as
        // they were.
        if (templ == null)
            return;

        // first argument is the account filter, second the order number filter
        String[] args = templ.getArguments();
        if (args != null) {
            if (args.length > 0)
                setAccount(args[0]);
            if (args.length > 1)
                setOrderno(args[1]);
        }

    }

    public String getAccount() {
        return account;
    }

    public String getOrderno() {
        return orderno;
    }

    @Override
    public Object processDataSource(Connection conn, Map parameters) throws Exception {

        Trace.debug(this, "parameters : " + parameters);

        // The first condition added starts with where and every later one with and. With account
        // ab and no order number, the query reads select * from ttso001 where account like 'ab%'
        // order by orderno.
        String mode = "where";

        KnSQL sel = new KnSQL(this);
        sel.append(" select * ");
        sel.append(" from ttso001 ");

        if (getAccount() != null) {

            // Single quotes are doubled so the value stays inside the SQL string literal; for
            // example, o'k becomes 'o''k%'.
            sel.append(mode + " account like '" + getAccount().replace("'", "''") + "%' ");
            mode = "and";
        }

        if (getOrderno() != null) {

            sel.append(mode + " orderno like '" + getOrderno().replace("'", "''") + "%' ");
            mode = "and";
        }

        sel.append(" order by orderno ");
        ResultSet rd = sel.executeQuery(conn);

        LinkedList result = new LinkedList();
        while (rd.next()) {
            Map map = new HashMap();

            map.put("orderno", rd.getString("orderno"));

            map.put("account", rd.getString("account"));

            map.put("name", rd.getString("name"));

            result.add(map);
        }
        rd.close();

        return new JRMapCollectionDataSource(result);

    }

    public void setAccount(String string) {
        account = string;
    }

    public void setOrderno(String string) {
        orderno = string;
    }

}
