/*
 * Holds one returned table line and a map from column name to value. The map is filled either by
 * fixed-width cutting (parse) or by splitting on '|' (split), using the column metadata from the
 * table reader.
 */
package jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import json.SRJson;

import utils.Debugger;

public class SAPRFCTableRow {

    public String line = "";
    public HashMap<String,String> data = new HashMap<>();

    public String get(String fieldName)
    {
        // "--" marks a column that was never filled, which is different from an empty value.
        return data.getOrDefault(fieldName, "--");
    }

    // fixed-width row: each field is cut out by its offset and length
    public void parse(ArrayList<SAPRFCTableField> fields)
    {
        String value;
        if (line == null || line.isEmpty()) {
            return;
        }
        for (SAPRFCTableField field : fields) {
            int len = line.length();
            int end = field.offset + field.length;
            // Clamps the end to the line length. For example, offset 10 with length 5 on a
            // 12-character line yields substring(10, 12).
            if (end >= len) {
                end = len;
            }
            // An offset equal to the line length still passes and stores "". Only larger offsets
            // are skipped with a debug print.
            if (field.offset > line.length()) {
                Debugger.print("Exceed");
                Debugger.print(line +" LEn:"+line.length());
                continue;
            }
            value = line.substring(field.offset, end);
            data.put(field.name, value);
        }
    }
    
    // '|'-delimited row: parts map to fields by position
    public void split(ArrayList<SAPRFCTableField> fields)
    {
        String value;
        // The pipe is quoted because it would mean alternation in a regex. String.split also drops
        // trailing empty parts, so trailing empty columns stay unset and get() returns "--" for
        // them.
        String parts[] = line.split(Pattern.quote("|"));
        int cols = fields.size();
        for (int i = 0; i < parts.length && i < cols; i++) {
            SAPRFCTableField field = fields.get(i);
            value = parts[i];
            data.put(field.name, value);
        }
    }

    public SRJson json()
    {
        Map.Entry<String,String> entry;
        Iterator<Map.Entry<String,String>> it = this.data.entrySet().iterator();
        SRJson json = new SRJson();
        while (it.hasNext()) {
            entry = it.next();
            json.add(entry.getKey(), entry.getValue());
        }
        
        return json;
    }

    @Override
    public String toString()
    {
        return json().toString();
    }
}
