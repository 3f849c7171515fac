/*
 * Tests the offer approval bill operations, with bill 41 covering offer 21 and bill 42 covering
 * offer 22, by checking offers, letters, operation records and queued messages.
 */
package kd.tsc.tso.opplugin;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferUnSubmitMultiLangConstants;

class OfferApproveTest extends OperationTestSupport {

    private static final String BILL = "tso_somk_offerapproveinfo";
    private static final String OFFER = "tso_somk_offer";

    @Test
    void saveCopiesTheBillOntoItsLiveOfferOnly() {
        // Save copies bill fields such as expectedsalary, tpsys and busunit onto the offer. Once
        // offer 22 is flagged deleted, saving bill 42 leaves its salary at 3500 rather than the
        // 3600 that approve_success writes.
        assertTrue(run(BILL, "save", 41L).isEmpty());
        DynamicObject offer = row(OFFER, 21);
        assertEquals(13000L, offer.get("expectedsalary"));
        assertEquals("T", offer.getString("tpsys"));
        assertEquals(100L, offer.get("busunit"));
        set(OFFER, 22, "isdelete", "1");
        assertTrue(run(BILL, "save", 42L).isEmpty());
        assertEquals(3500L, row(OFFER, 22).get("expectedsalary"));
    }

    @Test
    void abandonIsRefusedWhenTheOfferIsDeleted() {
        assertTrue(run(BILL, "abandon", 41L).isEmpty());
        set(OFFER, 21, "isdelete", "1");
        // abandon passes at first; with isdelete 1 on offer 21 it fails with the missing-offer
        // message.
        assertEquals(singletonList("Offer不存在，请刷新数据。"), run(BILL, "abandon", 41L));
    }

    @Test
    void approveSuccessPassesEachOfferWithANewLetter() {
        // One approve_success on both bills sets each offer to status 2 and billstatus C and gives
        // it a new pending letter linked back to it.
        assertTrue(run(BILL, "approve_success", 41L, 42L).isEmpty());
        for (long offerId : new long[]{21L, 22L}) {
            DynamicObject offer = row(OFFER, offerId);
            assertEquals(2L, offer.get("status"));
            assertEquals("C", offer.getString("billstatus"));
            DynamicObject letter = row("tso_offerletter", offer.getLong("offerletter"));
            assertEquals(offerId, letter.getLong("offer.id"));
            assertEquals(1L, letter.get("letterstatus"));
        }
        assertEquals(13000L, row(OFFER, 21).get("expectedsalary"));
        assertEquals(3600L, row(OFFER, 22).get("expectedsalary"));
        DynamicObject bill = row(BILL, 42);
        assertEquals(7L, bill.getDynamicObjectCollection("auditusers").get(0).get("fbasedataid"));
        assertNotNull(bill.get("applycompletetime"));
        assertEquals(3500L, row("tstpm_stdrsm", 2).get("exptmonsal"));
        assertEquals("USD", row("tstpm_stdrsm", 2).get("curmonsalcurc"));
        assertEquals("agree", row("tso_offeroprecord", 2).getString("opresult"));
        // Both status changes go into a single mq_message row holding two entries, matching
        // OfferChangeProducer's one message per batch; the second entry's offerStatus is 2.
        DynamicObjectCollection messages = row("mq_message", 1).getDynamicObjectCollection("message");
        assertEquals(2, messages.size());
        assertEquals(2L, messages.get(1).get("offerStatus"));
    }

    @Test
    void approveFailTerminatesTheOffer() {
        assertTrue(run(BILL, "approve_fail", 41L).isEmpty());
        DynamicObject offer = row(OFFER, 21);
        assertEquals(3L, offer.get("status"));
        assertEquals("E", offer.getString("billstatus"));
        // Failed approval sets status 3 and billstatus E and rewrites pindexes as appfile id,
        // strategy and offer id, here 12_terminate_21. The record says disagree and the message
        // carries offerStatus 3.
        assertEquals("12_terminate_21", offer.getString("pindexes"));
        assertEquals("disagree", row("tso_offeroprecord", 1).getString("opresult"));
        assertEquals(3L, row("mq_message", 1).getDynamicObjectCollection("message").get(0).get("offerStatus"));
    }

    @Test
    void revokeWithdrawsOnlySubmittedBills() {
        set(BILL, 42, "billstatus", "D");
        // One bill outside the submitted state makes the whole two-bill revoke fail with a single
        // message, and the workflow row stays.
        assertEquals(singletonList(OfferUnSubmitMultiLangConstants.offerIsNotSubmit()), run(BILL, "revoke", 41L, 42L));
        assertNotNull(row("wf_process", 1));
        assertTrue(run(BILL, "revoke", 41L).isEmpty());
        // Revoking bill 41 alone removes its workflow row, returns the bill and the offer to A,
        // and queues a message.
        assertNull(row("wf_process", 1));
        assertEquals("A", row(OFFER, 21).getString("billstatus"));
        assertEquals("A", row(BILL, 41).getString("billstatus"));
        assertNotNull(row("mq_message", 1));
    }

    @Test
    void stepsThatOnlyMoveStatuses() {
        // inaudit sets D on the bill, its entry row and the offer, records user 7 as modifier, and
        // queues no message.
        assertTrue(run(BILL, "inaudit", 41L).isEmpty());
        DynamicObject bill = row(BILL, 41);
        assertEquals("D", bill.getString("billstatus"));
        assertEquals("D", bill.getDynamicObjectCollection("entryentity").get(0).getString("offerauditstatus"));
        assertEquals(7L, bill.get("modifier"));
        assertEquals("D", row(OFFER, 21).getString("billstatus"));
        assertNull(row("mq_message", 1));
        set(OFFER, 21, "status", 2L);
        // reject_to_commit moves billstatus to F and the offer status from 2 back to 1.
        // reject_to_oneauditnode then returns the bill to B, and neither step queues a message.
        assertTrue(run(BILL, "reject_to_commit", 41L).isEmpty());
        assertEquals("F", row(OFFER, 21).getString("billstatus"));
        assertEquals(1L, row(OFFER, 21).get("status"));
        assertTrue(run(BILL, "reject_to_oneauditnode", 41L).isEmpty());
        assertEquals("B", row(BILL, 41).getString("billstatus"));
        assertNull(row("mq_message", 2));
    }
}
