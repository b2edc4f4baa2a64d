/*
 * Tests SRSAPTransaction.parse on fixed-width text. The first 40 characters hold the tcode, the
 * next 32 hold the job, and the rest holds the type, each trimmed; key joins tcode and job.
 */
package jco;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SRSAPTransactionTest {

    /**
     * Left-justifies text in a blank-padded field of the given width.
     */
    private static String pad(String text, int length) {
        return String.format("%-" + length + "s", text);
    }

    @Test
    void parsesTcodeJobAndType() {
        SRSAPTransaction transaction = new SRSAPTransaction();
        transaction.parse(pad("VA01", 40) + pad("ZNIGHTLY", 32) + " DIALOG ");
        assertEquals("VA01", transaction.tcode);
        assertEquals("ZNIGHTLY", transaction.job);
        assertEquals("DIALOG", transaction.type);
        assertEquals("VA01ZNIGHTLY", transaction.key);
    }

    @Test
    void shorterEntriesGiveOnlyTheTcode() {
        SRSAPTransaction middle = new SRSAPTransaction();
        // The entry is 40 + 4 = 44 characters, short of the 72 that a job needs, so job stays
        // empty.
        middle.parse(pad("VA02", 40) + "ZJOB");
        assertEquals("VA02", middle.tcode);
        assertEquals("", middle.job);
        assertEquals("VA02", middle.key);

        SRSAPTransaction shortEntry = new SRSAPTransaction();
        // An entry shorter than 40 characters is kept whole and untrimmed as the tcode.
        shortEntry.parse(" SE16 ");
        assertEquals(" SE16 ", shortEntry.tcode);
        assertEquals(" SE16 ", shortEntry.key);
    }
}
