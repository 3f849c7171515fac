/*
 * Operation plugin for sending an offer: it keeps the base data-operation validators and adds
 * SendOfferValidator, so the platform runs that check before the operation.
 */
package kd.tsc.tso.opplugin.web.offer.btn;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.opplugin.web.offer.validator.SendOfferValidator;

/**
 * @Description 发送offer按钮插件
 **/
public class SendOfferOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new SendOfferValidator());
    }
}
