/* Stands in for the banking platform's UserCertRepository bean: an in-memory store in place of its database. */
package kd.ebg.aqap.common.model.repository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {

    private final Map<List<String>, CertInfo> store = new ConcurrentHashMap<List<String>, CertInfo>();

    /** The platform's side: stores certInfo under its custom id and the other three lookup values. */
    public void save(String bankConfigID, String bankLoginID, String accNo, CertInfo certInfo) {
        store.put(Arrays.asList(bankConfigID, bankLoginID, certInfo.getCustomID(), accNo), certInfo);
    }

    public CertInfo findAccCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID,
            String customID, String accNo) {
        return store.get(Arrays.asList(bankConfigID, bankLoginID, customID, accNo));
    }
}
