/*
 * Fills a report from three fixed rows of order number, account and name, and prints a line before
 * and after generation. The row method takes three connections but uses none of them, so the rows
 * are the same whatever connections are passed. main starts the report from the command line when
 * arguments are given.
 */
package com.fs.dev.report.aps;

import com.fs.dev.report.JReport;

import dori.jasper.engine.data.JRMapCollectionDataSource;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Adds before and after generate hooks and overrides the processDataSource form that takes the
 * private, center and global connections.
 */
public class TSO008 extends JReport {

	public TSO008() { super("TSO008"); }

	@Override
	protected void afterGenerate(Connection privateConnection, Connection centerConnection,Connection globalConnection, Map parameters) throws Exception {

		// Prints the report together with the value of isError once generation has ended.
		System.out.println( this + " after generate ..., error=" + isError());
		
	}

	@Override
	protected void beforeGenerate(Connection privateConnection, Connection centerConnection,
			Connection globalConnection, Map parameters) throws Exception {

		System.out.println( this + " before generate ...");
		
	}

	public static void main(String[] args) {

		try {

			// Pooling is switched off before the arguments are read; a caught SQLException also
			// has its error code printed.
			if( args.length > 0 ) {
				TSO008 report = new TSO008();
				report.setConnectionPool(false);

				report.readArguments(args);
				report.run();
			}
			else usage( TSO008.class );

		} catch( Throwable ex ) {
			ex.printStackTrace( System.err );
			if( ex instanceof java.sql.SQLException )
				System.err.println("ERROR CODE : " + ((java.sql.SQLException)ex).getErrorCode() );
		}

	}
	
	@Override
	public Object processDataSource(Connection privateConnection, Connection centerConnection,
			Connection globalConnection, Map parameters) throws Exception {

        LinkedList result = new LinkedList();
        
        	// Rows stay in the order they are added, giving order numbers 1, 2 and 1.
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
