package com.renvenix.oversea.golo3;

public final class R {

	public static final class drawable {

		public static final int golo_buy = 0x7f0201f8;

		public static final int golo_checked = 0x7f0201f9;

		public static final int golo_group = 0x7f0201fa;

		public static final int golo_help_red = 0x7f0201fb;

		public static final int golo_help_yellow = 0x7f0201fc;

		public static final int golo_launch = 0x7f0201fd;

		public static final int golo_news = 0x7f0201fe;

		public static final int golo_other_default_image = 0x7f0201ff;

		public static final int golo_package = 0x7f020200;

		public static final int golo_radio = 0x7f020201;

		public static final int golo_radio_bg = 0x7f020202;

		public static final int golo_user_default_image = 0x7f020203;

		public static final int golo_videio_thumb = 0x7f020204;

		public static final int gomp_main_right_arrow = 0x7f020205;

		public static final int gou_normal = 0x7f020206;

		public static final int gou_selected = 0x7f020207;

		public static final int gray_border = 0x7f020208;

		public static final int gray_border_white_bg = 0x7f020209;

		public static final int gray_frame_box = 0x7f02020a;

		public static final int gray_line_white_bg = 0x7f02020b;

		public static final int gray_selector = 0x7f02020c;

		public static final int gray_tag_default = 0x7f02020d;

		public static final int gray_text_search_bg = 0x7f02020e;

		public static final int green_border_bg = 0x7f02020f;

		public static final int green_btn_bg = 0x7f020210;

		public static final int green_btn_selector = 0x7f020211;

		public static final int green_gray_selector = 0x7f020212;

		public static final int green_gray_text_selector = 0x7f020213;

		public static final int green_radiobutton_selector = 0x7f020214;

		public static final int green_white_selector = 0x7f020215;

		public static final int group_applying_bg = 0x7f020216;

		public static final int group_default_head = 0x7f020217;

		public static final int group_del_member = 0x7f020218;

		public static final int group_face_bg = 0x7f020219;

		public static final int group_friends = 0x7f02021a;

		public static final int group_leader_bg = 0x7f02021b;

		public static final int group_rank = 0x7f02021c;

		public static final int groupname_edittext_bg = 0x7f02021d;

		public static final int guid_ash = 0x7f02021e;

		public static final int guid_blue = 0x7f02021f;

		public static final int guid_experience = 0x7f020220;

		public static final int guid_point_gray = 0x7f020221;

		public static final int guid_point_green = 0x7f020222;

		public static final int hand_pro_choose_goods_h = 0x7f020223;

		public static final int hand_pro_choose_goods_p = 0x7f020224;

		public static final int hand_pro_confirm_h = 0x7f020225;

		public static final int hand_pro_confirm_p = 0x7f020226;

		public static final int hand_pro_divier_h = 0x7f020227;

		public static final int hand_pro_divier_p = 0x7f020228;

		public static final int hand_pro_fen_tech_h = 0x7f020229;

		public static final int hand_pro_fen_tech_p = 0x7f02022a;

		public static final int hand_pro_pay_h = 0x7f02022b;

		public static final int hand_pro_pay_p = 0x7f02022c;

		public static final int hand_pro_service_h = 0x7f02022d;

		public static final int hand_pro_service_p = 0x7f02022e;

		public static final int hand_pro_subscrib_h = 0x7f02022f;

		public static final int hand_pro_subscrib_p = 0x7f020230;

		public static final int head_img_publish = 0x7f020231;

		public static final int head_img_reply = 0x7f020232;

		public static final int helper_01 = 0x7f020233;

		public static final int helper_02 = 0x7f020234;

		public static final int helper_05 = 0x7f020235;

		public static final int helper_07_1 = 0x7f020236;

		public static final int helper_09 = 0x7f020237;

		public static final int helper_10 = 0x7f020238;

		public static final int helper_head_check = 0x7f020239;

		public static final int helper_local_diag = 0x7f02023a;

