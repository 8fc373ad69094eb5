package com.norvanor.bethune.data.model;

public class RsContentPayload extends RsPayload {
}
