/*
 * Checks an offer letter validity change before save, entity by entity. If the configuration
 * forbids changing invalid letters, a letter whose data status is INVALID is rejected. If the
 * approval configuration is 1, the change is rejected when no workflow is defined for
 * tso_changeletterbill. One entity can receive both messages.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.service.paramconfig.OfferParamConfigService;
import kd.tsc.tso.common.enums.offer.status.OfferLetterDataStatus;

public class ChangeOfferLetterValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject curDataEntity = dataEntity.getDataEntity();
            // The configuration is read again for each entity inside the loop.
            boolean canTurnValid = OfferParamConfigService.getInstance().getOfferLetterCanTurnValidConfig();
            if (!canTurnValid) {
                // 是否可以变更无效letter配置为不可以，且原offer letter已是无效状态
                DynamicObject dataStatus = curDataEntity.getDynamicObject("offerletter").getDynamicObject("datastatus");
                // A letter with no data status passes this check; the workflow check below still runs.
                long dataStatusId = dataStatus == null ? 0L : dataStatus.getLong("id");
                // Compares the data status id with the INVALID code, so a missing status (id 0)
                // passes unless 0 is that code.
                if (dataStatusId == OfferLetterDataStatus.INVALID.getCode()) {
                    addMessage(dataEntity, ResManager.loadKDString("已失效的Offer letter不能变更有效期。","ChangeOfferLetterValidator_0", "tsc-tso-opplugin", new Object[0]));
                }
            }
            int needApprove = OfferParamConfigService.getInstance().getOfferLetterApprovalConfig();
            // Only the value 1 requires a workflow to exist.
            if (needApprove == 1) {
                Boolean isExistWorkflow = WorkflowServiceHelper.existProcDefByEntityNumber("tso_changeletterbill");
                if (!isExistWorkflow) {
                    String msg = ResManager.loadKDString("未匹配到工作流，请先完成相关流程配置。","ChangeOfferLetterValidator_1", "tsc-tso-opplugin", new Object[0]);
                    addMessage(dataEntity, msg);
                }
            }
        }
    }
}
