/*
 * Looks up a JCo destination by name when constructed. On any exception it logs the message
 * through Debugger, sets error and copies the message into errorText, leaving destination null.
 */
package jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;

import utils.Debugger;

public class SAPConnector {

    public JCoDestination destination;
    public boolean error = false;
    public String errorText = "";

    public SAPConnector(String destinationName) {
        try {
            destination = JCoDestinationManager.getDestination(destinationName);
        } catch (Exception e) {
            Debugger.error(e.getMessage());
            error = true;
            errorText = e.getMessage();
        }
    }
}
