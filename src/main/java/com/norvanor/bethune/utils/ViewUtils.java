/*
 * Supplies view IDs and text widths: generateViewId uses the platform method from API 17 on and an
 * atomic counter below it, and getTextWidth sums per-character widths from the view's Paint.
 */
package com.norvanor.bethune.utils;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图相关方法
 */

public class ViewUtils {


    private static final AtomicInteger idGenerator =  new AtomicInteger(1);
    /**
     * 为对View指定int ID,新版本已提供,保持向后兼容
     * 旧版本不存在该方法新添加该实现
     */
    public static int generateViewId(){

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){

            // Compare-and-set retry loop: if another thread changed the counter between get and
            // compareAndSet, the attempt repeats, so each caller gets a distinct value from 1 to
            // 0x00FFFFFF.
            for(;;){

                int result = idGenerator.get();
                int newValue = result + 1;
                if(newValue > 0x00FFFFFF) newValue = 1;// Roll over to 1, not 0.
                if(idGenerator.compareAndSet(result,newValue)){
                    return result;
                }

            }


        }else {
             return View.generateViewId();

        }
    }


    /**
     * 测量文本宽度
     */
    public static int getTextWidth(TextView textView){

        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float width = 0;
        char[] chars = text.toCharArray();

        for(char charItem:chars){

            float charWidth = paint.measureText(String.valueOf(charItem));
            // The running total is kept as float and rounded up to int once at the end.
            width += charWidth;

        }
        // Rounds the total up, so 15.5 pixels becomes 16.
        return  (int) Math.ceil(width);
    }
}
