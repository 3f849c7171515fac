/*
 * Validator for offer bills that checks only the revoke operation. It reloads each saved bill by
 * id and adds a message when the stored billstatus is not ALR_SUBMIT. Bills not yet saved (id 0)
 * are skipped.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.helper.OfferBillServiceHelper;
import kd.tsc.tso.business.domain.offer.service.OfferBaseService;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferUnSubmitMultiLangConstants;
import kd.tsc.tso.common.enums.offer.status.OfferAuditStatus;

public class OfferBillValidator extends HRDataBaseValidator {

    private final OfferBaseService offerBaseService = OfferBaseService.init();
    private final OfferBillServiceHelper offerBillServiceHelper = OfferBillServiceHelper.getInstance();

    @Override
    public void validate() {
        super.validate();
        String operateKey = getOperateKey();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            checkValidateOp(operateKey, dataEntity);
        }
    }

    /**
     * @description 验证撤回的情况
     */
    private void checkValidateOp(String operateKey, ExtendedDataEntity dataEntity) {
        long offerBillId = dataEntity.getDataEntity().getLong("id");
        // A bill with id 0 has not been saved, so there is no stored state to check.
        if (offerBillId == 0L) {
            return;
        }

        // Reads the bill from storage, so the check uses the saved status rather than values
        // edited on the form.
        DynamicObject offerBillObj = offerBillServiceHelper.loadSingle(offerBillId);
        switch (operateKey) {
            case "revoke": {
                OfferAuditStatus auditStatus = OfferAuditStatus.getStatusByCode(offerBillObj.getString("billstatus"));
                // Any status other than ALR_SUBMIT fails, including a code that resolves to null.
                // For example, a bill still at WAIT_RESUBMIT gets the message.
                boolean isNotMatchStatus = auditStatus != OfferAuditStatus.ALR_SUBMIT;
                tipRevokeBill(dataEntity, isNotMatchStatus);
                break;
            }
            default :
                break;
        }
    }

    /**
     * @description 撤回异常提示语
     */
    private void tipRevokeBill(ExtendedDataEntity dataEntity, boolean isNotMatchStatus) {
        // A message is added only on a mismatch. A matching status adds nothing.
        if (isNotMatchStatus) {
            String tipMsg = OfferUnSubmitMultiLangConstants.offerIsNotSubmit();
            addMessage(dataEntity, tipMsg);
        }
    }


}
