/*
 * Stand-in for SAP JCo's JCoStructure (sapjco3.jar is served by no registry).
 */
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

    JCoStructure(JCoField... fields) {
        super(fields);
    }
}
