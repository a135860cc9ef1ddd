package com.example.kontxmobile;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int fullscreenBackgroundColor = 2130903566;
        public static final int fullscreenTextColor = 2130903567;

        private attr() {
        }
    }

    public static final class color {
        public static final int Artikujt = 2131034112;
        public static final int Kategoria = 2131034113;
        public static final int Red = 2131034114;
        public static final int Tav_Pasiv = 2131034115;
        public static final int Tav_aktiv = 2131034116;
        public static final int background = 2131034146;
        public static final int black = 2131034151;
        public static final int black_overlay = 2131034152;
        public static final int card_disabled_background_color = 2131034161;
        public static final int colorAccent = 2131034166;
        public static final int colorPrimary = 2131034167;
        public static final int colorPrimaryDark = 2131034168;
        public static final int colorTextIcons = 2131034169;
        public static final int grey = 2131034227;
        public static final int grey_10 = 2131034228;
        public static final int grey_5 = 2131034229;
        public static final int grey_60 = 2131034230;
        public static final int light_blue_600 = 2131034233;
        public static final int light_blue_900 = 2131034234;
        public static final int light_blue_A200 = 2131034235;
        public static final int light_blue_A400 = 2131034236;
        public static final int white = 2131034912;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int artikujt = 2131165305;
        public static final int bottom_border = 2131165308;
        public static final int checkin = 2131165317;
        public static final int circle = 2131165318;
        public static final int circle_shape = 2131165319;
        public static final int circle_shape2 = 2131165320;
        public static final int destinacionet = 2131165345;
        public static final int expense = 2131165346;
        public static final int green = 2131165349;
        public static final int ic_add = 2131165350;
        public static final int ic_add_artikull = 2131165351;
        public static final int ic_back = 2131165353;
        public static final int ic_bg_topheader = 2131165354;
        public static final int ic_close = 2131165357;
        public static final int ic_connect_fiscal = 2131165358;
        public static final int ic_delete = 2131165359;
        public static final int ic_delete_cart = 2131165360;
        public static final int ic_edit = 2131165361;
        public static final int ic_launcher = 2131165363;
        public static final int ic_launcher_background = 2131165364;
        public static final int ic_launcher_foreground = 2131165365;
        public static final int ic_minus_artikull = 2131165369;
        public static final int ic_print = 2131165374;
        public static final int ic_receipt = 2131165375;
        public static final int ic_refresh = 2131165376;
        public static final int ic_save = 2131165377;
        public static final int ic_scanner = 2131165378;
        public static final int ic_search = 2131165379;
        public static final int ic_settings = 2131165381;
        public static final int ic_xz_report = 2131165382;
        public static final int image_placeholder = 2131165383;
        public static final int inkasimet = 2131165384;
        public static final int klientat = 2131165385;
        public static final int kontx_logo = 2131165386;
        public static final int logout = 2131165387;
        public static final int no_data = 2131165447;
        public static final int not_found = 2131165448;
        public static final int orders = 2131165461;
        public static final int pos_terminal = 2131165462;
        public static final int printer = 2131165463;
        public static final int red = 2131165464;
        public static final int refresh = 2131165465;
        public static final int report = 2131165466;
        public static final int roun_rect_white = 2131165467;
        public static final int round_border = 2131165468;
        public static final int rounded_button = 2131165469;
        public static final int sales_graph = 2131165470;
        public static final int sales_report = 2131165471;
        public static final int settings = 2131165472;
        public static final int shitjet = 2131165473;
        public static final int sync = 2131165474;

        private drawable() {
        }
    }

    public static final class id {
        public static final int TextView02 = 2131230734;
        public static final int artikujt_recyclerview = 2131230804;
        public static final int artikull_image = 2131230805;
        public static final int artikull_recyclerview = 2131230806;
        public static final int btnAktivizo = 2131230825;
        public static final int btnDefinimet = 2131230826;
        public static final int btnKontrolLic = 2131230827;
        public static final int btnKyqu = 2131230832;
        public static final int btnReset = 2131230828;
        public static final int btn_add = 2131230829;
        public static final int btn_porosia_btnShto = 2131230830;
        public static final int btn_save = 2131230831;
        public static final int button_scan = 2131230833;
        public static final int card_artikujt = 2131230837;
        public static final int card_azhurimi = 2131230838;
        public static final int card_checkin = 2131230839;
        public static final int card_destinacionet = 2131230840;
        public static final int card_expense_graph = 2131230841;
        public static final int card_expense_graph2 = 2131230842;
        public static final int card_expense_report = 2131230843;
        public static final int card_expense_report1 = 2131230844;
        public static final int card_graph_report = 2131230845;
        public static final int card_inkasimet = 2131230846;
        public static final int card_klientat = 2131230847;
        public static final int card_logout = 2131230848;
        public static final int card_orders_report = 2131230849;
        public static final int card_porosiat = 2131230850;
        public static final int card_raportet = 2131230851;
        public static final int card_sales_report = 2131230852;
        public static final int card_settings = 2131230853;
        public static final int card_shitjet = 2131230854;
        public static final int card_stoqet_report = 2131230855;
        public static final int card_sync = 2131230856;
        public static final int chkCmimi = 2131230868;
        public static final int chkFiskal = 2131230869;
        public static final int chkMINUS = 2131230870;
        public static final int chkSaldo = 2131230871;
        public static final int chkStatusi = 2131230872;
        public static final int chkZbritje = 2131230873;
        public static final int cmbCmimore = 2131230881;
        public static final int cmbKonto = 2131230882;
        public static final int container = 2131230887;
        public static final int destinacionet_recyclerview = 2131230913;
        public static final int fab_add = 2131230946;
        public static final int imageView = 2131230985;
        public static final int image_no_product = 2131230986;
        public static final int image_scan = 2131230987;
        public static final int img_XZ_Resport = 2131230988;
        public static final int img_back = 2131230989;
        public static final int img_connectFiscal = 2131230990;
        public static final int img_delete = 2131230991;
        public static final int img_refresh = 2131230992;
        public static final int img_status = 2131230993;
        public static final int inkasimet_recyclerview = 2131230998;
        public static final int klient_image = 2131231005;
        public static final int klientat_recyclerview = 2131231006;
        public static final int layout1 = 2131231009;
        public static final int layout2 = 2131231010;
        public static final int layout3 = 2131231011;
        public static final int lblCmimore = 2131231012;
        public static final int lblDataLic = 2131231013;
        public static final int lblDataSkadimit = 2131231014;
        public static final int lblDbName = 2131231015;
        public static final int lblMacAdres = 2131231016;
        public static final int lblPass = 2131231017;
        public static final int lblServerIP = 2131231018;
        public static final int lblTitle = 2131231019;
        public static final int lblTitulliDok = 2131231020;
        public static final int lbl_ArtikullBarcode = 2131231021;
        public static final int lbl_ArtikullEmri = 2131231022;
        public static final int lbl_Cmimi = 2131231023;
        public static final int lbl_Pershkrimi = 2131231024;
        public static final int lbl_Sasia = 2131231025;
        public static final int lbl_Tatimi = 2131231026;
        public static final int lbl_Vlera = 2131231027;
        public static final int lbl_VleraTotal = 2131231028;
        public static final int lbl_Zbritje = 2131231029;
        public static final int lbl_Zbritje2 = 2131231030;
        public static final int lbl_artikujt = 2131231031;
        public static final int lbl_bleresi = 2131231032;
        public static final int lbl_konto = 2131231033;
        public static final int lbl_porosia_artikullTatimi = 2131231034;
        public static final int lbl_porosia_stoku = 2131231035;
        public static final int loading = 2131231046;
        public static final int new_devices = 2131231117;
        public static final int paired_devices = 2131231147;
        public static final int pg = 2131231158;
        public static final int pgBar = 2131231159;
        public static final int progressBar1 = 2131231164;
        public static final int recyclerPorosiat = 2131231171;
        public static final int shimmer_view_container = 2131231208;
        public static final int shitjet_image = 2131231209;
        public static final int shitjet_recyclerview = 2131231210;
        public static final int spinner_options = 2131231226;
        public static final int table_card = 2131231249;
        public static final int table_card_artikujt = 2131231250;
        public static final int table_card_klientat = 2131231251;
        public static final int textView = 2131231272;
        public static final int text_dega = 2131231273;
        public static final int thumbnail = 2131231283;
        public static final int title_new_devices = 2131231287;
        public static final int title_paired_devices = 2131231288;
        public static final int txtP_ArtikullBarcode = 2131231303;
        public static final int txtP_ArtikullEmri = 2131231304;
        public static final int txtP_ArtikullID = 2131231305;
        public static final int txtP_Cmimi = 2131231306;
        public static final int txtP_Sasia = 2131231307;
        public static final int txtP_Tatimi = 2131231308;
        public static final int txtP_Vlera = 2131231309;
        public static final int txtP_Zbritje = 2131231310;
        public static final int txtP_Zbritje2 = 2131231311;
        public static final int txtPershkrimi = 2131231312;
        public static final int txtVlera = 2131231313;
        public static final int txt_DataLic = 2131231314;
        public static final int txt_DataSkadimit = 2131231315;
        public static final int txt_Dega = 2131231316;
        public static final int txt_DokID = 2131231317;
        public static final int txt_Kamarier = 2131231318;
        public static final int txt_Kordinatat = 2131231319;
        public static final int txt_MacAdres = 2131231320;
        public static final int txt_PID = 2131231321;
        public static final int txt_Pass = 2131231322;
        public static final int txt_Pershkrimi = 2131231323;
        public static final int txt_PorosiaID = 2131231324;
        public static final int txt_artikujt_search = 2131231325;
        public static final int txt_artikull_Cmimi = 2131231326;
        public static final int txt_artikull_barcode = 2131231327;
        public static final int txt_artikull_emri = 2131231328;
        public static final int txt_artikull_id = 2131231329;
        public static final int txt_artikull_njesia = 2131231330;
        public static final int txt_artikull_sasia = 2131231331;
        public static final int txt_artikull_tatimi = 2131231332;
        public static final int txt_artikull_zbritje = 2131231333;
        public static final int txt_data = 2131231334;
        public static final int txt_dbName = 2131231335;
        public static final int txt_destinacionet_search = 2131231336;
        public static final int txt_dokID = 2131231337;
        public static final int txt_dokLloji = 2131231338;
        public static final int txt_firmaEmri = 2131231339;
        public static final int txt_inkasimet_search = 2131231340;
        public static final int txt_klientID = 2131231341;
        public static final int txt_klient_adresa = 2131231342;
        public static final int txt_klient_emri = 2131231343;
        public static final int txt_klient_id = 2131231344;
        public static final int txt_klient_nrBiznesit = 2131231345;
        public static final int txt_klient_nrFiskal = 2131231346;
        public static final int txt_klient_nrTatimit = 2131231347;
        public static final int txt_klient_saldo = 2131231348;
        public static final int txt_klient_tel = 2131231349;
        public static final int txt_klient_zbritje = 2131231350;
        public static final int txt_klientat_search = 2131231351;
        public static final int txt_login = 2131231352;
        public static final int txt_message = 2131231353;
        public static final int txt_password = 2131231354;
        public static final int txt_porosia_artikullBarcode = 2131231355;
        public static final int txt_porosia_artikullCmimi = 2131231356;
        public static final int txt_porosia_artikullEmri = 2131231357;
        public static final int txt_porosia_artikullSasia = 2131231358;
        public static final int txt_porosia_artikullTatimi = 2131231359;
        public static final int txt_porosia_artikullZbritje = 2131231360;
        public static final int txt_porosia_artikullZbritje2 = 2131231361;
        public static final int txt_porosia_dega = 2131231362;
        public static final int txt_porosia_klientEmri = 2131231363;
        public static final int txt_porosia_klientID = 2131231364;
        public static final int txt_porosia_stoku = 2131231365;
        public static final int txt_porosia_vlera = 2131231366;
        public static final int txt_server_ip = 2131231367;
        public static final int txt_shfrytezuesi = 2131231368;
        public static final int txt_shitjet_search = 2131231369;
        public static final int txt_shop_name = 2131231370;
        public static final int txt_status = 2131231371;
        public static final int txt_sub_text = 2131231372;
        public static final int txt_vlera = 2131231373;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_artikujt = 2131427356;
        public static final int activity_checkin = 2131427357;
        public static final int activity_definimet = 2131427358;
        public static final int activity_destinacionet = 2131427359;
        public static final int activity_device_list = 2131427360;
        public static final int activity_home = 2131427361;
        public static final int activity_inkasim_detajet = 2131427362;
        public static final int activity_inkasimet = 2131427363;
        public static final int activity_klientat = 2131427364;
        public static final int activity_license = 2131427365;
        public static final int activity_login = 2131427366;
        public static final int activity_raportet = 2131427367;
        public static final int activity_shitjet = 2131427368;
        public static final int activity_shitjet_detajet = 2131427369;
        public static final int activity_splash = 2131427370;
        public static final int artikujt_item = 2131427371;
        public static final int checkin_item = 2131427372;
        public static final int data_placeholder_layout = 2131427374;
        public static final int device_name = 2131427390;
        public static final int inkasim_item = 2131427391;
        public static final int klientat_item = 2131427392;
        public static final int list_item = 2131427393;
        public static final int porosiat_item = 2131427451;
        public static final int shitjet_item = 2131427455;
        public static final int spinner_edit_items = 2131427456;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_sign_in = 2131755035;
        public static final int action_sign_in_short = 2131755036;
        public static final int app_name = 2131755038;
        public static final int bluetooth_not_available = 2131755041;
        public static final int button_scan = 2131755048;
        public static final int connect_fail = 2131755071;
        public static final int connect_lost = 2131755072;
        public static final int connected = 2131755073;
        public static final int dummy_button = 2131755075;
        public static final int dummy_content = 2131755076;
        public static final int invalid_password = 2131755084;
        public static final int invalid_username = 2131755085;
        public static final int login_failed = 2131755096;
        public static final int none_found = 2131755197;
        public static final int none_paired = 2131755198;
        public static final int not_connected = 2131755199;
        public static final int pic_load_error = 2131755205;
        public static final int print_error = 2131755206;
        public static final int print_succ = 2131755207;
        public static final int prompt_email = 2131755208;
        public static final int prompt_password = 2131755209;
        public static final int scanning = 2131755210;
        public static final int select_device = 2131755215;
        public static final int title_activity_definimet = 2131755219;
        public static final int title_activity_porosiat = 2131755220;
        public static final int title_dashboard = 2131755221;
        public static final int title_home = 2131755222;
        public static final int title_notifications = 2131755223;
        public static final int title_other_devices = 2131755224;
        public static final int title_paired_devices = 2131755225;
        public static final int turnon_bluetooth = 2131755226;
        public static final int welcome = 2131755227;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820555;
        public static final int ThemeOverlay_KontXMobile_FullscreenContainer = 2131821182;
        public static final int Theme_KontXMobile = 2131821096;
        public static final int Theme_KontXMobile_Fullscreen = 2131821097;
        public static final int Widget_Theme_KontXMobile_ActionBar_Fullscreen = 2131821664;
        public static final int Widget_Theme_KontXRESTM_ButtonBar_Fullscreen = 2131821665;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FullscreenAttrs = {R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
