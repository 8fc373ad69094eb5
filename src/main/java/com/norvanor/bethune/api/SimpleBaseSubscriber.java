/*
 * Abstract RxJava Subscriber base that adds no members, so subclasses supply onNext, onError and
 * onCompleted.
 */
package com.norvanor.bethune.api;

import rx.Subscriber;

public abstract class SimpleBaseSubscriber<T> extends Subscriber<T> {
}
