package json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SRJsonTest {

	@Test
	void buildsNestedDocument() {
		SRJson json = new SRJson();
		json.add("name", "a\"b");
		SRJsonNode rows = json.addArray("rows");
		SRJsonNode row = new SRJsonNode();
		row.add("id", 1);
		rows.addToArray(row);
		rows.addToArray(new SRJsonNode("x"));
		SRJson other = new SRJson();
		other.add("count", 2L);
		json.merge(other);
		json.merge("child", other);

		assertEquals("a\"b", json.getString("name"));
		assertEquals("", json.getString("missing"));
		String text = json.toString();
		assertTrue(text.startsWith("{\"success\":true,"), text);
		assertTrue(text.contains("\"name\":\"a\\\"b\""), text);
		assertTrue(text.contains("\"rows\":[{\"id\":1},\"x\"]"), text);
		assertTrue(text.contains("\"count\":2"), text);
		assertTrue(text.contains("\"child\":{\"count\":2}"), text);
	}

	@Test
	void errorSuccessAndEscape() {
		String error = SRJson.error("bad", "code", 7).toString();
		assertTrue(error.startsWith("{\"success\":false,"), error);
		assertTrue(error.contains("\"error\":\"bad\""), error);
		assertTrue(error.contains("\"code\":7"), error);
		assertEquals("{\"success\":true}", SRJson.success());
		assertEquals("{\"success\":true,\"message\":\"done\"}", SRJson.success("done"));
		assertEquals("a\\tb\\\"c\\\\d?", SRJson.escape("a\tb\"c\\d\u0001"));
	}
}
