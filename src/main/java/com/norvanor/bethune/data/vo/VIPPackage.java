package com.norvanor.bethune.data.vo;

public class VIPPackage {
}
