package dori.jasper.engine.data;

import dori.jasper.engine.JRDataSource;

import java.util.Collection;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 */
public class JRMapCollectionDataSource implements JRDataSource {
    private net.sf.jasperreports.engine.JRDataSource source;

    public JRMapCollectionDataSource(Collection maps) {
        source = new net.sf.jasperreports.engine.data.JRMapCollectionDataSource(maps);
    }

    public net.sf.jasperreports.engine.JRDataSource getSourceforge() {return source;}
}//JRMapCollectionDataSource
