/*
 * Registers ApproveValidator next to the base validators, so its checks run against the bills
 * before the approve operation continues.
 */
package kd.tsc.tso.opplugin.web.offer.approve;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.opplugin.web.offer.validator.ApproveValidator;

public class ApproveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new ApproveValidator());
    }


}