		public static final int hold_dialog_logo = 0x7f02023b;

		public static final int honor_first = 0x7f02023c;

		public static final int honor_second = 0x7f02023d;

		public static final int honor_third = 0x7f02023e;

		public static final int hor_stretch_arrows = 0x7f02023f;

		public static final int horizontal_large_default_image = 0x7f020240;

		public static final int huodonggonggao = 0x7f020241;

		public static final int ic_car = 0x7f020242;

		public static final int ic_car_gray = 0x7f020243;

		public static final int ic_down = 0x7f020244;

		public static final int ic_launcher = 0x7f020245;

		public static final int ic_location = 0x7f020246;

		public static final int ic_location_gray = 0x7f020247;

		public static final int ic_menu_pay = 0x7f020248;

		public static final int ic_plusone_medium_off_client = 0x7f020249;

		public static final int ic_plusone_small_off_client = 0x7f02024a;

		public static final int ic_plusone_standard_off_client = 0x7f02024b;

		public static final int ic_plusone_tall_off_client = 0x7f02024c;

		public static final int ic_today_average_fuel_consumption = 0x7f02024d;

		public static final int ic_today_average_speed = 0x7f02024e;

		public static final int ic_today_credit = 0x7f02024f;

		public static final int ic_today_duration = 0x7f020250;

		public static final int ic_today_mileage = 0x7f020251;

		public static final int ic_up = 0x7f020252;

		public static final int icon_car_setting = 0x7f020253;

		public static final int icon_collect = 0x7f020254;

		public static final int icon_down = 0x7f020255;

		public static final int icon_enter = 0x7f020256;

		public static final int icon_friends = 0x7f020257;

		public static final int icon_groups = 0x7f020258;

		public static final int icon_order = 0x7f020259;

		public static final int icon_report = 0x7f02025a;

		public static final int icon_search_gray = 0x7f02025b;

		public static final int icon_shops = 0x7f02025c;

		public static final int icon_software_setting = 0x7f02025d;

		public static final int icon_up = 0x7f02025e;

		public static final int icon_wifi_setting = 0x7f02025f;

		public static final int im1 = 0x7f020260;

		public static final int im2 = 0x7f020261;

		public static final int im3 = 0x7f020262;

		public static final int im4 = 0x7f020263;

		public static final int im_area_alpha = 0x7f020264;

		public static final int im_area_line = 0x7f020265;

		public static final int im_area_new_bgn = 0x7f020266;

		public static final int im_area_one_normal = 0x7f020267;

		public static final int im_area_one_normaln = 0x7f020268;

		public static final int im_area_one_pressedn = 0x7f020269;

		public static final int im_contact_add = 0x7f02026a;

		public static final int im_folder_back01 = 0x7f02026b;

		public static final int im_folder_back02 = 0x7f02026c;

		public static final int im_folder_doc = 0x7f02026d;

		public static final int im_folder_folder = 0x7f02026e;

		public static final int im_hongbao_nametoname = 0x7f02026f;

		public static final int im_public_logo = 0x7f020270;

		public static final int im_qq_login = 0x7f020271;

		public static final int im_regest_pwd_img = 0x7f020272;

		public static final int im_regest_refresh = 0x7f020273;

		public static final int im_seting_font_select = 0x7f020274;

		public static final int im_seting_font_unselect = 0x7f020275;

		public static final int im_setting_image_green = 0x7f020276;

		public static final int im_setting_image_orange = 0x7f020277;

		public static final int im_setting_yello = 0x7f020278;

		public static final int im_sina_login = 0x7f020279;

		public static final int im_tech_sign = 0x7f02027a;

		public static final int im_weixi_login = 0x7f02027b;

		public static final int image_head_btn_bg = 0x7f02027c;

		public static final int image_head_share_bg = 0x7f02027d;

		public static final int image_head_share_selected_bg = 0x7f02027e;

		public static final int img_delete = 0x7f02027f;

		public static final int img_orientation = 0x7f020280;

