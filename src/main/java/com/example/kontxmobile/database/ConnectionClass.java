/*
 * Opens JDBC connections to SQL Server through the jTDS driver and runs raw SQL text over them.
 * CONN and CONN_SERVER build their URL from host and database values in Constant, while
 * CONN_KONTXMAIN uses a fixed host and database. Each GetSQL or ExexuteSQL method opens a fresh
 * connection for one statement. No public method throws: failures are logged under the tag "ERRO"
 * or dropped, and reach callers as a null connection, a null ResultSet or 0.
 */
package com.example.kontxmobile.database;

import android.os.StrictMode;
import android.util.Log;

import com.example.kontxmobile.Tools.Constant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * ip and db_name are reassigned from Constant at the start of CONN and CONN_SERVER, so a changed
 * setting takes effect on the next connection made by the same instance.
 */
public class ConnectionClass {
    String classs = "net.sourceforge.jtds.jdbc.Driver";
    String ip = "";
    String db_name = "";
    String un = "app_user";
    String password = "";

    public Connection CONN() {
        ip = Constant.SqlIP;
        db_name = Constant.DBName;
        // Permitting everything lets the blocking network login below run even on a thread whose
        // StrictMode policy forbids network access, such as the Android main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        String ConnURL = null;
        try {
            Class.forName(classs);

            // loginTimeout bounds the login wait; when it expires DriverManager throws, the catch
            // below logs it, and null is returned.
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";"
                    + "databaseName=" + db_name + ";user=" + un + ";password="
                    + password + ";loginTimeout=5";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        return conn;
    }

    /**
     * Works like CONN but connects to a database whose name is derived from Constant.DBName:
     * "ABC_01" becomes "ABC_SERVER", and a name with no underscore, such as "ABC", also becomes
     * "ABC_SERVER". Its URL sets no loginTimeout, so the driver's default wait applies.
     */
    public Connection CONN_SERVER() {
        ip = Constant.SqlIP;
        db_name = Constant.DBName;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        String ConnURL = null;
        try {
            Class.forName(classs);

            // Server database: part of the configured name before the first '_' plus "_SERVER"
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";"
                    + "databaseName=" + db_name.split("_")[0] +"_SERVER" + ";user=" + un + ";password="
                    + password + ";";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        return conn;
    }

    /**
     * Returns the query's ResultSet, or null if the connection or the query fails. The connection
     * and statement stay open because closing either one would close the ResultSet before the
     * caller reads it; GetSQL_SERVER does the same over CONN_SERVER.
     */
    public ResultSet GetSQL(String query) {
        ip = Constant.SqlIP;
        ResultSet rs = null;
        try {
            Connection con = CONN();
            if (con == null) {
                rs = null;
            } else {
                Statement stmt = con.createStatement();
                rs = stmt.executeQuery(query);
            }
        } catch (Exception ex) {
            Log.e("ERRO", ex.toString());
        }
        return rs;
    }

    public ResultSet GetSQL_SERVER(String query) {
        ip = Constant.SqlIP;
        ResultSet rs = null;
        try {
            Connection con = CONN_SERVER();
            if (con == null) {
                rs = null;
            } else {
                Statement stmt = con.createStatement();
                rs = stmt.executeQuery(query);
            }
        } catch (Exception ex) {
            Log.e("ERRO", ex.toString());
        }
        return rs;
    }

    /**
     * Returns the count from executeUpdate and closes the connection through try-with-resources. A
     * result of 0 can mean a failure, a statement that matched no rows, or a DDL statement, so
     * callers cannot tell these cases apart.
     */
    public int ExexuteSQL(String query) {
        ip = Constant.SqlIP;
        try (Connection con = CONN()) {
            if (con == null) {
                return 0;
            } else {
                Statement stmt = con.createStatement();
                return stmt.executeUpdate(query);
            }
        } catch (Exception ex) {
            Log.e("ERRO", ex.toString());
            return 0;
        }
    }

    /**
     * Runs one insert and returns the first generated key as an int. It returns 0 when there is no
     * connection, no row was affected, no key came back, or anything throws. The query text is
     * prepared as is, with no parameters bound.
     */
    public int ExexuteSQL_GetID(String query) {
        ip = Constant.SqlIP;
        try (Connection con = CONN()) {
            if (con == null) {
                return 0;
            } else {
                try (PreparedStatement stmt = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
                    int affectedRows = stmt.executeUpdate();

                    if (affectedRows > 0) {
                        try (ResultSet generatedKeys = stmt.getGeneratedKeys()) {
                            if (generatedKeys.next()) {
                                return generatedKeys.getInt(1); // The generated ID
                            }
                        } catch (Exception ex) {
                            return 0;
                        }
                    }
                    return 0;
                } catch (Exception ex) {
                    return 0;
                }
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * ExexuteSQL reports errors by returning 0 rather than throwing, and its count is not checked
     * here, so this method returns 1 once the call completes, whatever happened in the database.
     */
    public int AlterDatabase() {
        // [key] is bracketed because KEY is a reserved word in T-SQL.
        String SQL_CREATE_TABEL = "CREATE TABLE Config_KontX\n" +
                "                        (\n" +
                "                            id INT IDENTITY(1,1) PRIMARY KEY,\n" +
                "                            [key] VARCHAR(50),\n" +
                "                            value VARCHAR(50)\n" +
                "                        );";
        try {
            ExexuteSQL(SQL_CREATE_TABEL);
        } catch (Exception ex) {
            return 0;
        }

        return 1;

    }


    //    KONTX MAIN ================================
    public Connection CONN_KONTXMAIN() {
        // CONN_KONTXMAIN ignores Constant and connects to a fixed host and database with its own
        // user and a loginTimeout of 10; like CONN, it logs failures and returns null.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        String ConnURL = null;
        try {
            Class.forName(classs);
            // This local ip shadows the field, so the instance's ip is neither read nor changed
            // here.
            String ip = "cc.example:8899";
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";"
                    + "databaseName=" + "KontXCC" + ";user=" + "cc_user" + ";password="
                    + "DB_PASSWORD;loginTimeout=10";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        return conn;
    }


    /**
     * Works like GetSQL over CONN_KONTXMAIN, except that exceptions are not logged, so a failed
     * query shows up only as a null result.
     */
    public ResultSet GetSQL_KONTXMAIN(String query) {
        ResultSet rs = null;
        try {
            Connection con = CONN_KONTXMAIN();
            if (con == null) {
                rs = null;
            } else {
                Statement stmt = con.createStatement();
                rs = stmt.executeQuery(query);
            }
        } catch (Exception ex) {
        }
        return rs;
    }


    /**
     * Has the same contract as ExexuteSQL_GetID, over CONN_KONTXMAIN: it returns the first
     * generated key, or 0 on any failure or when nothing was inserted.
     */
    public int ExexuteSQL_KONTXMAIN_GetID(String query) {
        try {
            Connection con = CONN_KONTXMAIN();
            if (con == null) {
                return 0;
            } else {
                try (PreparedStatement stmt = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
                    int affectedRows = stmt.executeUpdate();

                    if (affectedRows > 0) {
                        try (ResultSet generatedKeys = stmt.getGeneratedKeys()) {
                            if (generatedKeys.next()) {
                                int id = generatedKeys.getInt(1); // The generated ID
                                return id;
                            }
                        } catch (Exception ex) {
                            return 0;
                        }
                    }
                    return 0;
                } catch (Exception ex) {
                    return 0;
                }
            }
        } catch (Exception ex) {
            return 0;
        }
    }

}
