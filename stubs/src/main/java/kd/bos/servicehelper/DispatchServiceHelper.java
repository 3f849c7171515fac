// Stand-in for the host platform's dispatch of calls to other applications' services: each registered
// service is a working replacement in OutsideServices.
package kd.bos.servicehelper;

import java.util.List;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.host.OutsideServices;

public class DispatchServiceHelper {

    @SuppressWarnings("unchecked")
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        String name = cloud + "/" + app + "/" + service + "." + method;
        if ("tsc/tstpm/stdrsmServiceApi.updateSalaryInfos".equals(name)) {
            OutsideServices.updateSalaryInfos((List<Map<String, Object>>) args[0]);
            return null;
        }
        throw new KDBizException("no such service: " + name);
    }
}
