package com.norvanor.bethune.data.model;

public class RsPagePayload extends RsPayload {
}
