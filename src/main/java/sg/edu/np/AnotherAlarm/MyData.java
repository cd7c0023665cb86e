/*
 * Holds one alarm's twelve fields as plain strings: hour and minute text, one 0/1 flag per
 * weekday, the song name, the active flag and the method. Nothing is parsed or checked. The object
 * only stores the values and hands them back, and the active flag is the one field that can change
 * after creation.
 */
package sg.edu.np.AnotherAlarm;

/**
 * One alarm as a row of the main list: the twelve string fields that MainActivity keeps in its
 * parallel lists, in the same order.
 */
public class MyData {
    private String hour;
    private String minute;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;
    private String sunday;
    private String song;
    private String active;
    private String game;

    /**
     * Every argument is stored exactly as passed. A null or badly formed value therefore shows up
     * only later, where a caller reads that field.
     */
    public MyData(String hour, String minute, String monday, String tuesday, String wednesday, String thursday, String friday, String saturday, String sunday, String song, String active, String game){
        this.hour = hour;
        this.minute = minute;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.song = song;
        this.active = active;
        this.game = game;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonday() {
        return monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public String getFriday() {
        return friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public String getActive() {
        return active;
    }

    /**
     * The flag is replaced in place, so every list that holds this same object sees the new value
     * at once.
     */
    public void setActive(String active) {
        this.active = active;
    }
}
