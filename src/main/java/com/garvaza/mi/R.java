package com.garvaza.mi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int mio_btn_bg=0x7f020002;
        public static final int mio_btn_bg_click=0x7f020003;
        public static final int mio_btn_change_account_nor=0x7f020004;
        public static final int mio_btn_change_account_sel=0x7f020005;
        public static final int mio_close=0x7f020006;
        public static final int mio_icon_login_wait=0x7f020007;
        public static final int mio_img_title=0x7f020008;
        public static final int mio_list_item_single_bg_60_n=0x7f020009;
        public static final int mio_list_item_single_bg_60_p=0x7f02000a;
        public static final int mio_login_third_account_mi=0x7f02000b;
        public static final int mio_login_third_account_mi_pure=0x7f02000c;
        public static final int mio_login_third_account_qq=0x7f02000d;
        public static final int mio_login_third_account_qq_pure=0x7f02000e;
        public static final int mio_login_third_account_wb=0x7f02000f;
        public static final int mio_login_third_account_wx=0x7f020010;
        public static final int mio_mipay_payment_alipay=0x7f020011;
        public static final int mio_mipay_payment_arrow=0x7f020012;
        public static final int mio_mipay_payment_wx=0x7f020013;
        public static final int mio_pad_bg_float_win=0x7f020014;
        public static final int mio_selector_login_item=0x7f020015;
        public static final int mio_selector_mipayment_item=0x7f020016;
        public static final int mio_shape_login_normal=0x7f020017;
        public static final int mio_shape_login_press=0x7f020018;
    }
    public static final class id {
        public static final int act_item_arrow=0x7f070006;
        public static final int iv_logo=0x7f070004;
        public static final int ll_container=0x7f070000;
        public static final int lv_pay=0x7f070003;
        public static final int mio_method_square_item_icon=0x7f070008;
        public static final int mio_method_square_item_title=0x7f070009;
        public static final int mipay_method_square=0x7f070007;
        public static final int tv_name=0x7f070005;
        public static final int tv_price=0x7f070002;
        public static final int tv_purchase_name=0x7f070001;
    }
    public static final class integer {
        public static final int MiLinkGroupAppID=0x7f060000;
    }
    public static final class layout {
        public static final int mio_activity_paylist=0x7f050000;
        public static final int mio_item_pay=0x7f050001;
        public static final int mio_login_item_method_square=0x7f050002;
    }
    public static final class string {
        public static final int already_login=0x7f040025;
        public static final int app_name=0x7f040000;
        public static final int billing_code_con=0x7f040031;
        public static final int billing_code_non=0x7f040032;
        public static final int button_text_login=0x7f040001;
        public static final int button_text_purchase=0x7f040002;
        public static final int cancel=0x7f040009;
        public static final int change_account=0x7f040034;
        public static final int change_debug_mode=0x7f04002e;
        public static final int change_screen=0x7f04002d;
        public static final int check_sys_account=0x7f040036;
        public static final int check_value=0x7f040007;
        public static final int consumable_prop_title=0x7f040029;
        public static final int demo_already_purchased=0x7f04002c;
        public static final int demo_btn_ok=0x7f04001d;
        public static final int demo_choess_money=0x7f04000e;
        public static final int demo_input_amount=0x7f04001b;
        public static final int demo_islogin=0x7f04000d;
        public static final int demo_mibi_to_rmb=0x7f04001c;
        public static final int demo_pay_amount_100yuan=0x7f040019;
        public static final int demo_pay_amount_10yuan=0x7f040017;
        public static final int demo_pay_amount_12yuan=0x7f040011;
        public static final int demo_pay_amount_12yuan_1=0x7f040014;
        public static final int demo_pay_amount_1fen=0x7f04000f;
        public static final int demo_pay_amount_1fen_1=0x7f040012;
        public static final int demo_pay_amount_1yuan=0x7f040015;
        public static final int demo_pay_amount_500yuan=0x7f04001a;
        public static final int demo_pay_amount_50yuan=0x7f040018;
        public static final int demo_pay_amount_5yuan=0x7f040016;
        public static final int demo_pay_amount_6yuan=0x7f040010;
        public static final int demo_pay_amount_6yuan_1=0x7f040013;
        public static final int demo_payment_cancel=0x7f040020;
        public static final int demo_payment_failed=0x7f040021;
        public static final int demo_payment_please_login=0x7f040022;
        public static final int demo_payment_success=0x7f04001f;
        public static final int demo_tip=0x7f040003;
        public static final int demo_tip1=0x7f040004;
        public static final int demo_tip_text=0x7f04001e;
        public static final int demo_title=0x7f04002f;
        public static final int exit=0x7f040037;
        public static final int hello_world=0x7f040039;
        public static final int in_app_friends=0x7f04000a;
        public static final int login_failed=0x7f040024;
        public static final int login_mi=0x7f040030;
        public static final int login_success=0x7f040023;
        public static final int non_expendable_props_des=0x7f04002b;
        public static final int non_expendable_props_title=0x7f04002a;
        public static final int not_login=0x7f040026;
        public static final int ok=0x7f040008;
        public static final int out_app_friends=0x7f04000b;
        public static final int pay_by_amount=0x7f040033;
        public static final int screen_h=0x7f040027;
        public static final int screen_v=0x7f040028;
        public static final int settings=0x7f040038;
        public static final int should_send_message=0x7f04000c;
        public static final int social_relevance=0x7f040035;
        public static final int update_me=0x7f040005;
        public static final int useheart=0x7f040006;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f030000;
    }
}