		public static final int img_orientation_realtime_track = 0x7f020281;

		public static final int index_expert_diagnosis = 0x7f020282;

		public static final int index_self_detection = 0x7f020283;

		public static final int index_temperature_icon = 0x7f020284;

		public static final int index_walk_icon = 0x7f020285;

		public static final int index_weather_icon = 0x7f020286;

		public static final int input_bg = 0x7f020287;

		public static final int item_number_bg = 0x7f020288;

		public static final int jiqiaojiaoliu = 0x7f020289;

		public static final int line_view = 0x7f02028a;

		public static final int list_view_bg = 0x7f02028b;

		public static final int list_view_bottom = 0x7f02028c;

		public static final int list_view_bottom_pressed = 0x7f02028d;

		public static final int list_view_bottom_selector = 0x7f02028e;

		public static final int list_view_center = 0x7f02028f;

		public static final int list_view_center_pressed = 0x7f020290;

		public static final int list_view_center_selector = 0x7f020291;

		public static final int list_view_full = 0x7f020292;

		public static final int list_view_full_pressed = 0x7f020293;

		public static final int list_view_full_selector = 0x7f020294;

		public static final int list_view_top = 0x7f020295;

		public static final int list_view_top_pressed = 0x7f020296;

		public static final int list_view_top_selector = 0x7f020297;

		public static final int little_help_noti_white = 0x7f020298;

		public static final int loading_01 = 0x7f020299;

		public static final int loading_02 = 0x7f02029a;

		public static final int loading_03 = 0x7f02029b;

		public static final int loading_04 = 0x7f02029c;

		public static final int loading_05 = 0x7f02029d;

		public static final int loading_06 = 0x7f02029e;

		public static final int loading_07 = 0x7f02029f;

		public static final int loading_08 = 0x7f0202a0;

		public static final int loading_09 = 0x7f0202a1;

		public static final int loading_10 = 0x7f0202a2;

		public static final int loading_11 = 0x7f0202a3;

		public static final int loading_12 = 0x7f0202a4;

		public static final int login_del_img = 0x7f0202a5;

		public static final int login_paw_image = 0x7f0202a6;

		public static final int login_username_image = 0x7f0202a7;

		public static final int lovely_picture_80 = 0x7f0202a8;

		public static final int maintenance_collapse = 0x7f0202a9;

		public static final int maintenance_expansion = 0x7f0202aa;

		public static final int maintenance_small_check_box = 0x7f0202ab;

		public static final int maintenance_small_check_box_checked = 0x7f0202ac;

		public static final int maintenance_solved = 0x7f0202ad;

		public static final int map_amplify_land = 0x7f0202ae;

		public static final int map_big_icon = 0x7f0202af;

		public static final int map_dash_board = 0x7f0202b0;

		public static final int map_deflate_land = 0x7f0202b1;

		public static final int map_findcar_icon = 0x7f0202b2;

		public static final int map_icon = 0x7f0202b3;

		public static final int map_icon_bg2 = 0x7f0202b4;

		public static final int map_life_foot_icon = 0x7f0202b5;

		public static final int map_line_blue = 0x7f0202b6;

		public static final int map_line_green = 0x7f0202b7;

		public static final int map_line_orienge = 0x7f0202b8;

		public static final int map_list_item_bg = 0x7f0202b9;

		public static final int map_logo = 0x7f0202ba;

		public static final int map_logo_in = 0x7f0202bb;

		public static final int map_my_car = 0x7f0202bc;

		public static final int map_my_car_offline = 0x7f0202bd;

		public static final int map_nav_drive = 0x7f0202be;

		public static final int map_nav_walk = 0x7f0202bf;

		public static final int map_navigation = 0x7f0202c0;

		public static final int map_nearby = 0x7f0202c1;

		public static final int map_nearby_close = 0x7f0202c2;

		public static final int map_nearby_open = 0x7f0202c3;

		public static final int map_north = 0x7f0202c4;

		public static final int map_oil = 0x7f0202c5;

