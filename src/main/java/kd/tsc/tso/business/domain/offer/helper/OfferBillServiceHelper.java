/*
 * Singleton data helper bound to the tso_somk_offerapproveinfo entity, the offer approval bill;
 * INSTANCE is its only instance.
 */
package kd.tsc.tso.business.domain.offer.helper;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Offer审批单数据服务
 */
public class OfferBillServiceHelper extends HRBaseServiceHelper {

    private static final OfferBillServiceHelper INSTANCE = new OfferBillServiceHelper();

    private OfferBillServiceHelper() {
        super("tso_somk_offerapproveinfo");
    }

    public static OfferBillServiceHelper getInstance() {
        return INSTANCE;
    }
}
