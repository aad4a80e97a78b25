/*
 * A Menu whose key is fixed, so only the title comes from the caller.
 */
package com.newland.mtype.module.common.lcd.menu;

/**
 * The top of a menu tree, with the title of the first screen.
 */
public class MenuRoot extends Menu {
    public MenuRoot(String title) {
        super("", title);
    }
}
