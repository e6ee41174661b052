/*
 * Input controller variant whose resume lets the parent's resume logic run first and only then
 * sets mode, so any mode the parent chose there is overwritten.
 */
package com.tencent.wegame.comment;

/**
 * 调用父类后把状态重置为 0
 */
public class CommentStateReset extends CommentInputController {
    @Override
    protected void  performResume() {
        super.performResume();
        mode = 0;
    }
}
