package com.draleren.toydefense;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_left=0x7f020000;
        public static final int bg_right=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int bg_left=0x7f050002;
        public static final int bg_right=0x7f050003;
        public static final int game_gl_surfaceview=0x7f050001;
        public static final int textField=0x7f050000;
    }
    public static final class layout {
        public static final int game_demo=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_terminate_msg_cheat_installed=0x7f04000a;
        public static final int app_terminate_msg_cheat_processing=0x7f040009;
        public static final int app_terminate_msg_normal=0x7f040008;
        public static final int btn_no=0x7f040003;
        public static final int btn_ok=0x7f040001;
        public static final int btn_yes=0x7f040002;
        public static final int error=0x7f040004;
        public static final int purchase_cancel=0x7f040007;
        public static final int purchase_complete=0x7f040006;
        public static final int purchase_invalid=0x7f040005;
    }
}
