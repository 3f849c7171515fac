// Stand-in for the host platform's workflow service: process definitions (wf_procdef, by entitynumber)
// and running processes (wf_process, by businesskey) are rows of the Store.
package kd.bos.servicehelper.workflow;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WorkflowServiceHelper {

    private static final HRBaseServiceHelper PROC_DEFS = new HRBaseServiceHelper("wf_procdef");
    private static final HRBaseServiceHelper PROCESSES = new HRBaseServiceHelper("wf_process");

    public static Boolean existProcDefByEntityNumber(String entityNumber) {
        return PROC_DEFS.loadDynamicObject(new QFilter("entitynumber", "=", entityNumber).toArray()) != null;
    }

    public static boolean inProcess(String businessKey) {
        return PROCESSES.loadDynamicObject(new QFilter("businesskey", "=", businessKey).toArray()) != null;
    }

    /**
     * Ends the running process of each bill; a bill with none fails the withdrawal.
     */
    public static String batchWithdraw(DynamicObject[] bills, String operation) {
        for (DynamicObject bill : bills) {
            String businessKey = String.valueOf(bill.getPkValue());
            DynamicObject process = PROCESSES.loadDynamicObject(new QFilter("businesskey", "=", businessKey).toArray());
            if (process == null) {
                throw new KDBizException("单据" + businessKey + "不在流程中，无法撤回。");
            }
            Store.delete("wf_process", process.getPkValue());
        }
        return operation + " " + bills.length;
    }
}
