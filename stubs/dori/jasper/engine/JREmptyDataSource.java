package dori.jasper.engine;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JREmptyDataSource implements JRDataSource {
    private net.sf.jasperreports.engine.JRDataSource source = new net.sf.jasperreports.engine.JREmptyDataSource();

    public net.sf.jasperreports.engine.JRDataSource getSourceforge() {return source;}
}//JREmptyDataSource
