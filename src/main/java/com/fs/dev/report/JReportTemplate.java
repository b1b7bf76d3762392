/*
 * Drives one report run. It takes arguments, program id and user from the request or from stored
 * values and writes them onto this object. It then gets up to three connections and runs the hook
 * sequence on a delegate template, which is this object unless replaced. The export path returns
 * processExport's result; the XML path returns createXML's. Afterwards it closes the connections
 * when isIsolated() is true and always clears the stored connection fields.
 */
package com.fs.dev.report;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JReportTemplate extends ReportTemplate {
	/**
	 * Starts as this object, so overloads without a template argument run the hooks on the same
	 * instance until setReportable installs another one.
	 */
	private JReportTemplate reportable = this;

	public JReportTemplate() {
	}

	public JReportTemplate(String name) {
		super(name);
	}

	public JReportTemplate(ThreadGroup group, String name) {
		super(group, name);
	}

	protected void afterGenerate(Connection privateConnection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
	}

	/**
	 * Forwards only to a different delegate: when the delegate is this object, the call would
	 * re-enter this same method with no end.
	 */
	protected void afterRun(Map transientVar) throws Exception {
		if (getReportable() == null)
			return;
		if (getReportable() == this)
			return;
		getReportable().afterRun(transientVar);
	}

	protected void beforeGenerate(Connection privateConnection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
	}

	/**
	 * Same guard as afterRun: with no delegate, or a self-delegate, nothing runs.
	 */
	protected void beforeRun(Map transientVar) throws Exception {
		if (getReportable() == null)
			return;
		if (getReportable() == this)
			return;
		getReportable().beforeRun(transientVar);
	}

	/**
	 * Has no request, so it resolves to the five-argument overload taking a Map and ends in the
	 * full export pipeline with a null request and response.
	 */
	public void execute(Map transientVar) throws Exception {
		generateReport(null, getArguments(), getProgramid(), getUserid(), transientVar);
	}

	/**
	 * Concatenating the Class object adds its toString, "class com.fs.dev.report.JReportTemplate",
	 * before the revision marker.
	 */
	public String fetchVersion() {
		return super.fetchVersion() + JReportTemplate.class + "=$Revision$\n";
	}

	public String generateReport(HttpServletRequest request) throws Exception {
		return generateReport(request, null);
	}

	public String generateReport(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Request parameters replace stored state, but only where present. With filename or user
		// missing, getProgramid() or getUserid() fill in. The param value is handed to
		// BeanUtility.split with the regex-escaped pipe pattern.
		if (request != null) {
			String user = request.getParameter("user");
			String filename = request.getParameter("filename");
			String param = request.getParameter("param");
			Trace.debug(this,
					"user=" + user + ",file=" + filename + ",param = " + param);
			String[] args = BeanUtility.split(param, "\\|");
			return generateReport(request, response, args,
					filename == null ? getProgramid() : filename, user == null ? getUserid() : user);
		}
		// With no request, the arguments, program id and user already stored on this object are
		// used unchanged.
		return generateReport(request, response, getArguments(), getProgramid(),
				getUserid());
	}

	public String generateReport(HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user) throws Exception {
		return generateReport(getReportable(), request, response, args, progid, user,
				null);
	}

	public String generateReport(HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user, Map mapVars) throws Exception {
		return generateReport(getReportable(), request, response, args, progid, user,
				mapVars);
	}

	public String generateReport(HttpServletRequest request, String[] args, String progid, String user)
			throws Exception {
		return generateReport(getReportable(), request, args, progid, user);
	}

	public String generateReport(HttpServletRequest request, String[] args, String progid, String user,
			Map mapVars) throws Exception {
		return generateReport(getReportable(), request, args, progid, user, mapVars);
	}

	/**
	 * Non-blank XML contents count, but whitespace-only text such as "  " does not; any non-null
	 * XML file is enough.
	 */
	public boolean isXmlProcess() {
		if (getXmlFile() != null)
			return true;
		if (getXmlContents() != null && getXmlContents().trim().length() > 0)
			return true;
		return false;
	}

	/**
	 * Order matters. Request, arguments, program id and user are stored first, and processClearing
	 * runs before any connection is taken. In XML mode all three connections stay null, so the
	 * template hooks must accept null connections.
	 */
	public String generateReport(JReportTemplate template,
			HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user, Map mapVars) throws Exception {
		long st1 = System.currentTimeMillis();
		Trace.info(this, this + " start report @" + st1 + " - " + new Date());
		Trace.info(this,
				"reportable = " + template + " "
						+ (template == null ? "" : template.getClass().getName()));
		// A null template returns before any state is written or connection opened.
		if (template == null)
			return null;
		obtain(request);
		setArguments(args);
		setProgramid(progid);
		setUserid(user);
		processClearing(mapVars);
		Connection privateConnection = null;
		Connection centerConnection = null;
		Connection globalConnection = null;
		// XML-driven reports run without database connections
		if (!isXmlProcess()) {
			privateConnection = getConnection();
			centerConnection = getCenterConnection();
			globalConnection = getGlobalConnection();
		}
		// The request goes in first and caller variables after, so a caller entry under the key
		// "request" replaces the real request.
		Map varArgs = new HashMap();
		if (request != null)
			varArgs.put("request", request);
		if (mapVars != null)
			varArgs.putAll(mapVars);
		Map transientVar = null;
		try {
			// The connections are stored on this object before template.obtain(this), so the
			// template sees them when it copies state from here.
			setConnection(privateConnection);
			setCenterConnection(centerConnection);
			setGlobalConnection(globalConnection);
			assignTo(varArgs, privateConnection, centerConnection, globalConnection);
			template.obtain(this);
			template.assigned(this, varArgs);
			template.beforeGenerate(privateConnection, centerConnection, globalConnection, varArgs);
			transientVar = template.createParameters(privateConnection, centerConnection, globalConnection, varArgs);
			// The request and caller variables are written after assignTo and after
			// createParameters. Caller values therefore replace any entry of the same key put
			// there earlier.
			assignTo(transientVar, privateConnection, centerConnection, globalConnection);
			if (request != null)
				transientVar.put("request", request);
			if (mapVars != null)
				transientVar.putAll(mapVars);
			Object ds = template.processDataSource(privateConnection, centerConnection, globalConnection,
					transientVar);
			// The key "datasource" is added only for a non-null result. With the default
			// processData it is never added.
			if (ds != null)
				transientVar.put("datasource", ds);
			return template.processExport(privateConnection, centerConnection, globalConnection,
					transientVar);
		} catch (Exception ex) {
			// The error is recorded on the template, which may differ from this object. If there
			// is no message, the class name is used: a message-less NullPointerException records
			// "java.lang.NullPointerException". The exception is then rethrown.
			template.setError(true);
			template.setErrorMessage(ex.getMessage() == null ? ex.getClass().getName()
					: ex.getMessage());
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				// Runs even after a failure. transientVar is still null if the failure came before
				// createParameters returned.
				template.afterGenerate(privateConnection, centerConnection, globalConnection, transientVar);
			} finally {
				// The inner finally closes connections even if afterGenerate throws. Each close
				// swallows its own error so the rest still close. Connections are closed only in
				// isolated mode, but the fields are cleared in every case.
				if (privateConnection != null && isIsolated()) {
					try {
						privateConnection.close();
					} catch (Throwable ex) {
					}
				}
				if (centerConnection != null && isIsolated()) {
					try {
						centerConnection.close();
					} catch (Throwable ex) {
					}
				}
				if (globalConnection != null && isIsolated()) {
					try {
						globalConnection.close();
					} catch (Throwable ex) {
					}
				}
				setConnection(null);
				setCenterConnection(null);
				setGlobalConnection(null);
			}
			// Logs the start timestamp, the end timestamp and the elapsed milliseconds.
			long st2 = System.currentTimeMillis();
			Trace.info(this, this + " end report @" + st1 + " - " + st2 + " usage " + (st2 - st1)
					+ " msecs. " + new Date());
		}
	}

	public String generateReport(JReportTemplate template,
			HttpServletRequest request, String[] args, String progid, String user)
			throws Exception {
		return generateReport(template, request, args, progid, user, null);
	}

	public String generateReport(JReportTemplate template,
			HttpServletRequest request, String[] args, String progid, String user, Map mapVars)
			throws Exception {
		// Shorter overloads funnel here with a null response.
		return generateReport(template, request, null, args, progid, user,
				mapVars);
	}

	public String generateXML(HttpServletRequest request) throws Exception {
		return generateXML(request, null);
	}

	public String generateXML(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Mirrors the request handling of generateReport(request, response), but ends in the XML
		// pipeline.
		if (request != null) {
			String user = request.getParameter("user");
			String filename = request.getParameter("filename");
			String param = request.getParameter("param");
			Trace.debug(this,
					"user=" + user + ",file=" + filename + ",param = " + param);
			String[] args = BeanUtility.split(param, "\\|");
			return generateXML(request, response, args,
					filename == null ? getProgramid() : filename, user == null ? getUserid() : user);
		}
		return generateXML(request, response, getArguments(), getProgramid(),
				getUserid());
	}

	public String generateXML(HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user) throws Exception {
		return generateXML(getReportable(), request, response, args, progid, user,
				null);
	}

	public String generateXML(HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user, Map mapVars) throws Exception {
		return generateXML(getReportable(), request, response, args, progid, user,
				mapVars);
	}

	public String generateXML(HttpServletRequest request, String[] args, String progid, String user)
			throws Exception {
		return generateXML(getReportable(), request, args, progid, user);
	}

	public String generateXML(HttpServletRequest request, String[] args, String progid, String user,
			Map mapVars) throws Exception {
		return generateXML(getReportable(), request, args, progid, user, mapVars);
	}

	public String generate() throws Exception {
		// Starts from an empty variable map and the stored arguments, program id and user, with no
		// request.
		return generateXML(new HashMap());
	}

	public void saveAs(String filename) throws Exception {
		if (filename == null)
			return;
		// Null or blank names such as " " write nothing, and generate() is not even run.
		if (filename.trim().length() > 0)
			saveAs(filename, generate());
	}

	public void saveAs(String filename, String contents) throws Exception {
		if (filename == null)
			return;
		if (filename.trim().length() > 0) {
			System.out.println("save as : " + filename);
			// The writer encoding and the one named in the XML declaration both come from
			// getEncoding(), so the prolog matches the bytes. The declaration is written before
			// the contents, and close in finally releases the file on a write failure.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filename), getEncoding());
			try {
				writer.write("<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\"?>\n");
				writer.write(contents);
			} finally {
				writer.close();
			}
		}
	}

	public String generateXML(Map transientVar) throws Exception {
		return generateXML(null, getArguments(), getProgramid(), getUserid(), transientVar);
	}

	public String generateXML(Map transientVar, HttpServletRequest request) throws Exception {
		return generateXML(request, getArguments(), getProgramid(), getUserid(), transientVar);
	}

	/**
	 * Differs from the export pipeline in two ways: it always gets all three connections, whatever
	 * isXmlProcess() says, and it returns createXML's result with no datasource step. State
	 * handling, error recording and cleanup are the same.
	 */
	public String generateXML(JReportTemplate template,
			HttpServletRequest request, HttpServletResponse response,
			String[] args, String progid, String user, Map mapVars) throws Exception {
		long st1 = System.currentTimeMillis();
		Trace.info(this, this + " start report @" + st1 + " - " + new Date());
		Trace.info(this,
				"reportable = " + template + " "
						+ (template == null ? "" : template.getClass().getName()));
		if (template == null)
			return null;
		obtain(request);
		setArguments(args);
		setProgramid(progid);
		setUserid(user);
		processClearing(mapVars);
		Connection privateConnection = getConnection();
		Connection centerConnection = getCenterConnection();
		Connection globalConnection = getGlobalConnection();
		Map varArgs = new HashMap();
		if (request != null)
			varArgs.put("request", request);
		if (mapVars != null)
			varArgs.putAll(mapVars);
		Map transientVar = null;
		try {
			setConnection(privateConnection);
			setCenterConnection(centerConnection);
			setGlobalConnection(globalConnection);
			assignTo(varArgs, privateConnection, centerConnection, globalConnection);
			template.obtain(this);
			template.assigned(this, varArgs);
			template.beforeGenerate(privateConnection, centerConnection, globalConnection, varArgs);
			transientVar = template.createParameters(privateConnection, centerConnection, globalConnection, varArgs);
			assignTo(transientVar, privateConnection, centerConnection, globalConnection);
			if (request != null)
				transientVar.put("request", request);
			if (mapVars != null)
				transientVar.putAll(mapVars);
			return template.createXML(privateConnection, centerConnection, globalConnection,
					transientVar);
		} catch (Exception ex) {
			template.setError(true);
			template.setErrorMessage(ex.getMessage() == null ? ex.getClass().getName()
					: ex.getMessage());
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				template.afterGenerate(privateConnection, centerConnection, globalConnection, transientVar);
			} finally {
				if (privateConnection != null && isIsolated()) {
					try {
						privateConnection.close();
					} catch (Throwable ex) {
					}
				}
				if (centerConnection != null && isIsolated()) {
					try {
						centerConnection.close();
					} catch (Throwable ex) {
					}
				}
				if (globalConnection != null && isIsolated()) {
					try {
						globalConnection.close();
					} catch (Throwable ex) {
					}
				}
				setConnection(null);
				setCenterConnection(null);
				setGlobalConnection(null);
			}
			long st2 = System.currentTimeMillis();
			Trace.info(this, this + " end report @" + st1 + " - " + st2 + " usage " + (st2 - st1)
					+ " msecs. " + new Date());
		}
	}

	public String generateXML(JReportTemplate template,
			HttpServletRequest request, String[] args, String progid, String user)
			throws Exception {
		return generateXML(template, request, args, progid, user, null);
	}

	public String generateXML(JReportTemplate template,
			HttpServletRequest request, String[] args, String progid, String user, Map mapVars)
			throws Exception {
		return generateXML(template, request, null, args, progid, user, mapVars);
	}

	public JReportTemplate getReportable() {
		return reportable;
	}

	/**
	 * The default returns null, so the export pipeline adds no "datasource" entry unless a
	 * subclass overrides this or processDataSource.
	 */
	public Object processData(Connection connection, Map transientVar) throws Exception {
		return null;
	}

	/**
	 * By default only the private connection is passed on; the center and global connections are
	 * ignored.
	 */
	public Object processDataSource(Connection privateConnection, Connection centerConnection,
			Connection globalConnection, Map transientVar) throws Exception {
		return processDataSource(privateConnection, transientVar);
	}

	public Object processDataSource(Connection connection, Map transientVar) throws Exception {
		return processData(connection, transientVar);
	}

	public void setReportable(JReportTemplate reportable) {
		this.reportable = reportable;
	}

	/**
	 * A null name is ignored. The class must load and have a no-argument constructor, otherwise
	 * Class.forName or newInstance throws. An instance that is not a JReportTemplate is dropped
	 * and the current delegate stays.
	 */
	public void setReportable(String reporter) throws Exception {
		if (reporter == null)
			return;
		Class clazz = Class.forName(reporter);
		Object object = clazz.newInstance();
		if (object instanceof JReportTemplate)
			setReportable((JReportTemplate) object);
	}
}
