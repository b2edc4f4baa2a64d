/*
 * Stand-in for SAP JCo's JCoParameterList (sapjco3.jar is served by no registry): the import,
 * export or table parameters of a function.
 */
package com.sap.conn.jco;

public class JCoParameterList extends JCoRecord {

    JCoParameterList(JCoField... fields) {
        super(fields);
    }

    public void setActive(String name, boolean active) {
        getField(name).active = active;
    }

    boolean isActive(String name) {
        return getField(name).active;
    }
}
