package dori.jasper.engine;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 * A data source of this API; it implements no net.sf.jasperreports interface.
 */
public interface JRDataSource {
    /**
     * @return the net.sf.jasperreports data source that reads the rows.
     */
    public net.sf.jasperreports.engine.JRDataSource getSourceforge();
}//JRDataSource
