/*
 * Checks RequestUtil against fixed outputs: the text to sign built from a parameter map, its MD5
 * and HMAC-SHA256 signatures, the parsing of stored content, and reading back credentials that
 * startPlatform stores through RequestUtilExample. The credential tests depend on that setup.
 * acc-1 has an API key and a certificate with a password, acc-2 has a certificate with no
 * password, and acc-9 has nothing stored, which drives the error paths.
 */
package kd.ebg.aqap.banks.wechat.dc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class RequestUtilTest {

    private static final byte[] CERT = "cert bytes".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startPlatform() {
        // Runs once; the tests rely on running on this thread, because the request context is
        // thread-local.
        RequestUtilExample.start();
        RequestUtilExample.store(RequestUtilExample.KEY_ID, "acc-1", "api-key-1".getBytes(StandardCharsets.UTF_8), null);
        RequestUtilExample.store(RequestUtilExample.CERT_ID, "acc-1", CERT, "changeit");
        RequestUtilExample.store(RequestUtilExample.CERT_ID, "acc-2", CERT, null);
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("body", "商品");
        params.put("appid", "wx1");
        // The upper-case key tests sort order; "sign" and "SIGN" both get filtered out, as do the
        // empty and null values.
        params.put("B", "upper");
        params.put("sign", "x");
        params.put("SIGN", "y");
        params.put("empty", "");
        params.put("none", null);
        return params;
    }

    @Test
    public void textToSignDropsSignAndEmptyValuesAndSortsKeysCaseSensitively() {
        // After filtering, the keys B, appid and body remain. Char order puts 'B' (66) before 'a'
        // (97) before 'b' (98).
        assertEquals("B=upper&appid=wx1&body=商品", RequestUtil.createLinkString(RequestUtil.paraFilter(params())));
    }

    @Test
    public void textToSignOfNullOrEmptyMapIsEmpty() {
        // A null map yields an empty map rather than an exception.
        assertTrue(RequestUtil.paraFilter(null).isEmpty());
        Map<String, String> empty = RequestUtil.paraFilter(new HashMap<String, String>());
        assertTrue(empty.isEmpty());
        assertEquals("", RequestUtil.createLinkString(empty));
    }

    @Test
    public void signIsUppercaseMd5OfGbkText() {
        // The Chinese value makes the result depend on the charset, so encoding the text in
        // anything other than GBK changes this hash.
        assertEquals("2E554E13BFC63351E64E803808AEF5CE", RequestUtil.sign(params(), "secret"));
    }

    @Test
    public void signBySHA256IsHmacInRequestCharset() throws Exception {
        String expected = "DB70D51DD6A32BE3D5DE92A071B6A2122BB3BBD9E075BB02BF1C7A67C9C481AE";
        assertEquals(expected, RequestUtil.signBySHA256(params(), "secret"));
        // Shows how signBySHA256 builds its input: it appends "&key=secret" to the text to sign
        // and uses "secret" as the HMAC key too.
        assertEquals(expected, RequestUtil.SHA256_HAMC("B=upper&appid=wx1&body=商品&key=secret", "secret"));
    }

    @Test
    public void getCipherInfoDecodesBase64ByVersion() {
        CipherInfo cipherInfo = RequestUtil.getCipherInfo("0:aGk=");
        assertEquals(0, cipherInfo.getCipherVersion());
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), cipherInfo.getFileBytes());
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), RequestUtil.getCipherInfo("1:aG*k=").getFileBytes());
        assertThrows(IllegalArgumentException.class, () -> RequestUtil.getCipherInfo("0:aG*k="));
    }

    @Test
    public void getKeyDecryptsTheAccountsStoredKey() {
        assertEquals("api-key-1", RequestUtil.getKey(RequestUtilExample.KEY_ID, "acc-1"));
        // acc-9 was never stored, so the lookup fails with this exact message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> RequestUtil.getKey(RequestUtilExample.KEY_ID, "acc-9"));
        assertEquals("获取API KEY失败，请先进行配置", e.getMessage());
    }

    @Test
    public void getCertInfoDecryptsTheAccountsCertificateAndPassword() {
        Map<String, Object> cert = RequestUtil.getCertInfo("acc-1");
        assertArrayEquals(CERT, (byte[]) cert.get("key"));
        assertEquals("changeit", cert.get("pwd"));
        // A null stored password comes back as an empty string.
        assertEquals("", RequestUtil.getCertInfo("acc-2").get("pwd"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> RequestUtil.getCertInfo("acc-9"));
        assertEquals("获取API证书内容失败", e.getMessage());
    }
}
