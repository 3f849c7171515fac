/*
 * Localized messages that refuse to send an offer, one when the application file is not in process
 * and one when the letter is not pending; both load by key from tsc-tso-common.
 */
package kd.tsc.tso.common.constants.offer.multilanguage;

import kd.bos.dataentity.resource.ResManager;

/**
 * 发送Offer提示语
 */
public class OfferSendMultiLangConstants {

    public static String appFileNotInProcessError() {
        return ResManager.loadKDString("应聘档案不是处理中状态，不能发送。", "OfferSendMultiLangConstants_0", "tsc-tso-common");
    }

    public static String statusNotPreSendError() {
        return ResManager.loadKDString("Offer letter不是待发送状态，不能发送。", "OfferSendMultiLangConstants_1", "tsc-tso-common");
    }
}
