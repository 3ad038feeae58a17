package androidx.cardview;

public final class R {

    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor  = 0x7f03005c;
        public static final int cardCornerRadius     = 0x7f03005d;
        public static final int cardElevation        = 0x7f03005e;
        public static final int cardMaxElevation     = 0x7f03005f;
        public static final int cardPreventCornerOverlap = 0x7f030060;
        public static final int cardUseCompatPadding = 0x7f030061;
        public static final int cardViewStyle        = 0x7f030062;
        public static final int contentPadding       = 0x7f0300a1;
        public static final int contentPaddingBottom = 0x7f0300a2;
        public static final int contentPaddingLeft   = 0x7f0300a3;
        public static final int contentPaddingRight  = 0x7f0300a4;
        public static final int contentPaddingTop    = 0x7f0300a5;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background  = 0x7f050028;
        public static final int cardview_light_background = 0x7f050029;
        public static final int cardview_shadow_end_color = 0x7f05002a;
        public static final int cardview_shadow_start_color = 0x7f05002b;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0602e3;
        public static final int cardview_default_elevation   = 0x7f0602e4;
        public static final int cardview_default_radius      = 0x7f0602e5;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView  = 0x7f0f000f;
        public static final int CardView       = 0x7f0f00c7;
        public static final int CardView_Dark  = 0x7f0f00c8;
        public static final int CardView_Light = 0x7f0f00c9;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minWidth          = 0x00000000;
        public static final int CardView_android_minHeight         = 0x00000001;
        public static final int CardView_cardBackgroundColor       = 0x00000002;
        public static final int CardView_cardCornerRadius          = 0x00000003;
        public static final int CardView_cardElevation             = 0x00000004;
        public static final int CardView_cardMaxElevation          = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap  = 0x00000006;
        public static final int CardView_cardUseCompatPadding      = 0x00000007;
        public static final int CardView_contentPadding            = 0x00000008;
        public static final int CardView_contentPaddingBottom      = 0x00000009;
        public static final int CardView_contentPaddingLeft        = 0x0000000a;
        public static final int CardView_contentPaddingRight       = 0x0000000b;
        public static final int CardView_contentPaddingTop         = 0x0000000c;

        static {
            CardView = new int[] {
                    android.R.attr.minWidth,          // 0
                    android.R.attr.minHeight,         // 1
                    attr.cardBackgroundColor,         // 2
                    attr.cardCornerRadius,            // 3
                    attr.cardElevation,               // 4
                    attr.cardMaxElevation,            // 5
                    attr.cardPreventCornerOverlap,    // 6
                    attr.cardUseCompatPadding,        // 7
                    attr.contentPadding,              // 8
                    attr.contentPaddingBottom,        // 9
                    attr.contentPaddingLeft,          // 10
                    attr.contentPaddingRight,         // 11
                    attr.contentPaddingTop,           // 12
            };
        }

        private styleable() {}
    }
}
