package com.melvevia.cheeknatelecom.Shopping.Interfaces;

/**
 * A tap on a shopping list item, handed on with the item (a menu, sub-category or product).
 */
public interface ClickView {
    void onClick(Object object);
}
