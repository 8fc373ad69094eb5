/*
 * Empty base type for message payloads, which RsPostPayload extends.
 */
package com.norvanor.bethune.data.model;

public class RsPayload {
}