		public static final int map_pause = 0x7f0202c6;

		public static final int map_pause_enable = 0x7f0202c7;

		public static final int map_pause_select = 0x7f0202c8;

		public static final int map_play = 0x7f0202c9;

		public static final int map_play_back = 0x7f0202ca;

		public static final int map_play_back_enable = 0x7f0202cb;

		public static final int map_play_back_select = 0x7f0202cc;

		public static final int map_play_enable = 0x7f0202cd;

		public static final int map_play_fast = 0x7f0202ce;

		public static final int map_play_fast_enable = 0x7f0202cf;

		public static final int map_play_fast_select = 0x7f0202d0;

		public static final int map_play_flag = 0x7f0202d1;

		public static final int map_play_select = 0x7f0202d2;

		public static final int map_poin = 0x7f0202d3;

		public static final int map_poin_land = 0x7f0202d4;

		public static final int map_point_gree = 0x7f0202d5;

		public static final int map_record_list_end = 0x7f0202d6;

		public static final int map_record_list_start = 0x7f0202d7;

		public static final int map_record_start = 0x7f0202d8;

		public static final int map_record_stop = 0x7f0202d9;

		public static final int map_route_speed = 0x7f0202da;

		public static final int map_small_icon = 0x7f0202db;

		public static final int map_stop = 0x7f0202dc;

		public static final int map_stop_share_down = 0x7f0202dd;

		public static final int map_track_down_land = 0x7f0202de;

		public static final int map_track_up = 0x7f0202df;

		public static final int map_track_up_land = 0x7f0202e0;

		public static final int map_traffic_close = 0x7f0202e1;

		public static final int map_traffic_close_land = 0x7f0202e2;

		public static final int map_traffic_open = 0x7f0202e3;

		public static final int map_trip_play_black_bg = 0x7f0202e4;

		public static final int matain_pull_down = 0x7f0202e5;

		public static final int me_share_out = 0x7f0202e6;

		public static final int media_shadow_bg = 0x7f0202e7;

		public static final int message_main = 0x7f0202e8;

		public static final int message_main_select = 0x7f0202e9;

		public static final int message_posi_navigation = 0x7f0202ea;

		public static final int message_posi_navigation_seller = 0x7f0202eb;

		public static final int mine_golo_img_red = 0x7f0202ec;

		public static final int mine_golo_red = 0x7f0202ed;

		public static final int mine_main = 0x7f0202ee;

		public static final int mine_main_select = 0x7f0202ef;

		public static final int mode_face2 = 0x7f0202f0;

		public static final int mode_file = 0x7f0202f1;

		public static final int mode_picture = 0x7f0202f2;

		public static final int mode_place = 0x7f0202f3;

		public static final int mode_video = 0x7f0202f4;

		public static final int mon_share_message = 0x7f0202f5;

		public static final int mon_share_message_land = 0x7f0202f6;

		public static final int mon_share_plan_route_land = 0x7f0202f7;

		public static final int mon_share_speed_bg = 0x7f0202f8;

		public static final int mon_talkback1 = 0x7f0202f9;

		public static final int mon_talkback2 = 0x7f0202fa;

		public static final int mon_talkback3 = 0x7f0202fb;

		public static final int mon_talkback4 = 0x7f0202fc;

		public static final int mon_track_usr_info_bg = 0x7f0202fd;

		public static final int monitor_accelerator_close = 0x7f0202fe;

		public static final int monitor_accelerator_nosup = 0x7f0202ff;

		public static final int monitor_accelerator_open = 0x7f020300;

		public static final int monitor_air_conditon_close = 0x7f020301;

		public static final int monitor_air_conditon_nosup = 0x7f020302;

		public static final int monitor_air_conditon_open = 0x7f020303;

		public static final int monitor_bg = 0x7f020304;

		public static final int monitor_brake_close = 0x7f020305;

		public static final int monitor_brake_nosup = 0x7f020306;

		public static final int monitor_brake_open = 0x7f020307;

