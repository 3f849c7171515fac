/*
 * Base validator for offer forms. After base validation it returns early for approve_fail.
 * Otherwise it loads resultMap from the JSON option variable "resultMap", or a new empty map, and
 * runs the consumer registered in the static APPROVE_STATUS_MAPPING under the current operation
 * key. inAudit and rejectToCommit are empty hooks.
 */
package kd.tsc.tso.opplugin.web.offer.validator;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

import org.apache.commons.lang3.StringUtils;

/**
 * @description Offer表单校验抽象类
 */
public abstract class AbstractOfferValidator extends HRDataBaseValidator {

    /**
     * Null when there are no data entities, and not reassigned for approve_fail.
     */
    public Map<String, String> resultMap;

    /**
     * Static map shared by every instance, keyed by operation key. This class adds no entries to
     * it.
     */
    public static final Map<String, Consumer<String>> APPROVE_STATUS_MAPPING = Maps.newHashMapWithExpectedSize(16);

    @Override
    public void validate() {
        super.validate();

        if (HRStringUtils.equals(getOperateKey(), "approve_fail")) {
            return;
        }

        this.resultMap = getResultMap();
        approveSubmitCheck();
    }

    private Map<String,String> getResultMap() {
        if (this.dataEntities == null) {
            return null;
        }
        String result = getOption().getVariableValue("resultMap");
        // An empty option value gives a HashMap sized to the entity count. Otherwise the JSON is
        // deserialized and cast unchecked to a String-to-String map.
        return StringUtils.isEmpty(result) ? new HashMap<>(dataEntities.length) : (Map<String, String>) SerializationUtils.fromJsonString(result, Map.class);
    }

    private void approveSubmitCheck() {
        // An operation key with no registered consumer passes without further checks.
        Consumer<String> consumer = APPROVE_STATUS_MAPPING.get(getOperateKey());
        if (consumer != null) {
            consumer.accept(getOperateKey());
        }
    }

    public void inAudit() {
    }

    public void rejectToCommit() {
    }

}
