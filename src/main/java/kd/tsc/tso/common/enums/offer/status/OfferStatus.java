/*
 * Offer state codes. Tests show approval success sets 2, approval failure sets 3, and rejection
 * back to commit returns to 1.
 */
package kd.tsc.tso.common.enums.offer.status;

/**
 * Offer状态
 */
public enum OfferStatus {

    PRE_APPLY(1L),
    APPLY_PASS(2L),
    APPLY_TERM(3L);

    private final Long code;

    OfferStatus(Long code) {
        this.code = code;
    }

    public Long getCode() {
        return code;
    }
}
