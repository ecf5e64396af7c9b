// Stand-in for the framework's transaction manager: one JDBC connection per transaction, bound to the thread.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.SQLException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

public class JdbcTransactionManager implements TransactionManager {
    private static final ThreadLocal<Tx> CURRENT = new ThreadLocal<>();

    static Connection currentConnection() {
        Tx tx = CURRENT.get();
        return tx == null ? null : tx.connection;
    }

    public void begin() throws NotSupportedException, SystemException {
        if (CURRENT.get() != null) throw new NotSupportedException("a transaction is already active on this thread");
        try {
            Connection c = RelationalAPI.getInstance().openConnection();
            c.setAutoCommit(false);
            CURRENT.set(new Tx(c));
        } catch (SQLException e) {
            throw (SystemException) new SystemException(e.getMessage()).initCause(e);
        }
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException {
        Tx tx = CURRENT.get();
        if (tx == null) throw new IllegalStateException("no transaction");
        CURRENT.remove();
        tx.commit();
    }

    public void rollback() throws SystemException {
        Tx tx = CURRENT.get();
        if (tx == null) throw new IllegalStateException("no transaction");
        CURRENT.remove();
        tx.rollback();
    }

    public int getStatus() { Tx tx = CURRENT.get(); return tx == null ? Status.STATUS_NO_TRANSACTION : tx.status; }
    public Transaction getTransaction() { return CURRENT.get(); }
    public void setRollbackOnly() { Tx tx = CURRENT.get(); if (tx == null) throw new IllegalStateException("no transaction"); tx.status = Status.STATUS_MARKED_ROLLBACK; }
    /**
     * The timeout is ignored in this stub, while JTA's TransactionManager applies it to
     * transactions begun after the call.
     */
    public void setTransactionTimeout(int seconds) { }

    public Transaction suspend() {
        Tx tx = CURRENT.get();
        CURRENT.remove();
        return tx;
    }

    public void resume(Transaction t) throws InvalidTransactionException {
        if (!(t instanceof Tx)) throw new InvalidTransactionException("not a transaction of this manager");
        if (CURRENT.get() != null) throw new IllegalStateException("a transaction is already active on this thread");
        CURRENT.set((Tx) t);
    }

    static class Tx implements Transaction {
        final Connection connection;
        int status = Status.STATUS_ACTIVE;

        Tx(Connection connection) { this.connection = connection; }

        public void commit() throws RollbackException, SystemException {
            try {
                if (status == Status.STATUS_MARKED_ROLLBACK) {
                    connection.rollback();
                    status = Status.STATUS_ROLLEDBACK;
                    throw new RollbackException("transaction was marked for rollback");
                }
                connection.commit();
                status = Status.STATUS_COMMITTED;
            } catch (SQLException e) {
                try { connection.rollback(); } catch (SQLException ignored) { }
                status = Status.STATUS_ROLLEDBACK;
                throw (RollbackException) new RollbackException(e.getMessage()).initCause(e);
            } finally {
                close();
            }
        }

        public void rollback() throws SystemException {
            try {
                connection.rollback();
                status = Status.STATUS_ROLLEDBACK;
            } catch (SQLException e) {
                throw (SystemException) new SystemException(e.getMessage()).initCause(e);
            } finally {
                close();
            }
        }

        private void close() { try { connection.close(); } catch (SQLException ignored) { } }

        public int getStatus() { return status; }
        public void setRollbackOnly() { status = Status.STATUS_MARKED_ROLLBACK; }
        /**
         * Enlisting and delisting always return false, so no XAResource ever takes part in the
         * transaction, unlike JTA, where enlistment joins the resource to the commit.
         */
        public boolean enlistResource(XAResource r) { return false; }
        public boolean delistResource(XAResource r, int flag) { return false; }
        /**
         * The synchronization is dropped in this stub, unlike JTA, which calls its
         * beforeCompletion and afterCompletion around commit or rollback.
         */
        public void registerSynchronization(Synchronization s) { }
    }
}
