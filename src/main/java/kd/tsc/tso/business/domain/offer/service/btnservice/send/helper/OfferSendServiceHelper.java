/*
 * Checks an offer before it is sent: whether its application file is in process and whether its
 * current letter is still pending. It also loads offers in a batch.
 */
package kd.tsc.tso.business.domain.offer.service.btnservice.send.helper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tso.business.domain.offer.helper.OfferLetterServiceHelper;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;
import kd.tsc.tspr.common.constants.appfile.AppFileConstants;

/**
 * 发送Offer校验服务
 */
public class OfferSendServiceHelper {

    private static final OfferSendServiceHelper INSTANCE = new OfferSendServiceHelper();

    public static OfferSendServiceHelper getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> getOfferByIdList(List<Long> offerIds) {
        // All offers load in one call. The list from Arrays.asList is fixed-size, so callers
        // cannot add or remove entries.
        return Arrays.asList(OfferServiceHelper.getInstance().loadDynamicObjectArray(offerIds.toArray()));
    }

    /**
     * 应聘档案是否处理中
     */
    public boolean verifyAppFile(DynamicObject offer) {
        // The offer must have appfile.filestatus loaded; only the code B passes.
        return HRStringUtils.equals(offer.getString("appfile.filestatus"), AppFileConstants.APP_FILE_STATUS_IN);
    }

    /**
     * 当前offer letter是否待发送
     */
    public boolean verifyStatus(DynamicObject offer) {
        // Only letterstatus is read, from the letter named by the offer's offerletter. No letter
        // gives false. Any code other than 1 also gives false, including unknown codes, which map
        // to NULL.
        DynamicObject letter = OfferLetterServiceHelper.getInstance()
                .queryOriginalOne("letterstatus", offer.getLong("offerletter"));
        return letter != null
                && OfferLetterStatus.getEnumByCode(letter.getLong("letterstatus")) == OfferLetterStatus.PRE_SEND;
    }
}
