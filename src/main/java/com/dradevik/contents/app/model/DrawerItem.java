package com.dradevik.contents.app.model;

/**
 * One drawer entry: its title, its icon and the fixed id that a click is dispatched on.
 */
public class DrawerItem {

    public String title;
    public int iconRes;
    public int id;

    public DrawerItem(String title, int iconRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
    }
}
