/*
 * Stand-in for SAP JCo's JCoRepository (sapjco3.jar is served by no registry): the function
 * modules that the SAP system behind a destination knows.
 */
package com.sap.conn.jco;

public class JCoRepository {

    // a fresh function of that name, null for an unknown name
    public JCoFunction getFunction(String name) {
        return null;
    }
}
