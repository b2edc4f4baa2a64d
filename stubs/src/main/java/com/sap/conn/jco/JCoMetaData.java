/*
 * Stand-in for SAP JCo's JCoMetaData (sapjco3.jar is served by no registry): what fields a record has.
 */
package com.sap.conn.jco;

public class JCoMetaData {

    private final JCoRecord record;

    JCoMetaData(JCoRecord record) {
        this.record = record;
    }

    public boolean hasField(String name) {
        for (JCoField field : record.fields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
