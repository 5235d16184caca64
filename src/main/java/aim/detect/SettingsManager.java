/*
 * Holds one lazily created SettingsManager whose settings field starts null; getInstance checks
 * without locking first and locks only while no instance exists.
 */
package aim.detect;

import c.c.d.v.j;

public class SettingsManager {
    public static SettingsManager instance = null;

    public j settings;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                // 多个线程如果同时检测到 null 的话，
                // 就会排队进入到这里
                if (instance == null) {
                    // 只有第一个线程才能进入到这里
                    instance = new SettingsManager();
                    // 后续排队的线程走到上一层 if 时都直接返回了
                    // 而不再需要进入这个锁
                }
            }
        }
        return instance;
    }
}
