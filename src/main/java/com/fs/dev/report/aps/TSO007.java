/*
 * Fills a report from three fixed rows held as a list of maps, wrapped in the net.sf.jasperreports
 * map data source, and can be started from the command line.
 */
package com.fs.dev.report.aps;

import com.fs.dev.report.JReport;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class TSO007 extends JReport {

	public TSO007() { super("TSO007"); }

	public static void main(String[] args) {

		try {

			// With arguments, pooling is turned off before they are read and then run is called;
			// without arguments only the usage text is printed.
			if( args.length > 0 ) {
				TSO007 report = new TSO007();
				report.setConnectionPool(false);

				report.readArguments(args);
				report.run();
			}
			else usage( TSO007.class );

		} catch( Throwable ex ) {
			// Any failure is printed to standard error with its stack trace, with the error code
			// added for an SQL error.
			ex.printStackTrace( System.err );
			if( ex instanceof java.sql.SQLException )
				System.err.println("ERROR CODE : " + ((java.sql.SQLException)ex).getErrorCode() );
		}

	}
	
	@Override
	public Object processDataSource(Connection conn, Map parameters) throws Exception {

        LinkedList result = new LinkedList();
        
        	Map map = new HashMap();

        	map.put("orderno","1");

        	map.put("account","ann");

        	map.put("name","anna");

        	result.add( map );

			map = new HashMap();

        	map.put("orderno","2");

        	map.put("account","bor");

        	map.put("name","boris");

        	result.add( map );

			map = new HashMap();

        	map.put("orderno","1");

        	map.put("account","cla");

        	map.put("name","carla");

        	result.add( map );

		return new JRMapCollectionDataSource(result);

	}
	
}
