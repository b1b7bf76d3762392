package com.fs.dev.template;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the maker's framework class (com.fs.dev.template), which is not served anywhere.
 * A thread that holds the connection settings, opens its connection, and keeps the run state
 * (error flag, message, transient variables) of a process.
 */
public class ProcessTemplate extends Thread {
    protected BeanUtility util = new BeanUtility();
    private String url = null, driver = null, user = null, password = null, section = null;
    private boolean connectionPool = true;
    private int isolation = Connection.TRANSACTION_READ_COMMITTED;
    private Connection connection = null;
    private AccessorBean accessor = null;
    private boolean error = false;
    private String errorMessage = null;
    private Map transientVar = new HashMap();

    public ProcessTemplate() {
        super();
    }

    public ProcessTemplate(String name) {
        super(name);
    }

    public ProcessTemplate(ThreadGroup group, String name) {
        super(group, name);
    }

    protected void afterRun(Map transientVar) throws Exception {
    }

    protected void beforeRun(Map transientVar) throws Exception {
    }

    public String fetchVersion() {
        return ProcessTemplate.class + "=$Revision$\n";
    }//fetchVersion

    /**
     * Dispatch message to the monitor: no monitor is registered, so it is logged.
     */
    public void fired(String message) {Trace.info(this, message);}

    public void firedFinish(String message) {fired(message);}

    public void firedStart(String message) {fired(message);}

    public AccessorBean getAccessor() {return accessor;}

    /**
     * @return the connection set, else a new one of the main section, kept for later calls.
     */
    public Connection getConnection() throws Exception {
        if (connection == null) {
            connection = getNewConnection(section, isConnectionPool());
            connection.setTransactionIsolation(isolation);
        }//if
        return connection;
    }//getConnection

    /**
     * @return today.
     */
    public java.sql.Date getDate() {return new java.sql.Date(System.currentTimeMillis());}

    public String getErrorMessage() {return errorMessage;}

    public Log getLogger() {return LogFactory.getLog(getClass());}

    /**
     * Open a connection with the url, driver, user and password of the section in
     * global_config.xml, or with this template's own when the section is not there.
     * There is no pool server: a pooled request opens the same way.
     */
    public Connection getNewConnection(String section, boolean pooled) throws Exception {
        String url = this.url, driver = this.driver, user = this.user, password = this.password;
        Object settings = section == null ? null : GlobalVariable.getVariable(section);
        if (settings instanceof Map) {
            Map map = (Map)settings;
            url = (String)map.get("url");
            driver = (String)map.get("driver");
            user = (String)map.get("user");
            password = (String)map.get("password");
        }//if
        if (driver != null) Class.forName(driver);
        return DriverManager.getConnection(url, user, password);
    }//getNewConnection

    public Map getTransient() {return transientVar;}

    public boolean isConnectionPool() {return connectionPool;}

    public boolean isError() {return error;}

    /**
     * Obtain connection settings from other template.
     */
    public void obtain(ProcessTemplate object) {
        if (object == null || object == this) return;
        url = object.url;
        driver = object.driver;
        user = object.user;
        password = object.password;
        section = object.section;
        connectionPool = object.connectionPool;
        isolation = object.isolation;
        connection = object.connection;
        accessor = object.accessor;
    }//obtain

    public void setAccessor(AccessorBean accessor) {this.accessor = accessor;}

    public void setConnection(Connection connection) {this.connection = connection;}

    public void setConnectionPool(boolean pool) {connectionPool = pool;}

    public void setDriver(String driver) {this.driver = driver;}

    public void setError(boolean error) {this.error = error;}

    public void setErrorMessage(String message) {errorMessage = message;}

    public void setPassword(String password) {this.password = password;}

    public void setSection(String section) {this.section = section;}

    public void setTransactionIsolation(int isolation) {this.isolation = isolation;}

    public void setUrl(String url) {this.url = url;}

    public void setUser(String user) {this.user = user;}
}//ProcessTemplate
