/* Stands in for the banking platform's RequestContextUtils: the current request's context, one per thread. */
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<RequestContext>();

    /** The platform's side: sets the context of the request that this thread serves. */
    public static void setRequestContext(RequestContext requestContext) {
        CONTEXT.set(requestContext);
    }

    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static String getCharset() {
        return getRequestContext().getCharset();
    }

    public static String getCustomId() {
        return getRequestContext().getCustomId();
    }
}
