package app.lorrebex;

/**
 * 标识接口
 */
public interface Loadable {


}
