/*
 * Stand-in for SAP JCo's JCoTable (sapjco3.jar is served by no registry): rows of the same fields,
 * read and written through the current row.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

public class JCoTable extends JCoRecord {

    private final JCoField[] rowFields;
    private final List<List<JCoField>> rows = new ArrayList<>();
    private int row = -1;

    JCoTable(JCoField... rowFields) {
        this.rowFields = rowFields;
    }

    @Override
    List<JCoField> fields() {
        if (row < 0 || row >= rows.size()) {
            throw new RuntimeException("Table has no row " + row);
        }
        return rows.get(row);
    }

    public void appendRow() {
        rows.add(List.of(JCoField.copies(rowFields)));
        row = rows.size() - 1;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getNumRows() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * Package-private in this stub, whereas deleteAllRows is public in JCo.
     */
    void deleteAllRows() {
        rows.clear();
        row = -1;
    }

    @Override
    public String toJSON() {
        StringBuilder sb = new StringBuilder("[");
        for (List<JCoField> fields : rows) {
            sb.append(sb.length() > 1 ? "," : "").append(toJSON(fields));
        }
        return sb.append(']').toString();
    }

    @Override
    String toXML() {
        StringBuilder sb = new StringBuilder();
        for (List<JCoField> fields : rows) {
            sb.append("<item>").append(toXML(fields)).append("</item>");
        }
        return sb.toString();
    }
}
