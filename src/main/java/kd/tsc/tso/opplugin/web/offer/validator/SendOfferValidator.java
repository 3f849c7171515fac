/*
 * Checks offers before they are sent. All selected offers are loaded in one call by their primary
 * keys, and each entity is then matched back to its loaded offer. An entity gets an error message
 * when the app-file check or the status check fails.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tso.business.domain.offer.service.btnservice.send.helper.OfferSendServiceHelper;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferSendMultiLangConstants;

public class SendOfferValidator extends HRDataBaseValidator {

    private final OfferSendServiceHelper sendServiceHelper = OfferSendServiceHelper.getInstance();

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // The cast expects every bill primary key to be a Long; a key of another type would throw
        // ClassCastException here.
        List<Long> offerIdList = Arrays.stream(dataEntities)
                .map(dataEntity -> (Long) dataEntity.getBillPkId())
                .collect(Collectors.toList());

        List<DynamicObject> offerList = sendServiceHelper.getOfferByIdList(offerIdList);

        for (ExtendedDataEntity dataEntity : dataEntities) {
            // Does a linear search of the loaded list for each entity, comparing the entity key
            // with the offer's boxed "id" through Long.equals.
            DynamicObject offerObj = offerList.stream().filter(offer -> dataEntity.getBillPkId().equals(offer.getLong("id"))).findFirst().orElse(null);
            // An entity whose offer was not returned by the lookup gets no message, so it passes
            // this validator.
            if (Objects.nonNull(offerObj)) {
                if (!sendServiceHelper.verifyAppFile(offerObj)) {
                    this.addErrorMessage(dataEntity, OfferSendMultiLangConstants.appFileNotInProcessError());
                    // A failing offer gets one message and validation goes on with the next entity.
                    // The app-file check always runs before the status check.
                    continue;
                }
                if (!sendServiceHelper.verifyStatus(offerObj)) {
                    this.addErrorMessage(dataEntity, OfferSendMultiLangConstants.statusNotPreSendError());
                    continue;
                }
            }
        }
    }
}
