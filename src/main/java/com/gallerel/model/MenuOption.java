package com.gallerel.model;

/**
 * One row of the options sheet: an icon, its title and the colour ("#RRGGBB", or empty to keep
 * the icon's own colours) the icon is tinted with.
 */
public class MenuOption {

    private final int icon;
    private final String title;
    private final String color;

    public MenuOption(int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
