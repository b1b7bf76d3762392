/*
 * Fills a report from three fixed rows, each a map of order number, account and name, kept in the
 * order they are added and read without touching the database.
 */
package com.fs.dev.report.aps;

import com.fs.dev.report.JReport;

import dori.jasper.engine.data.JRMapCollectionDataSource;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TSO006 extends JReport {

	public TSO006(){ super("TSO006"); }
	

	@Override
	public Object processDataSource(Connection conn, Map parameters)
			throws Exception {

        LinkedList result = new LinkedList();
        
        	Map map = new HashMap();

        	map.put("orderno","1");

        	map.put("account","ann");

        	map.put("name","anna");

        	result.add( map );

			// A new map is needed for each row; adding the same map again would leave every list
			// entry showing the last values put into it.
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