		public static final int monitor_car_locked_close = 0x7f020308;

		public static final int monitor_car_locked_nosup = 0x7f020309;

		public static final int monitor_car_locked_open = 0x7f02030a;

		public static final int monitor_car_small_lamp_close = 0x7f02030b;

		public static final int monitor_car_small_lamp_nosup = 0x7f02030c;

		public static final int monitor_car_small_lamp_open = 0x7f02030d;

		public static final int monitor_dipped_headlight_close = 0x7f02030e;

		public static final int monitor_dipped_headlight_nosup = 0x7f02030f;

		public static final int monitor_dipped_headlight_open = 0x7f020310;

		public static final int monitor_fog_lamp_close = 0x7f020311;

		public static final int monitor_fog_lamp_nosup = 0x7f020312;

		public static final int monitor_fog_lamp_open = 0x7f020313;

		public static final int monitor_gears_close = 0x7f020314;

		public static final int monitor_gears_d = 0x7f020315;

		public static final int monitor_gears_n = 0x7f020316;

		public static final int monitor_gears_nosup = 0x7f020317;

		public static final int monitor_gears_p = 0x7f020318;

		public static final int monitor_gears_r = 0x7f020319;

		public static final int monitor_hazard_lamp_close = 0x7f02031a;

		public static final int monitor_hazard_lamp_nosup = 0x7f02031b;

		public static final int monitor_hazard_lamp_open = 0x7f02031c;

		public static final int monitor_high_beam_close = 0x7f02031d;

		public static final int monitor_high_beam_nosup = 0x7f02031e;

		public static final int monitor_high_beam_open = 0x7f02031f;

		public static final int monitor_left_turn_signal_close = 0x7f020320;

		public static final int monitor_left_turn_signal_nosup = 0x7f020321;

		public static final int monitor_left_turn_signal_open = 0x7f020322;

		public static final int monitor_mileage_background = 0x7f020323;

		public static final int monitor_needle_one = 0x7f020324;

		public static final int monitor_needle_three = 0x7f020325;

		public static final int monitor_needle_two = 0x7f020326;

		public static final int monitor_oil_remail_bg = 0x7f020327;

		public static final int monitor_parking_close = 0x7f020328;

		public static final int monitor_parking_nosup = 0x7f020329;

		public static final int monitor_parking_open = 0x7f02032a;

		public static final int monitor_right_turn_signal_close = 0x7f02032b;

		public static final int monitor_right_turn_signal_nosup = 0x7f02032c;

		public static final int monitor_right_turn_signal_open = 0x7f02032d;

		public static final int monitor_rotate_background = 0x7f02032e;

		public static final int monitor_rotate_background_bg = 0x7f02032f;

		public static final int monitor_rotate_background_bg_1 = 0x7f020330;

		public static final int monitor_seat_belt_close = 0x7f020331;

		public static final int monitor_seat_belt_nosup = 0x7f020332;

		public static final int monitor_seat_belt_open = 0x7f020333;

		public static final int monitor_share = 0x7f020334;

		public static final int monitor_share_land = 0x7f020335;

		public static final int monitor_share_stop = 0x7f020336;

		public static final int monitor_share_stop_down_land = 0x7f020337;

		public static final int monitor_share_stop_land = 0x7f020338;

		public static final int monitor_speed_background = 0x7f020339;

		public static final int monitor_speed_background_bg = 0x7f02033a;

		public static final int monitor_speed_background_bg_1 = 0x7f02033b;

		public static final int monitor_status_car_backdoor_bg = 0x7f02033c;

		public static final int monitor_status_car_door_left = 0x7f02033d;

		public static final int monitor_status_car_door_right = 0x7f02033e;

		public static final int monitor_status_cardoor_bg = 0x7f02033f;

		public static final int monitor_status_rotate_icon = 0x7f020340;

		public static final int monitor_status_speed_icon = 0x7f020341;

		public static final int monitor_temp_background = 0x7f020342;

		public static final int monitor_temp_background_bg = 0x7f020343;

