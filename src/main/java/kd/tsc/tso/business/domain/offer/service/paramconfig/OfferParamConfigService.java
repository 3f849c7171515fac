/*
 * Reads offer letter settings from tso_paramconfig.
 */
package kd.tsc.tso.business.domain.offer.service.paramconfig;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Offer参数配置，保存在tso_paramconfig中；没有配置时为false、0
 */
public class OfferParamConfigService {

    private static final OfferParamConfigService INSTANCE = new OfferParamConfigService();

    private final HRBaseServiceHelper configHelper = new HRBaseServiceHelper("tso_paramconfig");

    public static OfferParamConfigService getInstance() {
        return INSTANCE;
    }

    /**
     * 是否可以变更已失效的offer letter的有效期
     */
    public boolean getOfferLetterCanTurnValidConfig() {
        // An empty filter array loads a config row without conditions. Each call reads it again,
        // so a changed setting shows on the next call.
        DynamicObject config = configHelper.loadDynamicObject(new QFilter[0]);
        return config != null && config.getBoolean("lettercanturnvalid");
    }

    /**
     * offer letter有效期变更是否需要审批，1为需要
     */
    public int getOfferLetterApprovalConfig() {
        DynamicObject config = configHelper.loadDynamicObject(new QFilter[0]);
        // A missing row gives 0, the same as approval not required.
        return config == null ? 0 : config.getInt("letterapproval");
    }
}
