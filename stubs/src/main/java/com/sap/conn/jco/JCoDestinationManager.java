/*
 * Stand-in for SAP JCo's JCoDestinationManager (sapjco3.jar is served by no registry): reads the
 * properties of destination NAME from the file NAME.jcoDestination in the working directory.
 */
package com.sap.conn.jco;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class JCoDestinationManager {

    private static final Map<String, JCoDestination> destinations = new HashMap<>();

    public static synchronized JCoDestination getDestination(String name) throws JCoException {
        JCoDestination destination = destinations.get(name);
        if (destination != null) {
            return destination;
        }
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(name + ".jcoDestination")) {
            properties.load(reader);
        } catch (IOException e) {
            throw new JCoException("Destination " + name + " does not exist: " + e.getMessage());
        }
        destination = new JCoDestination(name, properties);
        destinations.put(name, destination);
        return destination;
    }
}
