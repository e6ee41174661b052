/*
 * Provides a static logging hook whose body does nothing with its arguments.
 */
package com.tencent.wegame.mediapicker.base;

public class BaseActivity {

    public static void log(String billTo,String message){

    }

}
