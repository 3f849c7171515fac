/*
 * Bundles the data of one workflow operation on approval bills: the primary keys, the status the
 * operation moves to, the acting user, one timestamp and the loaded bills.
 */
package kd.tsc.tso.opplugin.web.offer.approve;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tso.opplugin.web.offer.approve.enums.OperationStatus;

/**
 * 审批工作流一次操作的数据
 */
public class OperationObj {

    /**
     * The list is final and has no setter, so callers add keys to the list that the getter
     * returns.
     */
    private final List<Long> pkIds = new ArrayList<>();
    private OperationStatus operationStatus;
    private Long userId;
    /**
     * Every field other than pkIds stays null until it is set.
     */
    private Date now;
    private DynamicObject[] dynamicObjects;

    public List<Long> getPkIds() {
        return pkIds;
    }

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getNow() {
        return now;
    }

    public void setNow(Date now) {
        this.now = now;
    }

    public DynamicObject[] getDynamicObjects() {
        return dynamicObjects;
    }

    public void setDynamicObjects(DynamicObject[] dynamicObjects) {
        this.dynamicObjects = dynamicObjects;
    }
}
