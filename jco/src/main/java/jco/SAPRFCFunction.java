/*
 * Wraps one remote function call on the connector's destination. read() fetches the function's
 * metadata from the repository, the param and importTable methods fill its import lists, and
 * execute() runs it; get, bytes, table and the JSON methods then read the results. read() must
 * come first, because the filling methods silently do nothing while no function is loaded. Any
 * failure sets the error flag and text; the flag is never cleared, and once set the filling
 * methods and execute() return without doing anything.
 */
package jco;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import json.SRJson;
import json.SRJsonNode;

import utils.Debugger;
import utils.JsonUtils;
import utils.Utils;

public class SAPRFCFunction {

    public String name;
    SAPConnector connector;
    public boolean error = false;
    public String errorText = "";
    private JCoFunction function;
    /**
     * Used by getFieldValue to render DATE fields as, for example, 2000-01-31.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used by getFieldValue to render TIME fields as, for example, 14:05:09.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public long id = 0;
    /**
     * Creation time in epoch milliseconds, set by the constructor.
     */
    public long created = 0;
    public long executionDuration = 0;

    public SAPRFCFunction(SAPConnector connector, String name) {
        created = System.currentTimeMillis();
        this.connector = connector;
        this.name = name;
    }

    /**
     * Records the failure and returns this, so callers can end a fluent chain with it.
     */
    private SAPRFCFunction error(String msg) {
        error = true;
        errorText = msg;
        return this;
    }

    /**
     * Sets a scalar import parameter; it is skipped when an earlier step failed or read() has not
     * loaded the function.
     */
    public SAPRFCFunction param(String key, Object value) {
        if (error || function == null) {
            return this;
        }
        function.getImportParameterList().setValue(key, value);
        return this;
    }

    /**
     * Sets one field inside an import structure; an unknown structure name is ignored without
     * setting the error flag.
     */
    public SAPRFCFunction param(String structureKey, String key, Object value) {
        if (error || function == null) {
            return this;
        }
        JCoStructure structure = function.getImportParameterList().getStructure(structureKey);
        if (structure == null) {
            return this;
        }
        structure.setValue(key, value);
        return this;
    }

    /**
     * Appends one selection row with SIGN "I" and OPTION "EQ" (include, equal to) and puts the
     * value into the given column. Each call adds another row, so calling it twice gives two
     * alternatives.
     */
    public SAPRFCFunction importTableParam(String tableName, String key, Object value) {
        if (error || function == null) {
            return this;
        }
        JCoTable table = importTable(tableName);
        if (table == null) {
            return this;
        }
        table.appendRow();
        table.setValue("SIGN", "I");
        table.setValue("OPTION", "EQ");
        table.setValue(key, value);
        return this;
    }

    /**
     * Adds one include-equal row per value in params.params, always writing the value into the LOW
     * column. An empty list leaves the table unchanged.
     */
    public SAPRFCFunction importTableParams(JCOTableParameters params) {
        if (error || function == null) {
            return this;
        }
        JCoTable table = importTable(params.tableName);
        if (table == null) {
            return this;
        }
        for (Object obj : params.params) {
            table.appendRow();
            table.setValue("SIGN", "I");
            table.setValue("OPTION", "EQ");
            table.setValue("LOW", obj);
        }
        return this;
    }

    /**
     * Unlike the callers above, this method does not check whether the function is loaded, so it
     * needs read() to have succeeded. With a key such as "HEAD.ITEMS" it returns table ITEMS from
     * structure HEAD. Only the first two dotted parts are used.
     */
    public JCoTable importTable(String key) {
        JCoParameterList params = function.getImportParameterList();
        if (params == null) {
            return null;
        }
        // "STRUCTURE.TABLE" addresses a table nested inside an import structure
        String[] parts = key.split("\\.");
        if (parts.length > 1) {
            JCoStructure structure = params.getStructure(parts[0]);
            if (structure == null) {
                return null;
            }
            return structure.getTable(parts[1]);
        }
        return params.getTable(key);
    }

    /**
     * Safe to call again: an already loaded function is kept. A null result from the repository
     * and a thrown exception both end in error(), so later param and execute calls are skipped.
     */
    public SAPRFCFunction read() {
        if (function != null) {
            return this;
        }
        try {
            function = connector.destination.getRepository().getFunction(name);
            if (function != null) {
                return this;
            }
            Debugger.error("No such function:" + name);
            return error("No such functionn:" + name);
        } catch (Exception e) {
            e.printStackTrace();
            return error(e.getMessage());
        }
    }

    /**
     * Only the error flag is checked. If read() was never called, the failed call is caught here
     * and recorded through error().
     */
    public SAPRFCFunction execute() {
        if (error) {
            return this;
        }
        try {
            function.execute(connector.destination);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return error(e.getMessage());
        }
    }

