/*
 * Process-wide event bus: post pushes any object into one shared subject, and subscribers read it
 * through getSubject or ofType.
 */
package com.norvanor.bethune.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 应用内消息发布和订阅
 */

public class RxBus {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RxBus  instance = null;
    private final Subject<Object,Object> subject;

    private RxBus(){
        // The serialized wrapper lets several threads call post; PublishSubject delivers only
        // events posted after subscribing.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance(){
        if (instance == null){
            synchronized (RxBus.class){
                if (instance == null){
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * post emit
     * @param event
     */
    public void post(Object event){
        subject.onNext(event);
    }


    /**
     * 获取全部事件的Observable
     */
    public   Observable<Object> getSubject() {
        return subject;
    }

    /**
     * 根据eventType获取Observable
     */
    public <T> Observable<T> ofType(final Class<T> eventType) {
        return subject.ofType(eventType);
    }



}
