/* Stands in for the banking platform's RequestContext: what the platform knows of the current request. */
package kd.ebg.egf.common.context;

public class RequestContext {

    private final String bankLoginID;
    private final String customId;
    private final String charset;

    public RequestContext(String bankLoginID, String customId, String charset) {
        this.bankLoginID = bankLoginID;
        this.customId = customId;
        this.charset = charset;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    String getCustomId() {
        return customId;
    }

    String getCharset() {
        return charset;
    }
}
