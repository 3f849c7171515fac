/*
 * Publishes a batch of offer status changes to the tsc.tso.offerchange queue as one message.
 */
package kd.tsc.tso.business.domain.mq.producer;

import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.host.OutsideServices;
import kd.tsc.tso.business.domain.mq.model.OfferChangeModel;

/**
 * 候选人offer状态变更消息发送
 */
public class OfferChangeProducer {

    private static final String QUEUE = "tsc.tso.offerchange";

    /**
     * 一批变更作为一条消息发送
     */
    public static void sendOfferChangeBatch(List<OfferChangeModel> changeModels) {
        // Jackson's convertValue turns each model into a map keyed by its property names, such as
        // offerStatus, so the queue receives a list of maps rather than bean objects.
        OutsideServices.publish(QUEUE, new ObjectMapper().convertValue(changeModels, List.class));
    }
}
