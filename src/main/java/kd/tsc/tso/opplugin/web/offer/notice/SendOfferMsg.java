/*
 * Sends an offer and its offer letter by SMS or email. Within the transaction, each entity gets
 * the verifycode option value, then the letter is sent under the operateName option and the
 * entity's connection info is updated. After the transaction, each entity is passed to the
 * helper's external send interface. Neither transaction hook calls its superclass method.
 */
package kd.tsc.tso.opplugin.web.offer.notice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.tsc.tso.business.domain.offer.helper.OfferAdviceBizHelper;
import kd.tsc.tso.opplugin.web.offer.validator.SendOfferMsgValidator;

/**
 * @description Offer&Offer Letter数据发送短信/邮件插件类
 */
public class SendOfferMsg extends HRCoreBaseBillOp {
    private static final Log LOG = LogFactory.getLog(SendOfferMsg.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new SendOfferMsgValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dys = args.getDataEntities();
        for (DynamicObject dy : dys) {
            String operateName = getOption().getVariableValue("operateName");
            // The verify code is copied onto the entity before sendOfferLetter so the helper can
            // read it from the entity.
            dy.set("verifycode", getOption().getVariableValue("verifycode"));
            // The full operation option is passed on as well, so the helper can read other
            // variables.
            OfferAdviceBizHelper.sendOfferLetter(dy, operateName, getOption());
            OfferAdviceBizHelper.updateConnInfo(dy);
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            // Runs after the transaction, once the letter data and connection info written above
            // are part of the completed transaction.
            OfferAdviceBizHelper.doInvokMokaSendInterface(dataEntity, getOption());
        }
    }


}
