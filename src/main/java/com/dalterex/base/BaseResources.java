/*
 * Re-exports resource ids of this package's R class under nested classes named like R's own (id,
 * string, layout, styleable, color, drawable, dimen, style, anim), plus a second id group named
 * ids. A reference then reads BaseResources.id.x where it would read R.id.x. R resolves to
 * com.dalterex.base.R because the file imports nothing. No class here holds state or can be
 * instantiated; every member is a static final field assigned from the R field of the same name,
 * and each group is kept in name order.
 */
package com.dalterex.base;

/**
 * Aliases of the base module's R constants under the names its code uses; each field is the
 * R constant of the same name.
 */
public final class BaseResources {

    /**
     * The private constructor keeps the holder from being instantiated; every nested class repeats
     * the pattern.
     */
    private BaseResources() {
    }

    /** View ids (R.id). */
    public static final class id {

        private id() {
        }

        /**
         * Each field is final and assigned from R, so it is a compile-time constant, usable as a
         * switch case label, only if the R field it copies is one; otherwise its value is read
         * when this nested class is initialized.
         */
        public static final int battery_warn_txt = R.id.battery_warn_txt;
        public static final int btn_close_dialog = R.id.btn_close_dialog;
        public static final int btn_layout = R.id.btn_layout;
        public static final int cb_no_reminders = R.id.cb_no_reminders;
        public static final int cl_preview_container = R.id.cl_preview_container;
        public static final int des_hit = R.id.des_hit;
        public static final int des_title = R.id.des_title;
        public static final int dev_cancel_btn = R.id.dev_cancel_btn;
        public static final int dev_connect_btn = R.id.dev_connect_btn;
        public static final int dev_model_logo = R.id.dev_model_logo;
        public static final int dialog_content = R.id.dialog_content;
        public static final int down_file_status_text = R.id.down_file_status_text;
        public static final int down_progress_des = R.id.down_progress_des;
        public static final int et_verify_code = R.id.et_verify_code;
        public static final int first_btn = R.id.first_btn;
        public static final int head_des_layout = R.id.head_des_layout;
        public static final int hint_text = R.id.hint_text;
        public static final int hor_line = R.id.hor_line;
        public static final int info_text = R.id.info_text;
        public static final int input_edit = R.id.input_edit;
        public static final int iv_activity_cover = R.id.iv_activity_cover;
        public static final int iv_banner = R.id.iv_banner;
        public static final int iv_common_back = R.id.iv_common_back;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_play_pause = R.id.iv_play_pause;
        public static final int iv_select_tag = R.id.iv_select_tag;
        public static final int ll_player_progress_layout = R.id.ll_player_progress_layout;
        public static final int ll_surfaceView = R.id.ll_surfaceView;
        /**
         * The values are view ids to pass to findViewById; they name views in layouts and hold no
         * view themselves.
         */
        public static final int loading = R.id.loading;
        public static final int msg_text = R.id.msg_text;
        /**
         * Also present in ids; both copy R.id.progress, so BaseResources.id.progress and
         * BaseResources.ids.progress are equal and find the same view.
         */
        public static final int progress = R.id.progress;
        public static final int progressBar = R.id.progressBar;
        public static final int progress_desc = R.id.progress_desc;
        public static final int progress_title = R.id.progress_title;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rl_alipay = R.id.rl_alipay;
        public static final int rl_google_play = R.id.rl_google_play;
        public static final int rl_wxpay = R.id.rl_wxpay;
        public static final int rv_bubble_linear = R.id.rv_bubble_linear;
        public static final int second_btn = R.id.second_btn;
        /**
         * Also in ids, copied from the same R.id field, so both names give one value.
         */
        public static final int seekbar = R.id.seekbar;
        public static final int surfaceView = R.id.surfaceView;
        public static final int table_botton = R.id.table_botton;
        public static final int table_hint = R.id.table_hint;
        public static final int table_label_value_root_ll = R.id.table_label_value_root_ll;
        public static final int table_lable = R.id.table_lable;
        public static final int table_lable_ll = R.id.table_lable_ll;
        public static final int table_option = R.id.table_option;
        public static final int table_range = R.id.table_range;
        public static final int table_switch = R.id.table_switch;
        public static final int table_text = R.id.table_text;
        public static final int table_value_ll = R.id.table_value_ll;
        /**
         * Shared with ids in the same way as progress and seekbar.
         */
        public static final int text = R.id.text;
        public static final int tv_add_new_dev = R.id.tv_add_new_dev;
        public static final int tv_add_new_dev_line = R.id.tv_add_new_dev_line;
        public static final int tv_another_dev = R.id.tv_another_dev;
        public static final int tv_another_dev_line = R.id.tv_another_dev_line;
        public static final int tv_bubble_item_name = R.id.tv_bubble_item_name;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_cause = R.id.tv_cause;
        public static final int tv_code_hint = R.id.tv_code_hint;
        public static final int tv_common_title = R.id.tv_common_title;
        public static final int tv_current_time = R.id.tv_current_time;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_pkname = R.id.tv_pkname;
        public static final int tv_pkwarn = R.id.tv_pkwarn;
        public static final int tv_play_screen_switch = R.id.tv_play_screen_switch;
        public static final int tv_play_speed = R.id.tv_play_speed;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_receive_tips_content = R.id.tv_receive_tips_content;
        public static final int tv_receive_tips_title = R.id.tv_receive_tips_title;
        public static final int tv_reverify = R.id.tv_reverify;
        public static final int tv_speed = R.id.tv_speed;
        /**
         * The seven tv_speed_ entries here match the seven in ids one for one, each pair equal
         * because both copy the same R.id field.
         */
        public static final int tv_speed_100 = R.id.tv_speed_100;
        public static final int tv_speed_200 = R.id.tv_speed_200;
        public static final int tv_speed_25 = R.id.tv_speed_25;
        public static final int tv_speed_300 = R.id.tv_speed_300;
        public static final int tv_speed_400 = R.id.tv_speed_400;
        public static final int tv_speed_50 = R.id.tv_speed_50;
        public static final int tv_speed_75 = R.id.tv_speed_75;
        /**
         * tv_title is likewise in both groups with one value.
         */
        public static final int tv_title = R.id.tv_title;
        public static final int tv_total_time = R.id.tv_total_time;
        public static final int tv_wifi = R.id.tv_wifi;
        public static final int vc_view = R.id.vc_view;
        public static final int version_download_listview = R.id.version_download_listview;
        public static final int version_file_size = R.id.version_file_size;
        public static final int version_title = R.id.version_title;
        public static final int video_play_ctrl_view = R.id.video_play_ctrl_view;
        /**
         * A new id goes in by name order, and one wanted under both id and ids must be added to
         * each.
         */
        public static final int wait_progress = R.id.wait_progress;
    }

