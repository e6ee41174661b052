/*
 * Holds the size, position and alpha of a logo area together with the images placed in it. Each
 * image is a LogoItem with its own size, coordinates, logo data and view style. Setters store
 * values as given, with no range checks or unit conversion, and every number starts at 0.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import java.util.ArrayList;

/**
 * logo布局，定义各个图片位置、宽高
 *
 */
public class LogoLayout {
    private int alpha = 0;          // logo布局透明度
    private int height;             // 布局高度
    private int positionY;          // 布局Y坐标
    private int width;              // 布局宽度
    private int positionX;          // 布局X坐标
    /**
     * Stays null until the first addItem call.
     */
    private ArrayList<LogoItem> items;

    public int getAlpha() {
        return this.alpha;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public void setPositionY(int mPositionY) {
        this.positionY = mPositionY;
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    public void setAlpha(int mAlpha) {
        this.alpha = mAlpha;
    }

    public void setPositionX(int mPositionX) {
        this.positionX = mPositionX;
    }

    public int getWidth() {
        return this.width;
    }


    public int getHeight() {
        return this.height;
    }

    /**
     * Returns null if addItem was never called, and otherwise the internal list itself, so changes
     * to the returned list change this layout.
     */
    public ArrayList<LogoItem> getItems() {
        return this.items;
    }

    /**
     * Creates the list on first use; duplicate and null items are accepted as given.
     */
    public void addItem(LogoItem paramLogoItem) {
        if (this.items == null) {
            this.items = new ArrayList<LogoItem>();
        }
        this.items.add(paramLogoItem);
    }

    /**
     * Position and size of one image. Its x and y are stored apart from the layout's positionX and
     * positionY, and nothing here combines them.
     */
    public static class LogoItem {
        private int height; // 图片的高度
        private int width; // 图片的宽度
        private int x; // 图片的X轴坐标
        private int y; // 图片的Y轴坐标
        private TVKLogo logo; // 图片信息
        private LogoImageView style; // 图片样式

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public LogoImageView getStyle() {
            return this.style;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public TVKLogo getLogo() {
            return this.logo;
        }

        public void setWidth(int paramInt) {
            this.width = paramInt;
        }

        public void setHeight(int paramInt) {
            this.height = paramInt;
        }

        public void setX(int paramInt) {
            this.x = paramInt;
        }

        public void setY(int paramInt) {
            this.y = paramInt;
        }

        public void setStyle(LogoImageView paramLogoImageView) {
            this.style = paramLogoImageView;
        }

        public void setLogo(TVKLogo paramLogo) {
            this.logo = paramLogo;
        }
    }
}
