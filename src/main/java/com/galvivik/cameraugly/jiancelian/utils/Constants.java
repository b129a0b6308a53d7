/*
 * Central string constants: preference keys, the font asset path read by Utils.setTextApparence,
 * tracker labels, camera facing identifiers and a key held in six parts, k1 to k6.
 */
package com.galvivik.cameraugly.jiancelian.utils;

public class Constants {
    // storage keys
    public static final String PREF_PRO_MODE = "pro_mode3";
    /**
     * Preference values are stored under these exact strings, so renaming one leaves values
     * already saved under the old string unreachable.
     */
    public static final String PREF_SOUND_ON = "sound_on";
    public static final String DATE_SHARE_APP = "date_share_app";
    public static final String DATE_LAST_SCAN = "date_last_spendd";
    public static final String PREF_WELCOME_DIALOG_SHOWN = "mensaje_bienvenida";
    public static final String CLOSING_TAG = "closing_tag";
    public static final String SCANNING_LEFT = "scanning_left";

    // font file
    public static final String FONT = "fonts/goodtimes.ttf";

    // tracker names
    public static final String CLICK_TRACKER = "Click Tracker";
    public static final String ESCANEO_TRACKER = "Escaneo";
    public static final String AD_TRACKER = "Anuncio Interstitial";
    public static final String RATE_TRACKER = "Rater";
    public static final String FACEBOOK_TRACKER = "Facebook";
    public static final String COMPRA_TRACKER = "Compra";
    public static final String OTHERS_TRACKER = "Varios";

    //CAMERA CONTANTS
    public static final String CAMERA_FACING_BACK = "CAMERA_FACING_BACK";
    /**
     * Each facing value is the same text as its constant's name.
     */
    public static final String CAMERA_FACING_FRONT = "CAMERA_FACING_FRONT";


    // public key, split into parts
    public static final String k1 = "YOUR_PUBLIC_KEY_PART_1";
    /**
     * Each part is a separate compile-time constant, so a change here needs every class that uses
     * it to be recompiled.
     */
    public static final String k2 = "YOUR_PUBLIC_KEY_PART_2";
    public static final String k3 = "YOUR_PUBLIC_KEY_PART_3";
    public static final String k4 = "YOUR_PUBLIC_KEY_PART_4";
    public static final String k5 = "YOUR_PUBLIC_KEY_PART_5";
    public static final String k6 = "YOUR_PUBLIC_KEY_PART_6";

}
