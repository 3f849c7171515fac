/*
 * Tests the offer-send checks and the message send against the example data: sendoffer on offers
 * 21 and 22, sendmsg on letter 31, and saving letter record 61. Each failure is asserted as a list
 * of localized messages, and their order shows which check runs first. fileOutOfProcess sets offer
 * 21's application file to status D to cause the not-in-process error.
 */
package kd.tsc.tso.opplugin;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tso.common.constants.offer.multilanguage.OfferSendMultiLangConstants;

class SendOfferTest extends OperationTestSupport {

    private static final String LETTER = "tso_offerletter";
    private static final String OFFER = "tso_somk_offer";

    @Test
    void sendOfferChecksTheFileThenTheLetter() {
        assertTrue(run(OFFER, "sendoffer", 21L, 22L).isEmpty());
        set(LETTER, 33, "letterstatus", 2L);
        assertEquals(singletonList(OfferSendMultiLangConstants.statusNotPreSendError()), run(OFFER, "sendoffer", 21L, 22L));
        fileOutOfProcess();
        // With both faults present, the file error comes ahead of the letter error, which is the
        // check order the test name states.
        assertEquals(Arrays.asList(OfferSendMultiLangConstants.appFileNotInProcessError(),
                OfferSendMultiLangConstants.statusNotPreSendError()), run(OFFER, "sendoffer", 21L, 22L));
    }

    @Test
    void sendMsgSendsThePendingLetterByMailAndSms() {
        assertTrue(sendMsg().isEmpty());
        DynamicObject letter = row(LETTER, 31);
        assertEquals("8861", letter.getString("verifycode"));
        assertEquals(2L, letter.get("letterstatus"));
        assertEquals("li@example.com", row("msg_outbox", 1).getString("receiver"));
        assertTrue(row("msg_outbox", 2).getString("content").contains("8861"));
        assertEquals("13800000000", row("tsrsc_appfile_viewmabr", 12).getString("phone"));
        assertEquals(31L, row("ext_sendinterface", 1).get("offerletterid"));
        // The same call now fails because the first send moved letter 31 to status 2, which is not
        // pre-send.
        assertEquals(singletonList(OfferSendMultiLangConstants.statusNotPreSendError()), sendMsg());
        fileOutOfProcess();
        assertEquals(singletonList(OfferSendMultiLangConstants.appFileNotInProcessError()), sendMsg());
    }

    @Test
    void letterRecordTakesItsLettersFields() {
        assertTrue(run("tso_offerletterrecord", "save", 61L).isEmpty());
        DynamicObject record = row("tso_offerletterrecord", 61);
        // Saving record 61 fills validtime and letterstatus from letter 31, its offerletter
        // reference.
        assertEquals("2027-01-10", record.getString("validtime"));
        assertEquals(1L, record.get("letterstatus"));
        assertEquals(31L, record.getLong("offerletter.id"));
    }

    private static List<String> sendMsg() {
        OperateOption option = OperateOption.create();
        option.setVariableValue("offerid", "21");
        option.setVariableValue("operateName", "发送Offer");
        option.setVariableValue("verifycode", "8861");
        // Unlike run, this passes its own option so the operation can read offerid, operateName
        // and verifycode.
        return OperationServiceHelper.executeOperate("sendmsg", LETTER, new Object[]{31L}, option);
    }

    private static void fileOutOfProcess() {
        DynamicObject offer = row(OFFER, 21);
        // The status is set on the appfile reference held in offer 21 and then saved with the
        // offer.
        offer.getDynamicObject("appfile").set("filestatus", "D");
        new HRBaseServiceHelper(OFFER).updateOne(offer);
    }
}
