/*
 * An order record with an optional nested ItemRef at tag 0, then order id, state, payment fields,
 * amount, time and shipping values at tags 1 to 14. No field uses tag 7. The item and tags 8 and
 * 10 to 14 may be absent on read; the other tags must be present.
 */
package jce.struct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OrderInfo extends JceStruct {

	/**
	 * Prototype that lets the stream decode tag 0 as an ItemRef.
	 */
	static ItemRef	defaultItem = new ItemRef();

	public ItemRef	item = null;

	public int 		orderId = 0;

	public int 		orderState = 0;

	public String	payUrl = "";

	public String	payToken = "";

	public int 		amount = 0;

	public long		createTime = 0;

	public float	discount = (float) 0;

	public int 		quantity = 0;

	public int 		shipType = 0;

	public int 		shipFee = 0;

	public int 		refund = 0;

	public int 		coupon = 0;

	public int 		remark = 0;

	public OrderInfo() {
	}

	public void readFrom(JceInputStream _is) {
		this.item = (ItemRef) _is.read((JceStruct) defaultItem, 0, false);
		this.orderId = (int) _is.read(orderId, 1, true);
		this.orderState = (int) _is.read(orderState, 2, true);
		this.payUrl = _is.readString(3, true);
		this.payToken = _is.readString(4, true);
		this.amount = (int) _is.read(amount, 5, true);
		this.createTime = (long) _is.read(createTime, 6, true);
		// Tag 8 follows tag 6 directly. discount is optional and keeps its prior value, 0 on a new
		// instance, when the tag is absent.
		this.discount = (float) _is.read(discount, 8, false);
		this.quantity = (int) _is.read(quantity, 9, true);
		this.shipType = (int) _is.read(shipType, 10, false);
		this.shipFee = (int) _is.read(shipFee, 11, false);
		this.refund = (int) _is.read(refund, 12, false);
		this.coupon = (int) _is.read(coupon, 13, false);
		this.remark = (int) _is.read(remark, 14, false);
	}

	public void writeTo(JceOutputStream _os) {
		// item is the only field left out when null. Every other field is written, including the
		// optional ones.
		if (null != item) {
			_os.write(item, 0);
		}
		_os.write(orderId, 1);
		_os.write(orderState, 2);
		_os.write(payUrl, 3);
		_os.write(payToken, 4);
		_os.write(amount, 5);
		_os.write(createTime, 6);
		_os.write(discount, 8);
		_os.write(quantity, 9);
		_os.write(shipType, 10);
		_os.write(shipFee, 11);
		_os.write(refund, 12);
		_os.write(coupon, 13);
		_os.write(remark, 14);
	}
}
