/*
 * Computes MD5 digests of byte arrays and formats them as uppercase hexadecimal strings.
 */
package pritalia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  
  public static byte[] md5(byte[] bytes)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      byte[] hash = digest.digest();
      return hash;
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    // Returned when the platform has no MD5 provider.
    return null;
  }
  
  public static String toHex(byte[] bytes)
  {
    // Each byte becomes two hex digits. For example, 0x3F gives 63, then digits 3 and f, and "3f"
    // is uppercased to "3F".
    StringBuilder builder = new StringBuilder(3 * bytes.length);
    for (byte b : bytes)
    {
      int i = b & 0xFF;
      builder.append(HEX_DIGITS[i >> 4]);
      builder.append(HEX_DIGITS[i & 0xF]);
    }
    return builder.toString().toUpperCase();
  }
  
  public static String md5Hex(byte[] bytes)
  {
    return toHex(md5(bytes));
  }
}
