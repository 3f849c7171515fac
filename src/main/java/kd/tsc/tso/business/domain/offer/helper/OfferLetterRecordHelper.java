/*
 * Fills an offer letter record from the letter it references.
 */
package kd.tsc.tso.business.domain.offer.helper;

import com.google.common.collect.Sets;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

/**
 * Offer letter记录
 */
public class OfferLetterRecordHelper {

    private static final OfferLetterRecordHelper INSTANCE = new OfferLetterRecordHelper();

    public static OfferLetterRecordHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 记录取其offer letter的同名字段
     */
    public void setLetterRecordByOfferLetter(DynamicObject letterRecord) {
        // The record's offerletter.id selects the letter. id is passed in the set given to the
        // copy, so the record keeps its own key while the other same-named fields come from the
        // letter.
        DynamicObject offerLetter = OfferLetterServiceHelper.getInstance().queryOne(letterRecord.getLong("offerletter.id"));
        HRDynamicObjectUtils.copy(offerLetter, letterRecord, Sets.newHashSet("id"));
    }
}
