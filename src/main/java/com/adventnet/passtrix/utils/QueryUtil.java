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
 * <p>
 * A class to perform simple query operations for a particular connection
 * alone.
 * </p>
 * 
 * <pre>
 * Only one connection supported.Otherwise UnsupportedOperationException will be
 * thrown.Once "executeQuery" is called the result set has to be closed
 * explicitly using safeCloseRSOnly or safeClose.If the connection is not
 * created by this class itself then it can be passed through setConnection.
 * No need to close the connection explicitly and once "safeClose" is
 * called all the stuff are cleared.
 * </pre>
 */
public class QueryUtil implements java.lang.AutoCloseable{
	
	private static Logger log=Logger.getLogger(QueryUtil.class.getName());
	
	/*
	 * It's like horse with two tails. Both has to be managed at same time for proper closing :)
	 */
	private Connection conn = null;
	/**
	 * Always the most recent statement. Earlier ones move to executedPreparedStatementCollections
	 * so their ResultSets stay open until safeClose.
	 */
	private PreparedStatement ps = null;

	
	/*
	 * While working with huge data, where they have sent two input stream in parameter value
	 * based on the raw sql query, these input stream will be referred outside and have to be closed once 
	 * executeQuery is used. But in order to avoid these customised closing, I am holding the previously created
	 * PreparedStatement in an array list for safer side. While closing it, every PS is closed and all the value will be freed.
	 */
	private ArrayList<PreparedStatement> executedPreparedStatementCollections = null;
	
	/*
	 * This has to be set if only there are some temp tables to be deleted.
	 * Temp* tables are shared across the connection.
	 */
	private boolean isTempTableDeleteOnClose=false;
	/**
	 * True only through setConnection. A connection fetched lazily from RelationalAPI leaves it
	 * false, so temp tables are not dropped in that case.
	 */
	private boolean isConnectionSet = false; 
	
	/**
	 * After this, the object can be reused: the next query fetches a fresh connection.
	 */
	private void  initializeVariables(){//Will be called only at the end of safe close for resource optimisation
		conn = null;
		ps = null;
		executedPreparedStatementCollections = null;
		isTempTableDeleteOnClose=false; 
		isConnectionSet = false; 
	}
	
	/**
	 * Each close has its own try, so one failure does not keep the rest open.
	 */
	private void safeClosePS(){
		
		if(executedPreparedStatementCollections!= null){
			for(PreparedStatement temp : executedPreparedStatementCollections){
				try {
					temp.close();
				} catch (Exception e) {
					log.log(Level.INFO,"Exception occured in QueryUtil.safeClosePS : "+e.getMessage(),e);
				}
			}
		}
		
		if(ps!=null){
			try {
				ps.close();
			} catch (Exception e) {
				log.log(Level.INFO,"Exception occured in QueryUtil.safeClosePS : "+e.getMessage(),e);
			}
		}
		
	}
	
	private void safeCloseConn(){
		if(conn != null){
			try {
				conn.close();
			} catch (Exception e) {
				log.log(Level.INFO,"Exception occured in QueryUtil.safeCloseConn : "+e.getMessage(),e);
			}
		}
	}
	
	/**
	 * Separate tries let the second drop run even if the first fails. These calls add to the
	 * statement list, which safeClosePS closes afterwards.
	 */
	private void deleteTempTables(){
		try {
			executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
		} catch (Exception e) {
			log.log(Level.INFO,"Exception occured in QueryUtil.deleteTempTables : "+e.getMessage(),e);
		}
		
		try {
			executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
		} catch (Exception e) {
			log.log(Level.INFO,"Exception occured in QueryUtil.deleteTempTables : "+e.getMessage(),e);
		}
	}
	
	/**
	 * <p>
	 * This method is for safely closing only the result set created from an
	 * object of this class.Will be mainly useful only in case of an object to be
	 * used more than once in a method or in any case in which the connection has
	 * to be kept open though resultset is not having any functional use.All other
	 * variables like preparedstatement,connection are not closed and stays
	 * there.Please ensure calling "safeClose" method after usage to close them all.
	 * </p>
	 * 
	 * @param rs The ResultSet Object to be closed
	 */
     public void safeCloseRSOnly(ResultSet rs) {
			if (rs != null) {
				try {
					rs.close();
				} 
				catch (Exception e) {
					log.log(Level.INFO,"Exception occured in QueryUtil.safeCloseRSOnly : "+e.getMessage());
				}
			}
	}

     /**
      * This method is to be used only when the entire process is done and the QueryUtil class isn't needed anymore.
	  * Other wise the further action might get errors.
	  * Method to clear all the objects in this connection including the connection.
	  * If not closed, it may lead to unnecessary wise use of resources.
	  * <br>
	  * <i>Also when tempTableDelete is marked and the connection was set, the temporary tables are dropped</i>
	  * <br> 
	  */
    public void safeClose(){
		// Temp tables are dropped before statements and connection close, since the drops need the
		// open connection.
		if (isTempTableDeleteOnClose && isConnectionSet){
			deleteTempTables();
		}
		
		safeClosePS();
		
		safeCloseConn();
		
		initializeVariables();
	}
    
