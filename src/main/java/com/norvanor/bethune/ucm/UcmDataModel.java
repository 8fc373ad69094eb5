package com.norvanor.bethune.ucm;

public class UcmDataModel {
}
