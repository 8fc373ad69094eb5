package com.norvanor.bethune.data.model;

public class RsSopAssessmentPayload extends RsPayload {
}
