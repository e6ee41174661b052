package app.lifecycle;

import java.lang.reflect.Field;

/**
 * 利用 DestroyedChecker.isOuterDestroyed(this) 判断外部实例（外部类）是否已经被销毁
 *
 * 内部类会隐式持有外部类的引用（字段名包含 this$，例如 this$0），
 * 通过该字段逐层向外回溯，找到第一个 DestroyStatus 类型的实例，并以它的 destroyed 状态作为结果。
 */
public class DestroyedChecker {


    /**
     * 从当前实例（含自身）开始逐层回溯外部实例，最多 20 层
     * @param display 仅向下传递
     * @return 第一个 DestroyStatus 类型的实例，找不到返回 null
     */
    private static Object findDestroyableOuter(Object current,boolean display){

        // At most 20 steps are taken, so a longer chain of outer instances returns null even if a
        // DestroyStatus lies further out.
        int maxLoop = 20;

        int index = 0;
        while (current != null && index<maxLoop) {

            // 是 DestroyStatus 类型时直接返回
            if (isDestroyable(current)) {
                // The instance itself is checked before any outer one, so a DestroyStatus passed
                // in directly answers for itself.
                return current;
            }

            // 否则继续检查外部实例
            current = getOuterInstance(current,display);

            index++;
        }
        return null;
    }

    /**
     * 判断是否是可销毁型 DestroyStatus
     * @param outerInstance 不为空的外部实例
     * @return 是 DestroyStatus 类型返回 true,否则 false
     */
    private static boolean isDestroyable(Object outerInstance) {
        boolean destroyable;
        if (outerInstance instanceof DestroyStatus) { // 实现了 DestroyStatus 接口的可销毁类型
            destroyable = true;
        } else {
            destroyable = false;
        }
        return destroyable;
    }

    /**
     * 判断是否外部 DestroyStatus 型的外部实例销毁
     * @param instance 实例
     * @return 销毁了返回 true,否则 false
     */
    public static boolean isAlreadyDestroyed(Object instance, boolean display){
        // A null instance or a chain with no DestroyStatus yields null here, which counts as not
        // destroyed.
        Object outer = findDestroyableOuter(instance,display);
        boolean destroyed;
        if (outer instanceof DestroyStatus) {
            destroyed = ((DestroyStatus) outer).alreadyDestroyed();
        }else{
            destroyed = false;
        }
        return destroyed;
    }

    /**
     * 内部类持有外部实例时，内部类的字段包含一个外部实例,字段名称包含 this$ 前缀
     * @param instance 当前实例
     * @return 找到则返回外部实例；没有外部实例或出错时返回 null
     */
    private static Object getOuterInstance(Object instance, boolean display) {
        if(instance==null){ // 不应该为 null
            return null;
        }
        try {
            Class<?> clazz = instance.getClass();
            if(clazz == null){
                return null;
            }
            // 获取类中字段
            Field[] fields = clazz.getDeclaredFields();
            if(fields==null){
                return null;
            }
            for (Field field : fields) {

                if (field==null||field.getName() == null) {
                    continue;
                }
                // Only the first field whose name contains "this$" in getDeclaredFields order is
                // followed; fields inherited from superclasses are not searched.
                if (field.getName().contains("this$")) { // 内部类会有 this$ 字段指向外部类
                    field.setAccessible(true); // 设置私有字段可访问
                    // A static nested or top-level class has no such field, so the loop ends and
                    // null stops the walk.
                    return field.get(instance);
                }
            }
        } catch (Exception e) {
            // Reflection failures are printed and treated as having no outer instance, so the walk
            // stops rather than throwing.
            e.printStackTrace();
        }
        return null; // 不能判断,则不做处理
    }

    /**
     * 判断实例的外部 DestroyStatus 实例是否存在且已被销毁
     * @param insideInstance 内部实例(可以为 null)
     * @return 销毁了则返回 true 反之返回 false(包括没有)
     */
    public static boolean isOuterDestroyed(Object insideInstance){
        return isAlreadyDestroyed(insideInstance,false);
    }
}
