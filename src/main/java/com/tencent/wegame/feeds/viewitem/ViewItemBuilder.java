/*
 * Picks and builds an item view for a data value from a registry of ViewItemInfo entries kept in
 * insertion order. Registration goes through the shared Builder, which fills its target's map and
 * registers that same target with ViewBinderRegistry as the factory for each matcher's data class.
 * createItem sends Map values to buildFromMap, which takes the first entry whose named key holds
 * an equal string. Other values are scored by each matcher, and the highest level wins. buildItem
 * then checks the value against the view's annotation, converts JsonObject values with Gson into
 * the view's generic type, and calls a two-argument public constructor. Parcelling writes the key
 * order and then the map, so a rebuilt builder keeps the same order.
 */
package com.tencent.wegame.feeds.viewitem;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.adapter.data.ItemFactory;
import view.registry.ViewBinderRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewItemBuilder implements ItemFactory, Parcelable {

    /**
     * Used only in buildItem, to turn a JsonObject value into the view's declared data type.
     */
    protected Gson converter;
    /**
     * Ordered by registration, so ties in createItem and the first hit in buildFromMap follow the
     * order in which entries were added.
     */
    protected final Map<String, ViewItemInfo> infos;
    /**
     * Filled only in the constructor; register adds to infos without touching this map.
     */
    final protected Map<String, Integer> positions;

    protected ViewItemBuilder(Map<String, ViewItemInfo> _infos) {
        converter = new Gson();
        infos = new LinkedHashMap<>();
        positions = new HashMap<>();

        // Builder passes null here, so its target starts with both maps empty.
        if (_infos == null || _infos.isEmpty()) {
            return;
        }

        infos.putAll(_infos);
        int i = 0;
        positions.clear();
        // Indices follow iteration order: keys a, b and c get 0, 1 and 2.
        for (Map.Entry<String, ViewItemInfo> vinfo : infos.entrySet()) {
            positions.put(vinfo.getKey(), i);
            i++;
        }
    }

    public static class Builder {
        public static class InstanceHolder {
            /**
             * The one shared Builder; its target is the factory that every register call hands to
             * ViewBinderRegistry.
             */
            public static Builder typeRegistry = new Builder();
        }

        private ViewItemBuilder target;

        private Builder() {
            target = new ViewItemBuilder(null);
        }

        /**
         * A repeated key overwrites the earlier info. info.matcher must be set, because its data
         * class is read here.
         */
        public Builder register(String key, ViewItemInfo info) {
            target.infos.put(key, info);
            ViewBinderRegistry.getInstance().registerFactory(info.matcher.dataClass, target);
            return this;
        }

        public Builder registerSubType(Class<? extends BaseItemView> itemClazz) {
            ViewItemType baseitemTypeAnno = itemClazz.getAnnotation(ViewItemType.class);
            // A class without the annotation is only logged and is not registered.
            if (baseitemTypeAnno == null) {
                Log.e("ViewItemBuilder", "registerBaseSubType error reason:itemClazz has not set @BaseitemViewTypeName explain");
                return this;
            }
            // The fully qualified name is the key, so registering the same class again replaces
            // its entry.
            String key = itemClazz.getName();
            ViewItemInfo viewInfo = new ViewItemInfo();
            viewInfo.setViewInfo(itemClazz, new ViewItemInfo.ItemMatcher(baseitemTypeAnno.viewDataEntityClazz(), baseitemTypeAnno.viewDataEntityParamName(), baseitemTypeAnno.viewDataEntityParamValue()));
            register(key, viewInfo);
            return this;
        }
    }

    public static final Creator<ViewItemBuilder> CREATOR = new Creator<ViewItemBuilder>() {
        @Override
        public ViewItemBuilder createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ViewItemBuilder[] newArray(int size) {
            return new ViewItemBuilder[size];
        }
    };

    /**
     * Reads in writeToParcel's order: the key list, then the map. The list restores the order that
     * the HashMap loses. Any exception returns null.
     */
    private static ViewItemBuilder readFromParcel(Parcel source) {
        try {
            List<String> keynames = new ArrayList<>();
            source.readStringList(keynames);
            Map<String, ViewItemInfo> infos = new HashMap<>();
            source.readMap(infos, ViewItemInfo.class.getClassLoader());

            Map<String, ViewItemInfo> sfss = new LinkedHashMap<>();
            for (String item : keynames) {
                // A key that is absent from the map gets a null value, which createItem skips.
                sfss.put(item, infos.get(item));
            }

            return new ViewItemBuilder(sfss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Keys go first so that the reader can rebuild the LinkedHashMap order.
            dest.writeStringList(new ArrayList<>(infos.keySet()));
            dest.writeMap(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseItemView createItem(Context context, Object value) {
        /* 在列表中找到最符合的 */
        try {
            // Maps skip scoring and are matched only by string equality in buildFromMap.
            if (value instanceof Map) {
                return buildFromMap(context, (Map<String, Object>) value);
            }

            ViewItemInfo found = null;
            // Starts at NO (-1) so that any real level replaces it.
            ViewItemInfo.MatchLevel foundMatchLevel = ViewItemInfo.MatchLevel.NO;
            for (Map.Entry<String, ViewItemInfo> vinfo : infos.entrySet()) {
                if (vinfo.getKey() == null || vinfo.getValue() == null) {
                    continue;
                }
                ViewItemInfo.MatchLevel mLevel = vinfo.getValue().matcher.matchLevel(value);
                if (mLevel == ViewItemInfo.MatchLevel.NO) {
                    continue;
                }

                // Strictly greater, so among equal levels the earliest registered entry stays. For
                // example, LOW, MIDDLE, MIDDLE picks the first MIDDLE.
                if (mLevel.value > foundMatchLevel.value) {
                    found = vinfo.getValue();
                    foundMatchLevel = mLevel;
                }

                // MAX is the top level, so no later entry can beat it.
                if (mLevel == ViewItemInfo.MatchLevel.MAX) {
                    break;
                }
            }

            if (found == null || foundMatchLevel == ViewItemInfo.MatchLevel.NO) {
                return null;
            }

            BaseItemView item = buildItem(context, found, value);

            if (item != null) {
                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tries entries in registration order. If buildItem returns null for a match, it goes on to
     * the next matching entry; with no success it returns null.
     */
    public BaseItemView buildFromMap(Context context, Map<String, Object> value) {
        try {
            for (Map.Entry<String, ViewItemInfo> vinfo : infos.entrySet()) {
                // The map value must be a String instance, so a missing key or a number never
                // matches.
                if (value.containsKey(vinfo.getValue().matcher.paramName)
                        && value.get(vinfo.getValue().matcher.paramName) instanceof String
                        && TextUtils.equals(vinfo.getValue().matcher.paramValue, (String) value.get(vinfo.getValue().matcher.paramName))) {
                    BaseItemView item = buildItem(context, vinfo.getValue(), value);

                    if (item != null) {
                        return item;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private BaseItemView buildItem(Context context, ViewItemInfo info, Object value) {
        // The annotation is read again from the view class itself, not from info.matcher, so infos
        // added through register must still point at annotated classes.
        ViewItemType typeAnno = info.getViewType().getAnnotation(ViewItemType.class);
        if (typeAnno == null) {
            Log.e("ViewItemBuilder", "getBaseItemViewEntityByItemType error reason:" +
                    "ItemViewEntity" + "(" + info.getViewType() + ") has not set @BaseitemViewTypeName explain");
            return null;
        }

        Class dataEntityCls = typeAnno.viewDataEntityClazz();
        boolean isCurrentObject = false;
        Class clazz = value.getClass();
        // Walks superclasses only and never interfaces, so a HashMap value matches a data class of
        // AbstractMap but not Map.
        while (clazz != null) {
            if (clazz.equals(dataEntityCls)) {
                isCurrentObject = true;
                break;
            }
            clazz = clazz.getSuperclass();
        }

        if (!isCurrentObject) {
            Log.e("ViewItemBuilder", "getBaseItemViewEntityByItemType error reason: itemData class is error");
            return null;
        }

        BaseItemView view = null;
        try {
            Class targetEntity = null;
            // Takes the type argument of the direct superclass: a view extending BaseItemView<Foo>
            // gives Foo. A non-parameterized superclass leaves targetEntity null.
            Type superType = info.getViewType().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                targetEntity = (Class) ((ParameterizedType) superType).getActualTypeArguments()[0];
            }

            // A JsonObject is converted unless the view's type argument is JsonObject itself, so
            // the constructor receives the typed entity.
            if (value instanceof JsonObject && !value.getClass().equals(targetEntity)) {
                value = converter.fromJson((JsonObject) value, targetEntity);
            }

            // getConstructors returns public constructors only. The first one with two parameters
            // is called with (context, value), whatever its parameter types are.
            Constructor[] constructors = info.getViewType().getConstructors();
            for (Constructor constructor : constructors) {
                if (constructor.getParameterTypes().length == 2) {
                    view = (BaseItemView) constructor.newInstance(context, value);
                    // The return value of attach is ignored; the constructed view is the result.
                    view.attach(info);
                    return view;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If attach throws, the view that was already built is still returned. Failures before
            // construction return null.
            return view;
        }

        // Reached when the view class has no public two-argument constructor.
        return null;
    }
}
