/*
 * Creates the first offer letter for each offer in a batch and links it as the offer's current
 * letter.
 */
package kd.tsc.tso.business.domain.offer.service.letter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tso.business.domain.offer.helper.OfferLetterServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferLetterDataStatus;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;

/**
 * Offer letter服务
 */
public class OfferLetterService {

    public enum Singleton {
        INSTANCE;

        /**
         * The enum constant holds the single OfferLetterService, so getInstance always returns the
         * same object.
         */
        private final OfferLetterService instance = new OfferLetterService();

        public OfferLetterService getInstance() {
            return instance;
        }
    }

    /**
     * 为每个offer生成待发送、有效的offer letter，作为offer的当前letter；offer由调用方保存
     */
    public void initOfferLetter(DynamicObject[] offers) {
        OfferLetterServiceHelper letterHelper = OfferLetterServiceHelper.getInstance();
        for (DynamicObject offer : offers) {
            // Each letter takes the offer's id, email and phone and starts as pending (1) and
            // valid (1). It is saved on its own, and its id is read only after saveOne, so the
            // offer gets the stored letter's id. An empty array does nothing.
            DynamicObject letter = letterHelper.generateEmptyDynamicObject();
            letter.set("offer_id", offer.getLong("id"));
            letter.set("email", offer.get("email"));
            letter.set("phone", offer.get("phone"));
            letter.set("letterstatus", OfferLetterStatus.PRE_SEND.getCode());
            letter.set("datastatus", OfferLetterDataStatus.DEFAULT.getCode());
            letterHelper.saveOne(letter);
            offer.set("offerletter", letter.getLong("id"));
        }
    }
}
