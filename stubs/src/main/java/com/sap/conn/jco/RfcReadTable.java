/*
 * Stand-in SAP system: the function module RFC_READ_TABLE, which reads a table of the
 * destination's H2 database (see JCoDestination) as SAP's does: the FIELDS of QUERY_TABLE that
 * are asked for, the WHERE clause in OPTIONS, at most ROWCOUNT rows, fixed-width rows in DATA or,
 * with USE_ET_DATA_4_RETURN = 'X', delimited rows in ET_DATA.
 */
package com.sap.conn.jco;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class RfcReadTable {

    private static final Set<Integer> NUMERIC = Set.of(Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT,
            Types.NUMERIC, Types.DECIMAL, Types.REAL, Types.FLOAT, Types.DOUBLE);

    private record Column(String name, int length, boolean numeric, String text) {
    }

    private static JCoField f(String name, String type, JCoField... children) {
        return new JCoField(name, type, children);
    }

    static JCoFunction create() {
        // Declares no ROWSKIPS or NO_DATA import, though SAP's RFC_READ_TABLE takes both, so
        // setting either one fails in getField.
        return new JCoFunction("RFC_READ_TABLE", RfcReadTable::run,
                new JCoParameterList(f("QUERY_TABLE", "CHAR"), f("DELIMITER", "CHAR"), f("ROWCOUNT", "INT"),
                        f("USE_ET_DATA_4_RETURN", "CHAR")),
                new JCoParameterList(f("ET_DATA", "TABLE", f("LINE", "CHAR"))),
                new JCoParameterList(f("OPTIONS", "TABLE", f("TEXT", "CHAR")),
                        f("FIELDS", "TABLE", f("FIELDNAME", "CHAR"), f("OFFSET", "INT"), f("LENGTH", "INT"),
                                f("TYPE", "CHAR"), f("FIELDTEXT", "CHAR")),
                        f("DATA", "TABLE", f("WA", "CHAR"))));
    }

    private static void run(JCoFunction function, JCoDestination destination) throws JCoException {
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList tables = function.getTableParameterList();
        String table = imports.getString("QUERY_TABLE").trim();
        String delimiter = imports.getString("DELIMITER");
        boolean etData = imports.getString("USE_ET_DATA_4_RETURN").equals("X");
        JCoTable fields = tables.getTable("FIELDS");
        JCoTable options = tables.getTable("OPTIONS");
        JCoTable rows = etData ? function.getExportParameterList().getTable("ET_DATA") : tables.getTable("DATA");
        Connection db = destination.db;
        try {
            List<Column> columns = new ArrayList<>();
            try (ResultSet rs = db.getMetaData().getColumns(null, db.getSchema(), table, null)) {
                while (rs.next()) {
                    if (rs.getString("TABLE_NAME").equals(table)) {
                        columns.add(new Column(rs.getString("COLUMN_NAME"), rs.getInt("COLUMN_SIZE"),
                                NUMERIC.contains(rs.getInt("DATA_TYPE")), rs.getString("REMARKS")));
                    }
                }
            }
            if (columns.isEmpty()) {
                // Raised as a plain JCoException with the ABAP exception name in its message,
                // whereas real JCo raises an AbapException whose getKey returns that name.
                throw new JCoException("TABLE_NOT_AVAILABLE: " + table);
            }
            List<Column> selected = new ArrayList<>();
            for (int i = 0; i < fields.getNumRows(); i++) {
                fields.setRow(i);
                String name = fields.getString("FIELDNAME").trim();
                selected.add(columns.stream().filter(column -> column.name.equals(name)).findFirst()
                        .orElseThrow(() -> new JCoException("FIELD_NOT_VALID: " + name)));
            }
            if (selected.isEmpty()) {
                selected = columns;
            }

            fields.deleteAllRows();
            int offset = 0;
            List<String> names = new ArrayList<>();
            for (Column column : selected) {
                fields.appendRow();
                fields.setValue("FIELDNAME", column.name);
                fields.setValue("OFFSET", offset);
                fields.setValue("LENGTH", column.length);
                // Gives only N for numeric columns and C for all others, whereas SAP's module
                // reports the column's own ABAP type, such as D, T or P.
                fields.setValue("TYPE", column.numeric ? "N" : "C");
                fields.setValue("FIELDTEXT", column.text);
                offset += column.length + delimiter.length();
                names.add('"' + column.name + '"');
            }
            List<String> where = new ArrayList<>();
            for (int i = 0; i < options.getNumRows(); i++) {
                options.setRow(i);
                where.add(options.getString("TEXT"));
            }
            String sql = "SELECT " + String.join(", ", names) + " FROM \"" + table + "\"";
            if (!String.join(" ", where).isBlank()) {
                sql += " WHERE " + String.join(" ", where);
            }

            try (Statement statement = db.createStatement()) {
                statement.setMaxRows(imports.getInt("ROWCOUNT"));
                ResultSet rs;
                try {
                    rs = statement.executeQuery(sql);
                } catch (SQLException e) {
                    throw new JCoException("OPTION_NOT_VALID: " + e.getMessage());
                }
                while (rs.next()) {
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        String value = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                        int length = selected.get(i).length;
                        line.append(i > 0 ? delimiter : "").append(etData ? value.stripTrailing()
                                : value + " ".repeat(Math.max(0, length - value.length())));
                    }
                    rows.appendRow();
                    rows.setValue(etData ? "LINE" : "WA", line.toString());
                }
            }
        } catch (SQLException e) {
            throw new JCoException("SYSTEM_FAILURE: " + e.getMessage());
        }
    }
}
