package com.fs.dev.report;

import java.sql.Connection;
import java.util.Map;

/*
 * A service to export an user-transient report with JRExporter
 */

public interface ExportReportInterface {
/**
* A method to process file export
* @param privateConnection connection used for the export
* @param transientVar transient Report Variable
* @return String
*/
public String processExport(
	Connection privateConnection,
	Map transientVar)
	throws Exception;
}
