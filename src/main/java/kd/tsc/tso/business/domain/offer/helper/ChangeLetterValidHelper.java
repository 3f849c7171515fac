/*
 * Moves an offer letter validity change bill through replacing the letter, submission and the
 * approval workflow. The static map turns an operation key into a bill status. billStatusConvert
 * stores that status on the bill, and approveStatusConvert then copies the bill number and the
 * bill's current status onto its offer, so it must see the status already set on the same bill
 * object. abandonedOldAndGenerateNewLetter invalidates the bill's letter and makes a copy with the
 * new validity date the offer's current letter. On approve_success, OfferLetterServiceHelper makes
 * the chosen letter current and marks the offer's letter audit as passed.
 */
package kd.tsc.tso.business.domain.offer.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferAuditStatus;
import kd.tsc.tso.common.enums.offer.status.OfferLetterDataStatus;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;
import kd.tsc.tso.opplugin.web.offer.approve.enums.OperationStatus;

/**
 * Offer letter有效期变更单业务
 */
public class ChangeLetterValidHelper {

    private static final ChangeLetterValidHelper INSTANCE = new ChangeLetterValidHelper();
    private static final Log LOG = LogFactory.getLog(ChangeLetterValidHelper.class);
    private static final String ENTITY = "tso_changeletterbill";
    /**
     * 操作 -> 变更单状态，工作流各节点与offer审批单一致
     */
    private static final Map<String, String> BILL_STATUS_MAPPING = new HashMap<>();

    static {
        // The map is filled once here and only read afterwards. "submit" goes in first, so if
        // OperationStatus has a constant named SUBMIT, the loop overwrites this entry with that
        // constant's auditStatus. Keys missing from the map leave both the bill and the offer
        // untouched.
        BILL_STATUS_MAPPING.put("submit", OfferAuditStatus.ALR_SUBMIT.getCode());
        for (OperationStatus status : OperationStatus.values()) {
            // Locale.ROOT keeps the lower-casing independent of the server locale. A constant
            // named APPROVE_SUCCESS would be keyed approve_success, while UNSUBMIT is keyed revoke
            // to match the operation name.
            String operationKey = status == OperationStatus.UNSUBMIT ? "revoke" : status.name().toLowerCase(Locale.ROOT);
            BILL_STATUS_MAPPING.put(operationKey, status.auditStatus);
        }
    }

    public static ChangeLetterValidHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 原letter作废，按原letter生成新的有效期的letter，作为offer的当前letter
     *
     * @return 新letter的id
     */
    public long abandonedOldAndGenerateNewLetter(DynamicObject bill) {
        OfferLetterServiceHelper letterHelper = OfferLetterServiceHelper.getInstance();
        // The bill's offerletter reference names the letter being replaced. It is set to INVALID
        // (code 2) and saved before the copy is made.
        DynamicObject oldLetter = letterHelper.queryOne(bill.getLong("offerletter.id"));
        oldLetter.set("datastatus", OfferLetterDataStatus.INVALID.getCode());
        letterHelper.updateOne(oldLetter);

        // The copy is built from a fresh read of the stored letter. Clearing its id to 0 makes
        // saveOne store it as its own row, and the invalidated original stays as it is.
        DynamicObject newLetter = letterHelper.queryOne(oldLetter.getPkValue());
        newLetter.set("id", 0L);
        newLetter.set("validtime", bill.getDate("newvalidtime"));
        newLetter.set("changevaliddesc", bill.getString("changereason"));
        newLetter.set("lastreasonsign", "changevaliddesc");
        // The copy starts over as pending (1) and valid (1) and carries the bill's new date and
        // reason. lastreasonsign names changevaliddesc as the field holding the latest reason.
        newLetter.set("letterstatus", OfferLetterStatus.PRE_SEND.getCode());
        newLetter.set("datastatus", OfferLetterDataStatus.DEFAULT.getCode());
        letterHelper.saveOne(newLetter);

        // The id is read from newLetter only after saveOne. The offer found through the copy's
        // offer reference is then pointed at it.
        DynamicObject offer = OfferServiceHelper.getInstance().queryOne(newLetter.getLong("offer.id"));
        offer.set("offerletter", newLetter.getLong("id"));
        OfferServiceHelper.getInstance().updateOne(offer);
        return newLetter.getLong("id");
    }

    /**
     * 按操作更新变更单状态，其他操作不变
     */
    public void billStatusConvert(DynamicObject bill, String operationKey) {
        // Unmapped operations return before any write, so the bill is saved only for mapped
        // operations.
        String billStatus = BILL_STATUS_MAPPING.get(operationKey);
        if (billStatus == null) {
            return;
        }
        bill.set("billstatus", billStatus);
        ChangeLetterBillHelper.getInstance().updateOne(bill);
    }

    /**
     * offer的letter审批单号、审批状态跟随变更单；审批通过时变更生效
     */
    public void approveStatusConvert(DynamicObject bill, String operationKey, String commitSource) {
        if (!BILL_STATUS_MAPPING.containsKey(operationKey)) {
            return;
        }
        LOG.info("approveStatusConvert bill: {}, operation: {}, commitSource: {}", bill.getPkValue(), operationKey, commitSource);
        OfferServiceHelper offerServiceHelper = OfferServiceHelper.getInstance();
        // The offer comes from the bill's offer.id. Its letterauditno takes billno, and its
        // letterauditstatus takes billstatus as it stands on the passed bill object.
        DynamicObject offer = offerServiceHelper.queryOne(bill.getLong("offer.id"));
        offer.set("letterauditno", bill.getString("billno"));
        offer.set("letterauditstatus", bill.getString("billstatus"));
        offerServiceHelper.updateOne(offer);
        // For example, with isregeneratletter false and noregenerateletterid "31", the letter is
        // 31 even while the offer points at 99. Otherwise the offer's current offerletter is used.
        // Long.parseLong throws NumberFormatException when that string is null or not a number.
        if ("approve_success".equals(operationKey)) {
            // 与保存时一致：isregeneratletter为假时沿用noregenerateletterid的letter，否则为保存时生成的新letter
            long offerLetterId = !bill.getBoolean("isregeneratletter")
                    ? Long.parseLong(bill.getString("noregenerateletterid")) : offer.getLong("offerletter");
            // Passing true also sets the offer's letterauditstatus to AUDIT_PASS, code C.
            OfferLetterServiceHelper.getInstance().updateOfferLetterWhenSuccess(offerLetterId, true);
        }
    }

    /**
     * 提交变更单，提交失败时抛出提示
     */
    public void submit(DynamicObject bill) {
        // executeOperate here returns the operation's messages, and an empty list means the submit
        // went through. Otherwise all messages are joined with newlines into one KDBizException.
        List<String> messages = OperationServiceHelper.executeOperate("submit", ENTITY,
                new Object[]{bill.getPkValue()}, OperateOption.create());
        if (!messages.isEmpty()) {
            throw new KDBizException(String.join("\n", messages));
        }
    }
}
