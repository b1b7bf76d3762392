package dori.jasper.engine;

import java.sql.ResultSet;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JRResultSetDataSource implements JRDataSource {
    private net.sf.jasperreports.engine.JRDataSource source;

    public JRResultSetDataSource(ResultSet rs) {
        source = new net.sf.jasperreports.engine.JRResultSetDataSource(rs);
    }

    public net.sf.jasperreports.engine.JRDataSource getSourceforge() {return source;}
}//JRResultSetDataSource
