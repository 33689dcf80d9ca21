/*
 * Keeps a list of open JDBC connections built from ConfigInfo settings. The constructor loads the
 * driver and opens POOLSIZE connections. getConnection hands out the oldest idle connection, or
 * opens a new one when none is idle, and releaseConnection appends a connection back to the list.
 * Every list access is synchronized on the instance. A failure during setup is printed, and the
 * list keeps whatever connections were opened before it.
 */
package com.solsalor.fw.dbutil.dbmanager.util;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.dbutil.dbmanager.exception.DBBridgeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;


public class ConnPool
{
    private static Logger log = Logger.getLogger(ConnPool.class);

    private static ConnPool cp = new ConnPool();
    private static String DRIVER;
    private static String URL;
    private static String USER;
    private static String PWD;
    private static int POOLSIZE;
    private Vector pool = new Vector();

    private ConnPool()
    {
        try
        {
            setupConnectionPool();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized ConnPool getInstance()
    {
        if (cp == null)
        {
            cp = new ConnPool();
        }
        return cp;
    }

    private synchronized void setupConnectionPool()
        throws SQLException, Exception
    {
        try
        {
            DRIVER   = ConfigInfo.getDBDriver();
            URL      = ConfigInfo.getDBUrl();
            USER     = ConfigInfo.getDBUser();
            PWD      = ConfigInfo.getDBPassword();
            POOLSIZE  = ConfigInfo.getDBPoolSize();


            Class.forName(DRIVER);

            for (int i = 0; i < POOLSIZE; i++)
            {
                Connection conn = DriverManager.getConnection(URL, USER, PWD);
                pool.addElement(conn);
            }
        }
        catch (SQLException se)
        {
            throw new DBBridgeException(se.getMessage(), se);
        }
    }

    public synchronized void releaseConnection(Connection conn)
    {
        pool.add(conn);
    }

    public synchronized Connection getConnection()
    {
        Connection conn = null;
        try
        {
            if (pool.size() > 0)
            {
                // Taking from the front while releaseConnection adds to the back reuses idle
                // connections first-in, first-out. With idle connections A then B, A is handed out
                // first.
                conn = (Connection)pool.elementAt(0);
                pool.removeElementAt(0);
            }
            else
            {


                // Connections opened here are not counted against POOLSIZE. Once released they
                // join the list, which can then hold more than POOLSIZE entries.
                conn = DriverManager.getConnection(URL, USER, PWD);
            }

            return conn;
        }
        catch (SQLException se)
        {
            throw new DBBridgeException(se.getMessage(), se);
        }
    }


}
