/*
 * Workflow operation plugin for offer approval bills that turns the operation key into an
 * OperationStatus and applies it to the bills and their offers. beforeExecuteOperationTransaction
 * fills the operationObj field with the bill ids, status, user, time and reloaded bills, and it
 * withdraws the workflow on revoke. beginOperationTransaction reads that state, so the two must
 * run in this order on the same instance. Each bill is matched to its offer by billno =
 * offerauditno, setFieldValue updates both, and then bills and offers are saved. On approval
 * success it also generates offer letters, pushes salary data to the talent pool service and
 * copies bill fields onto offers, and it sends any collected change messages at the end.
 */
package kd.tsc.tso.opplugin.web.offer.approve;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tso.business.domain.mq.model.OfferChangeModel;
import kd.tsc.tso.business.domain.mq.producer.OfferChangeProducer;
import kd.tsc.tso.business.domain.offer.helper.OfferBillServiceHelper;
import kd.tsc.tso.business.domain.offer.helper.OfferServiceHelper;
import kd.tsc.tso.business.domain.offer.service.letter.OfferLetterService;
import kd.tsc.tso.business.domain.offer.service.oprecord.OfferGenOpRecordService;
import kd.tsc.tso.common.util.OfferUniqueKeyUtils;
import kd.tsc.tso.opplugin.web.offer.approve.enums.OperationStatus;
import kd.tsc.tso.opplugin.web.offer.validator.OfferBillValidator;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * @description: OfferApprove 审批工作流拦截器
 */

public class OfferApproveWorkFlowOp extends HRDataBaseOp {

    /**
     * State shared between the two transaction callbacks; it is null until
     * beforeExecuteOperationTransaction runs and is replaced on each run.
     */
    private OperationObj operationObj;

    private final OfferBillServiceHelper approveServiceHelper = OfferBillServiceHelper.getInstance();
    private final OfferServiceHelper offerServiceHelper = OfferServiceHelper.getInstance();
    private final OfferLetterService letterService = OfferLetterService.Singleton.INSTANCE.getInstance();
    private final OfferGenOpRecordService genOpRecordService = OfferGenOpRecordService.getInstance();

    private static final Log LOG = LogFactory.getLog(OfferApproveWorkFlowOp.class);
    /**
     * Maps operation keys to statuses; a key with no entry gives a null status, and then the
     * plugin changes nothing.
     */
    private static final Map<String, OperationStatus> APPROVE_STATUS_MAPPING = Maps.newHashMapWithExpectedSize(16);
    private static final String P_EXPTMONSAL = "exptmonsal";
    private static final String P_CURMONSAL = "curmonsal";
    private static final String P_EXPTMONSALCURC = "exptmonsalcurc";
    private static final String P_CURMONSALCURC = "curmonsalcurc";
    private static final String P_APPFILEID = "appfileId";


