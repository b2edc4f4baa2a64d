/*
 * Reads rows of a named table through the remote function RFC_READ_TABLE. A fluent setup chain
 * (table, maxRows, fields, filter, optional bigData) comes first, then read() sends the request
 * and stores the column metadata and the returned row table. next() then walks the rows with a
 * cursor and turns each one into a row object. json() uses that same cursor, so reset() is needed
 * before walking the rows a second time. The filter strings are sent unchanged as the request's
 * OPTIONS lines; dateFilter adds date/time range conditions to them.
 */
package jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;

import json.SRJson;
import json.SRJsonNode;

public class SAPRFCTableReader {

    SAPConnector connector;
    private String tableName;
    /**
     * Default row limit, sent as ROWCOUNT.
     */
    private int maxRows = 100;
    private String[] queryFields;
    private ArrayList<String> filters = new ArrayList<>();
    public boolean error = false;
    public String errorText = "";
    public JCoTable rows;
    ArrayList<SAPRFCTableField> fields = new ArrayList<>();
    /**
     * Starts at -1 so that the first next() moves to row 0.
     */
    private int rowIndex = -1;
    /**
     * When true, rows are read from the ET_DATA export table as delimited text. When false, they
     * come from the DATA table as fixed-width text.
     */
    private boolean etData = false;

    public SAPRFCTableReader(SAPConnector connector) {
        this.connector = connector;
    }

