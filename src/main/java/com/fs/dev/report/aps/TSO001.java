/*
 * Supplies a report with rows of order number, account and name held as beans of an inner class.
 * composeDataSource reads the rows from an XML file or an XML string and falls back to four fixed
 * rows when neither gives a list. processDataSource wraps that list for filling, and createXML
 * renders the same list back as XML text. The main method runs the report from the command line.
 */
package com.fs.dev.report.aps;

import com.fs.dev.report.JReport;
import com.fs.dom.DOMExtractor;

import dori.jasper.engine.data.JRBeanCollectionDataSource;

import net.sf.jasperreports.engine.util.JRStringUtil;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TSO001 extends JReport {

	/**
	 * Not static, so each bean needs an enclosing report instance, which composeDataSource
	 * supplies because it is an instance method.
	 */
	public class SampleBean {
	
		private String orderno = null;
		private String account = null;
		private String name = null;

		public SampleBean() {
		}
		
		public SampleBean(String _orderno,String _account,String _name) {
			orderno = _orderno;
			account = _account;
			name = _name;
		}
		
		public String getAccount() {
			return account;
		}
	
		public String getName() {
			return name;
		}
	
		public String getOrderno() {
			return orderno;
		}
	
		/**
		 * A missing key sets its field to null, a value that is not a String throws
		 * ClassCastException, and a null map leaves all three fields unchanged.
		 */
		public void obtain(Map data) {
			
			if( data == null ) return;

			orderno = (String)data.get("orderno");		
			account = (String)data.get("account");		
			name = (String)data.get("name");		

		}
	
		/**
		 * For the values 1, ann and anna the result is
		 * <row><orderno>1</orderno><account>ann</account><name>anna</name></row>.
		 */
		public String toXML() {
			
			// Values are escaped for XML; a null field appears as the text "null".
			return "<row><orderno>" + JRStringUtil.xmlEncode(orderno) + "</orderno><account>" + JRStringUtil.xmlEncode(account) + "</account><name>" + JRStringUtil.xmlEncode(name) + "</name></row>";

		}
	
	}
	
	public TSO001() { super("TSO001"); }

	public static void main(String[] args) {

		try {

			System.out.println("main run");

			// Without arguments only the usage text is printed; any failure is printed with its
			// stack trace, plus the error code when it is an SQL error.
			if( args.length > 0 ) {
				TSO001 report = new TSO001();
				report.setConnectionPool(false);

				report.readArguments(args);
				System.out.println("run report");
				report.runApplication();
			}
			else usage( TSO001.class );

		} catch( Throwable ex ) {
			ex.printStackTrace( System.err );
			if( ex instanceof java.sql.SQLException )
				System.err.println("ERROR CODE : " + ((java.sql.SQLException)ex).getErrorCode() );
		}

	}
	
	public List composeDataSource(Connection conn, Map parameters) throws Exception {

		Vector result = new Vector();
		
		/* XML FILE */		
		Vector vXML = null;
		if( getXmlFile() != null ) {
			System.out.println("reading : " + getXmlFile() );		
			
			DOMExtractor xml = new DOMExtractor(1);					
			FileInputStream in = new FileInputStream(getXmlFile());
			try {
				vXML = xml.loadXML( in );
			} finally {
				in.close();
			}
		}
		
		// Checked after the file, so non-blank contents replace any rows already read from the
		// file.
		if( getXmlContents() != null && getXmlContents().trim().length() > 0 ) {
			DOMExtractor xml = new DOMExtractor(1);					
			vXML = xml.loadXML( getXmlContents());
		}
		
		// An empty parsed list still returns here, giving a report with no rows rather than the
		// fixed rows below.
		if( vXML != null ) {
		
			int isz = vXML.size();
			for( int i=0;i<isz;i++ ) {
				
				Map mapz = (Map)vXML.get(i);
				
				// Null entries are skipped, so the bean list can be shorter than the parsed list.
				if( mapz != null ) {
					SampleBean sb = new SampleBean();
					sb.obtain(mapz);
					result.add( sb );
				}
				
			}
			
			return result;
		}
		/* END XML FILE */		
		
		result.add( new SampleBean("1","ann","anna") );
		result.add( new SampleBean("2","bor","boris") );
		result.add( new SampleBean("3","crl","carla") );
		result.add( new SampleBean("4","dor","Dora") );

		return result;

	}
	
	@Override
	public String createXML(Connection conn, Map parameters) throws Exception {

		List records = composeDataSource( conn, parameters );
		if( records == null ) return null;

		StringBuffer result = new StringBuffer();
		result.append("<root>\n");
		
		int isz = records.size();
		for( int i=0;i<isz;i++ ) {
			// The cast holds because composeDataSource adds only SampleBean objects to its list.
			SampleBean bean = (SampleBean)records.get(i);
			
			result.append( bean.toXML() );
			result.append("\n");
				
		}
		result.append("</root>\n");
		
		return result.toString();

	}
	
	@Override
	public Object processDataSource(Connection conn, Map parameters) throws Exception {

		List records = composeDataSource( conn, parameters );
		
		return new JRBeanCollectionDataSource(records);

	}
	
}
