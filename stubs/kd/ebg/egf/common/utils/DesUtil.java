/*
 * Stands in for the banking platform's DesUtil: DES encryption of stored content, keyed from the
 * custom id, the certificate id and the cipher version.
 */
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class DesUtil {

    public static byte[] decryptProxyCert(byte[] data, String customID, int cipherVersion, String certID) {
        return crypt(Cipher.DECRYPT_MODE, data, customID, cipherVersion, certID);
    }

    /** The platform's side: encrypts content for storing; decryptProxyCert with the same arguments reverses it. */
    public static byte[] encryptProxyCert(byte[] data, String customID, int cipherVersion, String certID) {
        return crypt(Cipher.ENCRYPT_MODE, data, customID, cipherVersion, certID);
    }

    private static byte[] crypt(int mode, byte[] data, String customID, int cipherVersion, String certID) {
        try {
            byte[] seed = MessageDigest.getInstance("SHA-256")
                    .digest((customID + ":" + certID + ":" + cipherVersion).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(seed, 0, 8, "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw EBExceiptionUtil.serviceException("DES failed", e);
        }
    }
}
