/*
 * Singleton data helper bound to the tso_changeletterbill entity; the private constructor makes
 * every caller share INSTANCE.
 */
package kd.tsc.tso.business.domain.offer.helper;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Offer letter有效期变更单数据服务
 */
public class ChangeLetterBillHelper extends HRBaseServiceHelper {

    private static final ChangeLetterBillHelper INSTANCE = new ChangeLetterBillHelper();

    private ChangeLetterBillHelper() {
        super("tso_changeletterbill");
    }

    public static ChangeLetterBillHelper getInstance() {
        return INSTANCE;
    }
}
