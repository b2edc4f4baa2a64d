/*
 * Stand-in for SAP JCo's JCoField (sapjco3.jar is served by no registry): one named value of a
 * parameter list, structure or table row, of type CHAR, INT, DATE, TIME, BYTE, STRUCTURE or TABLE.
 */
package com.sap.conn.jco;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;

public class JCoField {

    private final String name;
    private final String type;
    private final JCoField[] children;
    private Object value;
    boolean active = true;

    // children: the fields of a STRUCTURE, or of one row of a TABLE
    JCoField(String name, String type, JCoField... children) {
        this.name = name;
        this.type = type;
        this.children = children;
        setValue(null);
    }

    JCoField copy() {
        return new JCoField(name, type, children);
    }

    static JCoField[] copies(JCoField[] fields) {
        JCoField[] copies = new JCoField[fields.length];
        for (int i = 0; i < fields.length; i++) {
            copies[i] = fields[i].copy();
        }
        return copies;
    }

    public String getName() {
        return name;
    }

    public String getTypeAsString() {
        return type;
    }

    public boolean isTable() {
        return type.equals("TABLE");
    }

    public boolean isStructure() {
        return type.equals("STRUCTURE");
    }

    public JCoTable getTable() {
        return (JCoTable) value;
    }

    public JCoStructure getStructure() {
        return (JCoStructure) value;
    }

    public Object getValue() {
        return value;
    }

    public Date getDate() {
        return (Date) value;
    }

    public Date getTime() {
        return (Date) value;
    }

    // null sets the initial value of the type
    void setValue(Object v) {
        try {
            switch (type) {
                case "CHAR":
                    value = v == null ? "" : String.valueOf(v);
                    return;
                case "INT":
                    value = v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
                    return;
                case "DATE":
                    value = v == null ? null : toDate(v, "yyyyMMdd", "-");
                    return;
                case "TIME":
                    value = v == null ? null : toDate(v, "HHmmss", ":");
                    return;
                case "BYTE":
                    value = v == null ? new byte[0] : (byte[]) v;
                    return;
                case "STRUCTURE":
                    if (v == null) {
                        value = new JCoStructure(copies(children));
                        return;
                    }
                    break;
                case "TABLE":
                    if (v == null) {
                        value = new JCoTable(children);
                        return;
                    }
                    break;
            }
        } catch (RuntimeException | ParseException e) {
            // falls through to the error below
        }
        // A value that cannot be converted, or any non-null value for STRUCTURE or TABLE, ends in
        // a plain RuntimeException in this stub. JCo throws its ConversionException for a value it
        // cannot convert.
        throw new RuntimeException("Cannot set field " + name + " of type " + type + " to " + v);
    }

    private static Date toDate(Object v, String pattern, String separator) throws ParseException {
        if (v instanceof Date) {
            return (Date) v;
        }
        String text = v.toString().replace(separator, "");
        if (text.length() != pattern.length()) {
            throw new ParseException(text, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format.parse(text);
    }

    public String getString() {
        switch (type) {
            case "DATE":
                return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(value);
            case "TIME":
                return value == null ? "" : new SimpleDateFormat("HH:mm:ss").format(value);
            case "BYTE":
                return HexFormat.of().formatHex((byte[]) value);
            case "STRUCTURE":
            case "TABLE":
                return ((JCoRecord) value).toJSON();
        }
        return value.toString();
    }

    String json() {
        switch (type) {
            case "INT":
            case "STRUCTURE":
            case "TABLE":
                return getString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : getString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < ' ') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    String xml() {
        String content = isTable() || isStructure() ? ((JCoRecord) value).toXML()
                : getString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + content + "</" + name + ">";
    }
}