    static {
        APPROVE_STATUS_MAPPING.put("inaudit", OperationStatus.INAUDIT);
        APPROVE_STATUS_MAPPING.put("approve_success", OperationStatus.APPROVE_SUCCESS);
        APPROVE_STATUS_MAPPING.put("approve_fail", OperationStatus.APPROVE_FAIL);
        APPROVE_STATUS_MAPPING.put("reject_to_commit", OperationStatus.REJECT_TO_COMMIT);
        APPROVE_STATUS_MAPPING.put("reject_to_oneauditnode", OperationStatus.REJECT_TO_ONEAUDITNODE);
        // "revoke" maps to UNSUBMIT, which triggers the workflow withdraw in
        // beforeExecuteOperationTransaction.
        APPROVE_STATUS_MAPPING.put("revoke", OperationStatus.UNSUBMIT);
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new OfferBillValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        // A fresh object on each call keeps ids from an earlier operation on this instance from
        // carrying over.
        operationObj = new OperationObj();
        for (DynamicObject dataEntity : e.getDataEntities()) {
            operationObj.getPkIds().add(dataEntity.getLong("id"));
        }
        LOG.info("OperationFlag：{}, pkIds：{}", e.getOperationKey(), operationObj.getPkIds());
        operationObj.setOperationStatus(APPROVE_STATUS_MAPPING.get(e.getOperationKey()));
        // An unmapped key returns before any bills are loaded, so beginOperationTransaction finds
        // no bills and returns too.
        if (operationObj.getOperationStatus() == null) {
            return;
        }
        operationObj.setUserId(TSCRequestContext.getUserId());
        operationObj.setNow(HRDateTimeUtils.localDateTime2Date(LocalDateTime.now()));
        QFilter[] qFilters = new QFilter("id", "in", operationObj.getPkIds()).toArray();
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tso_somk_offerapproveinfo");
        // Bills are reloaded by id from the approval bill entity, and all later changes and saves
        // act on these copies, not on e.getDataEntities().
        operationObj.setDynamicObjects(serviceHelper.loadDynamicObjectArray(qFilters));
        if (OperationStatus.UNSUBMIT == operationObj.getOperationStatus()) {
            // The withdraw runs before the transaction callback; its result string is only logged,
            // not checked.
            String returnStr = WorkflowServiceHelper.batchWithdraw(operationObj.getDynamicObjects(), "unsubmit");
            LOG.info("WorkflowServiceHelper.batchWithdraw.returnStr：{}", returnStr);
        }
    }


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        if (operationObj == null || operationObj.getDynamicObjects() == null) {
            return;
        }
        DynamicObject[] approveObjs = operationObj.getDynamicObjects();

        // Gets one change message per bill whose status carries an appOfferStatus.
        List<OfferChangeModel> changeModels = Lists.newArrayListWithExpectedSize(approveObjs.length);
        // Used only to tell whether setFieldValue changed any offer; the saves below write the
        // whole offerObjs array.
        Set<DynamicObject> offerObjects = new HashSet<>();
        //获取审批单关联的offer单据编号
        List<String> offerAuditNos = Arrays.stream(approveObjs)
                .map(dy -> dy.getString("billno"))
                .collect(Collectors.toList());
        QFilter offerFilter = new QFilter("offerauditno",
                "in",
                offerAuditNos);

        // Only id and offerauditno are needed here; the full offers are loaded next by those ids.
        DynamicObject[] offerDys = offerServiceHelper.query("id,offerauditno", new QFilter[]{offerFilter});
        //单据编号->offerId
        Map<String, Long> auditNoToOfferIdMaps = Arrays.stream(offerDys)
                .collect(Collectors.toMap(dy -> dy.getString("offerauditno"),
                        dy -> dy.getLong("id")));
        List<Long> offerIds = Arrays.stream(offerDys)
                        .map(dy -> dy.getLong("id"))
                                .collect(Collectors.toList());
        DynamicObject[] offerObjs = offerServiceHelper.loadDynamicObjectArray(offerIds.toArray());

