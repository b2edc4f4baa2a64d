/*
 * Stand-in SAP system: Z_ECHO, a function module that returns what it is given: copies of TEXT,
 * DATE, TIME and DATA, HEADER.NAME with DATA in ECHO_HEADER, every range row of RANGES and
 * HEADER.RANGES in ROWS and their COUNT, and one LOG line. A table set inactive is left empty.
 */
package com.sap.conn.jco;

class ZEcho {

    private static JCoField f(String name, String type, JCoField... children) {
        return new JCoField(name, type, children);
    }

    private static JCoField ranges(String name) {
        return f(name, "TABLE", f("SIGN", "CHAR"), f("OPTION", "CHAR"), f("LOW", "CHAR"));
    }

    static JCoFunction create() {
        return new JCoFunction("Z_ECHO", ZEcho::run,
                new JCoParameterList(f("TEXT", "CHAR"), f("DATE", "DATE"), f("TIME", "TIME"), f("DATA", "BYTE"),
                        ranges("RANGES"), f("HEADER", "STRUCTURE", f("NAME", "CHAR"), ranges("RANGES"))),
                new JCoParameterList(f("ECHO_TEXT", "CHAR"), f("ECHO_DATE", "DATE"), f("ECHO_TIME", "TIME"),
                        f("ECHO_DATA", "BYTE"), f("COUNT", "INT"),
                        f("ECHO_HEADER", "STRUCTURE", f("NAME", "CHAR"), f("DATA", "BYTE"))),
                new JCoParameterList(ranges("ROWS"), f("LOG", "TABLE", f("LINE", "CHAR"))));
    }

    private static void run(JCoFunction function, JCoDestination destination) {
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();
        JCoParameterList tables = function.getTableParameterList();
        for (String name : new String[] {"TEXT", "DATE", "TIME", "DATA"}) {
            exports.setValue("ECHO_" + name, imports.getValue(name));
        }
        JCoStructure header = imports.getStructure("HEADER");
        exports.getStructure("ECHO_HEADER").setValue("NAME", header.getValue("NAME"));
        exports.getStructure("ECHO_HEADER").setValue("DATA", imports.getValue("DATA"));

        int count = 0;
        JCoTable rows = tables.getTable("ROWS");
        for (JCoTable ranges : new JCoTable[] {imports.getTable("RANGES"), header.getTable("RANGES")}) {
            for (int i = 0; i < ranges.getNumRows(); i++, count++) {
                ranges.setRow(i);
                if (tables.isActive("ROWS")) {
                    rows.appendRow();
                    for (String name : new String[] {"SIGN", "OPTION", "LOW"}) {
                        rows.setValue(name, ranges.getValue(name));
                    }
                }
            }
        }
        exports.setValue("COUNT", count);
        if (tables.isActive("LOG")) {
            JCoTable log = tables.getTable("LOG");
            log.appendRow();
            log.setValue("LINE", "TEXT=" + imports.getString("TEXT") + " COUNT=" + count);
        }
    }
}
