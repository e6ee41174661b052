/*
 * An event sent through TreeNode trees, made of an int type and a payload that can be replaced
 * after creation. It does not override equals or hashCode, so two events with the same type are
 * still different keys.
 */
package tree.visit;

import app.device2.ErrorMessages;

public class VisitEvent {
    private int type;
    private Object payload;

    public VisitEvent(int type) {
        this(type, null);
    }

    public VisitEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        // Only the type is shown, in decimal and hex form via ErrorMessages; the payload is left
        // out.
        return "VisitEvent{" +
                "eventType=" + ErrorMessages.toDecimalAndHex(type) +
                '}';
    }
}
