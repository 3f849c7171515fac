// Stand-in for the host HR layer's DynamicObject helper.
package kd.hr.hbp.common.util;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class HRDynamicObjectUtils {

    /**
     * Copies every property of the source that the target holds, but the ignored keys.
     */
    public static void copy(DynamicObject source, DynamicObject target, Set<String> ignoreKeys) {
        target.getValues().replaceAll((key, value) ->
                ignoreKeys.contains(key) || !source.getValues().containsKey(key) ? value : source.get(key));
    }
}
