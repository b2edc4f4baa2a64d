/*
 * Builds a flat JSON object reply from named SRJsonNode values kept in a map keyed by node name.
 * Callers add leaves, nested objects or arrays, or fold in another SRJson with merge, then call
 * toString. toString writes a success field first and then every node in HashMap iteration order,
 * so key order in the output is not fixed. Static helpers produce common success and error
 * replies.
 */
package json;

import java.util.HashMap;
import java.util.Map;

public class SRJson {
	
	/**
	 * Adding a node whose name is already present replaces the earlier node.
	 */
	private HashMap<String,SRJsonNode> nodes = new HashMap<String,SRJsonNode>();	
	
	// Add
	public SRJsonNode add(SRJsonNode node) {
		this.nodes.put(node.name,node);
		return node;
	}
	
	// Add
	public SRJsonNode add(String name) {
		// This resolves to the single-argument Object constructor, so the node's value is also its
		// name; as a leaf it serializes to the quoted name until children are added.
		SRJsonNode node = new SRJsonNode(name);
		this.nodes.put(name,node);
		return node;
	}
		
	// Add
	public SRJsonNode add(String name,Object value) {
		SRJsonNode node = new SRJsonNode(name, value);
		this.nodes.put(name,node);
		return node;
	}
	
	// Add Array
	public SRJsonNode addArray(String name) {
		SRJsonNode node = new SRJsonNode(name);
		node.asArray();
		this.add(node);
		return node;
	}
	
	// Get
	public String getString(String key) {
		SRJsonNode node = nodes.get(key);
		// A missing key yields an empty string rather than null.
		if (node==null) return "";
		return (String) node.value; 
	}
		
	// ToString
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		SRJsonNode success = nodes.get("success");
		// The success field is written first and defaults to true when no success node was added.
		if (success!=null) sb.append("{\"success\":").append(success.value.toString()).append(",");
		else sb.append("{\"success\":true,");
		for(Map.Entry<String, SRJsonNode> entry : nodes.entrySet()) {
			SRJsonNode node = entry.getValue();
			String valStr = node.toString();
			sb.append("\"").append(entry.getKey()).append("\":").append(valStr);
			sb.append(",");
		}
		// Removes the trailing comma; with no nodes, {"success":true, becomes {"success":true}.
		sb.deleteCharAt(sb.length()-1);
		sb.append("}");
		return sb.toString();
	}
	
	// Error method pair
	public static SRJson error(String message) {
		SRJson json = new SRJson();
		json.add("success",false);
		json.add("error",message);
		return json;
	}
	public static SRJson error(String message,Object ...values) {
		SRJson json = new SRJson();
		json.add("success",false);
		json.add("error",message);
		// values is read as key, value pairs, so keys must be Strings and an odd count throws at
		// the last key.
		for (int i=0;i<values.length;i+=2) {
			Object value = values[i+1];
			String key = (String)values[i];
			json.add(key,value);
		}
		return json;
	}
	
	public HashMap<String,SRJsonNode> getNodes() {
		return nodes;
	}
	
	public static String empty() {
		return("{}");
	}
	
	public static String success() {
		return "{\"success\":true}";
	}
	
	public static String success(String message) {
		SRJson json = new SRJson();
		if (message!=null && !message.isEmpty()) json.add("message",message);
		return json.toString();
	}
	
	// Merge node
	public SRJson merge(SRJson other) {
		// The other object's node instances are put into this map as they are, replacing entries
		// with the same name.
		for (Map.Entry<String, SRJsonNode> entry : other.getNodes().entrySet()) {
			SRJsonNode node = entry.getValue();
			this.add(node);
		}
		return this;
	}
	
	// Merge object
	public SRJson merge(String name,SRJson json) {
		SRJsonNode parent = this.add(name);
		for (Map.Entry<String, SRJsonNode> entry : json.getNodes().entrySet()) {
			SRJsonNode node = entry.getValue();
			// add reassigns each node's parent field to the new nested node.
			parent.add(node);
		}
		return this;
	}
	
	public static String escape(String s){
        return s.replace("\\", "\\\\")
        	.replace("\t", "\\t")
        	.replace("\b", "\\b")
        	.replace("\n", "\\n")
        	.replace("\r", "\\r")
        	.replace("\f", "\\f")
        	.replaceAll("\\p{C}", "?")
        	.replace("\"", "\\\"");
	}
        
}
