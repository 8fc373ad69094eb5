/*
 * Adds no fields to RsPayload; only its class tells it apart.
 */
package com.norvanor.bethune.data.model;

public class RsDialogPayload extends RsPayload {
}
