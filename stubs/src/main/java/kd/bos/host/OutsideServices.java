// Stand-ins for the services outside this module, each keeping what it was asked to do as rows of the Store:
// the talent pool's resumes (tstpm_stdrsm), the message queue (mq_message), mail and SMS sending
// (msg_outbox) and the outside offer-send interface (ext_sendinterface).
package kd.bos.host;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OutsideServices {

    private static final HRBaseServiceHelper RESUMES = new HRBaseServiceHelper("tstpm_stdrsm");

    /**
     * Writes each map's salaries onto the resume of its appfileId, inserting one when there is none.
     */
    public static void updateSalaryInfos(List<Map<String, Object>> salaryInfos) {
        for (Map<String, Object> salaryInfo : salaryInfos) {
            Object appFileId = salaryInfo.get("appfileId");
            DynamicObject resume = RESUMES.loadDynamicObject(new QFilter("appfileid", "=", appFileId).toArray());
            if (resume == null) {
                resume = RESUMES.generateEmptyDynamicObject();
                resume.set("appfileid", appFileId);
            }
            for (Map.Entry<String, Object> salary : salaryInfo.entrySet()) {
                if (!"appfileId".equals(salary.getKey())) {
                    resume.set(salary.getKey(), salary.getValue());
                }
            }
            RESUMES.saveOne(resume);
        }
    }

    public static void publish(String queue, Object message) {
        record("mq_message", "queue", queue, "message", message);
    }

    public static void sendMessage(String channel, String receiver, String title, String content) {
        record("msg_outbox", "channel", channel, "receiver", receiver, "title", title, "content", content);
    }

    public static void notifySendInterface(long offerLetterId, String verifyCode, String operateName) {
        record("ext_sendinterface", "offerletterid", offerLetterId, "verifycode", verifyCode, "operatename", operateName);
    }

    private static void record(String entity, Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Store.insert(entity, row);
    }
}
