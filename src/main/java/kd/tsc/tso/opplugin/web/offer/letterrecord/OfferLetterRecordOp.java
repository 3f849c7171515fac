/*
 * Operation plugin for offer letter records. It registers OfferLetterRecordAddValidator and, when
 * the transaction begins, has OfferLetterRecordHelper fill the record from its offer letter.
 */
package kd.tsc.tso.opplugin.web.offer.letterrecord;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.business.domain.offer.helper.OfferLetterRecordHelper;
import kd.tsc.tso.opplugin.web.offer.validator.OfferLetterRecordAddValidator;

public class OfferLetterRecordOp extends HRDataBaseOp {


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        final DynamicObject[] dataEntities = args.getDataEntities();
        // Only the first record of the batch is filled from its offer letter, and an empty array
        // throws here.
        final DynamicObject dataEntity = dataEntities[0];
        OfferLetterRecordHelper.getInstance().setLetterRecordByOfferLetter(dataEntity);
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new OfferLetterRecordAddValidator());
    }


}
