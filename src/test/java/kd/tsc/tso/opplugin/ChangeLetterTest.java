/*
 * Tests the letter validity change bill operations on fixture data in which bill 51 belongs to
 * offer 21, whose letter is 31. Each run returns the operation's messages, empty when it succeeds,
 * and set changes one stored field before a run.
 */
package kd.tsc.tso.opplugin;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class ChangeLetterTest extends OperationTestSupport {

    private static final String BILL = "tso_changeletterbill";
    private static final String LETTER = "tso_offerletter";
    private static final String OFFER = "tso_somk_offer";

    @Test
    void saveWithoutApprovalRegeneratesTheLetter() {
        set(OFFER, 21, "letterauditno", "CL-0");
        // Without approval, save invalidates letter 31 (datastatus 2) and points the offer at a
        // new pending, valid copy carrying the bill's date and reason. The preset audit number
        // CL-0 is cleared, and lettervalidstatus becomes C.
        assertTrue(run(BILL, "save", 51L).isEmpty());
        DynamicObject offer = row(OFFER, 21);
        assertNull(offer.get("letterauditno"));
        DynamicObject letter = row(LETTER, offer.getLong("offerletter"));
        assertNotEquals(31L, letter.getPkValue());
        assertEquals(row(BILL, 51).getDate("newvalidtime"), letter.getDate("validtime"));
        assertEquals("候选人申请延期", letter.getString("changevaliddesc"));
        assertEquals(1L, letter.get("letterstatus"));
        assertEquals(1L, letter.get("datastatus"));
        assertEquals(2L, row(LETTER, 31).get("datastatus"));
        assertEquals("C", row(BILL, 51).getString("lettervalidstatus"));
    }

    @Test
    void saveWithoutApprovalReusesTheNamedLetter() {
        // With isregeneratletter false and id 31, save reuses letter 31 instead of copying it. The
        // offer moves from 99 back to 31, and that letter goes from sent and invalid (2, 2) back
        // to pending and valid (1, 1).
        reuseLetter31();
        assertTrue(run(BILL, "save", 51L).isEmpty());
        assertEquals(31L, row(OFFER, 21).get("offerletter"));
        DynamicObject letter = row(LETTER, 31);
        assertEquals(1L, letter.get("letterstatus"));
        assertEquals(1L, letter.get("datastatus"));
        assertEquals("changevaliddesc", letter.getString("lastreasonsign"));
    }

    @Test
    void saveWithApprovalSubmitsTheBill() {
        set("tso_paramconfig", 1, "letterapproval", 1L);
        set(BILL, 51, "letteraudit", 1L);
        // With approval required both in the config and on the bill, save submits the bill.
        // billstatus becomes B and a workflow with business key 51 starts. The offer takes bill
        // number CL-1 and status B, while lettervalidstatus stays A.
        assertTrue(run(BILL, "save", 51L).isEmpty());
        DynamicObject bill = row(BILL, 51);
        assertEquals("A", bill.getString("lettervalidstatus"));
        assertEquals("B", bill.getString("billstatus"));
        assertTrue(WorkflowServiceHelper.inProcess("51"));
        assertEquals("CL-1", row(OFFER, 21).getString("letterauditno"));
        assertEquals("B", row(OFFER, 21).getString("letterauditstatus"));
    }

    @Test
    void saveIsRefusedWithoutWorkflowOrOnAnInvalidLetter() {
        set("tso_paramconfig", 1, "letterapproval", 1L);
        // Deleting the process definition makes save fail with only the workflow message.
        Store.delete("wf_procdef", 1L);
        assertEquals(singletonList("未匹配到工作流，请先完成相关流程配置。"), run(BILL, "save", 51L));
        set("tso_paramconfig", 1, "letterapproval", 0L);
        DynamicObject bill = row(BILL, 51);
        // Setting the letter's datastatus to 2 makes it invalid, so save is refused and
        // lettervalidstatus stays null. Once lettercanturnvalid is true, the same save passes.
        bill.getDynamicObject("offerletter").getDynamicObject("datastatus").set("id", 2L);
        new HRBaseServiceHelper(BILL).updateOne(bill);
        assertEquals(singletonList("已失效的Offer letter不能变更有效期。"), run(BILL, "save", 51L));
        assertNull(row(BILL, 51).get("lettervalidstatus"));
        set("tso_paramconfig", 1, "lettercanturnvalid", true);
        assertTrue(run(BILL, "save", 51L).isEmpty());
    }

    @Test
    void workflowStepsMoveTheBillAndTheOffer() {
        // Each workflow step copies the bill status onto the offer: approve_fail gives E,
        // reject_to_commit F, approve_success C. The offer keeps letter 99 until approve_success
        // switches it to the reused letter 31.
        reuseLetter31();
        set(BILL, 51, "billstatus", "B");
        assertTrue(run(BILL, "approve_fail", 51L).isEmpty());
        assertEquals("E", row(OFFER, 21).getString("letterauditstatus"));
        assertTrue(run(BILL, "reject_to_commit", 51L).isEmpty());
        assertEquals("F", row(BILL, 51).getString("billstatus"));
        assertEquals("F", row(OFFER, 21).getString("letterauditstatus"));
        assertEquals(99L, row(OFFER, 21).get("offerletter"));
        assertTrue(run(BILL, "approve_success", 51L).isEmpty());
        assertEquals("C", row(BILL, 51).getString("billstatus"));
        assertEquals("C", row(OFFER, 21).getString("letterauditstatus"));
        assertEquals("CL-1", row(OFFER, 21).getString("letterauditno"));
        assertEquals(31L, row(OFFER, 21).get("offerletter"));
    }

    @Test
    void revokeWithdrawsASubmittedBillInProcess() {
        set(BILL, 51, "billstatus", "B");
        // Inserting a wf_process row with business key 51 puts the bill in process, so revoke
        // passes its checks. Afterwards the bill is back at A and no process remains.
        Store.insert("wf_process", Collections.<String, Object>singletonMap("businesskey", "51"));
        assertTrue(run(BILL, "revoke", 51L).isEmpty());
        assertEquals("A", row(BILL, 51).getString("billstatus"));
        assertFalse(WorkflowServiceHelper.inProcess("51"));
    }

    @Test
    void revokeAndModifyAreRefusedWithTheValidatorsMessages() {
        // modify passes on the fixture bill as it is. The later calls show each failing validator
        // adding its own message in a fixed order, with the operation key in place of {0}.
        assertTrue(run(BILL, "modify", 51L).isEmpty());
        DynamicObject offer = row(OFFER, 21);
        // filestatus D is not the in-process code B, which adds the application file message to
        // both operations.
        offer.getDynamicObject("appfile").set("filestatus", "D");
        new HRBaseServiceHelper(OFFER).updateOne(offer);
        assertEquals(Arrays.asList("单据不在审批流程中，不能revoke。", "应聘档案不是处理中状态，不能revoke。",
                "单据不是已提交状态，不能revoke。"), run(BILL, "revoke", 51L));
        set(BILL, 51, "billstatus", "B");
        // With billstatus B, modify fails its status check, the status for which revoke's own
        // check passes.
        assertEquals(Arrays.asList("应聘档案不是处理中状态，不能modify。", "单据不是暂存或待重新提交状态，不能modify。"),
                run(BILL, "modify", 51L));
    }

    /**
     * The bill reuses letter 31, which is sent and invalid, while the offer points at another letter.
     */
    private static void reuseLetter31() {
        set(BILL, 51, "isregeneratletter", false);
        set(BILL, 51, "noregenerateletterid", "31");
        set(LETTER, 31, "letterstatus", 2L);
        set(LETTER, 31, "datastatus", 2L);
        set(OFFER, 21, "offerletter", 99L);
    }
}
