/*
 * Checks that SAPTime parses yyyyMMddHHmmss text into its date and time parts. It also checks that
 * addHour(1) on 23:30 rolls over to the next day, that a clone taken earlier keeps the old value,
 * and that minusHour(24) goes back one day.
 */
package jco;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SAPTimeTest {

    @Test
    void parsesFormatsShiftsAndClones() {
        SAPTime time = new SAPTime("20240501233000");
        assertEquals("20240501", time.date());
        assertEquals("233000", time.time());

        SAPTime copy = time.clone();
        assertEquals("20240502003000", time.addHour(1).dateTime());
        assertEquals("20240501233000", copy.dateTime());
        assertEquals("20240430233000", copy.minusHour(24).dateTime());
    }
}
