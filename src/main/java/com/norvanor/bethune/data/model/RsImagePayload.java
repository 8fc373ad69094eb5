package com.norvanor.bethune.data.model;

public class RsImagePayload extends RsPayload {
}
