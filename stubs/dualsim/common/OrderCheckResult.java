// Stand-in for Tencent's King Card SDK (dualsim.common): the result of a King Card order check.
package dualsim.common;

public class OrderCheckResult {
    public boolean isKingCard;
}
