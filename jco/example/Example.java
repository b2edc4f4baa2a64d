// Example of the jco library: calls the function module Z_ECHO and reads a table through
// RFC_READ_TABLE. Arguments: [destination [table [filter]]]; the defaults use SAMPLE.jcoDestination
// in this folder, whose SAP system is the stand-in in stubs/. See the README for the command.
import java.util.Date;

import jco.SAPConnector;
import jco.SAPRFCFunction;
import jco.SAPRFCTableReader;

public class Example {

    public static void main(String[] args) {
        String destination = args.length > 0 ? args[0] : "SAMPLE";
        String table = args.length > 1 ? args[1] : "MARA";
        String filter = args.length > 2 ? args[2] : "MTART = 'ROH'";

        SAPConnector connector = new SAPConnector(destination);
        // If the destination cannot be resolved the connector only sets its error flag, so stop
        // here instead of calling functions through a null destination.
        if (connector.error) {
            return;
        }
        // read() must come first: until the function metadata is loaded, every param and
        // importTableParam call is silently ignored.
        SAPRFCFunction echo = new SAPRFCFunction(connector, "Z_ECHO").read()
                .param("TEXT", "Hello SAP")
                .param("DATE", new Date())
                .importTableParam("RANGES", "LOW", "BOLT-M8")
                .execute();
        System.out.println(echo.json());

        SAPRFCTableReader reader = new SAPRFCTableReader(connector).table(table).filter(filter).read();
        System.out.println(reader.json());
    }
}
