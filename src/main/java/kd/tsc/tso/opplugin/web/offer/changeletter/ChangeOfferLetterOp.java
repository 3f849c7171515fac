/*
 * Saves a validity change to an offer letter. When the transaction begins, it either abandons the
 * old letter and generates a new one, or reuses the existing letter with the new valid time and
 * reason and resets it to pending send. The letteraudit flag then chooses the path. With approval,
 * lettervalidstatus becomes "A" and the bill is submitted after the transaction. Without approval,
 * it becomes "C", the letter is updated as successful at once, and the offer's letter audit number
 * and status are cleared afterwards.
 */
package kd.tsc.tso.opplugin.web.offer.changeletter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.business.domain.offer.helper.ChangeLetterValidHelper;
import kd.tsc.tso.business.domain.offer.helper.OfferLetterServiceHelper;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferLetterDataStatus;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;
import kd.tsc.tso.opplugin.web.offer.validator.ChangeOfferLetterValidator;

/**
 * Description: 变更Offer letter 保存插件
 */
public class ChangeOfferLetterOp extends HRDataBaseOp {

    private static final Log log = LogFactory.getLog(ChangeOfferLetterOp.class);


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new ChangeOfferLetterValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {

        DynamicObject[] dataEntities = e.getDataEntities();
        // Only the first entity in the batch is processed.
        DynamicObject dataEntity = dataEntities[0];

        // Holds the id of the letter that carries the change: the newly generated one or the
        // reused one. It is used by the no-approval update and by the log line.
        long offerLetterId = 0L;
        // If isregeneratletter is true, the old letter is abandoned and a new one is generated.
        // If it is false, the existing letter is reused: it gets the new valid time and reason and
        // is reset to pending send.
        if (dataEntity.getBoolean("isregeneratletter")) {
            // 把老的offer letter废弃，生成新的offer letter
            offerLetterId = ChangeLetterValidHelper.getInstance().abandonedOldAndGenerateNewLetter(dataEntity);
        } else {
            // The reused letter id is stored as a string, so a null or empty value makes
            // Long.parseLong throw NumberFormatException.
            offerLetterId = Long.parseLong(dataEntity.getString("noregenerateletterid"));
            // 更新变更生效时间，理由，并把offer letter更新为待发送
            DynamicObject offerLetterObj = OfferLetterServiceHelper.getInstance().queryOne(offerLetterId);
            offerLetterObj.set("validtime", dataEntity.getDate("newvalidtime"));
            offerLetterObj.set("changevaliddesc", dataEntity.getString("changereason"));
            // Marks the field just written, changevaliddesc, as the last reason recorded on the
            // letter.
            offerLetterObj.set("lastreasonsign", "changevaliddesc");

            // The letter status goes back to pending send and the data status to default, so the
            // reused letter can be sent again.
            offerLetterObj.set("letterstatus", OfferLetterStatus.PRE_SEND.getCode());
            offerLetterObj.set("datastatus", OfferLetterDataStatus.DEFAULT.getCode());
            OfferLetterServiceHelper.getInstance().updateOne(offerLetterObj);
        }

        // offer letter审批开关是否打开
        int needAudit = dataEntity.getInt("letteraudit");
        // Only the value 1 means approval is needed. Any other value, such as 0, takes the
        // direct-success branch.
        if (needAudit == 1) {
            // 需要审批
            // offer letter变更有效期审核状态
            dataEntity.set("lettervalidstatus", "A");
        } else {
            // offer letter变更有效期审核状态
            dataEntity.set("lettervalidstatus", "C");
            // Without approval, the letter is updated as successful inside this same transaction.
            OfferLetterServiceHelper.getInstance().updateOfferLetterWhenSuccess(offerLetterId, false);
        }
        // The superclass begin logic runs only after the letter and lettervalidstatus are set,
        // unlike the other hooks here, which call super first.
        super.beginOperationTransaction(e);
        log.info("newLetterId: {}, oldLetterId: {}", offerLetterId, dataEntity.getDynamicObject("offerletter").getLong("id"));
    }

    @Override
    public void afterExecuteOperationTransaction(final AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        final DynamicObject dataEntity = dataEntities[0];
        // offer letter审批开关是否打开
        int needAudit = dataEntity.getInt("letteraudit");
        // The same letteraudit flag read in beginOperationTransaction decides between submitting
        // for approval and clearing the offer's audit fields.
        if (needAudit == 1) {
            ChangeLetterValidHelper.getInstance().submit(dataEntity);
        } else {
            // 不需要审批的话，把offer当中的offerAuditNo给清空
            long offerId = dataEntity.getDynamicObject("offerletter").getDynamicObject("offer").getLong("id");
            // Loads only the two audit fields. They are set to null and saved back through
            // saveOne.
            DynamicObject offerDbObj = OfferServiceHelper.getInstance().queryOne("letterauditno,letterauditstatus", offerId);
            offerDbObj.set("letterauditno", null);
            offerDbObj.set("letterauditstatus", null);
            OfferServiceHelper.getInstance().saveOne(offerDbObj);
        }
    }
}
