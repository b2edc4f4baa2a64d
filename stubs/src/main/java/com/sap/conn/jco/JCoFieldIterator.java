/*
 * Stand-in for SAP JCo's JCoFieldIterator (sapjco3.jar is served by no registry).
 */
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoFieldIterator {

    private final Iterator<JCoField> fields;

    JCoFieldIterator(Iterator<JCoField> fields) {
        this.fields = fields;
    }

    public boolean hasNextField() {
        return fields.hasNext();
    }

    public JCoField nextField() {
        return fields.next();
    }
}
