/*
 * An Android Handler subclass that adds no behavior of its own.
 */
package com.norvanor.bethune.common.handler;

import android.os.Handler;

public class ReceivePushMessageHandler extends Handler {
}
