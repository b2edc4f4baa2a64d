/*
 * Stand-in for SAP JCo's JCoDestination (sapjco3.jar is served by no registry): the SAP system
 * that a destination name stands for.
 */
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {

    final Properties properties;

    JCoDestination(Properties properties) {
        this.properties = properties;
    }

    public JCoRepository getRepository() {
        return new JCoRepository();
    }
}
