/*
 * Holds a table name and a list of values, both initially empty and freely mutable.
 */
package jco;

import java.util.ArrayList;

public class JCOTableParameters {
    public String tableName = "";
    public ArrayList<Object> params = new ArrayList<>();
}
