/*
 * Validator for adding offer letter records that runs only the base class checks.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

public class OfferLetterRecordAddValidator extends HRDataBaseValidator {


    @Override
    public void validate() {
        super.validate();

    }
}
