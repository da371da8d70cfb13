package com.peldavio.player;

/**
 * IDs de recursos.
 */
public final class R {
    private R() {}
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }
    public static final class style {
        private style() {}
        public static int Theme_Peldavio_Splash = 0x7f0a0005;
    }
    public static final class drawable {
        private drawable() {}
        public static int peldavio_splash = 0x7f040000;
        public static int splash           = 0x7f04000d;
        public static int tv_banner        = 0x7f04000e;
    }
    public static final class xml {
        private xml() {}
        public static int device_admin = 0x7f0c0000;
    }
    public static final class string {
        private string() {}
        public static int app_name  = 0x7f090000;
        public static int start_url = 0x7f09000a;
    }
}
