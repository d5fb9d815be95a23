/*
 * Collects the resource ids this module's code refers to into four nested holders, one per
 * resource kind: view ids, drawables, layouts and strings. Every field is a static final int
 * copied from the generated R class, so callers cannot reassign it, and a resource that is renamed
 * or removed in the XML stops this file from compiling before any caller fails. The holders share
 * no state and need no call order. Within each holder the fields are listed in ascending name
 * order.
 */
package com.dalterex.modeditor;

/**
 * Aliases of this module's R ids under the names the module's code uses; each field is the
 * R constant of the same name.
 */
public final class AppResources {

    /**
     * Only nested holders live here, and the private constructor keeps any code outside the class
     * from creating an instance.
     */
    private AppResources() {
    }

    /** View ids (R.id). */
    public static final class ViewIds {

        /**
         * Named ViewIds rather than id, unlike R's nested class, so a lookup reads
         * AppResources.ViewIds.x where R has R.id.x; the other three holders keep R's lowercase
         * names drawable, layout and string.
         */
        private ViewIds() {
        }

        /**
         * A view id added to a layout does not appear here by itself; it needs its own line, in
         * name order, before code can reach it through this class.
         */
        public static final int bvp_ad = R.id.bvp_ad;
        public static final int cb_mute = R.id.cb_mute;
        /**
         * cc_play_view, video_edit_play_view and video_play_ctrl_view are three different ids;
         * each line holds only the value of its own name.
         */
        public static final int cc_play_view = R.id.cc_play_view;
        public static final int cl_camera_album_container = R.id.cl_camera_album_container;
        public static final int cl_crop_container = R.id.cl_crop_container;
        public static final int cl_local_album_container = R.id.cl_local_album_container;
        public static final int cl_preview_container = R.id.cl_preview_container;
        public static final int crop_seek_bar = R.id.crop_seek_bar;
        public static final int et_input = R.id.et_input;
        public static final int et_signature = R.id.et_signature;
        public static final int fl_container = R.id.fl_container;
        public static final int fl_create_export_contain = R.id.fl_create_export_contain;
        /**
         * With view binding this id becomes the flVideoContainer field that VideoEditPlayView adds
         * its GL surface to, so renaming it in the layout breaks that code as well as this line.
         */
        public static final int fl_video_container = R.id.fl_video_container;
        public static final int include_bottom_switch = R.id.include_bottom_switch;
        /**
         * include_title_back and included_title_back differ by one letter but are separate ids; a
         * mix-up between them still compiles and finds a different view, or none.
         */
        public static final int include_title_back = R.id.include_title_back;
        public static final int included_title_back = R.id.included_title_back;
        public static final int iv_ai_task = R.id.iv_ai_task;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_camera_album_cover = R.id.iv_camera_album_cover;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_festival = R.id.iv_festival;
        public static final int iv_img = R.id.iv_img;
        public static final int iv_left_top_status = R.id.iv_left_top_status;
        public static final int iv_local_album_cover = R.id.iv_local_album_cover;
        public static final int iv_play = R.id.iv_play;
        /**
         * iv_right_arrow and iv_right_arrow_1 are likewise two separate ids, each with its own
         * value.
         */
        public static final int iv_right_arrow = R.id.iv_right_arrow;
        public static final int iv_right_arrow_1 = R.id.iv_right_arrow_1;
        public static final int iv_right_top_status = R.id.iv_right_top_status;
        public static final int iv_signature_tag = R.id.iv_signature_tag;
        public static final int iv_thumb = R.id.iv_thumb;
        public static final int iv_tpl_img = R.id.iv_tpl_img;
        public static final int iv_tpl_mask = R.id.iv_tpl_mask;
        public static final int iv_vip_tag = R.id.iv_vip_tag;
        public static final int iv_weather = R.id.iv_weather;
        public static final int ll_avatar_setting = R.id.ll_avatar_setting;
        public static final int ll_device_model_setting = R.id.ll_device_model_setting;
        public static final int ll_edit_left = R.id.ll_edit_left;
        public static final int ll_festival_setting = R.id.ll_festival_setting;
        public static final int ll_location_setting = R.id.ll_location_setting;
        public static final int ll_player_progress_layout = R.id.ll_player_progress_layout;
        public static final int ll_right_contain = R.id.ll_right_contain;
        public static final int ll_signature_setting = R.id.ll_signature_setting;
        /**
         * Mixed case, as in ll_surfaceView and surfaceView, is copied from R; the two are separate
         * ids, and only the R name on the right side must match the layout XML for this line to
         * compile.
         */
        public static final int ll_surfaceView = R.id.ll_surfaceView;
        public static final int ll_text_container = R.id.ll_text_container;
        public static final int ll_weather_setting = R.id.ll_weather_setting;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rv_media = R.id.rv_media;
        public static final int rv_music_list = R.id.rv_music_list;
        public static final int rv_template_list = R.id.rv_template_list;
        public static final int rv_tpl = R.id.rv_tpl;
        public static final int rv_weather = R.id.rv_weather;
        public static final int sb_avatar = R.id.sb_avatar;
        public static final int sb_device_model = R.id.sb_device_model;
        public static final int sb_signature = R.id.sb_signature;
        public static final int seekbar = R.id.seekbar;
        public static final int surfaceView = R.id.surfaceView;
        public static final int table_layout = R.id.table_layout;
        public static final int tv_ai_originality_title = R.id.tv_ai_originality_title;
        public static final int tv_ai_task = R.id.tv_ai_task;
        public static final int tv_amount = R.id.tv_amount;
        public static final int tv_avatar_title = R.id.tv_avatar_title;
        public static final int tv_camera_album_name = R.id.tv_camera_album_name;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_common_title = R.id.tv_common_title;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_crop_limit = R.id.tv_crop_limit;
        public static final int tv_current_time = R.id.tv_current_time;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_device_desc = R.id.tv_device_desc;
        public static final int tv_device_title = R.id.tv_device_title;
        public static final int tv_end_sec = R.id.tv_end_sec;
        public static final int tv_error_msg = R.id.tv_error_msg;
        public static final int tv_festival_value = R.id.tv_festival_value;
        public static final int tv_file_name = R.id.tv_file_name;
        public static final int tv_local_album_desc = R.id.tv_local_album_desc;
        public static final int tv_local_album_name = R.id.tv_local_album_name;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_location_value = R.id.tv_location_value;
        public static final int tv_make_same = R.id.tv_make_same;
        public static final int tv_model = R.id.tv_model;
        public static final int tv_next_step = R.id.tv_next_step;
        public static final int tv_progress_value = R.id.tv_progress_value;
        public static final int tv_resolution = R.id.tv_resolution;
        public static final int tv_signature = R.id.tv_signature;
        public static final int tv_signature_title = R.id.tv_signature_title;
        public static final int tv_start_sec = R.id.tv_start_sec;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_tpl_name = R.id.tv_tpl_name;
        public static final int tv_video_ai_edit_done = R.id.tv_video_ai_edit_done;
        public static final int tv_weather_value = R.id.tv_weather_value;
        public static final int v_red_dot = R.id.v_red_dot;
        public static final int video_edit_all_done = R.id.video_edit_all_done;
        public static final int video_edit_bar = R.id.video_edit_bar;
        public static final int video_edit_into_music = R.id.video_edit_into_music;
        public static final int video_edit_into_music_img = R.id.video_edit_into_music_img;
        public static final int video_edit_into_music_txt = R.id.video_edit_into_music_txt;
        public static final int video_edit_panel_cancel = R.id.video_edit_panel_cancel;
        public static final int video_edit_panel_done = R.id.video_edit_panel_done;
        public static final int video_edit_panel_name = R.id.video_edit_panel_name;
        public static final int video_edit_play_view = R.id.video_edit_play_view;
        public static final int video_edit_speed = R.id.video_edit_speed;
        public static final int video_edit_speed_img = R.id.video_edit_speed_img;
        public static final int video_edit_speed_layout = R.id.video_edit_speed_layout;
        public static final int video_edit_speed_txt = R.id.video_edit_speed_txt;
        public static final int video_edit_tpl = R.id.video_edit_tpl;
        public static final int video_edit_tpl_img = R.id.video_edit_tpl_img;
        public static final int video_edit_tpl_txt = R.id.video_edit_tpl_txt;
        /**
         * View binding turns this id into videoPlayCtrlView, the controller field that
         * VideoEditPlayView uses for setup, progress, seeking and stopping.
         */
        public static final int video_play_ctrl_view = R.id.video_play_ctrl_view;
        public static final int view_page = R.id.view_page;
        public static final int wait_progress = R.id.wait_progress;
    }

