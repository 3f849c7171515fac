/*
 * Handles the delete operation on induction records. It sets each selected record's isdelete flag
 * to "1" and detaches the candidate files linked to those records, setting each file back to the
 * in-process status. onPreparePropertys loads the delete flag and the appfile reference, which
 * beginOperationTransaction then reads and writes. Any other operation key leaves the records as
 * the base class handles them.
 */
package kd.tsc.tso.opplugin.web.inductioninfo;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tspr.common.constants.appfile.AppFileStatusEnum;

public class InductionInfoOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // These keys must be added here so that the entities in beginOperationTransaction carry
        // the fields read and written there, such as isdelete and appfile.id.
        e.getFieldKeys().add("inductionstatus");
        e.getFieldKeys().add("isdelete");
        e.getFieldKeys().add("appfile");
    }


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        //删除选中报道表数据
        //  同时删除候选人入转调信息
        String operationKey = e.getOperationKey();
        // Only the "delete" key is handled; any other key does nothing beyond the base class.
        if (HRStringUtils.equals(operationKey, "delete")) {
            DynamicObject[] dataEntities = e.getDataEntities();
            Arrays.stream(dataEntities)
                    .forEach(dataEntity -> {
                        dataEntity.set("isdelete", "1");
                    });
            //清空候选人档案关联的入职信息，并将档案状态改为处理中
            //候选人信息为空，直接过滤掉
            Set<Long> appFileIds = Arrays.stream(dataEntities)
                    .filter(dy -> dy.getLong("appfile.id") != 0)
                    .map(dy -> dy.getLong("appfile.id"))
                    .collect(Collectors.toSet());
            // Records with no linked candidate (appfile.id of 0) were dropped above, so only real
            // files are queried.
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrsc_appfile_viewmabr");
            QFilter qFilter = new QFilter("id", "in", appFileIds);
            DynamicObject[] appfileDys = serviceHelper.query("id,inductioninfo,filestatus", new QFilter[]{qFilter});
            Arrays.stream(appfileDys)
                    .forEach(appfile -> {
                        // Setting inductioninfo to 0 removes the file's link to the deleted
                        // record, and the status goes back to in-process.
                        appfile.set("inductioninfo_id", 0L);
                        appfile.set("filestatus", AppFileStatusEnum.IN_PROCESS.getValue());
                    });
            HRBaseServiceHelper inductionInfoHelper = new HRBaseServiceHelper("tso_inductioninfo");
            // Both saves run in the operation's transaction callback, after the flag and file
            // fields are set in memory.
            inductionInfoHelper.update(dataEntities);
            serviceHelper.update(appfileDys);
        }
    }
}
