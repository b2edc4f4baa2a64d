/*
 * Holds one transaction's identity and timing figures. parse fills the identity fields from a
 * fixed-width entry id.
 */
package jco;

public class SRSAPTransaction {

    public String tcode = "";
    public String job = "";
    public String key = "";
    public String type = "";
    public String user = "";
    public int steps = 0;
    public long responseTime = 0;
    public long processingTime = 0;
    public long cpuTime = 0;
    public long dbTime = 0;
    public long averageResponseTime = 0;

    // fixed-width entry id: tcode in 0-40, job in 40-72, type after that
    public void parse(String entryID) {
        // Lengths of 72 and above give tcode from chars 0–39, job from 40–71, and type from the
        // rest. For example, an 80-char id gives a type of 8 chars before trimming. Lengths from
        // 41 to 71 set only tcode, and shorter ids are used whole, untrimmed.
        if (entryID.length() > 71) {

            this.tcode = entryID.substring(0, 40).trim();
            this.job = entryID.substring(40, 72).trim();
            this.type = entryID.substring(72).trim();
        } else if (entryID.length() > 40) {
            this.tcode = entryID.substring(0, 40).trim();
        } else {
            this.tcode = entryID;
        }

        this.key = tcode + job;
    }

}
