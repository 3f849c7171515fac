/*
 * Builds the text of an offer's unique index.
 */
package kd.tsc.tso.common.util;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Offer唯一索引：一个应聘档案只能有一个有效offer
 */
public class OfferUniqueKeyUtils {

    public enum Strategy {
        TERMINATE
    }

    /**
     * 按策略生成offer的唯一索引；终止的offer带上自身id，不再占用其应聘档案的索引
     */
    public static String getPrimaryIndex(DynamicObject offer, Strategy strategy) {
        // For example, appfile 12, offer 21 and TERMINATE give 12_terminate_21. The trailing offer
        // id makes the index differ for each offer.
        return offer.getLong("appfile.id") + "_" + strategy.name().toLowerCase(Locale.ROOT) + "_" + offer.getLong("id");
    }
}
