// Stand-in for the host platform's operation runner: runs one operation of an entity on rows of the Store
// through the plug-ins that operations.properties binds to it, the way the host would.
package kd.bos.servicehelper.operation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.host.Store;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationServiceHelper {

    private static final Properties OPERATIONS = new Properties();

    static {
        try (InputStream in = OperationServiceHelper.class.getResourceAsStream("/operations.properties")) {
            OPERATIONS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the operation; the messages of a failed one are returned, an empty list means success.
     */
    public static List<String> executeOperate(String operationKey, String entityNumber, Object[] ids,
                                              OperateOption option) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] rows = helper.loadDynamicObjectArray(ids);
        try {
            List<AbstractOperationServicePlugIn> plugIns = new ArrayList<>();
            AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
            for (String name : OPERATIONS.getProperty(entityNumber + "." + operationKey, "").split(",")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                AbstractOperationServicePlugIn plugIn = (AbstractOperationServicePlugIn)
                        Class.forName(name.trim()).getDeclaredConstructor().newInstance();
                plugIn.setOption(option);
                plugIn.onPreparePropertys(new PreparePropertysEventArgs());
                plugIn.onAddValidators(validatorArgs);
                plugIns.add(plugIn);
            }
            ExtendedDataEntity[] extendedRows = Arrays.stream(rows).map(ExtendedDataEntity::new)
                    .toArray(ExtendedDataEntity[]::new);
            List<String> messages = new ArrayList<>();
            for (AbstractValidator validator : validatorArgs.getValidators()) {
                validator.initialize(operationKey, option, extendedRows);
                validator.validate();
                messages.addAll(validator.getMessages());
            }
            if (!messages.isEmpty()) {
                return messages;
            }
            BeforeOperationArgs before = new BeforeOperationArgs(operationKey, rows);
            plugIns.forEach(plugIn -> plugIn.beforeExecuteOperationTransaction(before));
            if (before.isCancel()) {
                return messages("operation cancelled");
            }
            plugIns.forEach(plugIn -> plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, rows)));
            if ("save".equals(operationKey) || "submit".equals(operationKey)) {
                helper.update(rows);
            }
            // In this stub, starting the workflow only inserts one wf_process row per bill, while
            // the platform starts a real process instance for each bill.
            if ("submit".equals(operationKey) && WorkflowServiceHelper.existProcDefByEntityNumber(entityNumber)) {
                for (DynamicObject row : rows) {
                    Map<String, Object> process = new LinkedHashMap<>();
                    process.put("businesskey", String.valueOf(row.getPkValue()));
                    process.put("entitynumber", entityNumber);
                    Store.insert("wf_process", process);
                }
            }
            plugIns.forEach(plugIn -> plugIn.endOperationTransaction(new EndOperationTransactionArgs(operationKey, rows)));
            plugIns.forEach(plugIn -> plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, rows)));
            // In this stub a failed operation returns its messages and success returns an empty
            // list, whereas the platform's executeOperate returns an OperationResult object
            // holding the success flag and messages.
            return messages;
        } catch (KDBizException e) {
            return messages(e.getMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> messages(String message) {
        List<String> messages = new ArrayList<>();
        messages.add(message);
        return messages;
    }
}
