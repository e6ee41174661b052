/*
 * Holds int identifiers as public static final fields. Three are blank finals assigned in the
 * static block; the rest are compile-time constants copied into the classes that read them.
 */
package app.resource.string;

public final class RawIds {
    public static final int assistant_button_clean;
    public static final int assistant_button_largest;

    public static final int assistant_process_motocycle_lottie=2131623938;
    public static final int assistant_scan_radar_lottie;
    public static final int beep= 2131623940;
    public static final int lottie_live_playing_wave_black =  2131623943;//直播正在播放动画
    public static final int qrcode_completed =2131623944;

    static {
        assistant_button_clean = 2131623936;
        assistant_button_largest = 2131623937;
        assistant_scan_radar_lottie = 2131623939;
    }
}
