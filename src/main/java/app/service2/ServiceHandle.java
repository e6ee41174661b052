package app.service2;

/**
 * 模块的Service Handle 动态注册与 实现类，供其他的module 开发实现
 */
public interface ServiceHandle {}
