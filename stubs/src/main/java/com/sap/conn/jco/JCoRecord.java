/*
 * Stand-in for SAP JCo's JCoRecord (sapjco3.jar is served by no registry): the named fields shared
 * by parameter lists, structures and the current row of a table.
 */
package com.sap.conn.jco;

import java.util.Iterator;
import java.util.List;

public class JCoRecord {

    private final List<JCoField> fields;

    JCoRecord(JCoField... fields) {
        this.fields = List.of(fields);
    }

    List<JCoField> fields() {
        return fields;
    }

    public JCoField getField(String name) {
        for (JCoField field : fields()) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        // An unknown name throws a plain RuntimeException in this stub, where JCo throws its own
        // JCoRuntimeException.
        throw new RuntimeException("Field " + name + " does not exist");
    }

    public void setValue(String name, Object value) {
        getField(name).setValue(value);
    }

    public Object getValue(String name) {
        return getField(name).getValue();
    }

    public String getString(String name) {
        return getField(name).getString();
    }

    /**
     * Parses the trimmed string form, so text that is not a whole number throws
     * NumberFormatException here, where JCo throws its ConversionException.
     */
    public int getInt(String name) {
        return Integer.parseInt(getString(name).trim());
    }

    public byte[] getByteArray(String name) {
        return (byte[]) getValue(name);
    }

    public JCoStructure getStructure(String name) {
        return getField(name).getStructure();
    }

    public JCoTable getTable(String name) {
        return getField(name).getTable();
    }

    public Iterator<JCoField> iterator() {
        return fields().iterator();
    }

    public JCoFieldIterator getFieldIterator() {
        return new JCoFieldIterator(iterator());
    }

    public JCoMetaData getMetaData() {
        return new JCoMetaData(this);
    }

    public String toJSON() {
        return toJSON(fields());
    }

    static String toJSON(List<JCoField> fields) {
        StringBuilder sb = new StringBuilder("{");
        for (JCoField field : fields) {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(field.getName()).append("\":").append(field.json());
        }
        return sb.append('}').toString();
    }

    /**
     * Package-private in this stub, whereas toXML is public on JCo's records.
     */
    String toXML() {
        return toXML(fields());
    }

    static String toXML(List<JCoField> fields) {
        StringBuilder sb = new StringBuilder();
        for (JCoField field : fields) {
            sb.append(field.xml());
        }
        return sb.toString();
    }
}
