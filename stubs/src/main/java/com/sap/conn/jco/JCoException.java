/*
 * Stand-in for SAP JCo's JCoException (sapjco3.jar is served by no registry).
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

    public JCoException(String message) {
        super(message);
    }
}
