package com.fs.dev.report;

import com.fs.dev.template.Parameter;
import com.fs.dev.template.ProcessTemplate;

import java.sql.Connection;
import java.util.Map;

/**
 * <p><b>Description:</b> Class naming that visble to schedule report
 *                        template.
 *                        <br>
 *                        &nbsp;&nbsp;&nbsp;
 *                        This reporting template provides convenience for object
 *                        to manage connection if necessary. By default
 *                        connection specified in section settings will be
 *                        created for transaction flow, but form implement flow
 *                        such property should be set false & overrideed
 *                        "getConnection" in order to customize. If developer
 *                        tend to customize connection, try to provide correct
 *                        sequence to ensure fresh and distributed connection
 *                        whenever recreated from pool.
 * @see ProcessTemplate
 */
public class ReportingTemplate extends ProcessTemplate {
    public static String ERROR = "error", WARNING = "warning", DEBUG = "debug";
    private boolean defaultConnection = true;
    private String centerSection = null, globalSection = null;
    private Connection centerConnection = null, globalConnection = null;
    private int centerIsolation = Connection.TRANSACTION_READ_COMMITTED, globalIsolation = Connection.TRANSACTION_READ_COMMITTED;

  /**
   * Constructor.
   * Default constructor is bundle with basic template transit within
   * ProcessTemplate.
   */
  public ReportingTemplate() {
      super();
  }//ReportingTemplate

  /**
   * Constructor.
   * Default constructor is bundle with basic template transit within
   * ProcessTemplate.
   */
  public ReportingTemplate(String name) {
          super(name);
  }//ReportingTemplate

  /**
   * Constructor.
   * Default constructor is bundle with basic template transit within
   * ProcessTemplate.
   */
  public ReportingTemplate(ThreadGroup group,String name) {
          super(group,name);
  }//ReportingTemplate

    /**
     * Assign all necessary object as variables.
     * @param vars Variables.
     * @param privateConnection Private connection.
     * @param centerConnection Center connection.
     * @param globalConnection Global connection.
     */
    protected void assignTo(Map vars,Connection privateConnection,Connection centerConnection,Connection globalConnection) {
        if (vars == null) return;
        vars.remove("privateconnection");
        vars.remove("centerconnection");
        vars.remove("globalconnection");
        if (privateConnection != null) vars.put("privateconnection",privateConnection);
        if (centerConnection != null) vars.put("centerconnection",centerConnection);
        if (globalConnection != null) vars.put("globalconnection",globalConnection);
    }//assignTo

  /**
   * @return version information.
   */
  @Override
  public String fetchVersion() {
    return super.fetchVersion() + ReportingTemplate.class + "=$Revision$\n";
  }//fetchVersion

    /**
     * Retrieve center connection.
     * @return Center section of this object center connection.
     * @throws Exception There are no connection exist. See exception message.
     */
    public Connection getCenterConnection() throws Exception {
        if (centerConnection == null && getCenterSection() != null) {
            centerConnection = getNewConnection(getCenterSection(),isConnectionPool());
            centerConnection.setTransactionIsolation(getCenterTransactionIsolation());
        }//if
        return centerConnection;
    }//getCenterConnection

    /**
     * Get center connection section.
     * @return Center section of this object.
     */
    public String getCenterSection() {return centerSection;}

    /**
     * Transaction isolation mode to be set on default center connection.
     * @return Transaction isolation mode while connection was created.
     */
    public int getCenterTransactionIsolation() {return centerIsolation;}

    /**
     * Get default connection (private section).
     * If default connection was customized to contructs other connection,
     * this method should be override in order to control caller relationship.
     * Try to match retrieved sequence opened while get section connection
     * and close connection whils while try to close connection which open to
     * retrieve connection. For more information, see source code.
     * <br>&nbsp;&nbsp;&nbsp;
     * Transaction isolation mode will be set in controllable when
     * ProcessTemplate.initialize() is invoked.
     * @throws Exception There are no connection exist. See exception message.
     */
    @Override
    public Connection getConnection() throws Exception {
  	  if (!isDefaultConnection()) return null;
  	  return super.getConnection();
    }//getConnection

