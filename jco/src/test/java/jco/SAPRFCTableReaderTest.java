/*
 * Tests SAPRFCTableReader on table ZLOG of the TEST destination. A reader is configured by
 * chaining table, fields, filter, maxRows, bigData or dateFilter; read() runs the query, and
 * next() yields rows until it returns null. Across the tests the expected ids show that ZLOG holds
 * six rows, ids 1 to 6.
 */
package jco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SAPRFCTableReaderTest {

    private final SAPConnector connector = new SAPConnector("TEST");

    private SAPRFCTableReader reader() {
        return new SAPRFCTableReader(connector).table("ZLOG");
    }

    /**
     * Drains the reader from its current position. Each ID is trimmed because values come back
     * padded to the field width.
     */
    private static List<String> ids(SAPRFCTableReader reader) {
        List<String> ids = new ArrayList<>();
        for (SAPRFCTableRow row = reader.next(); row != null; row = reader.next()) {
            ids.add(row.get("ID").trim());
        }
        return ids;
    }

    @Test
    void readsTableRowsAndJson() {
        // Only ID and UNAME are selected, so an unselected field such as ERDAT reads as "--".
        // maxRows(2) stops after two of the three rows that the filter matches.
        SAPRFCTableReader reader = reader().fields(new String[] {"ID", "UNAME"}).filter("ID <= 3").maxRows(2).read();
        assertFalse(reader.error, reader.errorText);
        assertFalse(reader.empty());
        SAPRFCTableRow row = reader.next();
        // Values keep their blank padding: ID has width 4 and UNAME has width 12.
        assertEquals("1   ", row.get("ID"));
        assertEquals("ALICE       ", row.get("UNAME"));
        assertEquals("--", row.get("ERDAT"));
        // The first next() already consumed row 1, so only row 2 remains.
        assertEquals(List.of("2"), ids(reader));
        reader.reset();
        String json = reader.json();
        assertTrue(json.contains("\"description\":\"User Name\""), json);
        assertTrue(json.contains("\"rows\":[[\"1   \",\"ALICE       \"],[\"2   \",\"BOB         \"]]"), json);
    }

    @Test
    void unknownTableGivesErrorJson() {
        SAPRFCTableReader reader = new SAPRFCTableReader(connector).table("ZNONE").read();
        assertTrue(reader.error);
        // The reader's error text must carry the RFC_READ_TABLE exception name
        // TABLE_NOT_AVAILABLE, and a failed read counts as empty.
        assertTrue(reader.errorText.contains("TABLE_NOT_AVAILABLE"), reader.errorText);
        assertTrue(reader.empty());
        assertTrue(reader.json().contains("\"success\":false"), reader.json());
    }

    @Test
    void bigDataSplitsEtDataAsDataIsCut() {
        // bigData mode gives values without trailing blanks, so UNAME is "CAROL" and not padded to
        // 12.
        SAPRFCTableRow carol = reader().fields(new String[] {"UNAME"}).filter("ID = 3").bigData().read().next();
        assertEquals("CAROL", carol.get("UNAME"));

        SAPRFCTableReader data = reader().read();
        SAPRFCTableReader big = reader().bigData().read();
        SAPRFCTableRow cut = data.next();
        SAPRFCTableRow split = big.next();
        int rows = 0;
        while (cut != null) {
            for (String field : new String[] {"ID", "ERDAT", "ERZET", "UNAME"}) {
                // For every row, the bigData value must equal the default value with trailing
                // blanks stripped.
                assertEquals(cut.get(field).stripTrailing(), split.get(field));
            }
            cut = data.next();
            split = big.next();
            rows++;
        }
        assertEquals(6, rows);
        // Both readers must run out together after six rows.
        assertNull(split);
    }

    @Test
    void dateFilterSelectsTheTimeWindow() {
        SAPRFCTableReader sameDay = reader().filter("ID > 0");
        // dateFilter applies on top of the ID > 0 filter. A window from 08:00 to 12:00 on one day
        // selects only id 1.
        sameDay.dateFilter("ERDAT", "ERZET", new SAPTime("20240501080000"), new SAPTime("20240501120000"));
        assertEquals(List.of("1"), ids(sameDay.read()));

        SAPRFCTableReader twoDays = reader().filter("ID > 0");
        twoDays.dateFilter("ERDAT", "ERZET", new SAPTime("20240501220000"), new SAPTime("20240502020000"));
        // A window crossing midnight, 22:00 to 02:00 the next day, selects ids 2 and 3.
        assertEquals(List.of("2", "3"), ids(twoDays.read()));

        SAPRFCTableReader threeDays = reader().filter("ID > 0");
        threeDays.dateFilter("ERDAT", "ERZET", new SAPTime("20240501220000"), new SAPTime("20240503020000"));
        // Extending the end by one more day also takes in id 4.
        assertEquals(List.of("2", "3", "4"), ids(threeDays.read()));

        SAPRFCTableReader open = reader().filter("ID > 0");
        // An open window from a fixed start to one hour after now selects ids 5 and 6.
        open.dateFilter("ERDAT", "ERZET", new SAPTime("20260101100000"), new SAPTime().addHour(1));
        assertEquals(List.of("5", "6"), ids(open.read()));
    }
}
