/*
 * Short aliases for the pms_-prefixed string and drawable ids of com.smart.scan.R. Each alias is
 * its resource name without the prefix, so renaming a resource means changing its line here as
 * well.
 */
package com.galdetix.epermission;

import com.smart.scan.R;

/**
 * Resource ids of the permission SDK's dialogs.
 */
final class Res {

    /**
     * String ids in two families, setting_ and warning_, each with a set for audio, camera,
     * location, phone, storage and a default.
     */
    static final class StringRes {
        /**
         * The one title not tied to a permission kind.
         */
        static final int permission_dialog_title = R.string.pms_permission_dialog_title;
        /**
         * Audio settings strings: a title and a message, each also in a _request form.
         */
        static final int setting_audio_msg = R.string.pms_setting_audio_msg;
        static final int setting_audio_msg_request = R.string.pms_setting_audio_msg_request;
        static final int setting_audio_title = R.string.pms_setting_audio_title;
        static final int setting_audio_title_request = R.string.pms_setting_audio_title_request;
        /**
         * Camera, in the same four-string pattern as audio.
         */
        static final int setting_camera_msg = R.string.pms_setting_camera_msg;
        static final int setting_camera_msg_request = R.string.pms_setting_camera_msg_request;
        static final int setting_camera_title = R.string.pms_setting_camera_title;
        static final int setting_camera_title_request = R.string.pms_setting_camera_title_request;
        /**
         * Default set, in the same four-string pattern.
         */
        static final int setting_default_msg = R.string.pms_setting_default_msg;
        static final int setting_default_msg_request = R.string.pms_setting_default_msg_request;
        static final int setting_default_title = R.string.pms_setting_default_title;
        static final int setting_default_title_request = R.string.pms_setting_default_title_request;
        /**
         * Location, same pattern.
         */
        static final int setting_location_msg = R.string.pms_setting_location_msg;
        static final int setting_location_msg_request = R.string.pms_setting_location_msg_request;
        static final int setting_location_title = R.string.pms_setting_location_title;
        static final int setting_location_title_request = R.string.pms_setting_location_title_request;
        /**
         * Phone, same pattern.
         */
        static final int setting_phone_msg = R.string.pms_setting_phone_msg;
        static final int setting_phone_msg_request = R.string.pms_setting_phone_msg_request;
        static final int setting_phone_title = R.string.pms_setting_phone_title;
        static final int setting_phone_title_request = R.string.pms_setting_phone_title_request;
        /**
         * Storage, same pattern, closing the setting_ family.
         */
        static final int setting_storage_msg = R.string.pms_setting_storage_msg;
        static final int setting_storage_msg_request = R.string.pms_setting_storage_msg_request;
        static final int setting_storage_title = R.string.pms_setting_storage_title;
        static final int setting_storage_title_request = R.string.pms_setting_storage_title_request;
        /**
         * Warning strings per kind: a dialog title, a title, a message and a _request message.
         */
        static final int warning_audio_dialog_title = R.string.pms_warning_audio_dialog_title;
        static final int warning_audio_msg = R.string.pms_warning_audio_msg;
        static final int warning_audio_msg_request = R.string.pms_warning_audio_msg_request;
        static final int warning_audio_title = R.string.pms_warning_audio_title;
        /**
         * Camera warning set, same four strings as audio.
         */
        static final int warning_camera_dialog_title = R.string.pms_warning_camera_dialog_title;
        static final int warning_camera_msg = R.string.pms_warning_camera_msg;
        static final int warning_camera_msg_request = R.string.pms_warning_camera_msg_request;
        static final int warning_camera_title = R.string.pms_warning_camera_title;
        /**
         * The default warning set has a dialog title, a title and a _request message.
         */
        static final int warning_default_dialog_title = R.string.pms_warning_default_dialog_title;
        static final int warning_default_msg_request = R.string.pms_warning_default_msg_request;
        static final int warning_default_title = R.string.pms_warning_default_title;
        /**
         * Location warning set.
         */
        static final int warning_location_dialog_title = R.string.pms_warning_location_dialog_title;
        static final int warning_location_msg = R.string.pms_warning_location_msg;
        static final int warning_location_msg_request = R.string.pms_warning_location_msg_request;
        static final int warning_location_title = R.string.pms_warning_location_title;
        /**
         * Phone warning set.
         */
        static final int warning_phone_dialog_title = R.string.pms_warning_phone_dialog_title;
        static final int warning_phone_msg = R.string.pms_warning_phone_msg;
        static final int warning_phone_msg_request = R.string.pms_warning_phone_msg_request;
        static final int warning_phone_title = R.string.pms_warning_phone_title;
        /**
         * Storage warning set.
         */
        static final int warning_storage_dialog_title = R.string.pms_warning_storage_dialog_title;
        static final int warning_storage_msg = R.string.pms_warning_storage_msg;
        static final int warning_storage_msg_request = R.string.pms_warning_storage_msg_request;
        static final int warning_storage_title = R.string.pms_warning_storage_title;
    }

    /**
     * Drawable ids: a head image and a second-title image for each of audio, camera, location,
     * phone and storage.
     */
    static final class DrawableRes {
        /**
         * Audio pair; camera, location, phone and storage follow in the same order.
         */
        static final int warning_audio_head = R.drawable.pms_warning_audio_head;
        static final int warning_audio_second_title = R.drawable.pms_warning_audio_second_title;
        static final int warning_camera_head = R.drawable.pms_warning_camera_head;
        static final int warning_camera_second_title = R.drawable.pms_warning_camera_second_title;
        static final int warning_location_head = R.drawable.pms_warning_location_head;
        static final int warning_location_second_title = R.drawable.pms_warning_location_second_title;
        static final int warning_phone_head = R.drawable.pms_warning_phone_head;
        static final int warning_phone_second_title = R.drawable.pms_warning_phone_second_title;
        static final int warning_storage_head = R.drawable.pms_warning_storage_head;
        static final int warning_storage_second_title = R.drawable.pms_warning_storage_second_title;
    }
}
