/* Stands in for the banking platform's ResManager: with no resource bundles here, the text is returned as it is. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String module, Object... args) {
        return text;
    }
}
