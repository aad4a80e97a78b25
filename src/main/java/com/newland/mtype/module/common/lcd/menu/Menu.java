/*
 * Builds a menu tree. add appends a child and returns this parent, so root.add(a).add(b) places a
 * and b side by side under root rather than nesting b under a.
 */
package com.newland.mtype.module.common.lcd.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry: its key (returned when chosen), its title and its sub-entries.
 */
public class Menu {
    private final String key;
    private final String title;
    private final List<Menu> children = new ArrayList<Menu>();

    public Menu(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public Menu add(Menu child) {
        children.add(child);
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, so changes made through it alter this menu's entries.
     */
    public List<Menu> getChildren() {
        return children;
    }
}
