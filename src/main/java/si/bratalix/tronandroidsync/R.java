package si.bratalix.tronandroidsync;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131230969;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755148;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131820553;

        public static final int AppTheme = 2131820554;
    }
}
