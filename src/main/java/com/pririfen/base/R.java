package com.pririfen.base;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int WebviewDialog = 0x7f080004;
    }
    public static final class string {
        public static final int Confirm = 0x7f070000;
        public static final int InstallNew = 0x7f070001;
        public static final int Update = 0x7f070002;
        /** Name of the application. */
        public static final int app_name=0x7f070003;
        public static final int done=0x7f070004;
        public static final int go=0x7f070005;
        public static final int next=0x7f070094;
        public static final int search=0x7f070095;
        public static final int send=0x7f070096;
    }
    public static final class xml {
        public static final int filepaths=0x7f090000;
    }
    public static final class layout {
        public static final int dialog_logo=0x7f050000;
    }
    public static final class id {
        public static final int image=0x7f04001b;
    }
    public static final class drawable {
        public static final int logo=0x7f030030;
        public static final int logo_bg=0x7f030031;
    }
}
