/*
 * Lists the two free-text allergy extras that onOtherChanged routes into the tree.
 */
package com.norvanor.bethune.ui.archive;

public enum DiseaseOtherKind { // 其他的种类

    MEDICINE(0, "药物"), ALLERGY_OTHER(1, "过敏");

    private int code;
    private String label;

    DiseaseOtherKind(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
