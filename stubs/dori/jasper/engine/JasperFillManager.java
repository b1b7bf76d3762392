package dori.jasper.engine;

import java.util.Map;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JasperFillManager {
    /**
     * @param sourceFile Compiled layout (.jasper).
     */
    public static JasperPrint fillReport(String sourceFile, Map parameters, JRDataSource ds) throws Exception {
        return new JasperPrint(net.sf.jasperreports.engine.JasperFillManager.fillReport(sourceFile, parameters, sourceforge(ds)));
    }//fillReport

    /**
     * @param destFile Filled report file (.jrprint) to write.
     */
    public static void fillReportToFile(String sourceFile, String destFile, Map parameters, JRDataSource ds) throws Exception {
        net.sf.jasperreports.engine.JasperFillManager.fillReportToFile(sourceFile, destFile, parameters, sourceforge(ds));
    }//fillReportToFile

    private static net.sf.jasperreports.engine.JRDataSource sourceforge(JRDataSource ds) {
        return ds == null ? null : ds.getSourceforge();
    }//sourceforge
}//JasperFillManager
