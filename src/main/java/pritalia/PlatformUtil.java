/*
 * Reports a hardware platform string. It returns the Build.HARDWARE value when that contains mt,
 * and otherwise the ro.board.platform system property, read through the hidden SystemProperties
 * class.
 */
package pritalia;

import android.os.Build;

import java.lang.reflect.Method;

public class PlatformUtil {
  public static String getHardwarePlatform() {
    String str1 = "UNKNOW";
    // On SDK level 8 or lower, and whenever the field read throws, the literal UNKNOW is returned.
    if (SystemEnv.getSdkVersion() > 8)
      try {
        // HARDWARE is a static field, so the object passed to get is ignored. The mt check ignores
        // case, so MT6765 is returned as is.
        str1 = (String)((Build)Class.forName("android.os.Build").newInstance()).getClass().getField("HARDWARE").get("UNKNOW");
        if (str1 != null && str1.toLowerCase().contains("mt"))
          return str1; 
        return getSystemProperty("ro.board.platform", "unknown");
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        return str1;
      }  
    return str1;
  }
  
  public static String getSystemProperty(String paramString1, String paramString2) {
    String str1 = "UNKNOW";
    try {
      // In a restricted environment, or on any failure, the result is UNKNOW rather than the
      // caller's default. Only a successful call can return paramString2.
      if (!SystemEnv.isRestricted()) {
        Class<?> clazz = Class.forName("android.os.SystemProperties");
        Method method = clazz.getDeclaredMethod("get", new Class[] { String.class, String.class });
        str1 = (String)method.invoke(clazz, new Object[] { paramString1, paramString2 });
      } 
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } 
    return str1;
  }
}
