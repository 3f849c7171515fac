/*
 * Sends an offer letter to the candidate by mail and SMS and marks it sent. It also copies the
 * letter's contact details to the candidate's application file and notifies an external send
 * interface. Each method works on a letter the caller has already loaded.
 */
package kd.tsc.tso.business.domain.offer.helper;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.OutsideServices;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tso.common.enums.offer.status.OfferLetterStatus;

/**
 * Offer letter发送业务
 */
public class OfferAdviceBizHelper {

    /**
     * 通过邮件、短信向候选人发送offer letter，发送后letter不再待发送
     */
    public static void sendOfferLetter(DynamicObject offerLetter, String operateName, OperateOption option) {
        // Both channels get the same text: the operation name, the letter's primary key and its
        // verifycode.
        String content = operateName + "：Offer letter " + offerLetter.getPkValue() + "，验证码 " + offerLetter.getString("verifycode");
        OutsideServices.sendMessage("mail", offerLetter.getString("email"), operateName, content);
        OutsideServices.sendMessage("sms", offerLetter.getString("phone"), operateName, content);
        // The status becomes SENT (code 2) only after both sendMessage calls return, so an
        // exception from either leaves the letter pending.
        offerLetter.set("letterstatus", OfferLetterStatus.SENT.getCode());
        OfferLetterServiceHelper.getInstance().updateOne(offerLetter);
    }

    /**
     * 发送所用的联系方式更新到候选人的应聘档案
     */
    public static void updateConnInfo(DynamicObject offerLetter) {
        // Two lookups are chained. The letter's offer.id gives the offer, and the offer's
        // appfile.id gives the row in tsrsc_appfile_viewmabr that receives the letter's email and
        // phone.
        DynamicObject offer = OfferServiceHelper.getInstance().queryOne(offerLetter.getLong("offer.id"));
        HRBaseServiceHelper appFileHelper = new HRBaseServiceHelper("tsrsc_appfile_viewmabr");
        DynamicObject appFile = appFileHelper.queryOne(offer.getLong("appfile.id"));
        appFile.set("email", offerLetter.get("email"));
        appFile.set("phone", offerLetter.get("phone"));
        appFileHelper.updateOne(appFile);
    }

    /**
     * 通知外部发送接口该letter已发送
     */
    public static void doInvokMokaSendInterface(DynamicObject offerLetter, OperateOption option) {
        // The operation name comes from the option's operateName variable, not from a parameter.
        OutsideServices.notifySendInterface(offerLetter.getLong("id"), offerLetter.getString("verifycode"),
                option.getVariableValue("operateName"));
    }
}
