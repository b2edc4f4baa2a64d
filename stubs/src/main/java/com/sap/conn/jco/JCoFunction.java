/*
 * Stand-in for SAP JCo's JCoFunction (sapjco3.jar is served by no registry): a function module's
 * parameters, and the code that the SAP system behind a destination runs for it.
 */
package com.sap.conn.jco;

public class JCoFunction {

    // what the SAP system does when the function is executed
    interface Module {
        void run(JCoFunction function, JCoDestination destination) throws JCoException;
    }

    private final String name;
    private final Module module;
    private final JCoParameterList imports;
    private final JCoParameterList exports;
    private final JCoParameterList tables;

    JCoFunction(String name, Module module, JCoParameterList imports, JCoParameterList exports, JCoParameterList tables) {
        this.name = name;
        this.module = module;
        this.imports = imports;
        this.exports = exports;
        this.tables = tables;
    }

    public JCoParameterList getImportParameterList() {
        return imports;
    }

    public JCoParameterList getExportParameterList() {
        return exports;
    }

    public JCoParameterList getTableParameterList() {
        return tables;
    }

    public void execute(JCoDestination destination) throws JCoException {
        module.run(this, destination);
    }

    public String toXML() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + name + ">" + xml("IMPORT", imports)
                + xml("EXPORT", exports) + xml("TABLES", tables) + "</" + name + ">";
    }

    private static String xml(String tag, JCoParameterList list) {
        return list == null ? "" : "<" + tag + ">" + list.toXML() + "</" + tag + ">";
    }
}
