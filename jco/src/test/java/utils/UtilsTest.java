/*
 * Checks Utils conversions, padding and SHA-256 hashing, and daysPassed, which gives -1 for
 * unparseable input. It also checks UTF-8 file writing with an error flag, the Time.elapsed
 * interval check, and the return value of Debugger.error.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@Test
	void convertsPadsAndHashes() {
		// Non-digits are dropped and the leading minus is kept, so " -4x2 " gives -42. A minus
		// inside the number, as in "4-2", gives 0, and so does null.
		assertEquals(-42, Utils.toInt(" -4x2 "));
		assertEquals(0, Utils.toInt("4-2"));
		assertEquals(0, Utils.toInt(null));
		assertEquals(1234567890123L, Utils.toLong("1,234,567,890,123"));
		assertEquals("  7", Utils.padLeft("7", 3));
		assertEquals("7  ", Utils.padRight("7", 3));
		// This is the standard SHA-256 test vector for "abc", as lowercase hex.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utils.hash("abc"));
	}

	@Test
	void daysPassedSinceDateOrMinusOne() {
		assertEquals(10, Utils.daysPassed(LocalDate.now().minusDays(10).toString(), "yyyy-MM-dd"));
		// Input with only a year, a text that does not parse, and a date in another layout all
		// give -1.
		assertEquals(-1, Utils.daysPassed("2024", "yyyy"));
		assertEquals(-1, Utils.daysPassed("abcdef", "yyyy-MM-dd"));
		assertEquals(-1, Utils.daysPassed("01.05.2024", "yyyy-MM-dd"));
	}

	@Test
	void createFileWritesOrReportsError(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("out.txt");
		// Files.readString decodes UTF-8, so the non-ASCII text must be written as UTF-8.
		assertFalse(Utils.createFile("çalışma", file.toString()).error);
		assertEquals("çalışma", Files.readString(file));
		assertTrue(Utils.createFile("x", dir.resolve("no/such/dir.txt").toString()).error);
	}

	@Test
	void elapsedAfterTheIntervalHasPassed() {
		Time time = new Time();
		// The first call reports elapsed at once; the next call within 200 ms does not.
		assertTrue(time.elapsed(200));
		assertFalse(time.elapsed(200));
		Utils.sleep(250);
		assertTrue(time.elapsed(200));
		// Debugger.error returns false.
		assertFalse(Debugger.error("reported"));
	}
}
