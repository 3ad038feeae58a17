package com.lanleto.attendancetaker.Model;

/**
 * One row of the in/out history: the day, the in and out times (" -- " when missing) and the
 * total time, as AttendanceActivity formats them.
 */
public class AttendanceData {

    /**
     * Display text only, fixed at construction; no field is parsed or checked, so a null is kept
     * as given.
     */
    private String date,checkin,checkout,totaltime;

    public AttendanceData(String date, String checkin, String checkout, String totaltime) {
        this.date = date;
        this.checkin = checkin;
        this.checkout = checkout;
        this.totaltime = totaltime;
    }

    public String getDate() {
        return date;
    }

    public String getCheckin() {
        return checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getTotaltime() {
        return totaltime;
    }
}
