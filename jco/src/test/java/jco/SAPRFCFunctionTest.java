/*
 * Exercises SAPRFCFunction against a destination named TEST. Each test builds a call as new
 * SAPRFCFunction(...).read(), then chains param or importTableParam setters, then execute(), and
 * checks the results through typed getters and the JSON and XML renderings. The tests expect TEST
 * to offer Z_ECHO, RFC_READ_TABLE and RFC_PING. They expect Z_ECHO to echo its inputs into ECHO_*
 * exports and into the ROWS table. A failing call is expected to set error and errorText instead
 * of throwing.
 */
package jco;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.conn.jco.JCoTable;

import java.util.List;

import org.junit.jupiter.api.Test;

class SAPRFCFunctionTest {

    /**
     * JUnit Jupiter creates a new test instance per test method by default, so this destination
     * lookup runs once for every test.
     */
    private final SAPConnector connector = new SAPConnector("TEST");

    private SAPRFCFunction echo() {
        return new SAPRFCFunction(connector, "Z_ECHO").read();
    }

    /**
     * Counts occurrences of part, which is treated as a regex. The -1 limit keeps trailing empty
     * pieces, so a match at the very end still counts. For example, "a\"LOW\"b\"LOW\"" split on
     * "\"LOW\"" gives 3 pieces, so the result is 2.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    void connectsByDestinationNameOrReportsIt() {
        // errorText is the failure message, so a missing TEST configuration shows up in the
        // report.
        assertFalse(connector.error, connector.errorText);
        assertNotNull(connector.destination);

        SAPConnector unknown = new SAPConnector("NO_SUCH_DESTINATION");
        assertTrue(unknown.error);
        // The error text must name the destination that failed to resolve.
        assertTrue(unknown.errorText.contains("NO_SUCH_DESTINATION"), unknown.errorText);
        assertNull(unknown.destination);
    }

    @Test
    void callsFunctionModuleWithParameters() {
        // The three-argument param writes a field inside a structure parameter, here HEADER.NAME.
        // The echo is read back with the dotted path ECHO_HEADER.NAME.
        SAPRFCFunction function = echo().param("TEXT", "hello").param("HEADER", "NAME", "head").execute();
        assertFalse(function.error, function.errorText);
        assertEquals("hello", function.get("ECHO_TEXT"));
        assertEquals("head", function.get("ECHO_HEADER.NAME"));
        assertNotNull(function.function());
    }

    @Test
    void unknownFunctionSetsErrorAndErrorJson() {
        // An unknown module must not throw. execute() still returns, error is set, and json()
        // begins with success false.
        SAPRFCFunction function = new SAPRFCFunction(connector, "Z_MISSING").read().param("TEXT", "x").execute();
        assertTrue(function.error);
        assertTrue(function.errorText.contains("Z_MISSING"), function.errorText);
        assertTrue(function.json().startsWith("{\"success\":false"), function.json());
    }

    @Test
    void passesSelectionRangesIntoImportTables() {
        JCOTableParameters params = new JCOTableParameters();
        params.tableName = "HEADER.RANGES";
        params.params.addAll(List.of("B", "C"));
        // Ranges arrive from two sources: one value through importTableParam and two through the
        // JCOTableParameters aimed at HEADER.RANGES. That makes COUNT 1 + 2 = 3.
        SAPRFCFunction function = echo().importTableParam("RANGES", "LOW", "A").importTableParams(params).execute();

        assertEquals(3, function.getInt("COUNT"));
        JCoTable rows = function.table("ROWS");
        for (int i = 0; i < 3; i++) {
            rows.setRow(i);
            assertEquals("I", rows.getString("SIGN"));
            assertEquals("EQ", rows.getString("OPTION"));
            assertEquals(List.of("A", "B", "C").get(i), rows.getString("LOW"));
        }
    }

    @Test
    void readsTypedResults() {
        byte[] data = {1, 2, (byte) 0xff};
        // DATE and TIME are passed as yyyyMMdd and HHmmss text and come back from get() as
        // 2024-05-01 and 13:45:01. The byte array must round-trip both at top level and inside the
        // echoed header.
        SAPRFCFunction function = echo().param("DATE", "20240501").param("TIME", "134501").param("DATA", data)
                .importTableParam("RANGES", "LOW", "A").execute();
        assertEquals("2024-05-01", function.get("ECHO_DATE"));
        assertEquals("13:45:01", function.get("ECHO_TIME"));
        assertEquals(1L, function.getLong("COUNT"));
        assertArrayEquals(data, function.bytes("ECHO_DATA"));
        assertArrayEquals(data, function.bytes("ECHO_HEADER.DATA"));
        // get() on a field that does not exist gives an empty string rather than an exception.
        assertEquals("", function.get("NO_SUCH_FIELD"));

        SAPRFCFunction read = new SAPRFCFunction(connector, "RFC_READ_TABLE").read()
                .param("QUERY_TABLE", "ZLOG").param("DELIMITER", "|").param("USE_ET_DATA_4_RETURN", "X").execute();
        // exportTable reads ET_DATA from the results. ZLOG is expected to hold six rows, the same
        // count SAPRFCTableReaderTest relies on.
        assertEquals(6, read.exportTable("ET_DATA").getNumRows());
    }

    @Test
    void resultsAsJsonWithRowLimit() {
        SAPRFCFunction function = echo().param("TEXT", "t").importTableParam("RANGES", "LOW", "A")
                .importTableParam("RANGES", "LOW", "B").importTableParam("RANGES", "LOW", "C").execute();
        // json(2) caps every table at two rows, so only two of the three LOW values appear.
        // json(0) and tableJSON show all three.
        String json = function.json(2);
        assertTrue(json.startsWith("{\"success\":true,\"name\":\"Z_ECHO\""), json);
        // Inside json(), the scalar COUNT is wrapped as a one-row array holding the string "3".
        // exportsJSON, checked below, renders it as the number 3.
        assertTrue(json.contains("\"COUNT\":[{\"COUNT\":\"3\"}]"), json);
        assertEquals(2, count(json, "\"LOW\""), json);
        assertEquals(3, count(function.json(0), "\"LOW\""));
        assertEquals(3, count(function.tableJSON("ROWS"), "\"LOW\""));
        assertTrue(function.exportsJSON().contains("\"COUNT\":3"), function.exportsJSON());
        assertTrue(function.imports().contains("\"TEXT\":\"t\""), function.imports());
        assertTrue(function.details().startsWith("{\"imports\":{"), function.details());
        assertTrue(function.xml().contains("<TEXT>t</TEXT>"), function.xml());
        // structure() lists the table parameter names in declaration order, ROWS then LOG.
        assertTrue(function.structure().contains("\"tables\":[\"ROWS\",\"LOG\"]"), function.structure());
    }

    @Test
    void functionWithoutParametersGivesEmptyJson() {
        SAPRFCFunction ping = new SAPRFCFunction(connector, "RFC_PING").read().execute();
        assertFalse(ping.error, ping.errorText);
        // A module without parameters yields empty objects and an empty tables list, not an error.
        assertEquals("{}", ping.exportsJSON());
        assertEquals("{}", ping.imports());
        assertEquals("{\"success\":true,\"tables\":[]}", ping.structure());
    }

    @Test
    void inactiveTablesComeBackEmpty() {
        // enableTables("LOG") activates only LOG, so ROWS stays empty even though a range was
        // passed. disableTable does the reverse for the second call below.
        SAPRFCFunction function = echo().importTableParam("RANGES", "LOW", "A").enableTables("LOG").execute();
        assertTrue(function.table("ROWS").isEmpty());
        assertEquals(1, function.table("LOG").getNumRows());

        function = echo().importTableParam("RANGES", "LOW", "A");
        function.disableTable("LOG");
        function.execute();
        assertEquals(1, function.table("ROWS").getNumRows());
        assertTrue(function.table("LOG").isEmpty());
    }
}