		public static final int monitor_temp_background_bg_1 = 0x7f020344;

		public static final int monitor_trouble_light_close = 0x7f020345;

		public static final int monitor_trouble_light_nosup = 0x7f020346;

		public static final int monitor_trouble_light_open = 0x7f020347;

		public static final int monitor_windscreen_wiper_close = 0x7f020348;

		public static final int monitor_windscreen_wiper_nosup = 0x7f020349;

		public static final int monitor_windscreen_wiper_open = 0x7f02034a;

		public static final int more_pop_bg = 0x7f02034b;

		public static final int msg_btn_bg = 0x7f02034c;

		public static final int mulit_dialog_btn = 0x7f02034d;

		public static final int my_amount = 0x7f02034e;

		public static final int my_apply = 0x7f02034f;

		public static final int my_create = 0x7f020350;

		public static final int my_orders_ico = 0x7f020351;

		public static final int mycar_position_off = 0x7f020352;

		public static final int mycar_position_on = 0x7f020353;

		public static final int myposition = 0x7f020354;
		/** Nation flag icon-AED */
		public static final int national_flag_aed = 0x7f020355;
		/** Nation flag icon-AUD */
		public static final int national_flag_aud = 0x7f020356;
		/** Nation flag icon-BHD */
		public static final int national_flag_bhd = 0x7f020357;
		/** Nation flag icon-BRL */
		public static final int national_flag_brl = 0x7f020358;
		/** Nation flag icon-BWP */
		public static final int national_flag_bwp = 0x7f020359;
		/** Nation flag icon-CAD */
		public static final int national_flag_cad = 0x7f02035a;
		/** Nation flag icon-CHF */
		public static final int national_flag_chf = 0x7f02035b;
		/** Nation flag icon-CLP */
		public static final int national_flag_clp = 0x7f02035c;
		/** Nation flag icon-CZK */
		public static final int national_flag_czk = 0x7f02035d;
		/** Nation flag icon-DKK */
		public static final int national_flag_dkk = 0x7f02035e;
		/** Nation flag icon-DZD */
		public static final int national_flag_dzd = 0x7f02035f;
		/** Nation flag icon-EGP */
		public static final int national_flag_egp = 0x7f020360;
		/** Nation flag icon-EUR */
		public static final int national_flag_eur = 0x7f020361;
		/** Nation flag icon-GBP */
		public static final int national_flag_gbp = 0x7f020362;
		/** Nation flag icon-HKD */
		public static final int national_flag_hkd = 0x7f020363;
		/** Nation flag icon-HUF */
		public static final int national_flag_huf = 0x7f020364;
		/** Nation flag icon-IDR */
		public static final int national_flag_idr = 0x7f020365;
		/** Nation flag icon-INR */
		public static final int national_flag_inr = 0x7f020366;
		/** Nation flag icon-ISK */
		public static final int national_flag_isk = 0x7f020367;
		/** Nation flag icon-JOD */
		public static final int national_flag_jod = 0x7f020368;
		/** Nation flag icon-JPY */
		public static final int national_flag_jpy = 0x7f020369;
		/** Nation flag icon-KRW */
		public static final int national_flag_krw = 0x7f02036a;
		/** Nation flag icon-KWD */
		public static final int national_flag_kwd = 0x7f02036b;
		/** Nation flag icon-LBP */
		public static final int national_flag_lbp = 0x7f02036c;
		/** Nation flag icon-MXN */
		public static final int national_flag_mxn = 0x7f02036d;
		/** Nation flag icon-MYR */
		public static final int national_flag_myr = 0x7f02036e;
		/** Nation flag icon-NOK */
		public static final int national_flag_nok = 0x7f02036f;
		/** Nation flag icon-NZD */
		public static final int national_flag_nzd = 0x7f020370;
		/** Nation flag icon-OMR */
		public static final int national_flag_omr = 0x7f020371;
		/** Nation flag icon-PLN */
		public static final int national_flag_pln = 0x7f020372;
		/** Nation flag icon-QAR */
		public static final int national_flag_qar = 0x7f020373;
		/** Nation flag icon-RUB */
		public static final int national_flag_rub = 0x7f020374;
		/** Nation flag icon-SAR */
		public static final int national_flag_sar = 0x7f020375;
		/** Nation flag icon-SEK */
		public static final int national_flag_sek = 0x7f020376;
		/** Nation flag icon-SGD */
		public static final int national_flag_sgd = 0x7f020377;
		/** Nation flag icon-THB */
		public static final int national_flag_thb = 0x7f020378;
		/** Nation flag icon-TWD */
		public static final int national_flag_twd = 0x7f020379;
		/** Nation flag icon-ZAR */
		public static final int national_flag_zar = 0x7f02037a;

