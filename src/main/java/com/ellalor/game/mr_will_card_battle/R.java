package com.ellalor.game.mr_will_card_battle;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int basic_blue1=0x7f050000;
        public static final int basic_blue2=0x7f050001;
        public static final int basic_blue3=0x7f050002;
        public static final int basic_orange1=0x7f050003;
        public static final int basic_orange2=0x7f050004;
        public static final int basic_white1=0x7f050005;
        public static final int basic_white2=0x7f050006;
    }
    public static final class drawable {
        public static final int assert_dialog=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int sys_font=0x7f020002;
        public static final int sys_menu=0x7f020003;
        public static final int tex_bg_01=0x7f020004;
        public static final int tex_card_01e=0x7f020005;
        public static final int tex_card_01j=0x7f020006;
        public static final int tex_obj_01=0x7f020007;
        public static final int tex_pattern_01=0x7f020008;
        public static final int tex_pattern_02=0x7f020009;
        public static final int tex_word_01e=0x7f02000a;
        public static final int tex_word_01j=0x7f02000b;
    }
    public static final class id {
        public static final int HelpTextView=0x7f080005;
        public static final int ScrollView01=0x7f080004;
        public static final int adviewJ=0x7f080006;
        public static final int button_find_scan=0x7f080002;
        public static final int button_vs_find=0x7f080009;
        public static final int button_vs_wait=0x7f08000a;
        public static final int layout_about_root=0x7f080003;
        public static final int new_devices=0x7f080001;
        public static final int text_vs_waiting=0x7f080008;
        public static final int title_new_devices=0x7f080000;
        public static final int vs_menu_layout=0x7f080007;
    }
    public static final class layout {
        public static final int device_list=0x7f030000;
        public static final int device_name=0x7f030001;
        public static final int howtoplay=0x7f030002;
        public static final int main=0x7f030003;
        public static final int vs_menu_top=0x7f030004;
    }
    public static final class raw {
        public static final int bgm_fish=0x7f040000;
        public static final int jingle_draw=0x7f040001;
        public static final int jingle_winner=0x7f040002;
        public static final int se_bell=0x7f040003;
        public static final int se_card01=0x7f040004;
        public static final int se_coin01=0x7f040005;
        public static final int se_crrect=0x7f040006;
        public static final int se_cursor1=0x7f040007;
        public static final int se_cursor2=0x7f040008;
        public static final int se_help1=0x7f040009;
        public static final int se_help2=0x7f04000a;
        public static final int se_point=0x7f04000b;
        public static final int se_swing=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int dialog_default_textsize=0x7f060000;
        public static final int str_credit=0x7f060007;
        public static final int str_help_animal=0x7f060005;
        public static final int str_help_bj=0x7f060003;
        public static final int str_help_cake=0x7f060004;
        public static final int str_help_dialog_title=0x7f060002;
        public static final int str_help_fish=0x7f060006;
    }
    public static final class style {
        public static final int MyAlertDialog=0x7f070001;
        public static final int MyTheme=0x7f070000;
    }
}
