package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 0x7F04020D;
        public static final int fastScrollHorizontalThumbDrawable = 0x7F04020E;
        public static final int fastScrollHorizontalTrackDrawable = 0x7F04020F;
        public static final int fastScrollVerticalThumbDrawable = 0x7F040210;
        public static final int fastScrollVerticalTrackDrawable = 0x7F040211;
        public static final int layoutManager = 0x7F0402B4;
        public static final int recyclerViewStyle = 0x7F04041A;
        public static final int reverseLayout = 0x7F040420;
        public static final int spanCount = 0x7F040462;
        public static final int stackFromEnd = 0x7F04046E;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7F070386;
        public static final int fastscroll_margin = 0x7F070387;
        public static final int fastscroll_minimum_range = 0x7F070388;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7F070396;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7F070397;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7F070398;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7F0A063F;

        private id() {}
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        public static final int[] RecyclerView = {
                0x010100C4, 0x010100EB, 0x010100F1, 0x7F04020D, 0x7F04020E, 0x7F04020F,
                0x7F040210, 0x7F040211, 0x7F0402B4, 0x7F040420, 0x7F040462, 0x7F04046E
        };

        private styleable() {}
    }
}
