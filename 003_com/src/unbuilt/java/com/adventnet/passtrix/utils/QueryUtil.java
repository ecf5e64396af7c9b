package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Exception Handling for this class</br>
 * </br>
 * while initializing the object, safeClose() method (preferred to use in finally block) must be called for closing
 * the immediate PreparedStatement and its connection. All the local variables will be nullyfied automatically. The
 * supplied changes and connection will not be commited in automatic close, so that caller must be supplied the
 * connection object from its scope.
 */
public class QueryUtil {

	private static Logger log = Logger.getLogger(QueryUtil.class.getName());

	private Connection conn = null;
	private PreparedStatement ps = null;
	private ArrayList<PreparedStatement> executedPreparedStatementCollections = null;
	private boolean isTempTableDeleteOnClose = false;
	private boolean isConnectionSet = false;

	/**
	 * This method resets the variables to their initial values
	 */
	private void initializeVariables() {

		conn = null;
		ps = null;
		executedPreparedStatementCollections = null;
		isTempTableDeleteOnClose = false;
		isConnectionSet = false;
	}

	/**
	 * This method closes the previously executed PreparedStatements and the current one if it is not null
	 */
	private void safeClosePS() {

		if (executedPreparedStatementCollections != null) {
			for (PreparedStatement temp : executedPreparedStatementCollections) {
				try {
					// Close failures are logged and skipped, so one bad statement does not stop
					// the rest from closing.
					temp.close();
				}
				catch (Exception e) {
					log.log(Level.INFO, "Exception occured in QueryUtil.safeClosePS : " + e.getMessage());
					log.log(Level.FINEST, "Exception occured in QueryUtil.safeClosePS : " + e.getMessage(), e);
				}
			}
		}

		if (ps != null) {
			try {
				ps.close();
			}
			catch (Exception e) {
				log.log(Level.INFO, "Exception occured in QueryUtil.safeClosePS : " + e.getMessage());
				log.log(Level.FINEST, "Exception occured in QueryUtil.safeClosePS : " + e.getMessage(), e);
			}
		}
	}

