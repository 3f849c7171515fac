/*
 * Maps each workflow operation on an offer (submit, approve pass or fail, reject to the submit
 * node or the first audit node, and unsubmit) to the status codes the offer should take.
 * Three-argument constants carry an offer status, an audit status and an app offer status, and in
 * each of them the first and third codes are the same. One-argument constants set only the audit
 * status.
 */
package kd.tsc.tso.opplugin.web.offer.approve.enums;

import kd.tsc.tso.common.enums.offer.status.OfferAuditStatus;
import kd.tsc.tso.common.enums.offer.status.OfferStatus;

/**
 * @Description 单据操作状态设置
 */
public enum OperationStatus {

    /**
     * 提交审批
     */
    INAUDIT(OfferAuditStatus.AUDITING.getCode()),
    /**
     * 审批通过
     */
    APPROVE_SUCCESS(OfferStatus.APPLY_PASS.getCode(), OfferAuditStatus.AUDIT_PASS.getCode(), OfferStatus.APPLY_PASS.getCode()),
    /**
     * 审批不通过
     */
    APPROVE_FAIL(OfferStatus.APPLY_TERM.getCode(), OfferAuditStatus.AUDIT_NOTPASS.getCode(), OfferStatus.APPLY_TERM.getCode()),
    /**
     * 驳回至提交节点
     */
    REJECT_TO_COMMIT(OfferStatus.PRE_APPLY.getCode(), OfferAuditStatus.WAIT_RESUBMIT.getCode(), OfferStatus.PRE_APPLY.getCode()),
    /**
     * 驳回至一级审核节点
     */
    REJECT_TO_ONEAUDITNODE(OfferAuditStatus.ALR_SUBMIT.getCode()),
    /**
     * 撤销
     */
    UNSUBMIT(OfferStatus.PRE_APPLY.getCode(), OfferAuditStatus.TEMPORARY.getCode(), OfferStatus.PRE_APPLY.getCode());

    /**
     * Left null by the one-argument constructor, as for INAUDIT and REJECT_TO_ONEAUDITNODE.
     */
    public Long offerStatus;
    public final String auditStatus;
    /**
     * Null under the same one-argument constructor as offerStatus.
     */
    public Long appOfferStatus;

    OperationStatus(final String auditStatus) {
        this.auditStatus = auditStatus;
    }

    OperationStatus(final Long offerStatus, final String auditStatus, final Long appOfferStatus) {
        this.offerStatus = offerStatus;
        this.auditStatus = auditStatus;
        this.appOfferStatus = appOfferStatus;
    }

}
