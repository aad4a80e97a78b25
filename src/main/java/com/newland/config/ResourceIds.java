package com.newland.config;

public final class ResourceIds {

    /**
     * Holds resource ids as mutable static ints, so they can be reassigned at runtime.
     */
    public static final class LayoutIds {
        // aapt resource value: 0x7F030000
        public static int layoutId = 0x7F030000;

    }

    public static final class DrawableIds {
        // aapt resource value: 0x7F020000
        public static int drawableId = 0x7F020000;

    }

    public static final class Placeholder {
    }
}
