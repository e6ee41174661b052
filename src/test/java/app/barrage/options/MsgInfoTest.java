/*
 * Round-trips two messages through their ADAPTER encode and decode and checks that the decoded
 * copy equals the sent one. It also checks single fields: the ByteString text, the boxed Integer
 * values, and a field never set on the builder, longMsgId, which must come back null and not as a
 * default.
 */
package app.barrage.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import okio.ByteString;

public class MsgInfoTest {

    @Test
    public void barrageMessageSurvivesTheWire() throws Exception {
        MsgInfo sent = new MsgInfo.MsgInfoBuilder()
                .setHead(new MsgHead.Builder().setDwVersion(2).setRandom(77).setReserved(ByteString.EMPTY).build())
                .setBody(new MsgBody.Builder().setText(new MsgText.MsgTextBuilder().setStr(ByteString.encodeUtf8("666")).build()).build())
                .build();

        // Equality after decode covers every set field at once; the checks below pin how
        // individual fields read on the decoded copy.
        MsgInfo received = MsgInfo.ADAPTER.decode(MsgInfo.ADAPTER.encode(sent));

        assertEquals(sent, received);
        assertEquals("666", received.body.text.str.utf8());
        assertEquals(Integer.valueOf(77), received.head.random);
        assertNull(received.head.longMsgId);
    }

    @Test
    public void barrageOptionsSurviveTheWire() throws Exception {
        OptionsInfo sent = new OptionsInfo.Builder().barrageColor(0xff0000).supportTeam(1)
                .lolTv(new LolTvOptionsInfo.Builder().setTier(3).setRank(1).build()).jsonData("{}").build();

        // This side encodes through the message's own encode(), while the first test goes through
        // ADAPTER.encode.
        OptionsInfo received = OptionsInfo.ADAPTER.decode(sent.encode());

        assertEquals(sent, received);
        assertEquals(Integer.valueOf(3), received.lolTv.tier);
    }
}
