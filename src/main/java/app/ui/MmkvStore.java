/*
 * Keeps one shared MMKV handle behind a lazily created singleton; getMmkv returns null until
 * setMmkv stores one.
 */
package app.ui;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    private MMKV mmkv;

    /**
     * 单一实例
     */
    public static MmkvStore getInstance() {
        return SingletonHolder.instance;
    }

    public MMKV getMmkv() {
        return mmkv;
    }

    public void setMmkv(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    private MmkvStore(){
    }

    private static class SingletonHolder {
        private static MmkvStore instance = new MmkvStore();
    }
}