    /** View ids (R.id), the name some callers use. */
    public static final class ids {

        private ids() {
        }

        /**
         * A second set of R.id values. It overlaps id on progress, seekbar, text, tv_speed, the
         * tv_speed_ entries and tv_title, and those fields are equal to their counterparts.
         */
        public static final int cl_crop_container = R.id.cl_crop_container;
        public static final int crop_seek_bar = R.id.crop_seek_bar;
        public static final int fl_loading_contain = R.id.fl_loading_contain;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_img_1 = R.id.iv_img_1;
        public static final int iv_img_2 = R.id.iv_img_2;
        public static final int iv_img_3 = R.id.iv_img_3;
        public static final int iv_img_logo = R.id.iv_img_logo;
        public static final int iv_panel_cancel = R.id.iv_panel_cancel;
        public static final int iv_panel_download = R.id.iv_panel_download;
        public static final int iv_pause_video = R.id.iv_pause_video;
        public static final int iv_rotate = R.id.iv_rotate;
        public static final int iv_save = R.id.iv_save;
        public static final int iv_stick = R.id.iv_stick;
        public static final int iv_vip = R.id.iv_vip;
        public static final int progress = R.id.progress;
        public static final int scale_point = R.id.scale_point;
        public static final int scale_text = R.id.scale_text;
        public static final int seekbar = R.id.seekbar;
        public static final int text = R.id.text;
        public static final int tv_crop_limit = R.id.tv_crop_limit;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_end_sec = R.id.tv_end_sec;
        public static final int tv_speed = R.id.tv_speed;
        public static final int tv_speed_100 = R.id.tv_speed_100;
        public static final int tv_speed_200 = R.id.tv_speed_200;
        public static final int tv_speed_25 = R.id.tv_speed_25;
        public static final int tv_speed_300 = R.id.tv_speed_300;
        public static final int tv_speed_400 = R.id.tv_speed_400;
        public static final int tv_speed_50 = R.id.tv_speed_50;
        public static final int tv_speed_75 = R.id.tv_speed_75;
        public static final int tv_start_sec = R.id.tv_start_sec;
        public static final int tv_sub_desc = R.id.tv_sub_desc;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_video_end_sec = R.id.tv_video_end_sec;
        public static final int tv_video_start_sec = R.id.tv_video_start_sec;
        public static final int tv_view_later = R.id.tv_view_later;
    }

