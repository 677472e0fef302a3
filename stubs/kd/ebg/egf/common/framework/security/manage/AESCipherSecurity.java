/* Stands in for the banking platform's AESCipherSecurity bean: parses stored content of the form <version>:<Base64 text>. */
package kd.ebg.egf.common.framework.security.manage;

public class AESCipherSecurity {

    public CipherInfo getCipherInfo(String data) {
        int colon = data.indexOf(':');
        return new CipherInfo(Integer.parseInt(data.substring(0, colon)), data.substring(colon + 1));
    }
}