        //offerId->offer实体
        Map<Object, DynamicObject> offerObjMap = Arrays.stream(offerObjs)
                .collect(Collectors.toMap(DataEntityBase::getPkValue,
                        Function.identity(),
                        (n1, n2) -> n1));
        for (DynamicObject dynamicObject : approveObjs) {
            //通过审批单号获取对应的offerId
            long offerId = auditNoToOfferIdMaps.get(dynamicObject.getString("billno"));
            //通过offerId获取对应的Offer对象
            DynamicObject offerObj = offerObjMap.get(offerId);

            // A bill whose offer failed to load is skipped, but it is still saved below without
            // the status changes.
            if (HRObjectUtils.isEmpty(offerObj)) {
                continue;
            }
            setFieldValue(changeModels,
                    dynamicObject,
                    offerObj,
                    offerObjects);
        }
        // All bills are saved, including those skipped above.
        approveServiceHelper.update(approveObjs);
        // Offers are saved, and letters and salary sync run, only when setFieldValue changed at
        // least one offer.
        if (!offerObjects.isEmpty()) {
            // Letter generation and salary sync run on the in-memory offers before the update
            // below saves them.
            if (OperationStatus.APPROVE_SUCCESS == operationObj.getOperationStatus()) {
                //拉取offer信息到录用通知信,生成录用通知信
                letterService.initOfferLetter(offerObjs);
                // 同步信息到人才库
                synResume(offerObjs);
            }
            offerServiceHelper.update(offerObjs);
            if (OperationStatus.APPROVE_SUCCESS == operationObj.getOperationStatus()) {
                // Every approval bill is copied onto its offer after the loaded offers are saved,
                // so that saving them does not overwrite the copy.
                Arrays.stream(approveObjs).forEach(this::transactionOffer);
            }
        }
        if (!changeModels.isEmpty()) {
            // Messages are sent after the bills and offers are saved, still within this callback.
            OfferChangeProducer.sendOfferChangeBatch(changeModels);
        }
    }



    /**
     * Reloads the non-deleted offer named by the bill's first entry row and copies the bill's
     * fields onto it, except the ignored keys. It only does so when operationObj holds
     * APPROVE_SUCCESS. It needs operationObj set by beforeExecuteOperationTransaction; with no
     * entry row or no offer it returns without saving.
     */
    public void transactionOffer(DynamicObject approve) {
        DynamicObjectCollection entryEntity = approve.getDynamicObjectCollection("entryentity");
        if (CollectionUtils.isEmpty(entryEntity)) {
            return;
        }
        //获取offer信息
        Long offerId = entryEntity.get(0)
                .getDynamicObject("offer")
                .getLong("id");
        QFilter qFilter = new QFilter("id", "=", offerId)
                .and(new QFilter("isdelete", "=", "0"));
        DynamicObject offer = offerServiceHelper.loadDynamicObject(qFilter.toArray());
        if (HRObjectUtils.isEmpty(offer)) {
            return;
        }
        // Same ignore set as the approval save plugin, so the offer keeps its id, creation time,
        // business unit and statuses.
        Set<String> ignoreKeys = Sets.newHashSet("id", "tpsys", "createtime", "busunit", "status", "billstatus");
        if (OperationStatus.APPROVE_SUCCESS == operationObj.getOperationStatus()) {
            //拷贝到offer字段
            HRDynamicObjectUtils.copy(approve, offer, ignoreKeys);
            offerServiceHelper.updateOne(offer);
        }
    }

    /**
     * Builds one parameter map per offer, holding the candidate file id, expected salary, current
     * salary and currency, and sends them all in one call to the updateSalaryInfos service.
     */
    private void synResume(DynamicObject[] offerObjs) {
        List<Map<String, Object>> paramList = Lists.newArrayListWithExpectedSize(offerObjs.length);
        for (DynamicObject offerObj : offerObjs) {
            Object currentregpaycu = offerObj.get("currentregpaycu");
            Object currentsalary = offerObj.get("currentsalary");
            // 期望月薪
            Object expectedsalary = offerObj.get("expectedsalary");
            long appfileid = offerObj.getLong("appfile.id");
            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(6);
            paramMap.put(P_APPFILEID, appfileid);
            paramMap.put(P_EXPTMONSAL, expectedsalary);
            paramMap.put(P_CURMONSAL, currentsalary);
            // Both currency parameters take the offer's currentregpaycu value.
            paramMap.put(P_EXPTMONSALCURC, currentregpaycu);
            paramMap.put(P_CURMONSALCURC, currentregpaycu);
            paramList.add(paramMap);
        }
        // Any exception from the remote call is caught and logged, so a failed sync does not abort
        // the approval.
        try {
            LOG.info("OfferApproveWorkFlowOp.synResume param {}", paramList);
            DispatchServiceHelper.invokeBizService("tsc",
                    "tstpm",
                    "stdrsmServiceApi",
                    "updateSalaryInfos",
                    new Object[]{ paramList});
        } catch (Exception ex) {
            LOG.error("OfferApproveWorkFlowOp.synResume error：", ex);
        }
    }

    /**
     * Each OperationStatus may hold an offerStatus, auditStatus and appOfferStatus, and a null one
     * skips its step. For example, a status with an offerStatus but no auditStatus updates the
     * offer's status and modifier but leaves billstatus on the bill and offer as it was. Every
     * offer that gets changed is added to offerObjects.
     */
    private void setFieldValue(List<OfferChangeModel> changeModels,
                               DynamicObject approveObj,
                               DynamicObject offerObj,
                               Set<DynamicObject> offerObjects) {
        // offer 单据状态
        Optional.ofNullable(operationObj.getOperationStatus().offerStatus)
                .ifPresent(offerStatus -> {
                    offerObj.set("modifier", operationObj.getUserId());
                    offerObj.set("modifytime", operationObj.getNow());
                    offerObj.set("status", offerStatus);
                    offerObjects.add(offerObj);
                });

        // offer审核状态
        Optional.ofNullable(operationObj.getOperationStatus().auditStatus)
                .ifPresent(auditStatus -> {
                    approveObj.set("billstatus", auditStatus);
                    // Only the first entry row gets the audit status.
                    approveObj.getDynamicObjectCollection("entryentity")
                            .get(0)
                            .set("offerauditstatus", auditStatus);
                    // 同步offer状态
                    offerObj.set("billstatus", auditStatus);
                    offerObjects.add(offerObj);
                });

        // 候选人 offer 状态变更消息
        Optional.ofNullable(operationObj.getOperationStatus().appOfferStatus)
                .ifPresent(appOfferStatus -> {
                    OfferChangeModel offerChangeModel = new OfferChangeModel();
                    offerChangeModel.setAppFileId(offerObj.getDynamicObject("appfile").getLong("id"));
                    offerChangeModel.setOfferStatus(appOfferStatus);
                    offerChangeModel.setOfferId(offerObj.getLong("id"));
                    changeModels.add(offerChangeModel);
                });

        // On success the completion time is stamped, the current user is recorded as approver, and
        // an agree record is generated.
        if (OperationStatus.APPROVE_SUCCESS == operationObj.getOperationStatus()) {
            approveObj.set("applycompletetime", operationObj.getNow());
            addApproveUser(approveObj);
            genOpRecordService.genAgreeApproveOpRecord(approveObj, true);
        }

        if (OperationStatus.APPROVE_FAIL == operationObj.getOperationStatus()) {
            approveObj.set("applycompletetime", operationObj.getNow());
            // On failure the offer's pindexes are recomputed with the TERMINATE strategy, and the
            // offer is marked changed so it is saved.
            offerObj.set("pindexes",
                    OfferUniqueKeyUtils.getPrimaryIndex(offerObj, OfferUniqueKeyUtils.Strategy.TERMINATE));
            offerObjects.add(offerObj);
            addApproveUser(approveObj);
            genOpRecordService.genDisagreeApproveOpRecord(approveObj);
        }

        // Modifier and modify time are set on every bill, whatever the status.
        approveObj.set("modifier", operationObj.getUserId());
        approveObj.set("modifytime", operationObj.getNow());
    }

    /**
     * Appends the current user, read again from the request context, as a new auditusers row; each
     * call adds a row even if that user is already listed.
     */
    private void addApproveUser(DynamicObject approveObj) {
        DynamicObjectCollection dynamicObjectCollection = approveObj.getDynamicObjectCollection("auditusers");
        DynamicObject approveUserObj = dynamicObjectCollection.addNew();
        approveUserObj.set("fbasedataid", TSCRequestContext.getUserId());
    }
}