    /** Strings (R.string). */
    public static final class string {

        private string() {
        }

        /**
         * Each value is a string resource id, not the text; Context.getString or
         * Resources.getString turns it into the text for the current locale.
         */
        public static final int album_file_download_status_failed = R.string.album_file_download_status_failed;
        public static final int album_msg_select_zero = R.string.album_msg_select_zero;
        public static final int comm_btn_cancel = R.string.comm_btn_cancel;
        public static final int comm_btn_confirm = R.string.comm_btn_confirm;
        public static final int comm_btn_goto_setting = R.string.comm_btn_goto_setting;
        public static final int comm_btn_iknown = R.string.comm_btn_iknown;
        public static final int comm_btn_next_step = R.string.comm_btn_next_step;
        public static final int comm_msg_uninstalled = R.string.comm_msg_uninstalled;
        public static final int comm_unsupport = R.string.comm_unsupport;
        public static final int devnet_msg_internet_error = R.string.devnet_msg_internet_error;
        public static final int dlg_connect_another_wifi = R.string.dlg_connect_another_wifi;
        public static final int lable_me_help = R.string.lable_me_help;
        /**
         * Like every entry here, only an id: whatever the resource holds is read at the call that
         * resolves it.
         */
        public static final int link_help = R.string.link_help;
        public static final int local_album_image = R.string.local_album_image;
        public static final int local_album_video = R.string.local_album_video;
        public static final int menu_sd_list = R.string.menu_sd_list;
        public static final int msgmgr_msg_notify_permission = R.string.msgmgr_msg_notify_permission;
        public static final int network_conn_first = R.string.network_conn_first;
        public static final int permission_fine_bluetooth_hit = R.string.permission_fine_bluetooth_hit;
        public static final int permission_fine_camera_hit = R.string.permission_fine_camera_hit;
        public static final int permission_fine_location_hit = R.string.permission_fine_location_hit;
        public static final int permission_storage_hit = R.string.permission_storage_hit;
        /**
         * Eight sport_direc_ entries follow in name order, each its own resource id.
         */
        public static final int sport_direc_east_front = R.string.sport_direc_east_front;
        public static final int sport_direc_east_north = R.string.sport_direc_east_north;
        public static final int sport_direc_east_south = R.string.sport_direc_east_south;
        public static final int sport_direc_north_front = R.string.sport_direc_north_front;
        public static final int sport_direc_south_front = R.string.sport_direc_south_front;
        public static final int sport_direc_west_front = R.string.sport_direc_west_front;
        public static final int sport_direc_west_north = R.string.sport_direc_west_north;
        public static final int sport_direc_west_south = R.string.sport_direc_west_south;
        public static final int status_bar_black = R.string.status_bar_black;
        public static final int tips_denied_permission_go_to_setting = R.string.tips_denied_permission_go_to_setting;
        public static final int tips_permission_from_gps_record = R.string.tips_permission_from_gps_record;
        public static final int tips_virtual_not_support_return = R.string.tips_virtual_not_support_return;
        public static final int title_add_music = R.string.title_add_music;
        public static final int title_data_tpl = R.string.title_data_tpl;
        public static final int update_des_download_progress = R.string.update_des_download_progress;
        public static final int update_msg_check_new_version = R.string.update_msg_check_new_version;
        public static final int update_msg_current_new_version = R.string.update_msg_current_new_version;
        public static final int update_title_version_info = R.string.update_title_version_info;
    }

