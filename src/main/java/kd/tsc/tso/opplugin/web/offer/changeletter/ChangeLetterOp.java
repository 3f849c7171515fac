/*
 * Operation plugin on the offer letter change bill that hooks each stage of the operation
 * lifecycle. It registers OfferLtrChangeBillValidator, converts the bill status when the
 * transaction begins, withdraws the workflow before a revoke runs, and converts the approval
 * status when the transaction ends. The begin and end hooks handle only the first data entity. The
 * approval conversion also gets a commit source that the caller passes as an option variable.
 */
package kd.tsc.tso.opplugin.web.offer.changeletter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.business.domain.offer.helper.ChangeLetterValidHelper;
import kd.tsc.tso.opplugin.web.offer.validator.changeletter.OfferLtrChangeBillValidator;

public class ChangeLetterOp extends HRDataBaseOp {

    /**
     * Name of the option variable read in endOperationTransaction to tell the status conversion
     * where the commit came from.
     */
    private static final String COMMIT_SOURCE = "commitSource";

    private static final Log logger = LogFactory.getLog(ChangeLetterOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new OfferLtrChangeBillValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        String operationKey = args.getOperationKey();
        DynamicObject[] dataEntities = args.getDataEntities();
        // Only the first entity is converted, so other entities in a batch are left alone, and an
        // empty array throws ArrayIndexOutOfBoundsException.
        DynamicObject dataEntity = dataEntities[0];
        // 根据不同的操作，处理变更单状态信息
        ChangeLetterValidHelper.getInstance().billStatusConvert(dataEntity, operationKey);
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        // Only the revoke operation withdraws the bills' workflow, using "unsubmit" as the
        // withdraw operation.
        if ("revoke".equals(e.getOperationKey())) {
            try {
                WorkflowServiceHelper.batchWithdraw(e.getDataEntities(), "unsubmit");
            } catch (Exception ex) {
                // On any withdraw failure the operation is cancelled, the cause is logged, and it
                // is rethrown as a KDBizException carrying the original message, so the revoke
                // stops.
                e.setCancel(true);
                logger.error("撤销失败：", ex);
                throw new KDBizException(ex.getMessage());
            }
        }
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs args) {
        super.endOperationTransaction(args);
        String operationKey = args.getOperationKey();
        DynamicObject[] dataEntities = args.getDataEntities();
        DynamicObject dataEntity = dataEntities[0];
        // When the caller did not set commitSource, the change bill's own entity number is used as
        // the source.
        String commitSource = this.getOption().getVariableValue(COMMIT_SOURCE, "tso_changeletterbill");
        ChangeLetterValidHelper.getInstance().approveStatusConvert(dataEntity, operationKey, commitSource);
    }

}
