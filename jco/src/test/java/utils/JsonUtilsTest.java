/*
 * Pins the exact JSON text that JsonUtils builds from pairs, lists, maps and JDBC result sets, and
 * checks the fields of CallResult. Key order follows insertion. success comes first in the
 * pair-based helpers but last after map and result-set content. Strings are escaped, while a
 * JsonString is inserted raw.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

	@Test
	void buildsJsonFromPairsListsAndMaps() {
		// Arguments alternate key and value. A null value prints as JSON null, and the JsonString
		// "[1]" appears unquoted.
		assertEquals("{\"a\":1,\"b\":\"x\\\"y\",\"c\":true,\"d\":null,\"e\":[1]}",
				JsonUtils.toJSON("a", 1, "b", "x\"y", "c", true, "d", null, "e", new JsonString("[1]")));
		assertEquals("{\"success\":true,\"n\":5}", JsonUtils.success("n", 5L));
		assertEquals("{\"success\":false,\"error\":\"bad\\nline\"}", JsonUtils.error("bad\nline"));
		assertEquals("{\"success\":false,\"error\":\"bad\",\"code\":3}", JsonUtils.error("bad", "code", 3));
		assertEquals("{\"success\":true,\"items\":[1,\"b\"]}", JsonUtils.fromArrayList("items", new ArrayList<>(List.of(1, "b"))));

		Map<String,Object> row = new LinkedHashMap<>();
		row.put("id", 2.5);
		Map<String,Object> map = new LinkedHashMap<>();
		map.put("rows", new ArrayList<>(List.of(row)));
		map.put("tags", new ArrayList<>(List.of(1, "b")));
		assertEquals("{\"rows\":[{\"id\":2.5}],\"tags\":[1,\"b\"]}", JsonUtils.fromMap(map));
		// error(map) writes the map's entries first and appends success false after them.
		assertEquals("{\"rows\":[{\"id\":2.5}],\"tags\":[1,\"b\"],\"success\":false}", JsonUtils.error(map));

		Map<String,String> strings = new LinkedHashMap<>();
		strings.put("k", "v");
		assertEquals("{\"success\":false,\"k\":\"v\"}", JsonUtils.fromStringMap(strings, false));
	}

	@Test
	void fromResultsetReadsRowsUpToTheLimit() throws Exception {
		// A null result set gives an empty rows array with success false.
		assertEquals("{\"rows\":[],\"success\":false}", JsonUtils.fromResultset(null));
		// Uses an H2 in-memory database over JDBC, so the H2 driver must be on the test class
		// path.
		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:");
				Statement st = db.createStatement()) {
			st.execute("CREATE TABLE T (ID INT, NAME VARCHAR(200))");
			st.execute("INSERT INTO T VALUES (1, 'a'), (2, NULL)");
			assertEquals("{\"rows\":[{\"ID\":1,\"NAME\":\"a\"},{\"ID\":2,\"NAME\":null}],\"success\":true}",
					JsonUtils.fromResultset(st.executeQuery("SELECT * FROM T ORDER BY ID")));

			// A thousand more rows of 150 characters each would far exceed 50000 characters. The
			// output must stay within 50000 plus a small slack and still end with a closed rows
			// array and success true, so rows are dropped at the limit.
			st.execute("INSERT INTO T SELECT X + 2, REPEAT('x', 150) FROM SYSTEM_RANGE(1, 1000)");
			String json = JsonUtils.fromResultset(st.executeQuery("SELECT * FROM T ORDER BY ID"));
			assertTrue(json.length() <= 50000 + 20, "length " + json.length());
			assertTrue(json.endsWith("}],\"success\":true}"), json.substring(json.length() - 40));
		}
	}

	@Test
	void callResultCarriesStatusAndException() {
		CallResult ok = CallResult.success("v");
		assertFalse(ok.error);
		assertTrue(ok.json().contains("\"success\":true"), ok.json());

		CallResult error = CallResult.error("first\nsecond ",
				new IllegalStateException("broken", new java.io.IOException("disk")));
		assertTrue(error.error);
		// The newline becomes a space and the trailing blank is trimmed: "first\nsecond " becomes
		// "first second".
		assertEquals("first second", error.message);
		// The exception text joins the simple class name, " Cause:" with the cause's simple name,
		// then ">" and the outer message.
		assertEquals("IllegalStateException Cause:IOException>broken", error.exception);
		String json = error.toString();
		assertTrue(json.contains("\"success\":false") && json.contains("\"error\":\"first second\""), json);
	}
}
