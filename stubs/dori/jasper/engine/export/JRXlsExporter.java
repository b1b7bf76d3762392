package dori.jasper.engine.export;

import dori.jasper.engine.JRExporterParameter;
import dori.jasper.engine.JasperPrint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JRXlsExporter {
    private Map parameters = new HashMap();

    public void setParameter(JRExporterParameter parameter, Object value) {parameters.put(parameter, value);}

    public void exportReport() throws Exception {
        net.sf.jasperreports.engine.export.JRXlsExporter exporter = new net.sf.jasperreports.engine.export.JRXlsExporter();
        exporter.setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, ((JasperPrint)parameters.get(JRExporterParameter.JASPER_PRINT)).getSourceforge());
        exporter.setParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME, parameters.get(JRExporterParameter.OUTPUT_FILE_NAME));
        exporter.exportReport();
    }//exportReport
}//JRXlsExporter
