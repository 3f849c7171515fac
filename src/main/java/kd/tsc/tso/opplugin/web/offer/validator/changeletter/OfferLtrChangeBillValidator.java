/*
 * Validates save-type operations on offer letter change bills, for the "modify" and "revoke"
 * operate keys only. Each entity's bill is reloaded by id, and the app-file process flag of its
 * linked offer is looked up. The bill is then checked against the rules for the current operation.
 * Failed checks add messages built from localized patterns filled with the operation name. The
 * checks do not stop at the first failure, so one bill can collect several messages.
 */
package kd.tsc.tso.opplugin.web.offer.validator.changeletter;

import java.text.MessageFormat;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.helper.ChangeLetterBillHelper;
import kd.tsc.tso.business.domain.offer.service.OfferBaseService;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferLtrChgBillMultiLangConstatns;
import kd.tsc.tso.common.enums.offer.status.OfferAuditStatus;

public class OfferLtrChangeBillValidator extends HRDataBaseValidator {

    private final OfferBaseService offerBaseService = OfferBaseService.init();
    private final ChangeLetterBillHelper changeLetterBillHelper = ChangeLetterBillHelper.getInstance();
    private static final Log logger = LogFactory.getLog(OfferLtrChangeBillValidator.class);

    @Override
    public void validate() {
        super.validate();

        final String operateKey = this.getOperateKey();
        // 校验实体
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            this.checkValidateOp(operateKey, dataEntity);
        }
    }

    /**
     * 根据校验操作校验，目前只有修改、撤回校验
     *
     * @param operateKey 操作标识
     * @param dataEntity 操作实体
     */
    private void checkValidateOp(final String operateKey, final ExtendedDataEntity dataEntity) {

        // 操作的数据
        long letterbillId = dataEntity.getDataEntity().getLong("id");
        // An id of 0 means there is no bill to reload, so the entity gets no checks at all.
        if (letterbillId == 0L) {
            return;
        }
        DynamicObject letterBillObj = changeLetterBillHelper.loadSingle(letterbillId);
        DynamicObject offerObj = letterBillObj.getDynamicObject("offer");
        // The flag is looked up once, before the switch, through the offer linked to the reloaded
        // bill, and both cases share it.
        boolean appfileProcess = offerBaseService.getAppfileProcess(offerObj.getLong("id"));
        switch (operateKey) {
            // 修改校验单据是否在流程中
            case "modify":
                // 直接设置单据编号为空
                letterBillObj.set("billno", null);
                // 校验的逻辑是：在流程中 && 单据的状态为 “暂存||待重签”
                this.tipNoProcessMsg(dataEntity, appfileProcess);
                // 如果单据不是 临时的，并且 不是 待重签，说明单据的状态 有问题，提示不合法不能进行操作
                OfferAuditStatus auditStatus = OfferAuditStatus.getStatusByCode(letterBillObj.getString("billstatus"));
                // For example, TEMPORARY and WAIT_RESUBMIT give false and add no message, while
                // ALR_SUBMIT gives true. Any other status, including a null lookup result, also
                // counts as a mismatch.
                boolean isNotMatchStatus = auditStatus != OfferAuditStatus.TEMPORARY && auditStatus != OfferAuditStatus.WAIT_RESUBMIT;
                this.tipNoMatchStatus(dataEntity, isNotMatchStatus);
                break;
            // 撤回本身校验
            case "revoke":
                // 撤回条件：单据处于流程中，且状态为已提交
                boolean inProcess = WorkflowServiceHelper.inProcess(dataEntity.getDataEntity().getString("id"));
                logger.info("单据校验是否在流程中:{}",inProcess);
                if (!inProcess) {
                    this.noProcessMsg(dataEntity);
                }
                // No step here returns early, so a revoke can add up to three messages: not in
                // workflow, app file not in process, and wrong status.
                this.tipNoProcessMsg(dataEntity, appfileProcess);
                auditStatus = OfferAuditStatus.getStatusByCode(letterBillObj.getString("billstatus"));
                // 单据的状态只支持 已提交
                isNotMatchStatus = auditStatus != OfferAuditStatus.ALR_SUBMIT;
                // Only ALR_SUBMIT passes; for example, a TEMPORARY bill gets the not-submitted
                // message.
                this.tipRevokeBill(dataEntity, isNotMatchStatus);
                break;
            // Any other operate key adds no messages, although the bill and app-file lookups above
            // have already run for it.
            default:
                break;
        }
    }

    /**
     * 状态不匹配提示信息
     *
     * @param dataEntity       操作实体
     * @param isNotMatchStatus 状态是否不匹配
     */
    private void tipNoMatchStatus(final ExtendedDataEntity dataEntity, final boolean isNotMatchStatus) {

        if (isNotMatchStatus) {
            String tipMsg = OfferLtrChgBillMultiLangConstatns.statusErrorForBill();
            String opName = this.getOperationName();
            // MessageFormat puts the operation name into the pattern's placeholders. A single
            // quote in the localized pattern acts as a quoting character rather than literal text.
            String msg = MessageFormat.format(tipMsg, opName);
            this.addMessage(dataEntity, msg);
        }
    }

    /**
     * Works like tipNoMatchStatus but uses the not-submitted text; only the revoke case calls it.
     */
    private void tipRevokeBill(final ExtendedDataEntity dataEntity, final boolean isNotMatchStatus) {
        if (isNotMatchStatus) {
            String tipMsg = OfferLtrChgBillMultiLangConstatns.offerIsNotSubmit();
            String opName = this.getOperationName();
            String msg = MessageFormat.format(tipMsg, opName);
            this.addMessage(dataEntity, msg);
        }
    }

    /**
     * 应聘档案不在流程中提示信息
     *
     * @param dataEntity     操作实体
     * @param appfileProcess 是否在流程中
     */
    private void tipNoProcessMsg(final ExtendedDataEntity dataEntity, final boolean appfileProcess) {
        if (!appfileProcess) {
            String tipMsg = OfferLtrChgBillMultiLangConstatns.appFileNotInProcessError();
            String opName = this.getOperationName();
            String msg = MessageFormat.format(tipMsg, opName);
            this.addMessage(dataEntity, msg);
        }
    }

    /**
     * Adds its message unconditionally; the caller adds it only when the bill is not in a
     * workflow.
     */
    private void noProcessMsg(final ExtendedDataEntity dataEntity) {
        String tipMsg = OfferLtrChgBillMultiLangConstatns.notInProcessError();
        String opName = this.getOperationName();
        String msg = MessageFormat.format(tipMsg, opName);
        this.addMessage(dataEntity, msg);
    }
}
