/*
 * Declares an empty class; no statistic constants or methods live here.
 */
package com.norvanor.bethune.common.constant;

public class StatisticConstants
{
}
