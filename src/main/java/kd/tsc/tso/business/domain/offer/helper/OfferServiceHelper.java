/*
 * Singleton data helper for the tso_somk_offer entity with two lookups: by approval bill number,
 * and by offer id for the fields needed to check sending.
 */
package kd.tsc.tso.business.domain.offer.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Offer数据服务
 */
public class OfferServiceHelper extends HRBaseServiceHelper {

    private static final OfferServiceHelper INSTANCE = new OfferServiceHelper();

    private OfferServiceHelper() {
        super("tso_somk_offer");
    }

    public static OfferServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 按审批单号查询offer，没有时返回null
     */
    public DynamicObject queryOfferInfoByAuditNo(String fields, String auditNo) {
        // When several offers carry the same offerauditno, only the first row returned is used.
        DynamicObject[] offers = query(fields, new QFilter("offerauditno", "=", auditNo).toArray());
        return offers.length == 0 ? null : offers[0];
    }

    /**
     * 查询offer及其应聘档案状态、当前offer letter
     */
    public DynamicObject getOfferLetterById(long offerId) {
        // Only appfile.filestatus and offerletter are loaded, the two fields that verifyAppFile
        // and verifyStatus read.
        return queryOne("appfile.filestatus,offerletter", offerId);
    }
}
