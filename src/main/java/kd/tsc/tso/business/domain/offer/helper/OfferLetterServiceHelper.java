/*
 * Singleton data helper for the tso_offerletter entity. It also makes a letter its offer's current
 * letter when a validity change takes effect.
 */
package kd.tsc.tso.business.domain.offer.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferAuditStatus;

/**
 * Offer letter数据服务
 */
public class OfferLetterServiceHelper extends HRBaseServiceHelper {

    private static final OfferLetterServiceHelper INSTANCE = new OfferLetterServiceHelper();

    private OfferLetterServiceHelper() {
        super("tso_offerletter");
    }

    public static OfferLetterServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 有效期变更生效：该letter成为其offer的当前letter；经审批通过的，offer的letter审批状态为审批通过
     */
    public void updateOfferLetterWhenSuccess(long offerLetterId, boolean approved) {
        OfferServiceHelper offerServiceHelper = OfferServiceHelper.getInstance();
        // The letter is read only to find its offer through offer.id. The offer then points at
        // offerLetterId. When approved is true, its letterauditstatus also becomes AUDIT_PASS (C);
        // with false only the pointer changes. Both changes are written in one updateOne.
        DynamicObject offer = offerServiceHelper.queryOne(queryOne(offerLetterId).getLong("offer.id"));
        offer.set("offerletter", offerLetterId);
        if (approved) {
            offer.set("letterauditstatus", OfferAuditStatus.AUDIT_PASS.getCode());
        }
        offerServiceHelper.updateOne(offer);
    }
}
