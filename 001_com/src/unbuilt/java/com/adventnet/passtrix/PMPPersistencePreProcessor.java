/*
 * Prepares server startup state from the persistence layer's initialization callback.
 * initialize(boolean) records whether this is a cold start and notes the configured database type.
 * serverStatus then reads the server-state file and sets static slave flags for that type. On a
 * warm start those flags go to HAUtils.checkPrimaryServerBitness, and a postgres slave outside a
 * ppminstall run calls HAUtils.startRubyrepProcess. Last, conf/server.conf is written from the
 * hostname command's output when that file is absent.
 */
package com.adventnet.passtrix;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.PersistencePreprocessor;
import com.adventnet.persistence.internal.AppResources;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPPersistencePreProcessor implements PersistencePreprocessor
{
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	private static final Logger LOGGER = Logger.getLogger(PMPPersistencePreProcessor.class.getName());
	/**
	 * Public so other classes can read it; it stays true until initialize copies the framework's
	 * cold-start flag.
	 */
	public static boolean coldStart = true;
	/**
	 * The slave flags are set only by serverStatus; isSlave is used when the database is neither
	 * mssql nor postgres.
	 */
	private static boolean isSlave = false;
	private static boolean isMSSQLSlave = false;
	private static boolean isPGSQLSlave = false;
	private static boolean isMSSQL=false;
	private static boolean isPGSQL=false;


	/**
	 * Read once at class load; any value but "true" (case ignored) leaves it false, which lets a
	 * postgres slave start the rubyrep process.
	 */
	private static boolean isppminstall = Boolean.parseBoolean(System.getProperty("ppminstall", "false"));

	@Override
	public void initialize(boolean isReadyToNotifyStartSuccess) throws PersistenceException{
		coldStart = PersistenceInitializer.isColdStart();
		LOGGER.info(" IS COLD START "+PMPPersistencePreProcessor.coldStart);

		// Compared after trimming but case-sensitively, so "MSSQL" sets neither flag and
		// serverStatus treats the node like any other database.
		String dbType=PersistenceInitializer.getConfigurationValue("DBName");

		if(dbType != null && dbType.trim().equals("mssql")){
			isMSSQL=true;
		}
		else if(dbType != null && dbType.trim().equals("postgres"))	{
			isPGSQL=true;
		}

		// Must follow the type checks above, because serverStatus picks which slave flag to set
		// from isMSSQL and isPGSQL.
		serverStatus();
		if(!coldStart)
		{
			try

			{
				// isMSSQLSlave is also set for a postgres slave, so this argument is true for a
				// slave of any database type.
				HAUtils.checkPrimaryServerBitness(isSlave || isMSSQLSlave);
			}

			catch (Exception e) {
				ConsoleOut.println(e.getMessage());
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
				// Rethrowing stops initialization, so a failed check prevents startup.
				throw new PersistenceException(e.getMessage());
			}

		}
		if(isPGSQLSlave && !isppminstall)
		{
			HAUtils.startRubyrepProcess();
		}

		//create server.conf if it does not exist yet
		String homeDir = System.getProperty("server.dir");
		String fileName = homeDir + File.separator + "conf" + File.separator + "server.conf";
		File serverConf = new File(fileName);
		if(!serverConf.exists())
		{
			createServerConf();
		}

	}

	@Override
	public void initialize(){

	}

	private static void createServerConf()
	{
		String homeDir = AppResources.SERVER_HOME;
		String fileName =  homeDir + File.separator + "conf" + File.separator + "server.conf";
		File serverConf = new File(fileName);
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(serverConf);
			// waitFor blocks until the hostname process exits before its output is read.
			Process p = Runtime.getRuntime().exec("hostname");
			try
			{
				p.waitFor();
			}
			catch(InterruptedException iex)
			{
				// An interrupt is only printed; reading still proceeds.
				iex.printStackTrace();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
			{
				if(line.trim() !="")
				{
					// readLine strips line terminators, so several output lines are written back
					// to back with no separator.
					out.write(line.getBytes());
				}
			}
		}
		catch (Exception e)
		{
			// Errors are printed, not rethrown, so startup continues; the stream is opened before
			// the command runs, so server.conf can exist with nothing written.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(out != null)
				{
					out.close();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the last line of conf/serverstate.conf under server.home, or "master" when the file
	 * is absent, and sets the slave flags only for exactly "slave". A file with the lines master
	 * then slave yields "slave". A read error returns null before any flag is set.
	 */
	private static String serverStatus()
	{
		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
		File f = new File(fileName);
		DataInputStream dis = null;
		String record = null;
		String serverState = "master";
		try {
			if(f.exists())
			{
				FileInputStream fis = null;
				BufferedInputStream bis = null;
				try {
					fis = new FileInputStream(f);
					bis = new BufferedInputStream(fis);
					dis = new DataInputStream(bis);

					while ((record=dis.readLine()) != null)
					{
						serverState = record;
					}

				} catch (Exception exp) {
					LOGGER.log(Level.FINEST,exp.getMessage(),exp);
					return null;
				}finally
				{
					if(fis != null)
					{
						fis.close();
					}
					if(bis !=null)
					{
						bis.close();
					}
				}
			}
			if(serverState.equals("slave"))
			{
				if(isMSSQL)
				{
					isMSSQLSlave = true;
				}
				else if(isPGSQL)
				{
					isPGSQLSlave = true;
					isMSSQLSlave = true;	//this is needed to set isMSSQLSlave as true for PGSQL also
				}
				else
				{
					isSlave = true;
				}
			}
			return serverState;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
		finally
		{
			try
			{
				if(dis != null)
				{
					dis.close();
				}
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.FINEST,ex.getMessage(),ex);
			}
		}
	}

	/**
	 * Like the no-argument initialize, the remaining lifecycle callbacks do nothing here; only
	 * initialize(boolean) does work.
	 */
	@Override
	public void postPersonalityFetch(){
	}

	@Override
	public void preReady(){
	}

	@Override
	public void preMetaDataFetch(){
	}
	@Override
	public void prePersonalityFetch(){
	}

	@Override
	public void postReady(){
	}

	@Override
	public void postMetaDataFetch(){
	}

}
