/*
 * Approval status of an offer or its bills, stored as the one-letter codes A to F.
 */
package kd.tsc.tso.common.enums.offer.status;

import java.util.Arrays;

/**
 * Offer审核状态
 */
public enum OfferAuditStatus {

    TEMPORARY("A"),
    ALR_SUBMIT("B"),
    AUDIT_PASS("C"),
    AUDITING("D"),
    AUDIT_NOTPASS("E"),
    WAIT_RESUBMIT("F");

    private final String code;

    OfferAuditStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 未知编码返回null
     */
    public static OfferAuditStatus getStatusByCode(String code) {
        // Scans every constant. A null or unknown code finds no match and gives null.
        return Arrays.stream(values()).filter(status -> status.code.equals(code)).findFirst().orElse(null);
    }
}
