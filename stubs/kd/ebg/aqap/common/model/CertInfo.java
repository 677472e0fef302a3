/* Stands in for the banking platform's CertInfo: a stored, encrypted credential of an account. */
package kd.ebg.aqap.common.model;

public class CertInfo {

    private final String fileContent;
    private final String customID;
    private final String certID;
    private final String certPassword;

    public CertInfo(String fileContent, String customID, String certID, String certPassword) {
        this.fileContent = fileContent;
        this.customID = customID;
        this.certID = certID;
        this.certPassword = certPassword;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }

    public String getCertPassword() {
        return certPassword;
    }
}
