/*
 * On save of an offer approval bill, copies the bill's fields onto the offer it points to and then
 * saves both. The offer is found through the first entry row's offer id and must have isdelete
 * "0". If there is no entry row or no such offer, the method returns and nothing is saved.
 */
package kd.tsc.tso.opplugin.web.offer.approve;

import com.google.common.collect.Sets;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;

public class ApproveSaveOp extends HRDataBaseOp {
    /**
     * Static helpers, so a single instance of each is shared by every plugin instance.
     */
    private static final OfferServiceHelper OFFER_SERVICE_HELPER = OfferServiceHelper.getInstance();
    private static final HRBaseServiceHelper BILL_SERVICE_HELPER = new HRBaseServiceHelper("tso_somk_offerapproveinfo");

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);

        // Only the first data entity is handled; with several selected, the rest are not copied or
        // saved.
        DynamicObject approve = e.getDataEntities()[0];
        DynamicObjectCollection entryEntity = approve.getDynamicObjectCollection("entryentity");
        if (CollectionUtils.isEmpty(entryEntity)) {
            return;
        }
        //获取offer信息
        Long offerId = entryEntity.get(0)
                .getDynamicObject("offer")
                .getLong("id");
        QFilter qFilter = new QFilter("id", "=", offerId)
                .and(new QFilter("isdelete", "=", "0"));
        DynamicObject offer = OFFER_SERVICE_HELPER.loadDynamicObject(qFilter.toArray());
        // A missing offer, or one whose isdelete is not "0", stops the method before either record
        // is saved.
        if (HRObjectUtils.isEmpty(offer)) {
            return;
        }
        // Listed keys keep the offer's own values: its id, creation time, business unit and both
        // statuses are not overwritten by the bill.
        Set<String> ignoreKeys = Sets.newHashSet("id", "tpsys", "createtime", "busunit", "status", "billstatus");
        //拷贝到offer字段
        HRDynamicObjectUtils.copy(approve, offer, ignoreKeys);
        OFFER_SERVICE_HELPER.updateOne(offer);
        // The bill is saved after the offer.
        BILL_SERVICE_HELPER.updateOne(approve);
    }


}
