/*
 * Carries one offer status change as a plain bean. The application file id and the offer id are
 * primitive longs that default to 0, while the offer status is a boxed Long and can stay null.
 */
package kd.tsc.tso.business.domain.mq.model;

/**
 * 候选人offer状态变更消息
 */
public class OfferChangeModel {

    private long appFileId;
    private Long offerStatus;
    private long offerId;

    public long getAppFileId() {
        return appFileId;
    }

    public void setAppFileId(long appFileId) {
        this.appFileId = appFileId;
    }

    public Long getOfferStatus() {
        return offerStatus;
    }

    public void setOfferStatus(Long offerStatus) {
        this.offerStatus = offerStatus;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}
