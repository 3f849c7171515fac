/*
 * Writes one operation record per approval decision on an offer approval bill. The record holds
 * agree or disagree, whether approval ended, the current user and the time.
 */
package kd.tsc.tso.business.domain.offer.service.oprecord;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * Offer操作记录，保存在tso_offeroprecord中
 */
public class OfferGenOpRecordService {

    private static final OfferGenOpRecordService INSTANCE = new OfferGenOpRecordService();

    /**
     * A single helper bound to tso_offeroprecord, shared by every caller through the singleton.
     */
    private final HRBaseServiceHelper recordHelper = new HRBaseServiceHelper("tso_offeroprecord");

    public static OfferGenOpRecordService getInstance() {
        return INSTANCE;
    }

    /**
     * 审批同意记录
     *
     * @param approveEnd 审批是否已结束
     */
    public void genAgreeApproveOpRecord(DynamicObject approveBill, boolean approveEnd) {
        genOpRecord(approveBill, "agree", approveEnd);
    }

    /**
     * 审批不同意记录，审批随之结束
     */
    public void genDisagreeApproveOpRecord(DynamicObject approveBill) {
        genOpRecord(approveBill, "disagree", true);
    }

    private void genOpRecord(DynamicObject approveBill, String result, boolean approveEnd) {
        DynamicObject record = recordHelper.generateEmptyDynamicObject();
        // Only the first entryentity row's offer is recorded, so a bill covering several offers
        // gets one record for its first offer. An empty entry collection throws before anything is
        // saved.
        record.set("offer_id", approveBill.getDynamicObjectCollection("entryentity").get(0).getLong("offer.id"));
        record.set("approvebill_id", approveBill.getLong("id"));
        record.set("opresult", result);
        record.set("approveend", approveEnd);
        // operator is the current request's user, and optime is the server clock when the record
        // is built.
        record.set("operator", TSCRequestContext.getUserId());
        record.set("optime", new Date());
        recordHelper.saveOne(record);
    }
}