    /**
  	 * <p>
  	 * This method is to be used only when the entire process is done and the
  	 * QueryUtil class isn't needed anymore. Other wise the further action might
  	 * get errors.
  	 * </p>
  	 * 
  	 * <p>
  	 * This method name suggests that the Resultset also to be closed.
  	 * </p>
  	 * 
  	 * @param rs
  	 */
    public void safeClose(ResultSet rs){
    	// The ResultSet is closed before its statement and connection.
    	safeCloseRSOnly(rs);
    	safeClose();
	}
    
    /**
     * @param connection Connection to be used in this implementation
     * @exception NullPointerException if the connection object trying to pass is <code>null</code>
     * @exception UnsupportedOperationException thrown whenever a connection is already
     * being used in object of this class. The connection passed is closed in that case
     */
    public void setConnection(Connection connection) throws NullPointerException,UnsupportedOperationException{
    	
    	// A null connection is rejected without touching current state.
    	if(connection == null){
    		String msg = "QueryUtil object is being trying to assign with NULL value. safeClose() must be called to safely close the QueryUtil object created";
    		log.log(Level.INFO,msg);
    		throw new NullPointerException(msg);
    	}
    	
    	//Throw exception if you happen to have two connections
    	if(!isConnectionSet && conn == null){
    		this.conn = connection;
        	isConnectionSet = true;
    	}
    	else{
    		try {
				connection.close();
			} catch (Exception e) {		
				log.log(Level.INFO,"Exception occured in QueryUtil.setConnection : "+e.getMessage(),e);
			}
    		String msg = "QueryUtil object is being trying to assign with two connections. Second connection tried to assign will be closed automatically, but the first connection has to be closed through safeClose method.";
    		log.log(Level.INFO,msg);
    		throw new UnsupportedOperationException(msg);
    	}
    }
    
    /**
     * Marks the temporary tables used in this connection to be dropped when safeClose is called.
     */
    public void doTempTableDeleteOnClose(){
    	this.isTempTableDeleteOnClose = true;
    }
    
    
	/**
	 * Method to construct a PreparedStatement based on the query and array list
	 * which has objects to be filled in query. If there exists an earlier
	 * PreparedStatement, it is kept to be closed on safeClose.
	 * 
	 * @param query
	 *            input sql query to be constructed,
	 * @param args
	 *            any object can be present in it.If not required, pass NULL
	 * @throws Exception
	 */
    private void constructPreparedStatement(String query, ArrayList<Object> args) throws Exception{

		// Fetched on first use and shared by every later statement until safeClose.
		if (conn == null) {
			conn = RelationalAPI.getInstance().getConnection();
		}

		// The old statement is kept, not closed, because closing a JDBC statement closes its
		// ResultSet.
		if (ps != null) {
			if(executedPreparedStatementCollections == null){
				executedPreparedStatementCollections = new ArrayList<PreparedStatement>();
			}
			executedPreparedStatementCollections.add(ps);
		}
		
		ps = conn.prepareStatement(query);
				
		// JDBC indexes start at 1. For example, args [5, null, date] give setObject(1,5),
		// setNull(2) and setTimestamp(3).
		if(args != null && args.size() > 0){
			int argSize = args.size();
			for (int i = 0; i < argSize; i++) {
				int index=i+1;
				Object obj = args.get(i);
				if (obj == null) {// We are checking only nulll, if its not a object, then only invalid value will be thrown to setObject...primitive args has to be passed by user as object only - so there is no issue if an int is passed to setString.
					ps.setNull(index, Types.NULL);//Left on the fence between setNull and setString :)
				} else if (obj instanceof Date) {
					// Any Date, including java.sql.Date, becomes a Timestamp, which keeps the time
					// of day.
					ps.setTimestamp(index, new Timestamp(((Date)obj).getTime()));//just setString isnt sufficient, same result can be achieved using setObject alone as well.
				} else if(obj instanceof InputStream){
					// The stream is read to its end and bound as bytes.
					ps.setBytes(index, IOUtils.toByteArray((InputStream)obj));
				} else {
					ps.setObject(index, args.get(i));
				}
			}
		}
    }
   
