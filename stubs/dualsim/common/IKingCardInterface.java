// Stand-in for Tencent's King Card SDK (dualsim.common): the order-check callback interface.
package dualsim.common;

public interface IKingCardInterface {
    interface CheckOrderCallback {
        void onFinish(OrderCheckResult result);
    }
}
