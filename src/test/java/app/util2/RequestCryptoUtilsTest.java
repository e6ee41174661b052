/*
 * Checks RequestCryptoUtils round trips. Parameters passed through encodeParams come back through
 * decodeResponse as their form-encoded text. A body encrypted with TeaCipher and flagged with the
 * GH-gzip header is decrypted and then unzipped.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.hera.TeaCipher;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RequestCryptoUtilsTest {

    /**
     * Builds a bare 200 OkHttp response around raw bytes; only the body and the optional GH-gzip:
     * 1 header matter to decodeResponse.
     */
    private static Response response(byte[] body, boolean gzip) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, body));
        if (gzip) {
            builder.header("GH-gzip", "1");
        }
        return builder.build();
    }

    @Test
    public void encodedParamsDecodeBack() throws Exception {
        // LinkedHashMap keeps insertion order, so the text is name first, then version:
        // name=a+b&version=3&. The space is form-encoded as '+', and '&' follows every pair.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("version", 3);

        byte[] cipher = RequestCryptoUtils.encodeParams(params);

        // The encoded bytes must differ from that plain text, so encodeParams does more than
        // form-encode.
        assertFalse("name=a+b&version=3&".equals(new String(cipher)));
        assertEquals("name=a+b&version=3&", RequestCryptoUtils.decodeResponse(response(cipher, false)));
    }

    @Test
    public void gzippedResponseIsUnpacked() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(zipped);
        out.write("{\"ok\":1}".getBytes());
        out.close();
        // The order matters: the JSON is zipped first and the zip is encrypted, so decodeResponse
        // must decrypt before it unzips.
        byte[] cipher = TeaCipher.encrypt(zipped.toByteArray(), "aaaaaaaaaaaaaaaa".getBytes());

        assertEquals("{\"ok\":1}", RequestCryptoUtils.decodeResponse(response(cipher, true)));
    }
}
