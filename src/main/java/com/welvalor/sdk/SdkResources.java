/*
 * Gathers layout, view, string and drawable ids into static nested holders, so the feedback
 * screens and adapters refer to each resource by its role. The outer class holds no state and
 * can't be instantiated. Several roles point at one resource, so renaming or replacing that
 * resource changes every screen that uses any of its aliases.
 */
package com.welvalor.sdk;

/**
 * The resource ids the feedback screens and adapters use, named by their role.
 */
public final class SdkResources {
    /**
     * The private constructor blocks instances; the class is only a namespace for the nested
     * holders.
     */
    private SdkResources() {
    }

    /**
     * Layout ids passed when inflating screens and list rows. The camelCase names are screen
     * layouts and the upper-case names are row layouts.
     */
    public static final class LayoutIds {
        public static final int feedbackMain = R.layout.fb_sdk_activity_feedback_main;
        public static final int feedbackMine = R.layout.fb_sdk_activity_feedback_mine;
        public static final int activityProblemsMain = R.layout.fb_sdk_activity_problems_main;
        public static final int activityProblemsEdit = R.layout.fb_sdk_activity_problems_edit;
        /**
         * Names the same layout as feedbackMine, so the problems "mine" screen and the feedback
         * "mine" screen inflate identical markup.
         */
        public static final int activityProblemsMine = R.layout.fb_sdk_activity_feedback_mine;
        public static final int imageSelect = R.layout.fb_sdk_activity_image_select;
        public static final int imageShow = R.layout.fb_sdk_activity_image_show;
        public static final int imageShowItem = R.layout.fb_sdk_item_image_show;
        /**
         * The row layouts for feedback entries, problem-type labels, the camera tile and the
         * picture tiles of the image grid.
         */
        public static final int FEEDBACK_ITEM = R.layout.fb_sdk_item_feedback;
        public static final int LABEL_ITEM = R.layout.fb_sdk_item_label;
        public static final int CAMERA_ITEM = R.layout.fb_sdk_item_camera;
        public static final int IMAGE_ITEM = R.layout.fb_sdk_item_image;
    }

    /**
     * View ids looked up inside the layouts above. Different roles may share an id when their
     * layouts reuse the same widget id.
     */
    public static final class ViewIds {
        public static final int titleBar = R.id.fb_title_bar;
        public static final int titleBack = R.id.fb_title_back;
        public static final int titleMyFeedback = R.id.fb_title_my_feedback;
        /**
         * Same id as titleMyFeedback; either name finds the same view.
         */
        public static final int myFeedbackButton = R.id.fb_title_my_feedback;
        public static final int editFeedbackView = R.id.fb_edit_feedback_view;
        public static final int submitSuccessView = R.id.fb_submit_success_view;
        public static final int problemTypeList = R.id.fb_problem_type_list;
        public static final int feedbackListView = R.id.fb_feedback_list;
        public static final int emptyView = R.id.fb_empty_view;
        /**
         * The picker's title bar and back button reuse the main title bar ids, so code written for
         * one title bar also finds these.
         */
        public static final int selectTitleBar = R.id.fb_title_bar;
        public static final int selectBack = R.id.fb_title_back;
        public static final int selectConfirm = R.id.fb_select_confirm;
        public static final int selectPreview = R.id.fb_select_preview;
        public static final int imageGrid = R.id.fb_image_grid;
        public static final int imageViewPager = R.id.fb_image_pager;
        public static final int imageIndex = R.id.fb_image_index;
        public static final int networkImage = R.id.fb_network_image;
        public static final int imageLoading = R.id.fb_image_loading;
        public static final int imageLoadFailed = R.id.fb_image_load_failed;
        /**
         * Ids inside a feedback row: text fields, up to four thumbnails, the reply block and the
         * vote block.
         */
        public static final int TITLE_TEXT = R.id.fb_item_title;
        public static final int CONTENT_TEXT = R.id.fb_item_content;
        public static final int DATE_TEXT = R.id.fb_item_date;
        public static final int IMAGE_LAYOUT = R.id.fb_item_images;
        public static final int FIRST_IMAGE = R.id.fb_item_image_one;
        public static final int SECOND_IMAGE = R.id.fb_item_image_two;
        public static final int THIRD_IMAGE = R.id.fb_item_image_three;
        public static final int FOURTH_IMAGE = R.id.fb_item_image_four;
        public static final int REPLY_LAYOUT = R.id.fb_item_reply;
        public static final int REPLY_AUTHOR = R.id.fb_item_reply_author;
        public static final int REPLY_TIME = R.id.fb_item_reply_time;
        public static final int REPLY_CONTENT = R.id.fb_item_reply_content;
        /**
         * Vote views: the buttons group is shown while a vote is open and the voted view after one
         * is cast, with like and dislike as the two buttons.
         */
        public static final int VOTE_LAYOUT = R.id.fb_item_vote;
        public static final int VOTE_BUTTONS = R.id.fb_item_vote_buttons;
        public static final int VOTED_VIEW = R.id.fb_item_voted;
        public static final int LIKE_BUTTON = R.id.fb_item_like;
        public static final int DISLIKE_BUTTON = R.id.fb_item_dislike;
        /**
         * Ids inside a label row and an image tile. The check icon and mask mark a picked picture.
         */
        public static final int LABEL_TEXT = R.id.fb_label_text;
        public static final int CONTAINER = R.id.fb_image_container;
        public static final int IMAGE_VIEW = R.id.fb_image_view;
        public static final int CHECK_ICON = R.id.fb_image_check;
        public static final int MASK_VIEW = R.id.fb_image_mask;
    }