    /** Layouts (R.layout). */
    public static final class layout {

        private layout() {
        }

        /**
         * Layout resource ids for LayoutInflater.inflate or setContentView; the value only names
         * the layout, and inflation happens at that call.
         */
        public static final int common_empty_page = R.layout.common_empty_page;
        public static final int common_error = R.layout.common_error;
        public static final int common_loading = R.layout.common_loading;
        public static final int dialog_bottom_connect_error_layout = R.layout.dialog_bottom_connect_error_layout;
        public static final int dialog_bottom_payment_layout = R.layout.dialog_bottom_payment_layout;
        public static final int dialog_bottom_select_item = R.layout.dialog_bottom_select_item;
        public static final int dialog_bottom_select_layout = R.layout.dialog_bottom_select_layout;
        public static final int dialog_common_activity = R.layout.dialog_common_activity;
        public static final int dialog_progress_operate_layout = R.layout.dialog_progress_operate_layout;
        public static final int dialog_update_app_layout = R.layout.dialog_update_app_layout;
        public static final int dialog_update_dev_download_item_layout = R.layout.dialog_update_dev_download_item_layout;
        public static final int dialog_update_dev_download_layout = R.layout.dialog_update_dev_download_layout;
        public static final int dialog_view_1bt = R.layout.dialog_view_1bt;
        public static final int dialog_view_2bt = R.layout.dialog_view_2bt;
        public static final int dialog_view_input_2bt = R.layout.dialog_view_input_2bt;
        public static final int dialog_view_no_remind_2bt = R.layout.dialog_view_no_remind_2bt;
        public static final int item_bubble_linear = R.layout.item_bubble_linear;
        public static final int item_common_banner = R.layout.item_common_banner;
        public static final int item_common_image = R.layout.item_common_image;
        public static final int item_common_play_video = R.layout.item_common_play_video;
        public static final int layout_bubble_linear = R.layout.layout_bubble_linear;
        public static final int layout_common_title_back = R.layout.layout_common_title_back;
        public static final int layout_common_title_back_dark = R.layout.layout_common_title_back_dark;
        public static final int layout_common_video_play = R.layout.layout_common_video_play;
        public static final int layout_stick_controller = R.layout.layout_stick_controller;
        public static final int popup_ai_edit_loading = R.layout.popup_ai_edit_loading;
        public static final int popup_ai_make_same_loading = R.layout.popup_ai_make_same_loading;
        public static final int popup_bottom_remote_video_crop = R.layout.popup_bottom_remote_video_crop;
        public static final int popup_image_viewer = R.layout.popup_image_viewer;
        public static final int video_modify_speed_layout = R.layout.video_modify_speed_layout;
        public static final int widget_ball_waiting_loading = R.layout.widget_ball_waiting_loading;
        public static final int widget_common_play_controller_layout = R.layout.widget_common_play_controller_layout;
        public static final int widget_dialog_msg = R.layout.widget_dialog_msg;
        public static final int widget_verify_code_layout = R.layout.widget_verify_code_layout;
        public static final int widget_verify_code_text_layout = R.layout.widget_verify_code_text_layout;
        public static final int widget_waiting_loading = R.layout.widget_waiting_loading;
    }

    /** Styleable attribute arrays and their indexes (R.styleable). */
    public static final class styleable {

        private styleable() {
        }

