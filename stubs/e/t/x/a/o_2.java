// Stand-in for Tencent VasSonic's SonicSessionConfig (obfuscated as e.t.x.a.o_2): per-session settings.
package e.t.x.a;

/**
 * This stub keeps only the local-server flag; Sonic's session config holds further settings.
 */
public class o_2 {
    public final boolean supportLocalServer;

    private o_2(boolean supportLocalServer) {
        this.supportLocalServer = supportLocalServer;
    }

    /** SonicSessionConfig.Builder. */
    public static class b_2 {
        private boolean supportLocalServer;

        /** setSupportLocalServer. */
        public b_2 a(boolean supportLocalServer) {
            this.supportLocalServer = supportLocalServer;
            return this;
        }

        /** Builds the config. */
        public o_2 a() {
            return new o_2(supportLocalServer);
        }
    }
}
