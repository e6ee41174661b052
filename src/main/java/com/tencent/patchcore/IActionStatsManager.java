/*
 * Contract to save an action code per scene, or string data tagged by scene.
 */
package com.tencent.patchcore;

public interface IActionStatsManager {

    void doSaveActionData(final int inAction, int inScene);

    void doSaveStringData(int scene, String data);

}
