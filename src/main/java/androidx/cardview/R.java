package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 0x7F0400B0;
        public static final int cardCornerRadius = 0x7F0400B1;
        public static final int cardElevation = 0x7F0400B2;
        public static final int cardMaxElevation = 0x7F0400B4;
        public static final int cardPreventCornerOverlap = 0x7F0400B5;
        public static final int cardUseCompatPadding = 0x7F0400B6;
        public static final int cardViewStyle = 0x7F0400B7;
        public static final int contentPadding = 0x7F040158;
        public static final int contentPaddingBottom = 0x7F040159;
        public static final int contentPaddingLeft = 0x7F04015B;
        public static final int contentPaddingRight = 0x7F04015C;
        public static final int contentPaddingTop = 0x7F04015E;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7F060050;
        public static final int cardview_light_background = 0x7F060051;
        public static final int cardview_shadow_end_color = 0x7F060052;
        public static final int cardview_shadow_start_color = 0x7F060053;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7F070303;
        public static final int cardview_default_elevation = 0x7F070304;
        public static final int cardview_default_radius = 0x7F070305;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 0x7F14001D;
        public static final int CardView = 0x7F14012D;
        public static final int CardView_Dark = 0x7F14012E;
        public static final int CardView_Light = 0x7F14012F;

        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        public static final int[] CardView = {
                0x0101013F, 0x01010140, 0x7F0400B0, 0x7F0400B1, 0x7F0400B2, 0x7F0400B4,
                0x7F0400B5, 0x7F0400B6, 0x7F040158, 0x7F040159, 0x7F04015B, 0x7F04015C,
                0x7F04015E
        };

        private styleable() {}
    }
}
