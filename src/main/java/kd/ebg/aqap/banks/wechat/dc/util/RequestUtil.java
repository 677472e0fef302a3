/*
 * Builds request signatures and loads stored per-account credentials. sign and signBySHA256 both
 * pass the parameters through paraFilter and then createLinkString, append "&key=" plus the key,
 * and hash the text as uppercase hex, with MD5 or with HMAC-SHA256 respectively. getCertInfo and
 * getKey look up a CertInfo by an id, the current request's bank login id, the custom id and the
 * account number. They decode its content through getCipherInfo, then decrypt it with DesUtil.
 * Both read the request context, so they only work while a request context is set.
 */
package kd.ebg.aqap.banks.wechat.dc.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * @Description: 微信API公共方法
 *
 */
public class RequestUtil {

    /**
     * Only sign encodes with this charset; SHA256_HAMC takes its charset from the request context
     * instead.
     */
    public static final String charset = "GBK";
    /**
     * Resolved once, when the class loads, from the Spring context; getCertInfo relies on it,
     * while getKey looks the bean up again on each call.
     */
    private static UserCertRepository userCertRepository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);
    /**
     * getCertInfo passes this as the first lookup argument, where getKey takes the caller's id.
     */
    private static final String cert_param_key = "wechat_cert";//API证书在配置项上的编码
	
    @SdkDeprecated
    public static String sign(Map<String, String> params, String key){
        String signSrc = createLinkString(paraFilter(params));
        //拼接key到参数中
        String stringSignTemp = signSrc + "&key=" + key;
        //生成签名
        String sign = null;
        try {
            // Example: params {b=2, a=1, sign=x} and key k give "a=1&b=2&key=k", whose GBK bytes
            // are MD5-hashed and returned as 32 uppercase hex characters.
            sign = DigestUtils.md5Hex(stringSignTemp.getBytes(charset)).toUpperCase(Locale.ENGLISH);
        } catch (UnsupportedEncodingException e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("待签名字符串转换时发生异常。", "RequestUtil_0", "ebg-aqap-banks-wechat-dc", new Object[0]),e);
        }
        return sign;
    }
    
    @SdkDeprecated
    public static String signBySHA256(Map<String, String> params, String key){
    	String signSrc = createLinkString(paraFilter(params));
    	//拼接key到参数中
    	String stringSignTemp = signSrc + "&key=" + key;
    	//生成签名
    	String sign = null;
    	try {
    		// The key is used twice, once appended to the text and once as the HMAC secret.
    		sign = SHA256_HAMC(stringSignTemp,key);
    	} catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
    		throw EBExceiptionUtil.serviceException(ResManager.loadKDString("待签名字符串转换时发生异常。", "RequestUtil_0", "ebg-aqap-banks-wechat-dc", new Object[0]),e);
    	}
    	return sign;
    }

    @SdkDeprecated
    public static String SHA256_HAMC(String data, String key)
			throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {
		// This local variable shadows the GBK field, so both the key bytes and the data bytes
		// follow the request's charset.
		String charset = RequestContextUtils.getCharset();
		Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
		SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(charset), "HmacSHA256");
		sha256_HMAC.init(secret_key);
		byte array[] = sha256_HMAC.doFinal(data.getBytes(charset));
		// The 32-byte MAC becomes 64 uppercase hex characters.
		return Hex.encodeHexString(array).toUpperCase();
	}
    
    /**
     * 除去数组中空值和签名参数
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    @SdkDeprecated
    public static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>(16);

        // A null or empty input yields an empty mutable map, never null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        Iterator<Map.Entry<String, String>> iterator = sArray.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Null and empty values are dropped, as is any key equal to "sign" in any case, for
            // example "SIGN", so an existing signature is never part of the signed text.
            if (value == null || value.equalsIgnoreCase("") || key.equalsIgnoreCase("sign")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 把数组所有元素排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    @SdkDeprecated
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sort in natural, case-sensitive String order, so "B" comes before "a".
        Collections.sort(keys);

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // The separator is skipped after the last pair, so {a=1, b=2} gives "a=1&b=2" and an
            // empty map gives "". Values are appended as they are, with no encoding.
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                buffer.append(key);
                buffer.append('=');
                buffer.append(value);
            } else {
                buffer.append(key);
                buffer.append('=');
                buffer.append(value);
                buffer.append('&');
            }
        }
        return buffer.toString();
    }
    
    /**
     * 
     * @param accNo 银行账号
     */
    @SdkDeprecated
    public static Map<String,Object> getCertInfo(String accNo){
    	 CertInfo certInfo=userCertRepository.findAccCertByBankLoginIDAndBankConfigIDAndCustomID(cert_param_key, RequestContextUtils.getRequestContext().getBankLoginID(),
                 RequestContextUtils.getCustomId(),accNo);
    	// A missing record stops the call here, before any decoding is tried.
    	if(certInfo==null){
    		throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取API证书内容失败", "RequestUtil_1", "ebg-aqap-banks-wechat-dc", new Object[0]));
    	}
        CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
        byte[] byte_cert = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(),
                certInfo.getCustomID(), cipherInfo.getCipherVersion(),certInfo.getCertID());
        Map<String,Object> result=new HashMap(2);
        result.put("key", byte_cert);
        // A missing or empty password becomes "", so callers never receive null under "pwd".
        result.put("pwd", StringUtils.isEmpty(certInfo.getCertPassword())? "" :certInfo.getCertPassword());
         return result;
    }
    @SdkDeprecated
    public static CipherInfo getCipherInfo(String data) {
        AESCipherSecurity security = (AESCipherSecurity) SpringContextUtil.getBean(AESCipherSecurity.class);
        CipherInfo cipherInfo = security.getCipherInfo(data);
        // Version 0 uses the JDK decoder, which rejects characters outside the Base64 alphabet.
        // Other versions use the commons-codec decoder, which skips such characters.
        if (cipherInfo.getCipherVersion() == 0) {
            cipherInfo.setFileBytes(Base64.getDecoder().decode(cipherInfo.getCipherData()));
        } else {
            cipherInfo.setFileBytes(org.apache.commons.codec.binary.Base64.decodeBase64(cipherInfo.getCipherData()));
        }
        return cipherInfo;
    }
    
    /**
     * 获取密钥
     */
    @SdkDeprecated
    public static String getKey(String id,String accNo){
    	// Unlike getCertInfo, this looks the repository up on each call and uses the caller's id
    	// in place of the fixed certificate code.
    	UserCertRepository userCertRepository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);
    	CertInfo certInfo=userCertRepository.findAccCertByBankLoginIDAndBankConfigIDAndCustomID(id, RequestContextUtils.getRequestContext().getBankLoginID(),
                RequestContextUtils.getCustomId(),accNo);
    	if(certInfo==null){
    		throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取API KEY失败，请先进行配置", "RequestUtil_2", "ebg-aqap-banks-wechat-dc", new Object[0]));
    	}
    	CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
        byte[] byte_cert = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(),
                certInfo.getCustomID(), cipherInfo.getCipherVersion(),certInfo.getCertID());
    	// The decrypted bytes are returned as a string, which the callers use as the signing key.
    	return StringUtils.byteToString(byte_cert);
    }
}
