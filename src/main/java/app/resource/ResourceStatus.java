package app.resource;

/**
 * 资源状态
 *
 *
 */
public enum   ResourceStatus {
    /** 加载完成 */
    SUCCESS,
    /** 加载失败 */
    ERROR,
    /** 正在加载 */
    LOADING;

}
