package dori.jasper.engine;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JRExporterParameter {
    public static final JRExporterParameter JASPER_PRINT = new JRExporterParameter();
    public static final JRExporterParameter OUTPUT_FILE_NAME = new JRExporterParameter();
}//JRExporterParameter
