/*
 * Wraps a mutable LocalDateTime, which defaults to now, and formats it the way the remote tables
 * expect: yyyyMMdd dates, HHmmss times, or both joined as yyyyMMddHHmmss. parse throws if the
 * input does not match that 14-digit form.
 */
package jco;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class SAPTime {

    DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("yyyyMMdd");
    DateTimeFormatter formatTime = DateTimeFormatter.ofPattern("HHmmss");
    public LocalDateTime date = LocalDateTime.now();

    public SAPTime() {
    }

    public SAPTime(String dateTime) {
        parse(dateTime);
    }

    public SAPTime(LocalDateTime dt) {
        from(dt);
    }

    /**
     * Changes this object in place and returns it; it does not return a copy.
     */
    public SAPTime addHour(long hour) {
        date = date.plusHours(hour);
        return this;
    }

    public SAPTime minusHour(long hour) {
        date = date.minusHours(hour);
        return this;
    }

    public SAPTime parse(String dateTime) {
        this.date = LocalDateTime.parse(dateTime, format);
        return this;
    }

    public SAPTime from(LocalDateTime dt) {
        this.date = LocalDateTime.from(dt);
        return this;
    }

    public String date() {
        return date.format(formatDate);
    }

    public String time() {
        return date.format(formatTime);
    }

    public String dateTime() {
        return date.format(format);
    }

    @Override
    public SAPTime clone() {
        SAPTime clone = new SAPTime();
        clone.parse(this.dateTime());
        return clone;
    }
}
