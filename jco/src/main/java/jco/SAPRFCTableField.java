/*
 * Holds one column's metadata as reported in a table read's FIELDS result.
 */
package jco;

public class SAPRFCTableField {
    public String name = "";
    public int offset;
    public int length;
    public String description = "";
    public String type;
}
