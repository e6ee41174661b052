// Stand-in for Tencent VasSonic's SonicConfig (obfuscated as e.t.x.a.c_2): engine settings.
package e.t.x.a;

public class c_2 {
    private c_2() {
    }

    /** SonicConfig.Builder. */
    public static class b_2 {
        /** Builds the config. */
        public c_2 a() {
            return new c_2();
        }
    }
}
