package com.calrirel.touchlight;

public final class R {

    private R() {}   // prevent instantiation

    public static final class color {
        private color() {}
        public static int bg_card                   = 0x7f050021;
        public static int bg_dark                   = 0x7f050022;
        public static int bg_surface                = 0x7f050023;
        public static int gold_primary              = 0x7f050063;
        public static int gold_light                = 0x7f050062;
        public static int gold_dark                 = 0x7f050061;
        public static int text_primary              = 0x7f0503b8;
        public static int text_secondary            = 0x7f0503b9;
        public static int card_border               = 0x7f05002e;
        public static int theme_gold                = 0x7f0503bb;
        public static int theme_blue                = 0x7f0503ba;
        public static int theme_red                 = 0x7f0503be;
        public static int theme_green               = 0x7f0503bc;
        public static int theme_purple              = 0x7f0503bd;
        public static int strobe_color              = 0x7f0503b1;
        public static int sos_color                 = 0x7f0503b0;
        public static int screen_color              = 0x7f0503ab;
        public static int timer_color               = 0x7f0503bf;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background    = 0x7f0700a4;
        public static int ic_launcher_foreground   = 0x7f0700a5;
        public static int ic_power                  = 0x7f0700b8;
        public static int ic_sos                   = 0x7f0700bb;
        public static int ic_strobe                = 0x7f0700bc;
        public static int ic_timer                 = 0x7f0700bf;
        public static int ic_menu                  = 0x7f0700a9;
        public static int ic_screen              = 0x7f0700b9;
        public static int ic_close                 = 0x7f0700a0;
        public static int ic_sun_small             = 0x7f0700be;
        public static int ic_sun_large             = 0x7f0700bd;
        public static int glow_circle_active        = 0x7f070096;
        public static int ring_outer                = 0x7f07010a;
        public static int ring_inner                = 0x7f070109;
        public static int bg_power_button           = 0x7f070085;
        public static int bg_power_button_active    = 0x7f070086;
        public static int bg_mode_card              = 0x7f070082;
        public static int bg_mode_card_active       = 0x7f070083;
        public static int bg_btn_gold               = 0x7f07007b;
        public static int bg_btn_dark               = 0x7f07007a;
        public static int bg_radial_glow             = 0x7f070087;
        public static int bg_grid                   = 0x7f070080;
        public static int bg_grid_repeat            = 0x7f070081;
        public static int bg_circle                  = 0x7f07007c;
        public static int bg_widget                  = 0x7f070088;
        public static int bg_nav_drawer              = 0x7f070084;
        public static int bg_glow_ring_1            = 0x7f07007d;
        public static int bg_glow_ring_2            = 0x7f07007e;
        public static int bg_glow_ring_3            = 0x7f07007f;
        public static int ic_nav_settings           = 0x7f0700b6;
        public static int ic_nav_theme              = 0x7f0700b7;
        public static int ic_nav_morse            = 0x7f0700b2;
        public static int ic_nav_music              = 0x7f0700b3;
        public static int ic_nav_battery            = 0x7f0700af;
        public static int ic_nav_haptic             = 0x7f0700b1;
        public static int ic_nav_compass            = 0x7f0700b0;
        public static int ic_nav_rate               = 0x7f0700b5;
        public static int ic_nav_privacy            = 0x7f0700b4;
    }

    public static final class layout {
        private layout() {}
        public static int activity_splash           = 0x7f0b0021;
        public static int activity_main             = 0x7f0b001e;
        public static int activity_disco            = 0x7f0b001d;
        public static int activity_compass          = 0x7f0b001c;
        public static int activity_morse            = 0x7f0b001f;
        public static int activity_screen_light     = 0x7f0b0020;
        public static int layout_settings_bottom_sheet  = 0x7f0b0036;
        public static int layout_theme_bottom_sheet     = 0x7f0b0037;
        public static int layout_battery_bottom_sheet   = 0x7f0b0034;
        public static int layout_haptic_bottom_sheet    = 0x7f0b0035;
        public static int nav_header                = 0x7f0b006d;
        public static int widget_flashlight         = 0x7f0b0078;
    }

    public static final class menu {
        private menu() {}
        public static int nav_menu = 0x7f0d0000;
    }

    public static final class id {
        private id() {}

        // Splash
        public static int splashLogo               = 0x7f0801d0;
        public static int splashText               = 0x7f0801d1;

        // Nav drawer items
        public static int nav_music                = 0x7f08014a;
        public static int nav_settings             = 0x7f08014d;
        public static int nav_compass              = 0x7f080147;
        public static int nav_morse                = 0x7f080149;
        public static int nav_haptic               = 0x7f080148;
        public static int nav_rate                 = 0x7f08014c;
        public static int nav_privacy              = 0x7f08014b;