	/**
	 * This method closes the Connection if and only if it is not null
	 */
	private void safeCloseConn() {

		if (conn != null) {
			try {
				conn.close();
			}
			catch (Exception e) {
				log.log(Level.INFO, "Exception occured in QueryUtil.safeCloseConn : " + e.getMessage());
				log.log(Level.FINEST, "Exception occured in QueryUtil.safeCloseConn : " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Dummy tables holding passwords and resources related to the current operation will be dropped
	 */
	private void deleteTempTables() {

		// Each DROP has its own try, so a failure on the first table still lets the second be
		// dropped.
		try {
			executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
		}
		catch (Exception e) {
			log.log(Level.INFO, "Exception occured in QueryUtil.deleteTempTables : " + e.getMessage());
			log.log(Level.FINEST, "Exception occured in QueryUtil.deleteTempTables : " + e.getMessage(), e);
		}

		try {
			executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
		}
		catch (Exception e) {
			log.log(Level.INFO, "Exception occured in QueryUtil.deleteTempTables : " + e.getMessage());
			log.log(Level.FINEST, "Exception occured in QueryUtil.deleteTempTables : " + e.getMessage(), e);
		}
	}

	/**
	 * This method close the ResultSet object if and only if that is not null
	 * 
	 * @param rs
	 */
	public void safeCloseRSOnly(ResultSet rs) {

		if (rs != null) {
			try {
				rs.close();
			}
			catch (Exception e) {
				log.log(Level.INFO, "Exception occured in QueryUtil.safeCloseRSOnly : " + e.getMessage());
				log.log(Level.FINEST, "Exception occured in QueryUtil.safeCloseRSOnly : " + e.getMessage(), e);
			}
		}
	}

	/**
	 * close the PreparedStatement and Connection objects and this method must be called for every Object initialization
	 * of QueryUtil to avoid Connection leaks
	 */
	public void safeClose() {

		// Temp tables are dropped only when the caller supplied the connection; a connection
		// fetched lazily in constructPreparedStatement leaves isConnectionSet false, so nothing is
		// dropped for it. This must run before safeClosePS, because each DROP goes through
		// executeUpdate and adds more statements to be closed.
		if (isTempTableDeleteOnClose && isConnectionSet) {
			deleteTempTables();
		}

		safeClosePS();
		// The connection is closed whether it was supplied or obtained here, and nothing is
		// committed first.
		safeCloseConn();

		// Resetting every field lets the same instance take a new connection through setConnection
		// after closing.
		initializeVariables();
	}

	/**
	 * Closes the ResultSet, then closes the PreparedStatement and Connection objects through safeClose()
	 * 
	 * @param rs
	 */
	public void safeClose(ResultSet rs) {

		// The result set is closed before the statement and connection it depends on.
		safeCloseRSOnly(rs);
		safeClose();
	}

	/**
	 * This method sets the provided connection to the local variable.
	 * 
	 * @param connection
	 *            as the java.sql.Connection object to which the QueryUtil object assigns
	 * @exception if
	 *                the connection supplied is null, or a connection is already assigned
	 */
	public void setConnection(Connection connection) throws NullPointerException, UnsupportedOperationException {

		if (connection == null) {

			log.log(Level.INFO, "QueryUtil object is being trying to assign with NULL value. safeClose() must be called to safely close the QueryUtil object created");
			throw new NullPointerException("QueryUtil object is being trying to assign with NULL value. safeClose() must be called to safely close the QueryUtil object created");
		}
		else if (isConnectionSet || conn != null) {

			try {
				connection.close();
			}
			catch (Exception e) {
				log.log(Level.INFO, "Exception occured in QueryUtil.setConnection : " + e.getMessage());
				log.log(Level.FINEST, "Exception occured in QueryUtil.setConnection : " + e.getMessage(), e);
			}

			log.log(Level.INFO, "QueryUtil object is being trying to assign with two connections. Second connection tried to assign will be closed automatically, but the first connection has to be closed through safeClose method.");
			throw new UnsupportedOperationException("QueryUtil object is being trying to assign with two connections. Second connection tried to assign will be closed automatically, but the first connection has to be closed through safeClose method.");
		}
		else {

			this.conn = connection;
			isConnectionSet = true;
		}
	}

	/**
	 * Activates DummyTables deletion while close the object instance
	 */
	public void doTempTableDeleteOnClose() {

		isTempTableDeleteOnClose = true;
	}

	/**
	 * Prepares a new statement for the query and binds the given arguments; the previous statement is kept to be
	 * closed later
	 * 
	 * @param query
	 * @param args
	 * @exception if
	 *                Exception occurs
	 */
	@SuppressWarnings("boxing")
	private void constructPreparedStatement(String query, ArrayList<Object> args) throws Exception {

		if (conn == null) {
			// Once a connection is obtained here, conn is non-null, so a later setConnection call
			// is rejected even though isConnectionSet is still false.
			conn = RelationalAPI.getInstance().getConnection();
		}

		if (ps != null) {
			if (executedPreparedStatementCollections == null) {
				executedPreparedStatementCollections = new ArrayList<PreparedStatement>();
			}

			// Earlier statements stay open because closing a statement also closes its ResultSet,
			// which the caller may still be reading. All of them are closed together in
			// safeClosePS.
			executedPreparedStatementCollections.add(ps);
		}

		ps = conn.prepareStatement(query);

		if (args != null && args.size() > 0) {
			int argSize = args.size();
			for (int i = 0; i < argSize; i++) {
				// JDBC parameters are 1-based, so args.get(0) binds to parameter 1.
				int index = i+1;
				Object obj= args.get(i);
				if(obj==null){
					ps.setNull(index, Types.NULL);
				}else if(obj instanceof Date){
					// Any java.util.Date, including java.sql.Date subclasses, is bound as a
					// Timestamp, which keeps the time of day.
					ps.setTimestamp(index, new Timestamp(((Date)obj).getTime()));
				}else if(obj instanceof InputStream){
					// The stream is read to its end and bound as bytes.
					ps.setBytes(index, IOUtils.toByteArray((InputStream)obj));
				}else{
					ps.setObject(index, args.get(i));	
				}
			}
		}
	}

	/**
	 * Executes the query against the default database to fetch the ResultSet object
	 * 
	 * @param query
	 * @return ResultSet
	 * @exception if
	 *                Exception occurs
	 */
	public ResultSet executeQuery(String query) throws Exception {

		return executeQuery(query, null);
	}

	/**
	 * Executes the query against the default database to fetch the ResultSet object
	 * 
	 * @param query
	 * @return ResultSet
	 * @exception if
	 *                Exception occurs
	 */
	public ResultSet executeQuery(String query, ArrayList<Object> args) throws Exception {

		ResultSet rs = null;

		try {
			constructPreparedStatement(query, args);

			// The returned ResultSet belongs to ps. The caller should close it with safeClose(rs),
			// which closes it before its statement and connection.
			rs = ps.executeQuery();
		}
		catch (Exception e) {
			log.log(Level.INFO, "Exception occured in QueryUtil.executeQuery : " + e.getMessage());
			log.log(Level.FINEST, "Exception occured in QueryUtil.executeQuery : " + e.getMessage(), e);
			// After a failure, ps and conn stay in their fields, so safeClose still releases them.
			throw e;
		}

		return rs;
	}

	/**
	 * Executes the query against the default database to update
	 *
	 * @param query
	 * @return int
	 * @exception if
	 *                Exception occurs
	 */
	public int executeUpdate(String query) throws Exception {

		return executeUpdate(query, null);
	}

	/**
	 * Executes the query against the default database to update
	 * 
	 * @param query
	 * @return int
	 * @exception if
	 *                Exception occurs
	 */
	public int executeUpdate(String query, ArrayList<Object> args) throws Exception {

		int rs = 0;

		try {
			constructPreparedStatement(query, args);

			rs = ps.executeUpdate();
		}
		catch (Exception e) {
			log.log(Level.INFO, "Exception occured in QueryUtil.executeUpdate : " + e.getMessage(),e);
			log.log(Level.FINEST, "Exception occured in QueryUtil.executeUpdate : " + e.getMessage(), e);
			throw e;
		}

		return rs;
	}

	/**
	 * Executes the query against the default database to execute
	 *
	 * @param query
	 * @return boolean
	 * @exception if
	 *                Exception occurs
	 */
	public boolean execute(String query) throws Exception {

		return execute(query, null);
	}

	/**
	 * Executes the query against the default database make execution
	 * 
	 * @param query
	 * @return boolean
	 * @exception if
	 *                Exception occurs
	 */
	public boolean execute(String query, ArrayList<Object> args) throws Exception {

		boolean rs = false;

		try {
			constructPreparedStatement(query, args);

			rs = ps.execute();
		}
		catch (Exception e) {
			log.log(Level.INFO, "Exception occured in QueryUtil.execute : " + e.getMessage(),e);
			log.log(Level.FINEST, "Exception occured in QueryUtil.execute : " + e.getMessage(), e);
			throw e;
		}

		return rs;
	}
	
	public static String getStringValueOfBinaryStream(InputStream value) throws IOException{
		String result=null;
		// A null stream gives null. The stream is read to its end as UTF-8 but is not closed here.
		if(value!=null){
		     result=IOUtils.toString(value, "UTF-8");
		}
		return result;
	}

}
