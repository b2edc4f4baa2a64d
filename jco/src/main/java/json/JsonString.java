/*
 * Wraps already-serialized JSON text that SRJsonNode.getField emits verbatim, without quotes.
 */
package json;

public class JsonString {
	public String text;
	public JsonString(String txt) {
		this.text = txt;
	}
}
