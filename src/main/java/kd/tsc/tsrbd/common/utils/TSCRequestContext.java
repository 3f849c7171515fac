/*
 * Returns the current user's id from the platform's request context.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

/**
 * 当前请求上下文
 */
public class TSCRequestContext {

    public static long getUserId() {
        return RequestContext.get().getCurrUserId();
    }
}
