package kd.tsc.tspr.common.constants.appfile;

/**
 * 应聘档案常量
 */
public class AppFileConstants {

    /**
     * 应聘档案状态：处理中
     */
    public static final String APP_FILE_STATUS_IN = "B";
}
