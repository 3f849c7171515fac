/*
 * Validates sending an offer. It reads the offerid option, loads that offer once, and for every
 * entity requires an in-process application file status, then a letter status of PRE_SEND. The
 * first failed check adds its message and skips the rest for that entity. getLetterStatusByOffer
 * resolves the letter status and returns NULL for a missing offer, a missing letter id, or a
 * missing or unrecognised status value.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.helper.OfferLetterServiceHelper;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferSendMultiLangConstants;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;
import kd.tsc.tspr.common.constants.appfile.AppFileConstants;

/**
 * @description 发送Offer操作校验
 */
public class SendOfferMsgValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        //offer主键
        String offerId = getOption().getVariableValue("offerid");
        // 获取offer实体
        DynamicObject offer = OfferServiceHelper.getInstance().getOfferLetterById(Long.valueOf(offerId));
        for (ExtendedDataEntity dataEntity : dataEntities) {
            //档案状态
            String appFileStatus = offer.getString("appfile.filestatus");
            if (!HRStringUtils.equals(appFileStatus, AppFileConstants.APP_FILE_STATUS_IN)) {
                addMessage(dataEntity, OfferSendMultiLangConstants.appFileNotInProcessError());
                // Skipping the letter lookup means an entity gets at most one message.
                continue;
            }
            OfferLetterStatus status = getLetterStatusByOffer(offer);
            if (status != OfferLetterStatus.PRE_SEND) {
                addMessage(dataEntity, OfferSendMultiLangConstants.statusNotPreSendError());
                continue;
            }
        }
    }



    /**
     * Resolves the offer letter status without throwing on missing data. A null offer, a letter id
     * of null or 0, or a null stored status gives NULL. The status is read from the original
     * stored letter.
     */
    public static OfferLetterStatus getLetterStatusByOffer(DynamicObject offerInfo) {
        if (Objects.isNull(offerInfo)) {
            return OfferLetterStatus.NULL;
        }
        Long offerLetterId = offerInfo.getLong("offerletter");
        if (Objects.isNull(offerLetterId) || offerLetterId == 0L) {
            return OfferLetterStatus.NULL;
        }
        DynamicObject offerLetterDyn = OfferLetterServiceHelper.getInstance().
                queryOriginalOne("letterstatus", offerLetterId);
        Object letterStatus = offerLetterDyn.get("letterstatus");
        if (Objects.isNull(letterStatus)) {
            return OfferLetterStatus.NULL;
        }
        // The stored status may be a raw code or a referenced object. In the second case its id is
        // used as the code, so a reference with id 5 resolves like the Long 5.
        if (letterStatus instanceof Long) {
            return OfferLetterStatus.getEnumByCode((Long) letterStatus);
        } else if (letterStatus instanceof DynamicObject) {
            return OfferLetterStatus.getEnumByCode(((DynamicObject) letterStatus).getLong("id"));
        } else {
            // Any other value type gives NULL.
            return OfferLetterStatus.NULL;
        }

    }


}
