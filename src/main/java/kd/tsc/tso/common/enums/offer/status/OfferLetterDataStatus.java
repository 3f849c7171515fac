/*
 * Whether a letter is current: 1 while valid, 2 once invalidated.
 */
package kd.tsc.tso.common.enums.offer.status;

/**
 * Offer letter数据状态
 */
public enum OfferLetterDataStatus {

    DEFAULT(1L),
    INVALID(2L);

    private final Long code;

    OfferLetterDataStatus(Long code) {
        this.code = code;
    }

    public Long getCode() {
        return code;
    }
}