        /**
         * Holds the same array object as R.styleable.BottomNumberEditText, not a copy, since only
         * the reference is assigned; an element written through either name shows through the
         * other.
         */
        public static final int[] BottomNumberEditText = R.styleable.BottomNumberEditText;
        /**
         * An index into the BottomNumberEditText array, meaningful only for a TypedArray obtained
         * with that array, where it selects the android:maxLength value, as in
         * getInt(BottomNumberEditText_android_maxLength, fallback).
         */
        public static final int BottomNumberEditText_android_maxLength = R.styleable.BottomNumberEditText_android_maxLength;
        public static final int BottomNumberEditText_bn_position = R.styleable.BottomNumberEditText_bn_position;
        public static final int BottomNumberEditText_bn_text_color = R.styleable.BottomNumberEditText_bn_text_color;
        public static final int BottomNumberEditText_bn_text_size = R.styleable.BottomNumberEditText_bn_text_size;
        /**
         * The ConfigTableGroup array, shared with R like the one above; the six index fields after
         * it point into it.
         */
        public static final int[] ConfigTableGroup = R.styleable.ConfigTableGroup;
        public static final int ConfigTableGroup_groupLineColor = R.styleable.ConfigTableGroup_groupLineColor;
        public static final int ConfigTableGroup_groupLineSize = R.styleable.ConfigTableGroup_groupLineSize;
        public static final int ConfigTableGroup_groupName = R.styleable.ConfigTableGroup_groupName;
        public static final int ConfigTableGroup_groupNameColor = R.styleable.ConfigTableGroup_groupNameColor;
        public static final int ConfigTableGroup_groupNameHeight = R.styleable.ConfigTableGroup_groupNameHeight;
        public static final int ConfigTableGroup_groupNameSize = R.styleable.ConfigTableGroup_groupNameSize;
        /**
         * The ConfigTableView array, shared with R; the index fields down to
         * ConfigTableView_tableType apply only to a TypedArray obtained with it.
         */
        public static final int[] ConfigTableView = R.styleable.ConfigTableView;
        public static final int ConfigTableView_seekbarLeftIcon = R.styleable.ConfigTableView_seekbarLeftIcon;
        /**
         * Copies the R field of exactly this name, so renaming it on one side alone stops the
         * build.
         */
        public static final int ConfigTableView_seekbarRigjtIcon = R.styleable.ConfigTableView_seekbarRigjtIcon;
        public static final int ConfigTableView_tableHint = R.styleable.ConfigTableView_tableHint;
        public static final int ConfigTableView_tableHintColor = R.styleable.ConfigTableView_tableHintColor;
        public static final int ConfigTableView_tableHintSize = R.styleable.ConfigTableView_tableHintSize;
        public static final int ConfigTableView_tableIcon = R.styleable.ConfigTableView_tableIcon;
        public static final int ConfigTableView_tableIconSize = R.styleable.ConfigTableView_tableIconSize;
        public static final int ConfigTableView_tableLineColor = R.styleable.ConfigTableView_tableLineColor;
        public static final int ConfigTableView_tableLineGravity = R.styleable.ConfigTableView_tableLineGravity;
        public static final int ConfigTableView_tableLineSize = R.styleable.ConfigTableView_tableLineSize;
        public static final int ConfigTableView_tableLineStyle = R.styleable.ConfigTableView_tableLineStyle;
        public static final int ConfigTableView_tableName = R.styleable.ConfigTableView_tableName;
        public static final int ConfigTableView_tableNameColor = R.styleable.ConfigTableView_tableNameColor;
        public static final int ConfigTableView_tableNameSize = R.styleable.ConfigTableView_tableNameSize;
        public static final int ConfigTableView_tableNextIcon = R.styleable.ConfigTableView_tableNextIcon;
        public static final int ConfigTableView_tableSwitchStatus = R.styleable.ConfigTableView_tableSwitchStatus;
        public static final int ConfigTableView_tableText = R.styleable.ConfigTableView_tableText;
        public static final int ConfigTableView_tableTextColor = R.styleable.ConfigTableView_tableTextColor;
        public static final int ConfigTableView_tableTextSize = R.styleable.ConfigTableView_tableTextSize;
        public static final int ConfigTableView_tableType = R.styleable.ConfigTableView_tableType;
        /**
         * The RoundNumbersIndicatorView array, shared with R; the four ri indexes below point into
         * it.
         */
        public static final int[] RoundNumbersIndicatorView = R.styleable.RoundNumbersIndicatorView;
        public static final int RoundNumbersIndicatorView_riBgColor = R.styleable.RoundNumbersIndicatorView_riBgColor;
        public static final int RoundNumbersIndicatorView_riRadius = R.styleable.RoundNumbersIndicatorView_riRadius;
        public static final int RoundNumbersIndicatorView_riTextColor = R.styleable.RoundNumbersIndicatorView_riTextColor;
        public static final int RoundNumbersIndicatorView_riTextSize = R.styleable.RoundNumbersIndicatorView_riTextSize;
    }

