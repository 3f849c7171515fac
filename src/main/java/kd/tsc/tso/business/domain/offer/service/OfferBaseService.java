/*
 * Answers whether an offer's application file is in process.
 */
package kd.tsc.tso.business.domain.offer.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;
import kd.tsc.tso.business.domain.offer.service.btnservice.send.helper.OfferSendServiceHelper;

/**
 * Offer基础服务
 */
public class OfferBaseService {

    /**
     * Each call returns a new instance; the class holds no state.
     */
    public static OfferBaseService init() {
        return new OfferBaseService();
    }

    /**
     * offer的应聘档案是否处理中
     */
    public boolean getAppfileProcess(long offerId) {
        DynamicObject offer = OfferServiceHelper.getInstance().getOfferLetterById(offerId);
        // A missing offer gives false instead of an exception. Otherwise the loaded filestatus is
        // compared with the in-process code.
        return offer != null && OfferSendServiceHelper.getInstance().verifyAppFile(offer);
    }
}
