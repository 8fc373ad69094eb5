package com.norvanor.bethune.data.model;

public class RsTodoPayload extends RsPayload {
}