    /**
     * Reads a table from the export list. Any exception, for example when no function is loaded,
     * is printed and turned into null.
     */
    public JCoTable exportTable(String name) {
        try {
            return this.function.getExportParameterList().getTable(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads from the table parameter list, which holds the tables used in both directions, rather
     * than from the export list.
     */
    public JCoTable table(String name) {
        try {
            return this.function.getTableParameterList().getTable(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the plain text "Error", not JSON, when the table cannot be found.
     */
    public String tableJSON(String name) {
        JCoTable table = table(name);
        if (table == null) {
            return "Error";
        }
        return table.toJSON();
    }

    /**
     * Returns "Error:" plus the name when read() has not run, and "{}" when the function has no
     * export list.
     */
    public String exportsJSON() {
        if (function == null) {
            return "Error:" + name;
        }
        JCoParameterList pExports = function.getExportParameterList();
        return pExports == null ? "{}" : pExports.toJSON();
    }

    public String imports() {
        if (function == null) {
            return "Error:" + name;
        }
        JCoParameterList pImports = function.getImportParameterList();
        return pImports == null ? "{}" : pImports.toJSON();
    }

    public String xml() {
        if (function == null) {
            return "Error:" + name;
        }
        return function.toXML();
    }

    /**
     * Uses the library's own toJSON for each list and includes imports. There is no row limit,
     * unlike json(). A missing list becomes "{}". The result has the form
     * {"imports":…,"exports":…,"tables":…}.
     */
    public String details() {
        if (function == null) {
            return "Error:" + name;
        }
        StringBuilder sb = new StringBuilder();

        String jExports = "{}";
        String jTables = "{}";
        String jImports = "{}";

        JCoParameterList pExports = this.function.getExportParameterList();
        if (pExports != null) {
            jExports = pExports.toJSON();
        }
        JCoParameterList pTables = this.function.getTableParameterList();
        if (pTables != null) {
            jTables = pTables.toJSON();
        }

        JCoParameterList pImports = this.function.getImportParameterList();
        if (pImports != null) {
            jImports = pImports.toJSON();
        }
        sb.append("{");
        sb.append("\"imports\":" + jImports);
        sb.append(",\"exports\":" + jExports);
        sb.append(",\"tables\":" + jTables);
        sb.append("}");
        return sb.toString();
    }

    /**
     * A limit of 0 falls back to the 1000-row default applied in getParameterListJSON.
     */
    public String json() {
        return json(0);
    }

    public String json(int maxRows) {
        if (function == null) {
            return JsonUtils.error("No such function");
        }
        try {
            return _json(maxRows);
        } catch (Exception e) {
            return JsonUtils.error(e.getMessage());
        }
    }

    /**
     * Exports and tables are converted separately, so a failure in one becomes an error object in
     * its slot while the other still holds data. Imports are not included. The result has the form
     * {"success":true,"name":…,"exports":…,"tables":…}.
     */
    private String _json(int maxRows) {
        StringBuilder sb = new StringBuilder();

        String jExports = "{}";
        String jTables = "{}";

        JCoParameterList pExports = this.function.getExportParameterList();
        if (pExports != null) {
            try {
                jExports = getParameterListJSON(pExports, "exports", maxRows);
            } catch (Exception e) {
                jExports = JsonUtils.error(e.getMessage());
            }
        }
        JCoParameterList pTables = this.function.getTableParameterList();
        if (pTables != null) {
            try {
                jTables = getParameterListJSON(pTables, "tables", maxRows);
            } catch (Exception e) {
                jTables = JsonUtils.error(e.getMessage());
            }
        }

        sb.append("{");
        sb.append("\"success\":true");
        sb.append(",\"name\":\"" + name + "\"");
        sb.append(",\"exports\":" + jExports);
        sb.append(",\"tables\":" + jTables);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Builds an array named after arrayName, with one sub-array per parameter, named after that
     * parameter. A table adds one object per row, a structure adds a single object of all its
     * fields, and a scalar adds a single object holding its own name and value. When reading a
     * value throws, the escaped exception message is stored in its place. The string form of the
     * array node is returned.
     */
    private String getParameterListJSON(JCoParameterList params, String arrayName, int maxRows){
        SRJson json = new SRJson();
        // non-positive limit means the default of 1000 rows per table
        if (maxRows < 1) {
            maxRows = 1000;            
        }
        SRJsonNode nodes = json.addArray(arrayName);
        Iterator<JCoField> it = params.iterator();

        while (it.hasNext()) {
            JCoField field = it.next();
            String tn = field.getName();
            SRJsonNode nt = nodes.addArray(tn);
            if (field.isTable()) {
                JCoTable table = field.getTable();
                if (table == null) {
                    continue;
                } 
                // Caps the rows per table. With maxRows 0 the default becomes 1000, so a 1500-row
                // table contributes only its first 1000 rows.
                for (int i = 0; i < table.getNumRows() && i < maxRows; i++) {
                    // Moves the table cursor, so the field iterator below reads row i.
                    table.setRow(i);
                        JCoFieldIterator fields = table.getFieldIterator();
                        SRJsonNode node = new SRJsonNode();
                        boolean empty = table.isEmpty();
                        while (fields.hasNextField()) {
                            JCoField tf = fields.nextField();
                            String value = "";
                            try {
                                value = empty ? "" : tf.getString();
                            } catch (Exception e) {
                                value = JsonUtils.escape(e.getMessage());
                            }
                            node.add(tf.getName(), value);
                        }
                        nt.addToArray(node);
                }
                continue;
            }
            if (field.isStructure()) {
                JCoStructure structure = field.getStructure();
                if (structure == null) {
                    continue;
                } 
                JCoFieldIterator fields = structure.getFieldIterator();
                SRJsonNode node = new SRJsonNode();
                while (fields.hasNextField()) {
                    JCoField tf = fields.nextField();
                    String value = "";
                    try {
                        value = tf.getString();
                    } catch (Exception e) {
                        value = JsonUtils.escape(e.getMessage());
                    }
                    node.add(tf.getName(), value);
                }
                nt.addToArray(node);
                continue;
            }
            SRJsonNode node = new SRJsonNode();
            String value = "";
            try {
                value = field.getString();
            } catch (Exception e) {
                value = JsonUtils.escape(e.getMessage());
            }
            node.add(field.getName(), value);
            nt.addToArray(node);
        }
        return nodes.toString();
    }

    /**
     * Lists only the names of the table parameters. When there is no table list, the result is the
     * empty "tables" array.
     */
    public String structure() {
        if (function == null) {
            return "Error:" + name;
        }
        SRJson json = new SRJson();
        SRJsonNode jTables = json.addArray("tables");
        if (this.function.getTableParameterList() == null) {
            return json.toString();
        }

        Iterator<JCoField> it = this.function.getTableParameterList().iterator();

        while (it.hasNext()) {
            JCoField tf = it.next();
            SRJsonNode node = new SRJsonNode(tf.getName());
            jTables.addToArray(node);
        }

        return json.toString();
    }

    public int getInt(String key) {
        return Utils.toInt(get(key));
    }

    public long getLong(String key) {
        return Utils.toLong(get(key));
    }

    /**
     * The key is either a plain export field or "STRUCT.FIELD" for a field inside an export
     * structure. A missing function, list, structure or value, and any exception, all give "", so
     * callers cannot tell an empty value from a failure.
     */
    public String get(String key) {
        String[] parts = key.split("\\.");

        String structureKey = "";
        if (parts.length > 1) {
            structureKey = parts[0];
            key = parts[1];
        }
        try {
            if (function == null) {
                return "";
            }
            JCoParameterList pExports = this.function.getExportParameterList();
            if (pExports == null) {
                return "";
            }
            if (!structureKey.isBlank()) {
                JCoStructure structure = pExports.getStructure(structureKey);
                if (structure == null) {
                    return "";
                }
                Object value = structure.getValue(key);
                if (value == null) {
                    return "";
                }
                return value.toString();
            }

            JCoField field = pExports.getField(key);
            return getFieldValue(field);

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * DATE and TIME fields are formatted with the patterns above. Any other type uses its value's
     * toString, and null becomes "".
     */
    private String getFieldValue(JCoField field) {
        if (field == null) {
            return "";
        }
        switch (field.getTypeAsString()) {
            case "DATE":
                Date dt = field.getDate();
                if (dt == null) {
                    return "";
                }
                return dateFormat.format(dt);
            case "TIME":
                Date tm = field.getTime();
                if (tm == null) {
                    return "";
                }
                return timeFormat.format(tm);
        }
        Object value = field.getValue();
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Uses the same key addressing as get(), but returns the raw bytes, or null in every case
     * where get() would return "".
     */
    public byte[] bytes(String key) {
        String[] parts = key.split("\\.");

        String structureKey = "";
        if (parts.length > 1) {
            structureKey = parts[0];
            key = parts[1];
        }
        try {
            if (function == null) {
                return null;
            }
            JCoParameterList pExports = this.function.getExportParameterList();
            if (pExports == null) {
                return null;
            }
            if (!structureKey.isBlank()) {
                JCoStructure structure = pExports.getStructure(structureKey);
                if (structure == null) {
                    return null;
                }
                return structure.getByteArray(key);
            }

            return pExports.getByteArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public JCoFunction function() {
        return function;
    }

    /**
     * A failure here is only logged; the error flag is left unchanged.
     */
    public void disableTable(String tableName) {
        try {
            JCoParameterList params = this.function.getTableParameterList();
            params.setActive(tableName, false);
        } catch (Exception e) {
            Debugger.error(name + " " + e.getMessage());
        }
    }

    /**
     * Tables that are named are left in their current state, not switched on. Set.of throws on a
     * duplicate or null name; that exception is caught and recorded through error().
     */
    public SAPRFCFunction enableTables(String... tableNames) {
        if (function == null) {
            return error("Function is not created");
        }
        try {
            Set<String> tables = Set.of(tableNames);
            JCoParameterList params = this.function.getTableParameterList();
            Iterator<JCoField> it = params.iterator();

            // deactivate every table parameter not listed
            while (it.hasNext()) {
                JCoField field = it.next();
                String tn = field.getName();
                if (tables.contains(tn)) {
                    continue;
                }
                params.setActive(tn, false);
            }
            return this;
        } catch (Exception e) {
            return error(e.getMessage());
        }

    }

}