		public static final int nearby_reservation = 0x7f02037b;

		public static final int new_friends = 0x7f02037c;

		public static final int no_check = 0x7f02037d;

		public static final int no_support = 0x7f02037e;

		public static final int no_support_selector = 0x7f02037f;

		public static final int nofindnearby_artificer = 0x7f020380;

		public static final int nofindnearby_car = 0x7f020381;

		public static final int nofindnearby_user = 0x7f020382;

		public static final int one_to_one = 0x7f020383;

		public static final int open = 0x7f020384;

		public static final int orange_box = 0x7f020385;

		public static final int orange_btn_selector = 0x7f020386;

		public static final int orange_selector = 0x7f020387;

		public static final int order_btn_nofocus_bg = 0x7f020388;

		public static final int order_code_bt_2x = 0x7f020389;

		public static final int order_default_img = 0x7f02038a;

		public static final int order_detail_code_kuang = 0x7f02038b;

		public static final int order_detail_code_logo = 0x7f02038c;

		public static final int order_detail_code_logo_gray = 0x7f02038d;

		public static final int order_detail_status2_no_server_2x = 0x7f02038e;

		public static final int order_evalute_add_img_btn = 0x7f02038f;

		public static final int order_jujue_flag = 0x7f020390;

		public static final int order_list_item_bg = 0x7f020391;

		public static final int order_pay_alipay_btn = 0x7f020392;

		public static final int order_pay_paypal_btn = 0x7f020393;

		public static final int order_pay_union_btn = 0x7f020394;

		public static final int order_pay_web_btn = 0x7f020395;

		public static final int order_set_introduction_image = 0x7f020396;

		public static final int order_shixiao_flag = 0x7f020397;

		public static final int other_share_in = 0x7f020398;

		public static final int over_user_head_grab = 0x7f020399;

		public static final int over_user_head_publish = 0x7f02039a;

		public static final int page_pageindicator = 0x7f02039b;

		public static final int path_planning = 0x7f02039c;

		public static final int path_planning_white = 0x7f02039d;

		public static final int pay_choice_bg = 0x7f02039e;

		public static final int people_talk = 0x7f02039f;

		public static final int play_chaosu = 0x7f0203a0;

		public static final int play_chaosu_icon = 0x7f0203a1;

		public static final int play_cold_gaosu = 0x7f0203a2;

		public static final int play_cold_gaosu_icon = 0x7f0203a3;

		public static final int play_daisu = 0x7f0203a4;

		public static final int play_daisu_icon = 0x7f0203a5;

		public static final int play_handbrake = 0x7f0203a6;

		public static final int play_handbrake_icon = 0x7f0203a7;

		public static final int play_jijiansu = 0x7f0203a8;

		public static final int play_jijiansu_icon = 0x7f0203a9;

		public static final int play_jijiasu = 0x7f0203aa;

		public static final int play_jijiasu_icon = 0x7f0203ab;

		public static final int play_jijiayou = 0x7f0203ac;

		public static final int play_jijiayou_icon = 0x7f0203ad;

		public static final int play_kong_dang = 0x7f0203ae;

		public static final int play_kong_dang_icon = 0x7f0203af;

	}

}
