/*
 * Holds one ultrasound report entry: a title, content text and an integer kind, which the detail
 * screen matches against the kind it was started with.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

public class BTypeUltrasonic {
    private String title;
    private String content;
    private int kind;

    public void setKind(int kind){
        this.kind = kind;
    }

    public int getKind(){
        return  this.kind;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return this.content;
    }
}
