/*
 * Feeds a report with rows of order number, account and name held as maps. The rows come from XML
 * when a file or a non-blank string is given, and otherwise from table ttso001. processDataSource
 * and createXML each call composeDataSource, so every call reads the source again.
 * createParameters adds one fixed entry to the parameters built by the parent.
 */
package com.fs.dev.report.aps;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.XMLUtility;
import com.fs.dev.report.JReport;
import com.fs.dom.DOMExtractor;

import dori.jasper.engine.data.JRMapCollectionDataSource;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TSO002 extends JReport {

	public TSO002() { super("TSO002"); }

	public static void main(String[] args) {

		try {

			System.out.println("main run");

			// Pooling is switched off before the arguments are read; without arguments only the
			// usage text is printed, and a caught SQLException also has its error code printed.
			if( args.length > 0 ) {
				TSO002 report = new TSO002();
				report.setConnectionPool(false);

				report.readArguments(args);
				System.out.println("run report");
				report.runApplication();
			}
			else usage( TSO002.class );

		} catch( Throwable ex ) {
			ex.printStackTrace( System.err );
			if( ex instanceof java.sql.SQLException )
				System.err.println("ERROR CODE : " + ((java.sql.SQLException)ex).getErrorCode() );
		}

	}
	
	public List composeDataSource(Connection conn, Map parameters) throws Exception {

		Trace.debug( this , "parameters : " + parameters );
		
		/* XML FILE */		
		if( getXmlFile() != null ) {
			System.out.println("reading : " + getXmlFile() );		
			
			DOMExtractor xml = new DOMExtractor(1);					
			FileInputStream in = new FileInputStream(getXmlFile());
			try {
				return xml.loadXML( in );
			} finally {
				in.close();
			}
		}
		
		if( getXmlContents() != null && getXmlContents().trim().length() > 0 ) {
			DOMExtractor xml = new DOMExtractor(1);					
			return xml.loadXML( getXmlContents());
		}
		
		/* END XML FILE */		
		Vector result = new Vector();
		

		KnSQL sel = new KnSQL(this);
		sel.append(" select * ");
		sel.append(" from ttso001 ");

		sel.append(" order by orderno ");
		// Each row becomes a map keyed orderno, account and name, and the list follows the order
		// of orderno.
		ResultSet rd = sel.executeQuery(conn);
        while( rd.next() ) {
        	Map mapz = new HashMap();

        	mapz.put("orderno",rd.getString("orderno"));

        	mapz.put("account",rd.getString("account"));

        	mapz.put("name",rd.getString("name"));

        	result.add(mapz);
        }
        rd.close();
		return result;

	}
	
	@Override
	public Map createParameters(Connection conn, Map parameters) throws Exception {
		Map result = super.createParameters(conn,parameters);
		
		// Adds the color entry to the parent's map, replacing any value it already held.
		result.put("color", "red");
		
		return result;
	}
	
	@Override
	public String createXML(Connection conn, Map parameters) throws Exception {

		List records = composeDataSource( conn, parameters );
		if( records == null ) return null;

		return XMLUtility.parseXML("root","row",records,1);

	}
	
	@Override
	public Object processDataSource(Connection conn, Map parameters) throws Exception {

		List records = composeDataSource( conn, parameters );
		
		return new JRMapCollectionDataSource(records);

	}
	
}
