/*
 * Validator for offer approval bills that acts only on the abandon operation. For each bill it
 * looks up the offer whose audit number equals the bill's billno and adds an error when that offer
 * is marked deleted.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;

/**
 * @Description 要约校验器
 */
public class ApproveValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        String operateKey = getOperateKey();
        // A switch on a String throws NullPointerException if the operation key is null.
        switch (operateKey) {
            case "abandon": {
                validateOfferDataIsExist();
                break;
            }
            default :
                break;
        }
    }

    private void validateOfferDataIsExist() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject offerApproveDy = dataEntity.getDataEntity();
            String offerApproveBillNo = offerApproveDy.getString("billno");
            DynamicObject offerDy = OfferServiceHelper.getInstance().
                    queryOfferInfoByAuditNo("id,isdelete", offerApproveBillNo);
            // A bill with no matching offer passes without a message.
            if (HRObjectUtils.isEmpty(offerDy)) {
                continue;
            }
            boolean isDelete = offerDy.getBoolean("isdelete");
            if (isDelete) {
                addErrorMessage(dataEntity,ResManager.loadKDString("Offer不存在，请刷新数据。","ApproveValidator_0", "tsc-tso-opplugin", new Object[0]));
            }
        }
    }
}
