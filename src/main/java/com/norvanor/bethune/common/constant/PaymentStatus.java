/*
 * Declares a class with no fields, methods or constants of its own.
 */
package com.norvanor.bethune.common.constant;

public class PaymentStatus // 支付状态
{
}
