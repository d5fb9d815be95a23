/*
 * Lets the module's code name its view ids and layouts through ResourceIds.ViewIds and
 * ResourceIds.layout rather than through R, with identical member names on both sides. No logic
 * runs here: the two nested classes only hold static int values read from R. Because every
 * initializer names an R field directly, renaming or deleting a resource in the XML makes this
 * file fail to compile until its matching line is changed or removed too. Adding a resource needs
 * a new line here before code can reach it this way.
 */
package com.dalterex.modvip;

/**
 * Aliases of this module's R ids under the names the module's code uses; each field is the
 * R constant of the same name.
 */
public final class ResourceIds {

    /**
     * Private and empty so the holder is never instantiated; only its nested classes carry values.
     */
    private ResourceIds() {
    }

    /** View ids (R.id). */
    public static final class ViewIds {

        /**
         * Same reason as the outer constructor: ViewIds is a namespace of constants, not an object
         * to create.
         */
        private ViewIds() {
        }

        /**
         * The view ids are kept in alphabetical order of their names; a new one goes in at its
         * sorted place and must use exactly the id written in the layout XML, or R.id has no field
         * to copy.
         */
        public static final int bpb_layout = R.id.bpb_layout;
        public static final int btn_save_info = R.id.btn_save_info;
        public static final int bvp_ad = R.id.bvp_ad;
        public static final int cl_activate_vip_contain = R.id.cl_activate_vip_contain;
        public static final int cl_membership_card_contain = R.id.cl_membership_card_contain;
        public static final int cl_user_info = R.id.cl_user_info;
        public static final int et_input = R.id.et_input;
        public static final int fl_et_container = R.id.fl_et_container;
        public static final int include_title_back = R.id.include_title_back;
        public static final int iv_activate_banner = R.id.iv_activate_banner;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_customer_service_tag = R.id.iv_customer_service_tag;
        public static final int iv_introduce = R.id.iv_introduce;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_me_background = R.id.iv_me_background;
        public static final int iv_new = R.id.iv_new;
        public static final int iv_recommend = R.id.iv_recommend;
        public static final int iv_right_arrow = R.id.iv_right_arrow;
        public static final int iv_vip_badge = R.id.iv_vip_badge;
        public static final int iv_vip_crow = R.id.iv_vip_crow;
        public static final int ll_app_contain = R.id.ll_app_contain;
        public static final int ll_custom_services_contain = R.id.ll_custom_services_contain;
        public static final int ll_customer_service_contain = R.id.ll_customer_service_contain;
        public static final int ll_feedback_contain = R.id.ll_feedback_contain;
        public static final int ll_package_contain = R.id.ll_package_contain;
        public static final int more_feedback = R.id.more_feedback;
        public static final int more_help = R.id.more_help;
        public static final int rl_about = R.id.rl_about;
        public static final int rl_app_setting = R.id.rl_app_setting;
        public static final int rl_feedback = R.id.rl_feedback;
        public static final int rl_help = R.id.rl_help;
        public static final int rl_msg = R.id.rl_msg;
        public static final int rl_track_list = R.id.rl_track_list;
        public static final int rn_indicator_view = R.id.rn_indicator_view;
        public static final int rv_equity = R.id.rv_equity;
        public static final int rv_package = R.id.rv_package;
        public static final int tv_buy = R.id.tv_buy;
        public static final int tv_check_video = R.id.tv_check_video;
        public static final int tv_customer_service = R.id.tv_customer_service;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_discount = R.id.tv_discount;
        public static final int tv_equity = R.id.tv_equity;
        public static final int tv_equity_compare = R.id.tv_equity_compare;
        public static final int tv_expired = R.id.tv_expired;
        public static final int tv_membership_agreement = R.id.tv_membership_agreement;
        public static final int tv_membership_renew = R.id.tv_membership_renew;
        public static final int tv_membership_service_agreement = R.id.tv_membership_service_agreement;
        public static final int tv_money_value = R.id.tv_money_value;
        public static final int tv_origin_value = R.id.tv_origin_value;
        public static final int tv_package_duration = R.id.tv_package_duration;
        public static final int tv_package_origin_price = R.id.tv_package_origin_price;
        public static final int tv_package_price = R.id.tv_package_price;
        public static final int tv_redemption_code = R.id.tv_redemption_code;
        /**
         * tv_sub_title and tv_subtitle on the next line are two separate ids with separate R
         * entries, so editing or removing one leaves the other in place; check which spelling a
         * layout uses before touching either.
         */
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_unable_purchase_tips = R.id.tv_unable_purchase_tips;
        public static final int tv_upgrade_tips = R.id.tv_upgrade_tips;
        public static final int tv_user_nickname = R.id.tv_user_nickname;
        public static final int tv_user_sign = R.id.tv_user_sign;
        public static final int tv_vip_activate = R.id.tv_vip_activate;
        public static final int tv_vip_bottom_tips = R.id.tv_vip_bottom_tips;
        public static final int tv_vip_id = R.id.tv_vip_id;
        public static final int tv_vip_subtitle = R.id.tv_vip_subtitle;
        public static final int tv_vip_title = R.id.tv_vip_title;
        public static final int tv_warn_desc = R.id.tv_warn_desc;
    }

    /** Layouts (R.layout). */
    public static final class layout {

        /**
         * Like the other constructors, this one only blocks instances; the lowercase class name
         * matches R.layout, so a reference keeps the same shape under either holder.
         */
        private layout() {
        }

        /**
         * Each value is the R.layout id of one layout file; entries stay sorted by file name, so a
         * new layout gets its line at its sorted place under the exact name of its file.
         */
        public static final int activity_feedback_select_type = R.layout.activity_feedback_select_type;
        public static final int activity_redemption_code = R.layout.activity_redemption_code;
        public static final int activity_vip_membership = R.layout.activity_vip_membership;
        public static final int activity_vip_membership_detail = R.layout.activity_vip_membership_detail;
        public static final int activity_vip_membership_detail_simple = R.layout.activity_vip_membership_detail_simple;
        public static final int activity_vip_membership_simple = R.layout.activity_vip_membership_simple;
        public static final int fragment_mine = R.layout.fragment_mine;
        public static final int item_equity_detail_layout = R.layout.item_equity_detail_layout;
        public static final int item_equity_layout = R.layout.item_equity_layout;
        public static final int item_member_ship_package = R.layout.item_member_ship_package;
        public static final int layout_bottom_package_buy = R.layout.layout_bottom_package_buy;
    }
}
