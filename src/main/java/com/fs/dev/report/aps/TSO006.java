package com.fs.dev.report.aps;

import com.fs.dev.report.JReport;

import dori.jasper.engine.data.JRMapCollectionDataSource;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Three fixed rows with no database access, and conn is not used.
 */
public class TSO006 extends JReport {

	public TSO006(){ super("TSO006"); }
	

	@Override
	public Object processDataSource(Connection conn, Map parameters)
			throws Exception {

        LinkedList result = new LinkedList();
        
        	Map map = new HashMap();

        	String var = "1";
        	map.put("orderno",var);

        	var = "ann";
        	map.put("account",var);

        	var = "anna";
        	map.put("name",var);

        	result.add( map );

			// A new map is made for each row, because reusing one would make every entry share the
			// same map.
			map = new HashMap();

        	var = "2";
        	map.put("orderno",var);

        	var = "bor";
        	map.put("account",var);

        	var = "boris";
        	map.put("name",var);

        	result.add( map );

			map = new HashMap();

        	// The third row repeats orderno "1", so orderno is not unique. Rows keep insertion
        	// order.
        	var = "1";
        	map.put("orderno",var);

        	var = "cla";
        	map.put("account",var);

        	var = "carla";
        	map.put("name",var);

        	result.add( map );

		return (new JRMapCollectionDataSource(result));

	}

}
