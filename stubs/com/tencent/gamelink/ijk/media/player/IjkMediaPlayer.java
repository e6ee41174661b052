// Stand-in for ijkplayer's IjkMediaPlayer (gamelink build). The native libraries can't load here:
// loading is recorded and profiling names are kept, nothing native runs.
package com.tencent.gamelink.ijk.media.player;

public final class IjkMediaPlayer {
    public interface IjkLibLoader {
        void loadLibrary(String libName);
    }

    private static boolean librariesLoaded;
    private static String profileName;

    private IjkMediaPlayer() {
    }

    /**
     * The loader is never called; ijkplayer loads each native library through it.
     */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        librariesLoaded = true;
    }

    public static void native_profileBegin(String libName) {
        profileName = libName;
    }

    public static boolean isLibrariesLoaded() {
        return librariesLoaded;
    }
}
