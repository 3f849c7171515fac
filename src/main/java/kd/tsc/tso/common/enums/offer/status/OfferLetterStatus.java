/*
 * Sending state of a letter: 1 pending, 2 sent, and 0 for NULL.
 */
package kd.tsc.tso.common.enums.offer.status;

import java.util.Arrays;

/**
 * Offer letter发送状态
 */
public enum OfferLetterStatus {

    NULL(0L),
    PRE_SEND(1L),
    SENT(2L);

    private final Long code;

    OfferLetterStatus(Long code) {
        this.code = code;
    }

    public Long getCode() {
        return code;
    }

    /**
     * 未知编码返回NULL
     */
    public static OfferLetterStatus getEnumByCode(long code) {
        // The boxed code is unboxed for ==, so values compare numerically; an unknown code such as
        // 5 gives NULL.
        return Arrays.stream(values()).filter(status -> status.code == code).findFirst().orElse(NULL);
    }
}
