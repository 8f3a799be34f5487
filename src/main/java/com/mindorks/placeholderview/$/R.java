package com.mindorks.placeholderview.$;

public final class R {
    private R () {}

    public static final class id {
        public static final int card_view = 0x7f08007b;
        public static final int locationNameTxt = 0x7f080113;
        public static final int main_layout = 0x7f080114;
        public static final int nameAgeTxt = 0x7f080136;
        public static final int onMainLayoutViewClick = 0x7f08007b;
        public static final int onProfileViewClick = 0x7f080151;
        public static final int profileImageView = 0x7f080150;

        private id() {}
    }

    public static final class layout {
        public static final int GirlsCard = 0x7f0b0045;

        private layout() {}
    }
}