    /**
     * executes the query and returns result set.Once "executeQuery" is called,
     * result has to be closed explicitly using safeCloseRSOnly or safeClose methods.
     * 
     * @param query
     * 	SQL query to be executed
     * @return resultset
     * @throws Exception
     */
    public ResultSet executeQuery(String query) throws Exception{
    	return executeQuery(query, null);
    }
    
    
    /**
     * executes the query and returns result set.Once "executeQuery" is called,
     * result has to be closed explicitly using safeCloseRSOnly or safeClose methods.
     *
     * @param query
     * 	SQL query to be executed
     * @param args
     * 	These values are set to corresponding position found in query (refer {@link QueryUtil#constructPreparedStatement(String, ArrayList)}).
     * Pass 'null' if not required
     * @return resultset
     * @throws Exception
     */
    public ResultSet executeQuery(String query, ArrayList<Object> args) throws Exception{
    	ResultSet rs=null;
    	try {
    		constructPreparedStatement(query, args);
			// The ResultSet stays open. The caller must close it through safeCloseRSOnly or
			// safeClose.
			rs = ps.executeQuery();
		    return rs;
		} catch (Exception e) {
			// Logged and rethrown. Any statement already built stays in ps and is closed by
			// safeClose.
			e.printStackTrace();
			log.log(Level.INFO,"Exception occured in QueryUtil.executeQuery : "+e.getMessage(),e);
			throw e;
		}
    }
    
    /**
     * Executes an update query.
     * 
     * @param query
     * 	SQL query to be executed
     * @return value returned by driver
     * @throws Exception
     */
    public int executeUpdate(String query) throws Exception{
    	return executeUpdate(query, null);
    }

    /**
     * Executes an update query.
     * 
     * @param query
     * 	SQL query to be executed
     * @param args
     * 	These values are set to corresponding position found in query (refer {@link QueryUtil#constructPreparedStatement(String, ArrayList)}).
     * Pass 'null' if not required
     * @return value returned by driver
     * @throws Exception
     */
    public int executeUpdate(String query, ArrayList<Object> args) throws Exception{
    	int rs=0;
    	try {
    		constructPreparedStatement(query, args);
    		rs = ps.executeUpdate();
    		return rs;
		} catch (Exception e) { 
			log.log(Level.INFO,"Exception occured in QueryUtil.executeUpdate : "+e.getMessage(),e);
			throw e;
		}
    }
    
    /**
     * Executes the sql query given as parameter
     * 
     * @param query
     * 	SQL query to be executed
     * @return value returned by driver
     * @throws Exception 
     */
    public boolean execute(String query) throws Exception {
    	return execute(query, null);
    }
    
    /**
     * Executes the sql query given as parameter
     * 
     * @param query
     * 	SQL query to be executed
     * @param args
     * 	These values are set to corresponding location is query (refer {@link QueryUtil#constructPreparedStatement(String, ArrayList)}).
     * Pass 'null' if not required
     * @return value returned by driver
     * @throws Exception 
     */
    public boolean execute(String query, ArrayList<Object> args) throws Exception{
    	boolean rs=false;
    	try {
    		constructPreparedStatement(query, args);
    		rs = ps.execute();
    		return rs;
		} catch (Exception e) {
			log.log(Level.INFO,"Exception occured in QueryUtil.execute : "+e.getMessage(),e);
			throw e;
		}
    }
    
    /**
     * <p>
     * Returns the string value of binaryStream argument given
     * </p>
     * <p>
     * <b>Note:</b> Input stream is not closed from this method. It has to be closed by caller
     * </p>
     * @param value 
     * 	Binary data to be converted to string
     * @return String value of the data, or 'null' if the argument itself is NULL
     * @throws IOException 
     */
    public static String getStringValueOfBinaryStream(InputStream value) throws IOException{
    	String result = null;
    	if(value!=null){
    		// Reads to the end and decodes as UTF-8. The stream is left open.
    		result = IOUtils.toString(value, "UTF-8");
    	}
    	return result;
    }
     
     /*
      * Closes all the PreparedStatements held and finally releases the connection.
      */
	@Override
	public void close() throws Exception {
		// Lets try-with-resources release everything through safeClose.
		this.safeClose();
	}
	
	public ResultSet executeQueryReadOnly(String query) throws Exception
	{
		ResultSet resultSet = null;
		if (conn == null) {
			conn = RelationalAPI.getInstance().getConnection();
		}
		// Captured before the change so it can be restored in finally.
		boolean prevAutoCommit = conn.getAutoCommit();
		conn.setReadOnly(true);
		conn.setAutoCommit(false);
		try {
			constructPreparedStatement(query, null);
			resultSet = ps.executeQuery();
		} finally {
			// Each cleanup step has its own try, so a failed rollback does not skip the resets.
			try {
				conn.rollback();
			} catch (Exception e) {
				// ignore
			}
			try {
				// Always reset to false, not to its previous value.
				conn.setReadOnly(false);
			} catch (Exception e) {
				// ignore
			}
			// Not guarded, so a failure here propagates to the caller.
			conn.setAutoCommit(prevAutoCommit);
		}
		return resultSet;
	}
}
