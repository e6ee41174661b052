/*
 * Callback for a show, progress, hide and reset cycle of some visible state. StateListenerAdapter
 * implements every method as a no-op, so a subclass overrides only the calls it needs.
 */
package com.tencent.wegame.gamestore;

public interface StateListener {

    void show();
    void setProgress(Float rate);
    void hide();
    void reset();

    class StateListenerAdapter implements StateListener{

        @Override
        public void show() {
        }

        @Override
        public void setProgress(Float rate) {
        }

        @Override
        public void hide() {
        }

        @Override
        public void reset() {
        }
    }
}
