/*
 * Stand-in for SAP JCo's JCoRepository (sapjco3.jar is served by no registry): the function
 * modules that the stand-in SAP system behind a destination knows.
 */
package com.sap.conn.jco;

public class JCoRepository {

    // a fresh function of that name, null for an unknown name
    public JCoFunction getFunction(String name) {
        switch (name) {
            case "RFC_READ_TABLE":
                return RfcReadTable.create();
            case "Z_ECHO":
                return ZEcho.create();
            case "RFC_PING":
                return new JCoFunction(name, (function, destination) -> { }, null, null, null);
        }
        return null;
    }
}