    public SAPRFCTableReader table(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public SAPRFCTableReader maxRows(int rc) {
        this.maxRows = rc;
        return this;
    }

    public SAPRFCTableReader bigData() {
        this.etData = true;
        return this;
    }

    public SAPRFCTableReader fields(String[] fields) {
        queryFields = fields;
        return this;
    }

    /**
     * Each call adds one OPTIONS line, in call order. The lines are not joined or checked here, so
     * any connecting AND or OR must be part of the strings themselves.
     */
    public SAPRFCTableReader filter(String filter) {
        filters.add(filter);
        return this;
    }

    public void printFilters() {
        for (String filter : filters) {
            System.out.print(filter);
        }
        System.out.println();
    }

    private SAPRFCTableReader error(String err) {
        error = true;
        errorText = err;
        return this;
    }

    /**
     * Clears the error state but not the collected column list. The FIELDS table serves twice:
     * before execution it carries the requested column names, and after execution it returns their
     * offsets, lengths, types and texts. An exception at any step is printed, recorded through
     * error(), and leaves rows as it was.
     */
    public SAPRFCTableReader read() {
        JCoDestination destination = connector.destination;
        error = false;
        errorText = "";
        try {
            JCoFunction jcoFunction = destination.getRepository()
                    .getFunction("RFC_READ_TABLE");
            jcoFunction.getImportParameterList().setValue("QUERY_TABLE", tableName);
            jcoFunction.getImportParameterList().setValue("DELIMITER", "|");
            jcoFunction.getImportParameterList().setValue("ROWCOUNT", maxRows);
            // ET_DATA return mode is only used when the remote function supports it
            boolean etDataSupport = jcoFunction.getImportParameterList().getMetaData().hasField("USE_ET_DATA_4_RETURN");
            // A bigData request is dropped quietly when the remote function lacks the
            // USE_ET_DATA_4_RETURN parameter. The flag stays false afterwards, so next() uses
            // fixed-width parsing to match.
            if (etData && !etDataSupport) {
                etData = false;
            }
            if (etData) {
                jcoFunction.getImportParameterList().setValue("USE_ET_DATA_4_RETURN", "X");
            }
            JCoTable returnFields = jcoFunction.getTableParameterList()
                    .getTable("FIELDS");
            JCoTable optionsTableParam = jcoFunction.getTableParameterList()
                    .getTable("OPTIONS");

            if (queryFields != null) {
                for (int i = 0; i < queryFields.length; i++) {
                    returnFields.appendRow();
                    returnFields.setValue("FIELDNAME", queryFields[i]);
                }
            }
            for (String filter : filters) {
                optionsTableParam.appendRow();
                optionsTableParam.setValue("TEXT", filter);
            }
            jcoFunction.execute(destination);

            JCoTable fields = jcoFunction.getTableParameterList()
                    .getTable("FIELDS");
            for (int i = 0; i < fields.getNumRows(); i++) {
                fields.setRow(i);
                SAPRFCTableField field = new SAPRFCTableField();
                field.name = fields.getString("FIELDNAME");
                field.offset = fields.getInt("OFFSET");
                field.length = fields.getInt("LENGTH");
                field.type = fields.getString("TYPE");
                field.description = fields.getString("FIELDTEXT");
                this.fields.add(field);
            }
            if (etData) {
                rows = jcoFunction.getExportParameterList()
                        .getTable("ET_DATA");
            } else {
                rows = jcoFunction.getTableParameterList()
                        .getTable("DATA");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return error(e.getMessage());
        }
        return this;
    }

    public void reset() {
        rowIndex = -1;
    }

    /**
     * Returns null when read() produced no rows, or once the cursor passes the last row. After
     * that it keeps returning null until reset(). ET_DATA rows are split on the delimiter, while
     * DATA rows are cut by column offsets.
     */
    public SAPRFCTableRow next() {
        if (rows == null) {
            return null;
        }
        rowIndex++;
        if (rowIndex >= rows.getNumRows()) {
            return null;
        }
        rows.setRow(rowIndex);
        SAPRFCTableRow row = new SAPRFCTableRow();
        if (etData) {
            row.line = rows.getString("LINE");
            row.split(fields);
        } else {
            row.line = rows.getString("WA");
            row.parse(fields);
        }
        return row;
    }

    /**
     * Each branch begins with " AND ", so a base condition must already be in the filter list. If
     * end lies more than one hour before now, a bounded range is built: on a single day that is
     * 100000 < time <= 120000, and across days it is a start-day tail, any whole days between, and
     * an end-day head. Otherwise only the lower bound from start is applied, leaving the range
     * open-ended.
     */
    public void dateFilter(String dateField, String timeField, SAPTime start, SAPTime end)
    {
        if (end.date.compareTo(new SAPTime().date.minusHours(1)) < 0) {
            if (start.date().equals(end.date())) {
                filter(" AND ");
                filter("( " + dateField + " = '" + start.date() + "' AND " + timeField + " > '" + start.time() + "' AND " + timeField + " <='" + end.time() + "' )");
            } else {
                filter(" AND ");
                filter("( ( " + dateField + " = '" + start.date() + "' AND " + timeField + " > '" + start.time() + "' )");
                filter(" OR ");
                filter("( " + dateField + " > '" + start.date() + "' AND " + dateField + " < '" + end.date() + "' )");
                filter(" OR ");
                filter("( " + dateField + " = '" + end.date() + "' AND " + timeField + " <= '" + end.time() + "' ) )");
            }
        } else {
            filter(" AND ");
            filter("( ( " + dateField + " = '" + start.date() + "' AND " + timeField + " > '" + start.time() + "' ) OR " + dateField + " > '" + start.date() + "' )");
        }
    }

    public boolean empty() {
        if (rows == null) {
            return true;
        }
        if (rows.getNumRows() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Columns are listed in metadata order, and each row is an array of values in that same order.
     * A column missing from a row shows as "--". When an error occurred, an error object is
     * returned instead. Rows already consumed by next() are not included.
     */
    public String json() {
        SRJson json = new SRJson();
        if (error) {
            return SRJson.error(errorText).toString();
        }
        json.add("table", tableName);
        SRJsonNode nrows = json.addArray("rows");
        SRJsonNode ncs = json.addArray("columns");

        for (SAPRFCTableField field : this.fields) {
            SRJsonNode node = new SRJsonNode();
            node.add("name", field.name);
            node.add("type", field.type);
            node.add("description", field.description);
            ncs.addToArray(node);
        }
        if (this.rows == null) {
            return json.toString();
        }
        SAPRFCTableRow row = this.next();
        while (row != null) {
            SRJsonNode nrow = new SRJsonNode();
            nrow.asArray();
            for (SAPRFCTableField field : this.fields) {
                String value = row.get(field.name);
                SRJsonNode ncol = new SRJsonNode(value);
                nrow.addToArray(ncol);
            }
            nrows.addToArray(nrow);
            row = this.next();
        }
        return json.toString();
    }

}