    /**
     * Get global connection.
     * @return Global section of reporting template.
     * @throws Exception There are no connection exist. See exception message.
     */
    public Connection getGlobalConnection() throws Exception {
        if (globalConnection == null && getGlobalSection() != null) {
            globalConnection = getNewConnection(getGlobalSection(),isConnectionPool());
            globalConnection.setTransactionIsolation(getGlobalTransactionIsolation());
        }//if
        return globalConnection;
    }//getGlobalConnection

    /**
     * Get Global connection section.
     * @return Global section of this object.
     */
    public String getGlobalSection() {return globalSection;}

    /**
     * Transaction isolation mode to be set on default global connection.
     * @return Transaction isolation mode while connection was created.
     */
    public int getGlobalTransactionIsolation() {return globalIsolation;}

    /**
     * Get default connection.
     * @return true if enable default connection.
     */
    public boolean isDefaultConnection() {return defaultConnection;}

    /**
     * Log message to selected debug target if flagged true.
     * Message can be formatted or cutted string for output to viewer.
     * @param debug Logging flag.
     * @param message Message to log out to viewer.
     */
    public void log(boolean debug,String message) {log(debug,"",message);}

    /**
     * Log message with selected mode (Error,Warning or Debug) to
     * selected debug target if flagged true.
     * Message can be formatted or cutted string for output to viewer.
     * @param debug Logging flag.
     * @param tag Group message tagging.
     * @param message Message to log out to viewer.
     */
    public void log(boolean debug,String tag,String message) {
        if (ERROR.equalsIgnoreCase(tag)) {
            if (debug) getLogger().error(message);
            fired(message);
        }//if
        else if (WARNING.equalsIgnoreCase(tag)) {
            if (debug) getLogger().warn(message);
            fired(message);
        }//else if
        else if (DEBUG.equalsIgnoreCase(tag)) {
            if (debug) getLogger().debug(message);
        }//else if
        else {
            if (debug) getLogger().info(message);
            fired(message);
        }//else
    }//log

    /**
     * Log formatted message to viewer.
     * Message can be formatted or cutted string for output to viewer.
     * @param message Message to log out to viewer.
     */
    public void log(String message) {log("",message);}

    /**
     * Log formatted string message with tag to viewer.
     * @param tag Tag label.
     * @param message Message to display in viewer.
     */
    public void log(String tag,String message) {log(true,tag,message);}

    /**
     * Obtain parameter then assign it to proper object.
     * @param param Parameter to read all necessary variables.
     */
    public void obtain(Parameter param) {
    }//obtain

    /**
     * Obtain sections, isolation modes & connections from other template.
     * @param object Template to obtain data from.
     */
    @Override
    public void obtain(ProcessTemplate object) {
  	  if (object == null) return;
  	  if (object == this) return;
  	  super.obtain(object);
  	  if (object instanceof ReportingTemplate) {
  	      ReportingTemplate template = (ReportingTemplate)object;
  	      this.setCenterSection(template.getCenterSection());
  	      this.setCenterTransactionIsolation(template.getCenterTransactionIsolation());
  	      this.setGlobalSection(template.getGlobalSection());
  	      this.setGlobalTransactionIsolation(template.getGlobalTransactionIsolation());
  	      this.centerConnection = template.centerConnection;
  	      this.globalConnection = template.globalConnection;
  	  }//if
    }//obtain

    /**
     * Set center connection.
     * @param connection Center connection.
     */
    public void setCenterConnection(Connection connection) {this.centerConnection = connection;}

    /**
     * Set center section connection.
     * @param section Center section name.
     */
    public void setCenterSection(String section) {this.centerSection = section;}

    /**
     * Set transaction isolation mode to be set on center connection.
     * @param isolation Transaction isolation mode while connection was created.
     */
    public void setCenterTransactionIsolation(int isolation) {centerIsolation = isolation;}

    /**
     * Set default connection.
     * @param flag default connection flag.
     */
    public void setDefaultConnection(boolean flag) {defaultConnection = flag;}

    /**
     * Set global connection.
     * @param connection Global connection.
     */
    public void setGlobalConnection(Connection connection) {this.globalConnection = connection;}

    /**
     * Set global section connection.
     * @param section Global section name.
     */
    public void setGlobalSection(String section) {this.globalSection = section;}

    /**
     * Set transaction isolation mode to be set on global connection.
     * @param isolation Transaction isolation mode while connection was created.
     */
    public void setGlobalTransactionIsolation(int isolation) {globalIsolation = isolation;}
}//ReportingTemplate
