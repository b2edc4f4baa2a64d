/*
 * Stand-in for SAP JCo's JCoDestination (sapjco3.jar is served by no registry), with a stand-in
 * SAP system behind it: an H2 in-memory database of this destination alone, created and filled by
 * the SQL script that the property jco.standin.sql names. The jco.client.* logon properties may
 * stand in the destination's file; the stand-in does not log on.
 */
package com.sap.conn.jco;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class JCoDestination {

    final Connection db;

    JCoDestination(String name, Properties properties) throws JCoException {
        String script = properties.getProperty("jco.standin.sql");
        try {
            db = DriverManager.getConnection("jdbc:h2:mem:");
            if (script != null) {
                try (Statement statement = db.createStatement()) {
                    statement.execute("RUNSCRIPT FROM '" + script.replace("'", "''") + "'");
                }
            }
        } catch (SQLException e) {
            throw new JCoException("Destination " + name + ": " + e.getMessage());
        }
    }

    /**
     * getRepository declares no JCoException here, unlike JCo's; this stub never throws.
     */
    public JCoRepository getRepository() {
        return new JCoRepository();
    }
}
