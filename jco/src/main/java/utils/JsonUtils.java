/*
 * Builds JSON strings directly by concatenation, without a node tree. Each builder formats values
 * through getField, which recurses into ArrayList values and, through parseArray, into Map
 * elements. Each builder strips its trailing comma before closing the object or array. Most
 * builders add a success flag, and fromResultset turns JDBC rows into a rows array with a size
 * cap.
 */
package utils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
	
	// Error method pair
	public static String error(String message) {
		// message must not be null here; the varargs variant instead writes a null message as the
		// quoted text null.
		message = escape(message);
		return "{\"success\":false,\"error\":\""+message+"\"}";		
	}
	public static String error(String message,Object ...values) {
		String json = "{\"success\":false,\"error\":\""+(message==null?null:escape(message))+"\",";
		// values are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at the
		// last key.
		for (int i=0;i<values.length;i+=2) {
			Object value = values[i+1];
			String valStr = getField(value);
			json += "\""+values[i]+"\":"+valStr+",";
		}
		// The header always ends in a comma, so this removes either the last pair's comma or the
		// header's own comma when there are no pairs.
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json;
	}
	public static String error(Map<String,Object> map) {
		// Writes success into the caller's map, so the map still holds it after the call.
		map.put("success",false);
		return fromMap(map);
	}
	
	// Success Method Pair 
	public static String success() {
		return "{\"success\":true}";
	}
	public static String success(Object ...values) {
		String json = "{\"success\":true,";
		for (int i=0;i<values.length;i+=2) {
			Object value = values[i+1];
			String valStr = getField(value);
			json += "\""+values[i]+"\":"+valStr+",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json;
	}
	
	// Build JSON from a list under the given label
	public static String fromArrayList(String label,ArrayList<Object>values) {
		// label is inserted without escaping; an empty list gives {"success":true,"label":[]} with
		// label's text as the key.
		String json = "{\"success\":true,\""+label+"\":[";
		String array = "";
		for (Object value : values) {
			String valStr = getField(value);
			array+=valStr+",";
		}
		if (array.length()>1) array = array.substring(0,array.length()-1);
		json += array;
		json += "]}";
		return json;
	}
	
	public static String toJSON(Object ...values) {
		String json = "{";
		for (int i=0;i<values.length;i+=2) {
			Object value = values[i+1];
			String valStr = getField(value);
			json += "\""+values[i]+"\":"+valStr+",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json;
	}
	
	// Get field
	public static String getField(Object value) {
		String valStr = "null";
		// Same dispatch as the node formatter, except that Byte falls to the quoted default and
		// ArrayList is rendered as a nested JSON array.
		String cls = (value==null)?"null":value.getClass().getSimpleName();
		switch(cls) {
			case "JsonString": valStr = ((JsonString)value).text; break;
			case "Integer": valStr = String.valueOf(value); break;
			case "Long": valStr = String.valueOf(value); break;
			case "Double": valStr = String.valueOf(value); break;
			case "Boolean": valStr = ((Boolean)value)?"true":"false"; break;
			case "null": valStr = "null";break;
			case "ArrayList": valStr = parseArray(value);break;
			default: valStr = "\""+escape(String.valueOf(value))+"\"";
		}
		return valStr;
	}
	
	// Generate string from Map object
	public static String fromMap(Map<String,Object> map) {
		String json = "{";
		Set<Map.Entry<String,Object>> entrySet = map.entrySet();
		for (Map.Entry<String, Object> entry : entrySet) {
			Object value = entry.getValue();

			String valStr = getField(value);
			json +="\""+entry.getKey() +"\":"+valStr+",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json ;
	}
	
	public static String parseArray(Object value) {
		// null gives an empty array; any non-null value must be an ArrayList or the cast throws.
		if (value==null) return "[]";
		ArrayList<Object> array = (ArrayList<Object>)value;
		String json = "[";
		for (Object obj:array) {
			// Map elements become JSON objects through fromMap; all other elements go through
			// getField.
			json += (obj instanceof Map ? fromMap((Map<String,Object>)obj) : getField(obj))+",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "]";
		return json;
	}
	
	public static String fromStringMap(Map<String,String> map,boolean success) {
		String json = "{\"success\":"+success+",";
		Set<Map.Entry<String,String>> entrySet = map.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			// Every value is quoted, so a null value becomes the quoted text null rather than JSON
			// null.
			json +="\""+entry.getKey() +"\":\""+(entry.getValue()==null?null:escape(entry.getValue()))+"\",";
		}
		if (json.length()>1) json = json.substring(0,json.length()-1);
		json += "}";
		return json ;
	}
	
	public static String fromResultset(ResultSet rs) {
		// JSON için object oluştur
		String json = "{\"rows\":[";
		// A null ResultSet yields {"rows":[],"success":false}.
		if (rs==null) return json+"],\"success\":false}";
		int columnCount = 0;
		try {
		    ResultSetMetaData rsmd = rs.getMetaData();
		    while (rs.next()) { // Her bir satırı sırayla al
		        String row = "{"; // yeni satır
		        columnCount = rsmd.getColumnCount();
		        for (int i = 1; i <= columnCount; i++) {
		            String column_name = rsmd.getColumnName(i);
		            Object value = rs.getObject(column_name);
					
					// field
					String valStr = getField(value);
					
					row += "\"" +column_name+"\":"+valStr+",";
		        }
		        if (row.length()>2) row = row.substring(0,row.length()-1); // Stringin sonundaki "," kaldırılıyor.
		        row += "},";
		        // The row that would take the output past 50000 characters is dropped along with
		        // every later row, and success still reads true.
		        if (json.length()+row.length()>50000) {
					break; // Verinin boyutunu sınırla
				}
				json += row;
		    }
		    if (json.endsWith(",")) json = json.substring(0, json.length()-1); // Stringin sonundaki "," kaldırılıyor.
		} catch (Exception e) {
		    e.printStackTrace(); 
		}
		json += "],\"success\":true}";
		return json;
	}
	
	// Escape Json String
	public static String escape(String s){
        // Uses the same escaping order as the other escape methods; a null s throws
        // NullPointerException.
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