        // Theme picker
        public static int themeGold                = 0x7f080210;
        public static int themeBlue                = 0x7f08020f;
        public static int themeRed                 = 0x7f080213;
        public static int themeGreen               = 0x7f080211;
        public static int themePurple              = 0x7f080212;

        public static int seekBrightness           = 0x7f0801b8;
        public static int switchAutoDim            = 0x7f0801e8;

        public static int btnClose = 0x7f08006a;
        public static int compassView = 0x7f08008c;
        public static int seekSensitivity = 0x7f0801ba;
        public static int switchShake = 0x7f0801ed;
        public static int tvHeading = 0x7f08022c;
        public static int tvStatus = 0x7f08022e;

        public static int btnBack = 0x7f080069;
        public static int etMorseInput             = 0x7f0800ca;
        public static int tvMorseOutput            = 0x7f08022d;
        public static int btnPlayMorse             = 0x7f08006d;

        public static int btnDiscoPower            = 0x7f08006b;
        public static int seekStrobeSpeed          = 0x7f0801bb;

        public static int tvBatteryLevel           = 0x7f080229;
        public static int tvBatteryStatus          = 0x7f08022a;
        public static int tvBatteryIcon            = 0x7f080228;

        public static int switchClap               = 0x7f0801ea;
        public static int switchAutoOff            = 0x7f0801e9;

        // Widget
        public static int widget_button_container  = 0x7f080242;
        public static int widget_button_power      = 0x7f080243;
        public static int widget_button_bg         = 0x7f080241;
        public static int widget_glow              = 0x7f080244;
        public static int widget_text              = 0x7f080245;

        public static int btnPower                 = 0x7f08006e;
        public static int btnMenu                  = 0x7f08006c;
        public static int cardCompass              = 0x7f080073;
        public static int cardScreen               = 0x7f080074;
        public static int cardTactical             = 0x7f080077;
        public static int cardStrobe               = 0x7f080076;
        public static int cardSos                  = 0x7f080075;
        public static int cardTimer                = 0x7f080078;
        public static int switchSound              = 0x7f0801ee;
        public static int switchHaptic             = 0x7f0801eb;
        public static int switchPocket             = 0x7f0801ec;
        public static int seekScreenBrightness     = 0x7f0801b9;
        public static int tvBrightnessValue        = 0x7f08022b;
        public static int screen_light_canvas      = 0x7f0801a8;
        public static int nav_battery              = 0x7f080146;
        public static int preset_warm              = 0x7f080191;
        public static int preset_white             = 0x7f080192;
        public static int preset_red               = 0x7f080190;
        public static int preset_orange            = 0x7f08018d;
        public static int preset_cyan              = 0x7f08018b;
        public static int preset_purple            = 0x7f08018f;
        public static int preset_pink              = 0x7f08018e;
        public static int preset_green             = 0x7f08018c;
        public static int preset_blue              = 0x7f08018a;
        public static int navView                  = 0x7f080145;
        public static int drawerLayout             = 0x7f0800b9;
        public static int overlay_container        = 0x7f08017a;
        public static int nav_theme                = 0x7f08014e;
        public static int presets_container = 0x7f080193;

    }

    public static final class string {
        private string() {}
        public static int tap_to_on                = 0x7f1000b3;
        public static int tap_to_off               = 0x7f1000b2;
        public static int sos                      = 0x7f1000af;
        public static int strobe                   = 0x7f1000b1;
        public static int timer                    = 0x7f1000b4;
        public static int screen_light             = 0x7f1000a8;
        public static int app_name                 = 0x7f10001c;
        public static int brightness               = 0x7f100023;
        public static int flashlight_permission    = 0x7f100034;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_TouchLight     = 0x7f110077;
        public static int NavDrawerTextStyle        = 0x7f110140;
        public static int Theme_TouchLight          = 0x7f1102ba;
        public static int Theme_TouchLight_Blue     = 0x7f1102bb;
        public static int Theme_TouchLight_Green    = 0x7f1102bc;
        public static int Theme_TouchLight_Red      = 0x7f1102be;
        public static int Theme_TouchLight_Purple    = 0x7f1102bd;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher               = 0x7f0e0000;
        public static int ic_launcher_foreground    = 0x7f0e0001;
        public static int ic_launcher_round         = 0x7f0e0002;
    }

    public static final class xml {
        private xml() {}
        public static int data_extraction_rules    = 0x7f130001;
        public static int backup_rules             = 0x7f130000;
        public static int flashlight_widget_info   = 0x7f130002;
    }
}
