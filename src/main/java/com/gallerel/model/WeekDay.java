package com.gallerel.model;

/**
 * One cell of the seven-day strip: the short day name ("Mon"), its day of month ("07"), the day of
 * month of the date the strip was built around (the cell with that number is shown as selected)
 * and the cell's own time in milliseconds.
 */
public class WeekDay {

    public String dayName;
    public String dayNumber;
    public String selectedDayNumber;
    public long timeInMillis;

    public WeekDay(String dayName, String dayNumber, String selectedDayNumber, long timeInMillis) {
        this.dayName = dayName;
        this.dayNumber = dayNumber;
        this.selectedDayNumber = selectedDayNumber;
        this.timeInMillis = timeInMillis;
    }

    public boolean isSelected() {
        return dayNumber != null && dayNumber.equals(selectedDayNumber);
    }
}
