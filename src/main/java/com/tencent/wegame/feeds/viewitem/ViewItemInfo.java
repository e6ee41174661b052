/*
 * Pairs a view class with an ItemMatcher that scores how well a data value fits it on the
 * MatchLevel scale that ViewItemBuilder compares. For plain objects, the matcher checks the data
 * class and then compares either the exact class or a reflected field's string value with
 * paramValue. For Gson JsonObject data, it follows a dotted member path to a primitive instead.
 * Parcelling writes the concrete info class, the view class and the matcher fields as strings, and
 * reading rebuilds them with Class.forName and a no-arg constructor.
 */
package com.tencent.wegame.feeds.viewitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

public class ViewItemInfo implements Parcelable {
    public static enum MatchLevel{
        /* 匹配等级低到高 */

        /* 不匹配 */
        NO(-1),
        /* 低 */
        LOW(1),
        /* 中 */
        MIDDLE(2),
        /* 高 */
        HIGH(3),
        /* 强 */
        MAX(4);

        /**
         * The numeric rank that ViewItemBuilder compares; NO is -1, below every real level.
         */
        public  final int value;
        MatchLevel(int value) {
            this.value =value;
        }
    }

    public static class ItemMatcher {
        /**
         * Only data assignable to this class can match; JsonObject input needs JsonObject or one
         * of its supertypes here.
         */
        protected Class<?> dataClass;
        protected String paramName;
        protected String paramValue;

        public ItemMatcher(Class<?> dataClass, String paramName, String paramValue) {
            this.dataClass = dataClass;
            this.paramName = paramName;
            this.paramValue = paramValue;
        }

        /* 匹配参数提供数据  */
        public MatchLevel matchLevel(Object data) {
            // JsonObject data is scored by matchNode, not by the reflection path below.
            if (data instanceof JsonObject) {
                return matchNode((JsonObject)data);
            }

            if (data == null || !dataClass.isAssignableFrom(data.getClass())) {
                return MatchLevel.NO;
            }

            // With no param name only the class counts: the exact class gives MIDDLE and a
            // subclass gives LOW.
            if (TextUtils.isEmpty(paramName)) {
                if (dataClass.equals(data.getClass())) {
                    return MatchLevel.MIDDLE;
                }
                if (dataClass.isAssignableFrom(data.getClass())) {
                    return MatchLevel.LOW;
                }
            } else {
                Field field = null;
                // Searches dataClass and its superclasses below Object. Each successful lookup
                // overwrites field, so the topmost class that declares the name wins. If no class
                // declares it, field stays null.
                for (Class<?> clazz = dataClass; clazz != Object.class; clazz = clazz.getSuperclass()) {
                    try {
                        field = clazz.getDeclaredField(paramName);
                    } catch (Exception ignored) {
                    }
                }
                String fieldValue = "";
                if (field != null) {
                    try {
                        field.setAccessible(true);
                        Object t = field.get(data);
                        // String.valueOf turns a null field value into the text "null", and an int
                        // 1 into "1".
                        fieldValue = String.valueOf(t);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

                // With paramName "type" and paramValue "1", a field holding 1 matches: the exact
                // class gives MAX and a subclass gives HIGH.
                if (TextUtils.equals(fieldValue, paramValue)) {
                    if (dataClass.equals(data.getClass())) {
                        return MatchLevel.MAX;
                    }

                    if (dataClass.isAssignableFrom(data.getClass())) {
                        return MatchLevel.HIGH;
                    }
                }
            }

            return MatchLevel.NO;
        }

        /* 匹配解析后数据  */
        public MatchLevel matchNode(JsonObject node) {
            // Unlike plain objects, JSON with no param name never matches, because there is
            // nothing to compare.
            if (node == null  || !dataClass.isAssignableFrom(node.getClass())) {
                return MatchLevel.NO;
            }else if (TextUtils.isEmpty(paramName)) {
                return MatchLevel.NO;
            }else {
                JsonElement cr = null;
                // A dotted name such as "a.b" on {"a":{"b":"x"}} resolves to "x". Any missing or
                // non-object step makes the result null.
                if (paramName.indexOf(".") > -1) {
                    String[] nodes = paramName.split("\\.");
                    cr = node;
                    for (String nname : nodes) {
                         cr = (cr != null && cr.isJsonObject()) ? cr.getAsJsonObject().get(nname) : null;
                    }
                }else {
                    cr = node.getAsJsonObject().get(paramName);
                }

                // Only primitives are compared, through getAsString, so the number 3 equals "3". A
                // match is always MAX.
                if (cr == null || !cr.isJsonPrimitive()) {
                    return MatchLevel.NO;
                }else if (TextUtils.equals(cr.getAsString(), paramValue)) {
                    return MatchLevel.MAX;
                }
            }
            return MatchLevel.NO;
        }
    }

    /**
     * The view class that ViewItemBuilder instantiates when this info's matcher wins.
     */
    protected Class<? extends BaseItemView> viewType;

    protected ItemMatcher matcher;

    public ViewItemInfo setViewInfo(Class<? extends BaseItemView> type, ItemMatcher matcher) {
        this.viewType = type;
        this.matcher = matcher;
        return this;
    }

    public static final Creator<ViewItemInfo> CREATOR = new Creator<ViewItemInfo>() {
        @Override
        public ViewItemInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ViewItemInfo[] newArray(int size) {
            return new ViewItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The concrete class name goes first so that readFromParcel can recreate subclasses
            // through their no-arg constructor.
            dest.writeString(this.getClass().getName());
            dest.writeString(viewType.getName());
            if (matcher != null) {
                dest.writeString(matcher.dataClass.getName());
                dest.writeString(matcher.paramName);
                dest.writeString(matcher.paramValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Class<? extends BaseItemView> getViewType() {
        return viewType;
    }

    /**
     * Reads the strings in the order writeToParcel writes them. An unknown class name or a missing
     * no-arg constructor returns null.
     */
    protected static ViewItemInfo readFromParcel(Parcel source) {
        try {
            String viewInfoName = source.readString();
            String viewTypeName = source.readString();
            Class<?> viewInfoType = Class.forName(viewInfoName);
            Class<?> viewType = Class.forName(viewTypeName);
            ViewItemInfo info = (ViewItemInfo) viewInfoType.newInstance();
            String dataClassName = source.readString();
            String paramName = source.readString();
            String paramValue = source.readString();
            Class<?> dataCls = Class.forName(dataClassName);
            info.setViewInfo((Class<? extends BaseItemView>) viewType, new ItemMatcher(dataCls, paramName, paramValue));
            return info;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
