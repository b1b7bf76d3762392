package dori.jasper.engine;

/**
 * Stand-in for JasperReports 0.x (dori.jasper.engine), which no registry serves: only what JReport
 * calls, handing the work to net.sf.jasperreports.
 * A filled report.
 */
public class JasperPrint {
    private net.sf.jasperreports.engine.JasperPrint print;

    JasperPrint(net.sf.jasperreports.engine.JasperPrint print) {
        this.print = print;
    }

    public net.sf.jasperreports.engine.JasperPrint getSourceforge() {return print;}
}//JasperPrint