    /** Drawables (R.drawable). */
    public static final class drawable {

        /**
         * Lowercase like R's own nested class, so AppResources.drawable.x reads as R.drawable.x
         * does; the private constructor keeps it from being instantiated.
         */
        private drawable() {
        }

        /**
         * The plain and _pre drawables are two resources with two ids; choosing between them is
         * left to the code that uses them.
         */
        public static final int tab_img_ai_edit = R.drawable.tab_img_ai_edit;
        public static final int tab_img_ai_edit_pre = R.drawable.tab_img_ai_edit_pre;
    }

    /** Layouts (R.layout). */
    public static final class layout {

        /**
         * Each value in this holder is a layout resource id, an int for inflating with
         * LayoutInflater or setContentView, not a view.
         */
        private layout() {
        }

        public static final int activity_ai_video_task_list = R.layout.activity_ai_video_task_list;
        public static final int activity_edit_video_new = R.layout.activity_edit_video_new;
        public static final int activity_make_same_detail = R.layout.activity_make_same_detail;
        public static final int activity_media_select = R.layout.activity_media_select;
        public static final int activity_remote_crop_video = R.layout.activity_remote_crop_video;
        public static final int activity_watermark_master = R.layout.activity_watermark_master;
        public static final int fragment_editor_home = R.layout.fragment_editor_home;
        public static final int fragment_magic_sky = R.layout.fragment_magic_sky;
        public static final int item_ai_dash_board = R.layout.item_ai_dash_board;
        public static final int item_ai_task = R.layout.item_ai_task;
        public static final int item_ai_task_complete_tips = R.layout.item_ai_task_complete_tips;
        public static final int item_data_tpl = R.layout.item_data_tpl;
        public static final int layout_common_camera_play_osd = R.layout.layout_common_camera_play_osd;
        public static final int layout_common_camera_playback = R.layout.layout_common_camera_playback;
        public static final int layout_edit_bottom_switch = R.layout.layout_edit_bottom_switch;
        public static final int layout_make_same_video_play = R.layout.layout_make_same_video_play;
        /**
         * View binding generates LayoutVideoEditorPlayBinding from this layout, the class
         * VideoEditPlayView inflates, so ids such as fl_video_container and video_play_ctrl_view
         * must stay in it for that code to compile.
         */
        public static final int layout_video_editor_play = R.layout.layout_video_editor_play;
        public static final int layout_video_editor_play_track = R.layout.layout_video_editor_play_track;
        public static final int layout_video_thumb = R.layout.layout_video_thumb;
        public static final int layout_watermark_master_tpl1 = R.layout.layout_watermark_master_tpl1;
        public static final int popup_bottom_make_same_type_select = R.layout.popup_bottom_make_same_type_select;
        public static final int popup_bottom_music_select = R.layout.popup_bottom_music_select;
        public static final int popup_bottom_speed_select = R.layout.popup_bottom_speed_select;
        public static final int popup_bottom_sticker_select = R.layout.popup_bottom_sticker_select;
        public static final int popup_common_bottom_judge_edit = R.layout.popup_common_bottom_judge_edit;
        public static final int popup_common_judge_edit = R.layout.popup_common_judge_edit;
        public static final int widget_make_same_play_controller_layout = R.layout.widget_make_same_play_controller_layout;
    }

    /** Strings (R.string). */
    public static final class string {

        /**
         * Values are string resource ids, not text; getting the text needs a Context or Resources,
         * as with getString(id).
         */
        private string() {
        }

        public static final int dialog_save_to_local_album_des = R.string.dialog_save_to_local_album_des;
        public static final int main_tab_ai_edit = R.string.main_tab_ai_edit;
        public static final int report_video_time_too_long = R.string.report_video_time_too_long;
        public static final int share_video_time_too_short = R.string.share_video_time_too_short;
    }
}