    /**
     * String ids for toasts, footers and labels. Several pairs are aliases of one string.
     */
    public static final class StringRes {
        public static final int submitFailed = R.string.fb_sdk_submit_failed;
        public static final int submitSuccess = R.string.fb_sdk_submit_success;
        public static final int otherProblem = R.string.fb_sdk_other_problem;
        /**
         * networkUnavailable and networkError show the same text.
         */
        public static final int networkUnavailable = R.string.fb_sdk_network_error;
        public static final int networkError = R.string.fb_sdk_network_error;
        /**
         * allFeedbackLoaded and noMoreData share a string.
         */
        public static final int allFeedbackLoaded = R.string.fb_sdk_no_more_data;
        public static final int noMoreData = R.string.fb_sdk_no_more_data;
        /**
         * Each footer state has two names, listFooterX and footerX, bound to one string.
         */
        public static final int listFooterLoadMore = R.string.fb_sdk_footer_more;
        public static final int footerMore = R.string.fb_sdk_footer_more;
        public static final int listFooterDefault = R.string.fb_sdk_footer_default;
        public static final int footerDefault = R.string.fb_sdk_footer_default;
        public static final int listFooterNoMore = R.string.fb_sdk_footer_no_more;
        public static final int footerNoMore = R.string.fb_sdk_footer_no_more;
        /**
         * These three strings are named as format patterns; their arguments are supplied where
         * they are used.
         */
        public static final int selectConfirmFormat = R.string.fb_sdk_select_confirm;
        public static final int selectMaxReachedFormat = R.string.fb_sdk_select_max;
        public static final int imageIndexFormat = R.string.fb_sdk_image_index;
    }

    /**
     * Drawables for image placeholders and the picked or unpicked check state.
     */
    public static final class DrawableIds {
        public static final int DEFAULT_IMAGE = R.drawable.fb_sdk_default_order_item_pic;
        /**
         * PLACEHOLDER and DEFAULT_IMAGE are the same picture.
         */
        public static final int PLACEHOLDER = R.drawable.fb_sdk_default_order_item_pic;
        public static final int CHECKED = R.drawable.fb_sdk_checked;
        public static final int UNCHECKED = R.drawable.fb_sdk_unchecked;
    }
}
