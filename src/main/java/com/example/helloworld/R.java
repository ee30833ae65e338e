package com.example.helloworld;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int test01 = 2131361961;
        public static final int test2 = 2131361962;
        public static final int frame_test = 2131361902;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int circle = 2131165286;
        public static final int ic_launcher = 2131165416;

        private drawable() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689478;
        public static final int AppTheme = 2131689479;

        private style() {
        }
    }

    public static final class id {
        public static final int lv = 2131231242;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623985;

        private string() {
        }
    }
}
