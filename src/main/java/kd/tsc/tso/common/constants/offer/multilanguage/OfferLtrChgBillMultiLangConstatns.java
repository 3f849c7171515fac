/*
 * Localized messages that refuse an action on a letter validity change bill. Each is loaded
 * through ResManager by its key from tsc-tso-common, and the caller fills {0} with the operation
 * key, for example giving 单据不在审批流程中，不能revoke。
 */
package kd.tsc.tso.common.constants.offer.multilanguage;

import kd.bos.dataentity.resource.ResManager;

/**
 * Offer letter有效期变更单提示语，{0}为操作名称
 */
public class OfferLtrChgBillMultiLangConstatns {

    public static String statusErrorForBill() {
        return ResManager.loadKDString("单据不是暂存或待重新提交状态，不能{0}。", "OfferLtrChgBillMultiLangConstatns_0", "tsc-tso-common");
    }

    public static String offerIsNotSubmit() {
        return ResManager.loadKDString("单据不是已提交状态，不能{0}。", "OfferLtrChgBillMultiLangConstatns_1", "tsc-tso-common");
    }

    public static String appFileNotInProcessError() {
        return ResManager.loadKDString("应聘档案不是处理中状态，不能{0}。", "OfferLtrChgBillMultiLangConstatns_2", "tsc-tso-common");
    }

    public static String notInProcessError() {
        return ResManager.loadKDString("单据不在审批流程中，不能{0}。", "OfferLtrChgBillMultiLangConstatns_3", "tsc-tso-common");
    }
}
