package dori.jasper.engine;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 * Exports a filled report file (.jrprint).
 */
public class JasperExportManager {
    public static void exportReportToHtmlFile(String sourceFile, String destFile) throws Exception {
        net.sf.jasperreports.engine.JasperExportManager.exportReportToHtmlFile(sourceFile, destFile);
    }//exportReportToHtmlFile

    public static void exportReportToPdfFile(String sourceFile, String destFile) throws Exception {
        net.sf.jasperreports.engine.JasperExportManager.exportReportToPdfFile(sourceFile, destFile);
    }//exportReportToPdfFile

    public static void exportReportToXmlFile(String sourceFile, String destFile, boolean embeddingImages) throws Exception {
        net.sf.jasperreports.engine.JasperExportManager.exportReportToXmlFile(sourceFile, destFile, embeddingImages);
    }//exportReportToXmlFile
}//JasperExportManager
