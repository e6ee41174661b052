/*
 * Lets a caller accept or reject a downloaded file, given its path.
 */
package pritalia;

public abstract interface FileVerifier
{
  public abstract boolean verify(String filePath);
}
