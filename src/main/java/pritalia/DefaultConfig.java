/*
 * Holds mutable public static defaults that any code in the program can read or overwrite at
 * runtime. Nothing here validates or synchronizes them.
 */
package pritalia;

public class DefaultConfig {
   public static boolean enabled = false;
   public static boolean debugMode = false;
   public static int logLevel = 4;
   public static byte protocolVersion = 9;
   public static byte encodingVersion = 4;
   public static int bufferSize = 17;
   public static byte flags = 0;
   public static int maxQueueSize = 80;
   public static String channel = "unknown";
   public static String sessionKey = null;
}
