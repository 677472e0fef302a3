/*
 * The library's example: plays the banking platform's part (a Spring context, stored encrypted
 * credentials, a request context), then runs RequestUtil's jobs on its arguments:
 * <API key> <account number> [name=value ...]
 */
package kd.ebg.aqap.banks.wechat.dc.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.DesUtil;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class RequestUtilExample {

    /**
     * KEY_ID and CERT_ID are the bankConfigID values that store saves under and that RequestUtil
     * is expected to look up; the tests reuse them.
     */
    static final String KEY_ID = "wechat_key";
    static final String CERT_ID = "wechat_cert";
    static final String BANK_LOGIN_ID = "login-1";
    static final String CUSTOM_ID = "custom-1";

    public static void main(String[] args) {
        // Must run before store, which fetches the repository bean through SpringContextUtil, and
        // before any RequestUtil call that reads the request context.
        start();
        String keyContent = store(KEY_ID, args[1], args[0].getBytes(StandardCharsets.UTF_8), null);
        store(CERT_ID, args[1], ("certificate of " + args[1]).getBytes(StandardCharsets.UTF_8), "changeit");
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 2; i < args.length; i++) {
            // The limit of 2 keeps later '=' in the value: "a=b=c" gives a → "b=c". A bare "flag"
            // gives flag → "".
            String[] pair = args[i].split("=", 2);
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        String key = RequestUtil.getKey(KEY_ID, args[1]);
        CipherInfo cipherInfo = RequestUtil.getCipherInfo(keyContent);
        Map<String, Object> cert = RequestUtil.getCertInfo(args[1]);
        // Prints the text that sign and signBySHA256 hash before they add the key.
        System.out.println("text to sign: " + RequestUtil.createLinkString(RequestUtil.paraFilter(params)));
        System.out.println("sign (MD5): " + RequestUtil.sign(params, key));
        System.out.println("signBySHA256: " + RequestUtil.signBySHA256(params, key));
        System.out.println("stored API key: version " + cipherInfo.getCipherVersion() + ", "
                + cipherInfo.getFileBytes().length + " encrypted bytes");
        System.out.println("getKey: " + key);
        System.out.println("getCertInfo: key=" + new String((byte[]) cert.get("key"), StandardCharsets.UTF_8)
                + ", pwd=" + cert.get("pwd"));
    }

    /** Starts the Spring context and sets this thread's request context; RequestUtil needs both. */
    static void start() {
        // Registering SpringContextUtil as a bean makes Spring hand it the context, so its static
        // getBean can then find the repository and cipher beans.
        new AnnotationConfigApplicationContext(SpringContextUtil.class, UserCertRepository.class, AESCipherSecurity.class);
        // The context is thread-local, so only calls on this thread see this login, custom id and
        // the UTF-8 charset.
        RequestContextUtils.setRequestContext(new RequestContext(BANK_LOGIN_ID, CUSTOM_ID, "UTF-8"));
    }

    /** Encrypts content, stores it under id and accNo for this request's login and custom id, and returns the stored text. */
    static String store(String id, String accNo, byte[] content, String password) {
        // For example, id "wechat_key" and accNo "acc-1" give "cert-wechat_key-acc-1". The same
        // certID feeds the DES key, so it is kept in CertInfo for decryption.
        String certID = "cert-" + id + "-" + accNo;
        // The "0:" prefix is the cipher version and must match the 0 passed to encryptProxyCert.
        String fileContent = "0:" + Base64.getEncoder().encodeToString(DesUtil.encryptProxyCert(content, CUSTOM_ID, 0, certID));
        UserCertRepository repository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);
        // A second store with the same id, login, custom id and accNo replaces the first.
        repository.save(id, BANK_LOGIN_ID, accNo, new CertInfo(fileContent, CUSTOM_ID, certID, password));
        return fileContent;
    }
}
