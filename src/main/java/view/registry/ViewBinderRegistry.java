/*
 * Keeps one shared registry that turns data objects into AdapterItem holders and gives each holder
 * class a view type id. Factories are stored per data class, optionally with a string key.
 * createHolder looks up a factory, builds the holder and registers the holder's class.
 * getViewType, getViewTypeClass and getLayoutId later read those tables back. Layout ids are
 * stored under the same integer view type ids.
 */
package view.registry;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.adapter.data.ItemFactory;
import app.adapter.core.AdapterItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ViewBinderRegistry {
    private SparseArray<Class<? extends AdapterItem>> viewTypeClasses = new SparseArray<>();
    private SparseIntArray layoutIds = new SparseIntArray();
    private Map<Class<? extends AdapterItem>, Integer> viewTypeIds = new HashMap<>();
    private Map<Class<?>, ItemFactory> viewFactories = new HashMap<>();
    private Map<ViewKey, ItemFactory> keyedFactories = new HashMap<>();

    public static ViewBinderRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * SparseIntArray gives 0 for a view type that has no registered layout.
     */
    public static int getLayoutId(int viewType) {
        return getInstance().layoutIds.get(viewType);
    }

    /**
     * Gives null for an id that no class has been registered under.
     */
    public static Class<? extends AdapterItem> getViewTypeClass(int viewType) {
        return getInstance().viewTypeClasses.get(viewType);
    }

    /**
     * Holder classes get an id through registerViewType, which createHolder calls for every holder
     * it builds.
     */
    public static int getViewType(Class<? extends AdapterItem> clazz) {
        Integer id = getInstance().viewTypeIds.get(clazz);
        if (id == null)
            throw new RuntimeException("could you forget to registerViewType for " + clazz.getCanonicalName());
        return id;
    }

    private ViewBinderRegistry() {
    }

    // Assigns view type ids in registration order.
    private int obtainViewType(Class<? extends AdapterItem> clazz) {
        // A class that was seen before keeps its first id, so registering it again changes
        // nothing.
        Integer typeId = viewTypeIds.get(clazz);
        if (typeId == null) {
            // The new id is the number of classes already mapped, so ids run 0, 1, 2 in first-seen
            // order; for example, the third distinct class gets 2.
            typeId = viewTypeIds.keySet().size();
            viewTypeIds.put(clazz, typeId);
        }
        return typeId;
    }

    public static AdapterItem createHolder(Context context, Object item) {
        return createHolder(context, item, item.getClass());
    }

    public static AdapterItem createHolder(Context context, Object item, String key) {
        return createHolder(context, item, item.getClass(), key);
    }

    public static AdapterItem createHolder(Context context, Object item, Class<?> clazz) {
        return createHolder(context, item, clazz, null);
    }

    public static AdapterItem createHolder(Context context, Object item, Class<?> clazz, String key) {
        ItemFactory factory = null;
        // A null or empty key skips the keyed lookup and goes straight to the plain per-class
        // factory.
        if(!TextUtils.isEmpty(key)) {
            factory = getInstance().keyedFactories.get(new ViewKey(clazz, key));
        }

        if (factory == null) {
            factory = getInstance().viewFactories.get(clazz);
        }

        // Once a factory is found, its result is final: a null holder returns null without trying
        // any superclass.
        if (factory != null) {
            AdapterItem holder = factory.createItem(context, item);
            if (holder != null) {
                // The holder's runtime class is registered here, so getViewType can later answer
                // for it.
                getInstance().registerViewType(holder.getClass());
                return holder;
            }
            return null;
        }

        // No factory for this class: try the superclass chain up to Object.
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && !superClass.equals(Object.class)) {
            return createHolder(context, item, superClass, key);
        }
        return null;
    }

    public void registerViewType(Class<? extends AdapterItem> clazz) {
        int typeId = obtainViewType(clazz);
        viewTypeClasses.put(typeId, clazz);
    }

    public void registerLayoutId(int viewTypeId, int layoutId) {
        layoutIds.put(viewTypeId, layoutId);
    }

    public <T> void registerFactory(Class<T> clazz, ItemFactory<T> factory) {
        viewFactories.put(clazz, factory);
    }

    public <T> void registerKeyedFactory(Class<T> clazz, String key, ItemFactory<T> factory) {
        // Incomplete registrations are dropped without an error.
        if(TextUtils.isEmpty(key) || clazz == null || factory == null) {
            return;
        }
        keyedFactories.put(new ViewKey(clazz, key), factory);
    }

    /**
     * The instance is created when this class is first initialised, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static ViewBinderRegistry instance = new ViewBinderRegistry();
    }

    /**
     * Lookups use both the class and the name, so a keyed factory only matches that exact pair.
     */
    private static class ViewKey {
        public Class<?> type;
        public String name;

        public ViewKey(Class<?> type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ViewKey viewKey = (ViewKey) o;
            return Objects.equals(type, viewKey.type) &&
                    Objects.equals(name, viewKey.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, name);
        }
    }
}
