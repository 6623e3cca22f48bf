/*
 * A plain holder of four strings with a getter and setter each; nothing here validates or computes
 * them.
 */
package com.zd.agrimony.model;

/**
 * One healing session of the log (Request/<uid>/<healerId>/Log/<key>): date, start, end and total time.
 */
public class LogModel {

    private String date;
    private String first_time;
    private String last_time;
    /**
     * total_duration is stored as given; it is not worked out from first_time and last_time here.
     */
    private String total_duration;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirst_time() {
        return first_time;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }
}
