/*
 * Runs during persistence start-up, before the database is used. It records whether this is a cold
 * start and whether the database is MSSQL or Postgres. It reads serverstate.conf to set the
 * master/slave role flags, then on a warm start checks the primary server's bitness. It starts the
 * rubyrep process on a Postgres slave unless ppminstall is set. It rebuilds the sequence-generator
 * tables when the ID range held in SeqGenState does not match this node's role. Values above
 * PMP_MAX_VALUE/2 are treated as the secondary range, and values below it as the primary range.
 * Ptrx_SeqGenState keeps one set of rows per role (ISSLAVE), and SeqGenState and MSPSeqGenState
 * are refilled from it. Last, it writes server.conf with the host name if that file is absent.
 */
package com.adventnet.passtrix;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.PersistencePreprocessor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPPersistencePreProcessor implements PersistencePreprocessor {

    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    private static final Logger LOGGER = Logger.getLogger(PMPPersistencePreProcessor.class.getName());
    /**
     * Set from PersistenceInitializer in initialize; it stays true until then.
     */
    public static boolean coldStart = true;
    /**
     * The role flags below are set only by serverStatus, and isPrimaryData reads them, so
     * serverStatus must run first.
     */
    private static boolean isSlave = false;
    private static boolean isMSSQLSlave = false;
    private static boolean isPGSQLSlave = false;
    private static boolean isMSSQL = false;
    private static boolean isPGSQL = false;
    /**
     * Read once at class load from the ppminstall system property, defaulting to false.
     */
    private static boolean isppminstall = Boolean.parseBoolean(System.getProperty("ppminstall", "false"));

    @Override
    public void initialize() throws PersistenceException {
        coldStart = PersistenceInitializer.isColdStart();
        LOGGER.info(" IS COLD START " + coldStart);
        
        String dbType = PersistenceInitializer.getConfigurationValue("DBName");
        // The match is exact and case-sensitive after trimming; any other DBName leaves both
        // database flags false, and serverStatus then treats a slave as a generic one.
        if (dbType != null && dbType.trim().equals("mssql")) {
            isMSSQL = true;
        } else if(dbType != null && dbType.trim().equals("postgres")){
            isPGSQL = true;
        }
        
        // The returned state is ignored, and the call is made only for the role flags it sets. A
        // Postgres slave also sets isMSSQLSlave, so "isSlave || isMSSQLSlave" below covers every
        // kind of slave.
        serverStatus();

        if (!coldStart) {
            try {
                HAUtils.checkPrimaryServerBitness(isSlave || isMSSQLSlave);
            } catch (Exception e) {
                ConsoleOut.println(e.getMessage());
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                // Rethrowing as PersistenceException stops initialization when the bitness check
                // fails.
                throw new PersistenceException(e.getMessage());
            }

        }

        if (isPGSQLSlave && !isppminstall) {
            HAUtils.startRubyrepProcess();
        }

        if (!coldStart) {
            LOGGER.log(Level.INFO, "WARM START : SeqGenState update invoked from PreProcessor");
            boolean isPrimaryData = isPrimaryData();
            // Re-sync only when the primary runs with secondary data or the secondary runs with primary data
            if ((isSlave || isMSSQLSlave) || !isPrimaryData) {
                // Combined with the outer test, this runs only for a slave holding primary-range
                // data or a master holding secondary-range data. For a slave with primary data,
                // true is passed, so the steps below work on the ISSLAVE=true rows; for a master
                // with secondary data, false selects the ISSLAVE=false rows.
                if ((!isSlave && !isMSSQLSlave) || isPrimaryData)
                {
                            // Order matters: duplicates are removed before the batch ends are
                            // recomputed and before SeqGenState is refilled from Ptrx_SeqGenState.
                            deleteDuplicatePtrxSeqGenState(isPrimaryData);
                    modifyPtrxSeqGenValues();
                    updateSeqGenState(isPrimaryData);
                }
            }
        } else {
            LOGGER.log(Level.INFO, "COLD START : No update necessary for SeqGenState");
        }
        
        String homeDir = System.getProperty("server.dir");
        String fileName = homeDir + File.separator + "conf" + File.separator + "server.conf";
        File serverConf = new File(fileName);
        // server.conf is written only when it does not already exist, so an existing host entry is
        // kept.
        if(!serverConf.exists()){
            createServerConf();
        }
      
    }
    
    /**
     * Writes the output of the hostname command into server.conf. The process is awaited before
     * its output is read, and any failure is only printed.
     */
    private static void createServerConf(){
        String homeDir = System.getProperty("server.home");
        String fileName = homeDir + File.separator + "conf" + File.separator + "server.conf";
        File serverConf = new File(fileName);
        OutputStream out = null;
        try{
            out = new FileOutputStream(serverConf);
            Process p = Runtime.getRuntime().exec("hostname");
                    try{
                        p.waitFor();
                    }
                    catch(InterruptedException iex)
                    {
                        iex.printStackTrace();
                    }
                    
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream())); 

                    String line = null;

                    while ((line = reader.readLine()) != null)
                    {
                        // Blank lines are skipped and the non-blank ones are written without
                        // separators in the platform default charset, so a normal single-line host
                        // name ends up as the whole file.
                        if(!line.trim().isEmpty())
                        {
                            byte[] c = line.getBytes();
                            out.write(c);
                        }
                    }

        }catch(Exception e){
            e.printStackTrace();
        }
        finally{
            try{
                if (out != null) {
                    out.close();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the first SeqGenState batch end lies above PMP_MAX_VALUE/2, meaning the
     * data is in the secondary range. A batch end of exactly half still counts as primary.
     */
    private static boolean isPrimaryData() {
        boolean isPrimaryData = true;
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        try {
            String query = "SELECT CURRENTBATCHEND FROM SeqGenState LIMIT 1;";
            // MSSQL has no LIMIT clause, so TOP 1 is used there instead.
            if (isMSSQL) {
                query = "SELECT TOP 1 CURRENTBATCHEND FROM SeqGenState";
            }
            dataSet = quObj.executeQuery(query);
            if (dataSet.next()) {
                Long batchEnd = dataSet.getLong("CURRENTBATCHEND");
                if (batchEnd > (PMPConstants.PMP_MAX_VALUE)/2) {
                    isPrimaryData = false;
                }
            } else {
                // An empty SeqGenState counts as non-primary on a master and as primary on a
                // slave, so both cases trigger the re-sync in initialize. A query failure leaves
                // the default of true.
                if (!isSlave && !isMSSQLSlave) {
                    isPrimaryData = false;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose(dataSet);
        }
        return isPrimaryData;
    }

    /**
     * Determines the role from serverstate.conf, defaulting to "master" when the file is missing.
     * Only the last line read is kept. On a read error it returns null without setting any flag.
     */
    private static String serverStatus() {

        String home = System.getProperty("server.home");
        String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
        File f = new File(fileName);
        DataInputStream dis = null;
        String record = null;
        String serverState = "master";
        try {

            if (f.exists()) {
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fis = new FileInputStream(f);
                    bis = new BufferedInputStream(fis);
                    dis = new DataInputStream(bis);

                    while ((record = dis.readLine()) != null) {
                        serverState = record;
                    }
                } catch (Exception exp) {
                    LOGGER.log(Level.FINEST, exp.getMessage(), exp);
                    return null;
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                }
            }
            // Only the exact text "slave" sets a flag. On Postgres both isPGSQLSlave and
            // isMSSQLSlave are set, and an unrecognised database sets isSlave.
            if (serverState.equals("slave")) {
                if (isMSSQL) {
                    isMSSQLSlave = true;
                } else if (isPGSQL) { //If Slave's DB is PGSQL
                    isPGSQLSlave = true;
                    isMSSQLSlave = true;
                }
                else {
                    isSlave = true;
                }
            }
            return serverState;
        } catch (Exception e) {
            LOGGER.log(Level.FINEST, e.getMessage(), e);
            return null;
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Removes extra Ptrx_SeqGenState rows for the same sequence and organization within the chosen
     * role, keeping the one with the highest batch end. The parameter picks the ISSLAVE=true rows
     * when true.
     */
    private void deleteDuplicatePtrxSeqGenState(boolean isSlaveServer) {
        LOGGER.log(Level.INFO, "PMPPersistencePreProcessor.deleteDuplicatePtrxSeqGenState INVOKED");
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        String prevSeqName = null;
        long prevBatchEnd = 0;
        long prevOrgId = 0;
        int i = 0;
        boolean isFirst = true;
        String quot = "";
        StringBuffer sb = new StringBuffer("DELETE FROM Ptrx_SeqGenState WHERE ");
        // On MSSQL the ISSLAVE value is compared as a quoted string, and elsewhere as a bare
        // boolean literal.
        if (isMSSQL) {
            quot = "'";
        }

        String isStandby = "false";
        if (isSlaveServer) {
            isStandby = "true";
        }

        // GROUP BY collapses identical rows. The descending CURRENTBATCHEND order puts the largest
        // batch end first within each SEQNAME/ORGANIZATIONID pair, so every later row of that pair
        // is a duplicate.
        String selectQuery = "SELECT CURRENTBATCHEND, SEQNAME, ORGANIZATIONID, ISSLAVE FROM Ptrx_SeqGenState WHERE ISSLAVE=" + quot + isStandby + quot + " "
                + "GROUP BY CURRENTBATCHEND, SEQNAME, ORGANIZATIONID, ISSLAVE ORDER BY SEQNAME, ORGANIZATIONID, CURRENTBATCHEND DESC";
        try {
            rs = quObj.executeQuery(selectQuery);
            while (rs.next()) {
                if (i == 0) {
                    prevSeqName = rs.getString("SEQNAME");
                    prevBatchEnd = rs.getLong("CURRENTBATCHEND");
                    prevOrgId = rs.getLong("ORGANIZATIONID");
                    i++;
                    continue;
                }
                String seqName = rs.getString("SEQNAME");
                long batchEnd = rs.getLong("CURRENTBATCHEND");
                long orgId = rs.getLong("ORGANIZATIONID");
                // For rows (A,0,500), (A,0,400), (B,0,300), only A/400 matches its predecessor,
                // giving the condition (SEQNAME='A' AND ORGANIZATIONID=0 AND CURRENTBATCHEND=400).
                if (seqName.equals(prevSeqName) && prevOrgId == orgId) {
                    if (isFirst) {
                        sb.append("(SEQNAME='" + seqName + "' AND ORGANIZATIONID=" + orgId + " AND CURRENTBATCHEND=" + batchEnd + ")");
                        isFirst = false;
                    } else {
                        sb.append(" OR (SEQNAME='" + seqName + "' AND ORGANIZATIONID=" + orgId + " AND CURRENTBATCHEND=" + batchEnd + ")");
                    }
                }
                prevSeqName = seqName;
                prevBatchEnd = batchEnd;
                prevOrgId = orgId;
            }
            // isFirst stays true when no duplicate was found, so no DELETE is sent.
            if (!isFirst) {
                String deleteQuery = sb.toString();
                LOGGER.log(Level.INFO, "PMPPersistencePreProcessor.deleteDuplicatePtrxSeqGenState Delete Query :: " + deleteQuery);
                quObj.execute(deleteQuery);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose(rs);
        }
    }

    /**
     * For each master row whose batch end lies in the secondary range, recomputes both roles'
     * batch ends from the IDs actually stored in every column generated by that sequence. When a
     * sequence feeds several columns, the last column processed sets the final values.
     */
    private void modifyPtrxSeqGenValues() {
        LOGGER.log(Level.INFO, "PMPPersistencePreProcessor.modifyPtrxSeqGenValues INVOKED");
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null, rs1 = null, rs2 = null;
        String quot = "";
        if (isMSSQL) {
            quot = "'";
        }

        try {
            String selectQuery = "SELECT * FROM Ptrx_SeqGenState WHERE ISSLAVE=" + quot + "false" + quot + " AND CURRENTBATCHEND>"+(PMPConstants.PMP_MAX_VALUE)/2;
            rs = quObj.executeQuery(selectQuery);
            while (rs.next()) {
                String seqName = rs.getString("SEQNAME");
                Long orgId = rs.getLong("ORGANIZATIONID");
                // ColumnDetails joined with TableDetails maps the sequence name to each table and
                // column whose GENERATOR_NAME is that sequence.
                String selQuery = "select COLUMN_NAME, TABLE_NAME from ColumnDetails AS CD INNER JOIN TableDetails AS TD ON CD.TABLE_ID=TD.TABLE_ID WHERE CD.GENERATOR_NAME='" + seqName + "'";
                rs1 = quObj.executeQuery(selQuery);
                while (rs1.next()) {
                    String colName = rs1.getString("COLUMN_NAME");
                    String tableName = rs1.getString("TABLE_NAME");
                    String selQuery1 = "SELECT MAX(" + colName + ") AS " + colName + " FROM " + tableName + " WHERE "
                        + colName+" < "+(PMPConstants.PMP_MAX_VALUE)/2;
                    rs2 = quObj.executeQuery(selQuery1);
                    rs2.next();
                    // getLong returns 0 for SQL NULL, so a column with no primary-range IDs gives
                    // a master batch end of 300. A maximum of 1200 gives 1500.
                    Long idVal = rs2.getLong(colName);
                    idVal += 300;
                    // This updates every master row of this sequence name whatever its
                    // organization.
                    String updateQuery = "UPDATE Ptrx_SeqGenState SET CURRENTBATCHEND=" + idVal + " WHERE SEQNAME='" + seqName + "' AND ISSLAVE=" + quot + "false" + quot;
                    quObj.execute(updateQuery);

                    quObj.safeCloseRSOnly(rs2);
                    String selQuery2 = "SELECT MAX(" + colName + ") AS " + colName + " FROM " + tableName + " WHERE "
                        + colName + " > " + (PMPConstants.PMP_MAX_VALUE)/2;
                    rs2 = quObj.executeQuery(selQuery2);
                    rs2.next();
                    Long idVal1 = rs2.getLong(colName);
                    // When no ID exceeds half, the NULL maximum reads as 0 and is raised to
                    // PMP_MAX_VALUE/2, so the slave batch end starts at half plus 300.
                    if(idVal1 < (PMPConstants.PMP_MAX_VALUE)/2){
                        idVal1 = (PMPConstants.PMP_MAX_VALUE)/2;
                    }
                    quObj.safeCloseRSOnly(rs2);
                    idVal1 += 300;
                    String selQuery3 = "SELECT * FROM Ptrx_SeqGenState WHERE ISSLAVE=" + quot + "true" + quot + " AND SEQNAME='" + seqName + "'";
                    rs2 = quObj.executeQuery(selQuery3);

                    String updateQuery1 = null;
                    // The existing slave row is updated if there is one; otherwise one is inserted
                    // using the master row's organization.
                    if(rs2.next()) {
                        updateQuery1 = "UPDATE Ptrx_SeqGenState SET CURRENTBATCHEND=" + idVal1 + " WHERE SEQNAME='" + seqName + "' AND ISSLAVE=" + quot + "true" + quot;
                    } else {
                        updateQuery1 = "INSERT INTO Ptrx_SeqGenState (SEQNAME, ORGANIZATIONID, CURRENTBATCHEND, ISSLAVE) VALUES ('"+seqName+"', "+orgId+", "+idVal1+", "+quot+"true"+quot+")";
                    }
                    quObj.execute(updateQuery1);
                    quObj.safeCloseRSOnly(rs2);
                }
                quObj.safeCloseRSOnly(rs1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose(rs);
        }
    }

    /**
     * Empties SeqGenState and MSPSeqGenState and refills them from one role's Ptrx_SeqGenState
     * rows. Organization 0 goes to SeqGenState and every other organization goes to
     * MSPSeqGenState; true selects the slave rows.
     */
    private void updateSeqGenState(boolean isSlaveServer) {
        LOGGER.log(Level.INFO, "PMPPersistencePreProcessor.updateSeqGenState INVOKED");
        String deleteQuery = "DELETE FROM SeqGenState";
        String mspSeqDeleteQuery = "DELETE FROM MSPSeqGenState";
        QueryUtil quObj = new QueryUtil();
        try {
            // The delete runs before the inserts so no stale batch end survives alongside the
            // copied ones.
            quObj.executeUpdate(deleteQuery);
            quObj.execute(mspSeqDeleteQuery);

            String quot = "";
            if (isMSSQL) {
                quot = "'";
            }

            String seqGenInsertQuery = "INSERT INTO SeqGenState (SEQNAME,CURRENTBATCHEND) (SELECT SEQNAME,CURRENTBATCHEND FROM Ptrx_SeqGenState WHERE ORGANIZATIONID = 0 AND ISSLAVE=" + quot + "false" + quot + ")";
            String mspSeqGenInsertQuery = "INSERT INTO MSPSeqGenState (SEQNAME,ORGANIZATIONID,CURRENTBATCHEND) (SELECT SEQNAME,ORGANIZATIONID,CURRENTBATCHEND FROM Ptrx_SeqGenState WHERE ORGANIZATIONID != 0 AND ISSLAVE=" + quot + "false" + quot + ")";
            if (isSlaveServer) {
                seqGenInsertQuery = "INSERT INTO SeqGenState (SEQNAME,CURRENTBATCHEND) (SELECT SEQNAME,CURRENTBATCHEND FROM Ptrx_SeqGenState WHERE ORGANIZATIONID = 0 AND ISSLAVE=" + quot + "true" + quot + ")";
                mspSeqGenInsertQuery = "INSERT INTO MSPSeqGenState (SEQNAME,ORGANIZATIONID,CURRENTBATCHEND) (SELECT SEQNAME,ORGANIZATIONID,CURRENTBATCHEND FROM Ptrx_SeqGenState WHERE ORGANIZATIONID != 0 AND ISSLAVE=" + quot + "true" + quot + ")";
            }

            quObj.execute(seqGenInsertQuery);
            quObj.execute(mspSeqGenInsertQuery);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose();
        }
    }

}
