package com.solvotix;

public final class R {
    public static final class anim {
        public static final int decelerate_interpolator=0x7f040000;
        public static final int dialog_in_animation=0x7f040001;
        public static final int dialog_out_animation=0x7f040002;
        public static final int fade=0x7f040003;
        public static final int hold=0x7f040004;
        public static final int left=0x7f040005;
        public static final int load_animation=0x7f040006;
        public static final int push_left_in=0x7f040007;
        public static final int push_left_out=0x7f040008;
        public static final int push_up_in=0x7f040009;
        public static final int push_up_out=0x7f04000a;
        public static final int right=0x7f04000b;
        public static final int zoomin=0x7f04000c;
        public static final int zoomout=0x7f04000d;
    }
    public static final class array {
        public static final int search_type_array=0x7f080000;
        public static final int sync_state_array=0x7f080001;
    }
    public static final class attr {
        public static final int fillColor=0x7f010001;
        public static final int footerColor=0x7f010009;
        public static final int footerLineHeight=0x7f010008;
        public static final int footerTriangleHeight=0x7f01000a;
        public static final int radius=0x7f010003;
        public static final int selectedColor=0x7f010005;
        public static final int sidebuffer=0x7f010000;
        public static final int strokeColor=0x7f010002;
        public static final int textColor=0x7f010006;
        public static final int textSize=0x7f010007;
        public static final int titlePadding=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f050001;
        public static final int gray=0x7f050004;
        public static final int no_back=0x7f050002;
        public static final int red=0x7f050005;
        public static final int translucent_background=0x7f050006;
        public static final int transparent=0x7f050003;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int bottom_loadmore_margintop=0x7f060003;
        public static final int bottom_loadmore_progressbarsize=0x7f060004;
        public static final int bottom_loadmore_textsize=0x7f060002;
        public static final int bottom_tab_font_size=0x7f060000;
        public static final int bottom_tab_padding_drawable=0x7f060001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background_pink=0x7f020002;
        public static final int banner_big_android=0x7f020003;
        public static final int banner_close_button=0x7f020004;
        public static final int bg_delwords_sel=0x7f020005;
        public static final int black_footer2x=0x7f020006;
        public static final int btn_back=0x7f020007;
        public static final int btn_back2x=0x7f020008;
        public static final int btn_buy2x=0x7f020009;
        public static final int btn_close=0x7f02000a;
        public static final int btn_refresh=0x7f02000b;
        public static final int btn_refresh2x=0x7f02000c;
        public static final int button_back=0x7f02000d;
        public static final int buy_bg2x=0x7f02000e;
        public static final int cover2x=0x7f02000f;
        public static final int exit_dialog_background=0x7f020010;
        public static final int footer2x=0x7f020011;
        public static final int header2x=0x7f020012;
        public static final int ico_like2x=0x7f020013;
        public static final int ico_like_active2x=0x7f020014;
        public static final int ico_like_big_active=0x7f020015;
        public static final int ico_select2x=0x7f020016;
        public static final int ico_select_active=0x7f020017;
        public static final int ico_select_active2x=0x7f020018;
        public static final int ico_share=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int like_background=0x7f02001b;
        public static final int load_background=0x7f02001c;
        public static final int loading1=0x7f02001d;
        public static final int loading2=0x7f02001e;
        public static final int loading3=0x7f02001f;
        public static final int loading4=0x7f020020;
        public static final int loading5=0x7f020021;
        public static final int loading6=0x7f020022;
        public static final int login_bottom_bar=0x7f020023;
        public static final int logo2x=0x7f020024;
        public static final int meiliicon=0x7f020025;
        public static final int menu_active_bg=0x7f020026;
        public static final int menu_background=0x7f020027;
        public static final int menu_normal_bg=0x7f020028;
        public static final int myprogressdrawable=0x7f020029;
        public static final int nolike_tips2x=0x7f02002a;
        public static final int refresh_bar=0x7f02002b;
        public static final int refresh_button=0x7f02002c;
        public static final int refresh_button_normal=0x7f02002d;
        public static final int refresh_button_pressed=0x7f02002e;
        public static final int tab_active=0x7f02002f;
        public static final int tab_black2x=0x7f020030;
        public static final int tab_normal=0x7f020031;
        public static final int tab_white2x=0x7f020032;
    }
    public static final class id {
        public static final int adapter_image=0x7f0a0011;
        public static final int app=0x7f0a0027;
        public static final int appIcon=0x7f0a0028;
        public static final int bottombar_nologin=0x7f0a0016;
        public static final int buy=0x7f0a0005;
        public static final int cancel_btn=0x7f0a000f;
        public static final int close=0x7f0a0024;
        public static final int danbao_back=0x7f0a0001;
        public static final int danbao_bottom=0x7f0a0003;
        public static final int danbao_progressbar=0x7f0a0010;
        public static final int danbao_title=0x7f0a0000;
        public static final int description=0x7f0a002c;
        public static final int fengmian=0x7f0a0020;
        public static final int gobuy=0x7f0a000a;
        public static final int gobuy_layout=0x7f0a0008;
        public static final int goods_pic=0x7f0a000b;
        public static final int goods_title=0x7f0a0002;
        public static final int gridview=0x7f0a001c;
        public static final int headerbar=0x7f0a0014;
        public static final int headertext=0x7f0a000c;
        public static final int install=0x7f0a0023;
        public static final int like=0x7f0a001a;
        public static final int like_act=0x7f0a0004;
        public static final int like_layout=0x7f0a0019;
        public static final int likegridview=0x7f0a001d;
        public static final int linearLayout1=0x7f0a0025;
        public static final int load_more=0x7f0a001e;
        public static final int logout=0x7f0a0022;
        public static final int main=0x7f0a0013;
        public static final int meilishuoback=0x7f0a002e;
        public static final int name=0x7f0a0006;
        public static final int nolike_tips=0x7f0a001f;
        public static final int notification=0x7f0a002a;
        public static final int ok_btn=0x7f0a000e;
        public static final int price=0x7f0a0009;
        public static final int progressBar1=0x7f0a0026;
        public static final int progress_bar=0x7f0a002d;
        public static final int progress_text=0x7f0a0029;
        public static final int progressbar_icon=0x7f0a0012;
        public static final int progressbar_loading=0x7f0a0030;
        public static final int refesh=0x7f0a0021;
        public static final int refresh=0x7f0a0015;
        public static final int scrollview=0x7f0a001b;
        public static final int settings=0x7f0a000d;
        public static final int text=0x7f0a0007;
        public static final int title=0x7f0a002b;
        public static final int tv_title=0x7f0a002f;
        public static final int ua=0x7f0a0018;
        public static final int ua_layout=0x7f0a0017;
        public static final int web=0x7f0a0031;
    }
    public static final class layout {
        public static final int danbao=0x7f030000;
        public static final int download_dialog=0x7f030001;
        public static final int exit_dialog=0x7f030002;
        public static final int image=0x7f030003;
        public static final int loadlayout=0x7f030004;
        public static final int main_nologin=0x7f030005;
        public static final int menu_layout=0x7f030006;
        public static final int newdownloaddialog=0x7f030007;
        public static final int notificationprogresslayout=0x7f030008;
        public static final int umeng_download_notification=0x7f030009;
        public static final int web_view=0x7f03000a;
    }
    public static final class string {
        public static final int actiontitle=0x7f07001b;
        public static final int addlike=0x7f07001f;
        public static final int app_name=0x7f070000;
        public static final int back=0x7f070010;
        public static final int cameraview_takefromgallary=0x7f07000c;
        public static final int cameraview_takepicture=0x7f07000b;
        public static final int cancel=0x7f07000f;
        public static final int connnetmodeltitle=0x7f070031;
        public static final int deletelike=0x7f070020;
        public static final int dialog_human_text=0x7f070009;
        public static final int dialog_welcome_text=0x7f07000a;
        public static final int dosuccess=0x7f070024;
        public static final int editfail=0x7f07002a;
        public static final int editsuccess=0x7f070029;
        public static final int exit_the_application_message=0x7f070002;
        public static final int exit_the_application_no=0x7f070004;
        public static final int exit_the_application_title=0x7f070001;
        public static final int exit_the_application_yes=0x7f070003;
        public static final int finish=0x7f07000e;
        public static final int forward_title=0x7f070019;
        public static final int invalid_username_password=0x7f070026;
        public static final int loadnetdata=0x7f070008;
        public static final int login_male_prompt=0x7f07000d;
        public static final int loginoutfail=0x7f070025;
        public static final int logout_the_application_message=0x7f070006;
        public static final int logout_the_application_title=0x7f070005;
        public static final int main_bottom_home=0x7f070013;
        public static final int main_bottom_hot=0x7f070014;
        public static final int main_bottom_me=0x7f070016;
        public static final int main_bottom_message=0x7f070015;
        public static final int main_bottom_share=0x7f070012;
        public static final int me_all=0x7f07001c;
        public static final int me_like=0x7f07001e;
        public static final int me_picture=0x7f07001d;
        public static final int message_at_button=0x7f07001a;
        public static final int network_error_hint=0x7f070007;
        public static final int newshare_title=0x7f070017;
        public static final int refresh=0x7f070011;
        public static final int register_eamildisable=0x7f07002d;
        public static final int register_nicknamedisable=0x7f07002e;
        public static final int registerfail=0x7f070028;
        public static final int reply_title=0x7f070018;
        public static final int searchbaobei=0x7f070033;
        public static final int sendmessagesuccess=0x7f07002f;
        public static final int serverbusy=0x7f070027;
        public static final int sharesuccess=0x7f070030;
        public static final int syncstatetitle=0x7f070032;
        public static final int unbindqqmessage=0x7f070037;
        public static final int unbindqqtitle=0x7f070036;
        public static final int unbindsinamessage=0x7f070035;
        public static final int unbindsinatitle=0x7f070034;
        public static final int user_editing=0x7f07002b;
        public static final int user_logining=0x7f070021;
        public static final int user_loginout=0x7f070022;
        public static final int user_registering=0x7f07002c;
        public static final int waitfor=0x7f070023;
    }
    public static final class style {
        public static final int NobackDialog=0x7f090000;
        public static final int Theme_CustomDialog=0x7f090001;
        public static final int Theme_activity=0x7f090004;
        public static final int Theme_at_her=0x7f090002;
        public static final int Theme_at_her_two=0x7f090003;
        public static final int Transparent=0x7f090005;
        public static final int headerTextStyle=0x7f090009;
        public static final int main_home_tab_bottom=0x7f090006;
        public static final int main_tab_bottom=0x7f090007;
        public static final int share_tab_bottom=0x7f090008;
    }
    public static final class styleable {
        public static final int[] CircleFlowIndicator={
            0x7f010001,         0x7f010002,         0x7f010003
        };
        public static final int CircleFlowIndicator_fillColor=0;
        public static final int CircleFlowIndicator_radius=2;
        public static final int CircleFlowIndicator_strokeColor=1;
        public static final int[] Gallery={
            0x0101014c
        };
        public static final int Gallery_android_galleryItemBackground=0;
        public static final int[] TitleFlowIndicator={
            0x7f010004,         0x7f010005,         0x7f010006,         0x7f010007,         0x7f010008,         0x7f010009,         0x7f01000a
        };
        public static final int TitleFlowIndicator_footerColor=5;
        public static final int TitleFlowIndicator_footerLineHeight=4;
        public static final int TitleFlowIndicator_footerTriangleHeight=6;
        public static final int TitleFlowIndicator_selectedColor=1;
        public static final int TitleFlowIndicator_textColor=2;
        public static final int TitleFlowIndicator_textSize=3;
        public static final int TitleFlowIndicator_titlePadding=0;
        public static final int[] ViewFlow={
            0x7f010000
        };
        public static final int ViewFlow_sidebuffer=0;
    }
}
