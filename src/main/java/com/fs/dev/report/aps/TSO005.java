/*
 * Fills a report directly from a query over table ttso001, ordered by orderno.
 */
package com.fs.dev.report.aps;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.dev.report.JReport;

import dori.jasper.engine.JRResultSetDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

public class TSO005 extends JReport {

	public TSO005() {
		super("TSO005");
	}

	@Override
	public Object processDataSource(Connection conn, Map parameters)
			throws Exception {

		Trace.debug( this , "parameters : " + parameters );
		
		KnSQL knq = new KnSQL(this);
		knq.append(" select * ");
		knq.append(" from ttso001 ");
		knq.append(" order by orderno ");
		
		ResultSet rs = knq.executeQuery(conn);
		// The result set stays open here, because the data source reads its rows while the report
		// fills.
		return new JRResultSetDataSource(rs);

	}

}
