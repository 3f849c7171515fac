/*
 * Enum form of the application file statuses. Its only constant takes its value from
 * AppFileConstants, so both name the same code B.
 */
package kd.tsc.tspr.common.constants.appfile;

/**
 * 应聘档案状态
 */
public enum AppFileStatusEnum {

    /**
     * 处理中
     */
    IN_PROCESS(AppFileConstants.APP_FILE_STATUS_IN);

    private final String value;

    AppFileStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
