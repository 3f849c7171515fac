// Stand-in for the host platform's validator base: the operation's rows and option, and the messages that fail it.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected ExtendedDataEntity[] dataEntities;
    private String operateKey;
    private OperateOption option;
    private final List<String> messages = new ArrayList<>();

    public void initialize(String operateKey, OperateOption option, ExtendedDataEntity[] dataEntities) {
        this.operateKey = operateKey;
        this.option = option;
        this.dataEntities = dataEntities;
    }

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    /**
     * The stand-in names an operation by its key.
     */
    public String getOperationName() {
        return operateKey;
    }

    public OperateOption getOption() {
        return option;
    }

    public void addMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add(message);
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
