/*
 * A tree node that renders itself as a JSON value: a leaf prints its value, a node with children
 * prints an object, and a node with an array prints a list. Adding a child or an array entry
 * clears leaf. toString prefers children over array when both are set, and returns null for a
 * non-leaf that has neither. getField formats leaf values by their class simple name.
 */
package json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SRJsonNode {
	public String name;
	public Object value;
	public String type;
	public boolean root = false;
	public HashMap<String,SRJsonNode> children = null;
	public ArrayList<SRJsonNode> array = null;
	public boolean leaf = true;
	public boolean error = false;
	public String errorText = null;
	public SRJsonNode parent = null;
		
	public SRJsonNode(Object value) {
		// The name is taken from the value's text, so a node built this way from a String is named
		// after its own value.
		if (value==null) this.name = null;
		else this.name = value.toString();
		this.value = value;
	}
	public SRJsonNode(String name,Object value) {
		this.name = name;
		this.value = value;
	}
	public SRJsonNode() {
		
	}
	

	public void addMutiple(SRJsonNode ... nodes) {
		for(int i=0;i<nodes.length;i++) {
			SRJsonNode node = nodes[i];
			this.add(node);
		}
	}
	
	// Add
	public SRJsonNode add(SRJsonNode node) {
		// Children are keyed by name, so a second child with the same name replaces the first, and
		// the added node's parent is set to this node.
		if (children==null) children=new HashMap<String,SRJsonNode>();
		children.put(node.name,node);
		leaf = false;
		node.parent = this;
		return node;
	}
	
	// Add
	public SRJsonNode add(String key,Object value) {
		SRJsonNode node = new SRJsonNode(key,value);
		add(node);
		return node;
	}
	
	// Add
	public SRJsonNode add(String key) {
		SRJsonNode node = new SRJsonNode(key,null);
		add(node);
		return node;
	}
	
	// Add Array Node
	public SRJsonNode addToArray(SRJsonNode node) {
		if (array==null) {
			array = new ArrayList<SRJsonNode>();
		}
		array.add(node);
		leaf = false;
		return node;
	}

	public void asArray() {
		// Replaces any existing array list with an empty one, so the node renders as [] even
		// before entries are added.
		array = new ArrayList<SRJsonNode>();
		leaf = false;
	}
	
	// Add Array
	public SRJsonNode addArray(String name) {
		SRJsonNode node = new SRJsonNode(name);
		node.asArray();
		this.add(node);
		return node; // Returns array node
	}
	
	// Array Size
	public int arraySize() {
		if (array==null) return 0;
		return array.size();
	}
	
	public String parseChildren() {
		String json = "{";
		// Requires children to be non-null; toString calls this only after checking that.
		for(Map.Entry<String, SRJsonNode> entry : children.entrySet()) {
			json += "\""+entry.getKey()+"\":"+entry.getValue().toString()+",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json;
	}
	
	// Get Child
	public SRJsonNode getChild(String key) {
		// Throws NullPointerException if no child has ever been added; an unknown key returns
		// null.
		return children.get(key);
	}
		
	public String parseArray() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(SRJsonNode node : array) {
			sb.append(node.toString()).append(",");
		}
		if (sb.length()>1) sb.deleteCharAt(sb.length()-1); // Delete last ','
		sb.append("]");
		return sb.toString();
	}
	
	// ToString
	@Override
	public String toString() {
		if (leaf==true) {
			return getField(value);
		}
		if (children!=null) {
			return parseChildren();
		} else
		if (array!=null) {
			return parseArray();
		}
		return null;
	}
	
		
	// Get field
	public String getField(Object value) {
		String valStr = "null";
		// Integer, Byte, Long and Double print unquoted, Boolean prints true or false, and
		// JsonString text goes in raw. Every other type, including Float or Short, becomes an
		// escaped, quoted string.
		String cls = (value==null)?"null":value.getClass().getSimpleName();
		switch(cls) {
			case "JsonString": valStr = ((JsonString)value).text; break;
			case "Integer": valStr = String.valueOf(value); break;
			case "Byte": valStr = String.valueOf(value); break;
			case "Long": valStr = String.valueOf(value); break;
			case "Double": valStr = String.valueOf(value); break;
			case "Boolean": valStr = ((Boolean)value)?"true":"false"; break;
			case "null": valStr = "null";break;
					
			default: valStr = "\""+escape(String.valueOf(value))+"\"";
		}
		return valStr;
	}
	
	public String escape(String s){
        // Backslashes are doubled first so later escapes are not doubled again. Known control
        // characters are escaped before the \p{C} pass, so a tab becomes backslash t, while other
        // control characters become ?; quotes are escaped last.
        return s.replace("\\", "\\\\")
        	.replace("\t", "\\t")
        	.replace("\b", "\\b")
        	.replace("\n", "\\n")
        	.replace("\r", "\\r")
        	.replace("\f", "\\f")
        	.replaceAll("\\p{C}", "?")
        	.replace("\"", "\\\"");
	}
	
	// Set error
	public boolean setError(String message) {
		// Always returns false, so a caller can record the error and report failure in one
		// statement.
		this.error = true;
		this.errorText = message;
		return false;
	}
        
}