    /** Colours (R.color). */
    public static final class color {

        private color() {
        }

        /**
         * Colour resource ids, not colour values; Context.getColor or Resources.getColor turns one
         * into a colour int for the current theme and configuration.
         */
        public static final int color_6d6d6d = R.color.color_6d6d6d;
        public static final int color_EB1E1E = R.color.color_EB1E1E;
        public static final int color_font_normal = R.color.color_font_normal;
        public static final int color_font_normal_hit = R.color.color_font_normal_hit;
        public static final int color_font_theme = R.color.color_font_theme;
        public static final int color_front_warn = R.color.color_front_warn;
        public static final int color_theme = R.color.color_theme;
        public static final int comm_view_divider_color = R.color.comm_view_divider_color;
        public static final int red = R.color.red;
    }

    /** Drawables (R.drawable). */
    public static final class drawable {

        private drawable() {
        }

        /**
         * Drawable resource ids; Resources.getDrawable or ImageView.setImageResource turns one
         * into an image.
         */
        public static final int common_icon_load_01 = R.drawable.common_icon_load_01;
        public static final int common_icon_load_02 = R.drawable.common_icon_load_02;
        public static final int file_placehold = R.drawable.file_placehold;
        public static final int ic_avatar_nor2 = R.drawable.ic_avatar_nor2;
        public static final int seekbar_thumb = R.drawable.seekbar_thumb;
        public static final int setting_add = R.drawable.setting_add;
        public static final int setting_sub = R.drawable.setting_sub;
        public static final int v_album_btn_sel_off = R.drawable.v_album_btn_sel_off;
        public static final int v_album_btn_sel_on = R.drawable.v_album_btn_sel_on;
        public static final int v_nav_icon_ok = R.drawable.v_nav_icon_ok;
    }

    /** Dimensions (R.dimen). */
    public static final class dimen {

        private dimen() {
        }

        /**
         * Dimension resource ids; Resources.getDimension returns the size in pixels for the
         * current display, and getDimensionPixelSize rounds it to whole pixels.
         */
        public static final int divider_line = R.dimen.divider_line;
        public static final int dp_16 = R.dimen.dp_16;
        public static final int font_size_16 = R.dimen.font_size_16;
        public static final int sp_11 = R.dimen.sp_11;
        public static final int sp_14 = R.dimen.sp_14;
    }

    /** Styles (R.style). */
    public static final class style {

        private style() {
        }

        /**
         * Style resource ids, for any platform call that takes a style or theme resource id.
         */
        public static final int widget_dialog_bottom_style = R.style.widget_dialog_bottom_style;
        public static final int widget_dialog_style = R.style.widget_dialog_style;
    }

    /** Animations (R.anim). */
    public static final class anim {

        private anim() {
        }

        /**
         * Animation resource ids, loaded with AnimationUtils.loadAnimation(context, id) before
         * being started on a view.
         */
        public static final int rotate_forever = R.anim.rotate_forever;
        public static final int rotate_forever_2 = R.anim.rotate_forever_2;
    }
}
