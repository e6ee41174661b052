/*
 * Implements GameSubscribeProtocol by passing each call's game id, flag and callback straight to
 * GameSubscribeHelper.subscribeGame.
 */
package com.tencent.wegame.gamestore;

import com.tencent.wegame.service.business.GameSubscribeProtocol;

public class GameSubscribeService implements GameSubscribeProtocol {
    @Override
    public void sendSubscribeEvent(String gameId, int doSubscribe, SubscribeCallback callback) {
        GameSubscribeHelper.subscribeGame(gameId, doSubscribe, callback);
    }
}
