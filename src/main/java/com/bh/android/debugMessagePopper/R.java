package com.bh.android.debugMessagePopper;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int isGoneWithoutAd=0x7f010005;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class drawable {
        public static final int ic_call_method=0x7f020000;
        public static final int ic_menu_info_details=0x7f020001;
        public static final int ic_menu_view=0x7f020002;
        public static final int ic_option=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int logo=0x7f020005;
        public static final int star_big_on=0x7f020006;
    }
    public static final class id {
        public static final int act_sendmail=0x7f060001;
        public static final int ad=0x7f060002;
        public static final int api_list=0x7f06000b;
        public static final int app_version=0x7f060000;
        public static final int button1=0x7f060009;
        public static final int button_api_list=0x7f06000c;
        public static final int button_clearmsg=0x7f06000a;
        public static final int button_dialog_test=0x7f06000d;
        public static final int edit_msg=0x7f060008;
        public static final int edit_title=0x7f060005;
        public static final int textAreaScroller=0x7f06000e;
        public static final int text_msg=0x7f060006;
        public static final int text_msg_len=0x7f060007;
        public static final int text_title=0x7f060003;
        public static final int text_title_len=0x7f060004;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_dialog_test=0x7f030001;
        public static final int api_list=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class raw {
        public static final int info=0x7f040000;
        public static final int ohya=0x7f040001;
    }
    public static final class string {
        public static final int activity_not_found=0x7f050008;
        public static final int alert_dialog_cancel=0x7f050004;
        public static final int alert_dialog_hide=0x7f050003;
        public static final int alert_dialog_ok=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int copy_right=0x7f05000b;
        public static final int feedback=0x7f05000d;
        public static final int menu_about=0x7f05000a;
        public static final int menu_more_apps=0x7f050009;
        public static final int sendmail=0x7f05000e;
        public static final int title_call_method_directly=0x7f050007;
        public static final int title_description=0x7f050006;
        public static final int title_servicelist=0x7f050005;
        public static final int usage=0x7f050000;
        public static final int version=0x7f05000c;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_textColor = 2;
    };
}
