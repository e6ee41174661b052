package app.defaults;

/**
 * 常用默认值静态工具类
 */
public final class Defaults {

    /**
     * 表示无效的id
     */
    public static int invalidId = -1;

    /**
     * 表示空字符串
     */
    public static String emptyText = "";

}
