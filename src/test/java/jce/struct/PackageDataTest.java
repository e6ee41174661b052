/*
 * Round-trips a PackageData through JCE output and input streams and checks nested and list
 * fields. It also shows that a stream lacking the required header is rejected.
 */
package jce.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import org.junit.Test;

import java.util.ArrayList;

public class PackageDataTest {

    @Test
    public void packageSurvivesEncodeAndDecode() {
        PackageData data = new PackageData();
        data.title = "daily";
        data.header = new TaskRecord();
        data.header.taskId = 7;
        // 2^40 needs more than 32 bits, so this checks that the long survives whole.
        data.header.total = 1L << 40;
        data.orders = new ArrayList<>();
        OrderInfo order = new OrderInfo();
        order.orderId = 42;
        order.payUrl = "pay";
        // 0.5 is exact in a float, so a zero tolerance holds.
        order.discount = 0.5f;
        data.orders.add(order);
        JceOutputStream os = new JceOutputStream();
        data.writeTo(os);

        PackageData read = new PackageData();
        read.readFrom(new JceInputStream(os.toByteArray()));

        assertEquals("daily", read.title);
        assertEquals(7, read.header.taskId);
        assertEquals(1L << 40, read.header.total);
        assertEquals(1, read.orders.size());
        assertEquals(42, read.orders.get(0).orderId);
        assertEquals("pay", read.orders.get(0).payUrl);
        assertEquals(0.5f, read.orders.get(0).discount, 0f);
        // Fields never set stay null after reading.
        assertNull(read.detail);
        assertNull(read.taskList);
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingRequiredHeaderFails() {
        JceOutputStream os = new JceOutputStream();
        // Only a string at tag 0 is written, so the header's tag is absent from the stream.
        os.write("only a title", 0);
        // A missing required field makes readFrom throw IllegalArgumentException, which the
        // annotation expects.
        new PackageData().readFrom(new JceInputStream(os.toByteArray()));
    }
}
