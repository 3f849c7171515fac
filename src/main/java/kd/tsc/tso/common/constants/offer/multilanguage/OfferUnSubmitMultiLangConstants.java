/*
 * Localized message refusing to revoke an offer approval bill that is not in the submitted state.
 */
package kd.tsc.tso.common.constants.offer.multilanguage;

import kd.bos.dataentity.resource.ResManager;

/**
 * Offer审批单撤回提示语
 */
public class OfferUnSubmitMultiLangConstants {

    public static String offerIsNotSubmit() {
        return ResManager.loadKDString("Offer审批单不是已提交状态，不能撤回。", "OfferUnSubmitMultiLangConstants_0", "tsc-tso-common");
    }
}
