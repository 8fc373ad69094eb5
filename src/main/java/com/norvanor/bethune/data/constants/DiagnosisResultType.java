/*
 * Three diagnosis outcomes, each with a Chinese description. toString returns that description, so
 * printing or concatenating a value shows the text rather than the constant name.
 */
package com.norvanor.bethune.data.constants;

public enum DiagnosisResultType {


    NORMAL("正常不用处理"),  //正常不用处理

    FURTHER_CHECK("需要进一步检查"), //需要进一步检查

    FOLLOW_DOCTOR_ADVICE("按医嘱处理")  ; //按医嘱处理


    private String desc;



    DiagnosisResultType(String desc) {
        this.desc = desc;
    }

    /**
     * Scans values() to turn a stored ordinal back into a constant. For example, 1 gives
     * FURTHER_CHECK, while null, 7 or -1 fall back to NORMAL instead of throwing.
     */
    public static DiagnosisResultType getDiagnosisResultType(Integer ordinal){
        if(ordinal!=null){
            for (DiagnosisResultType diagnosisResultType : DiagnosisResultType.values()) {
                if(ordinal.intValue()==diagnosisResultType.ordinal())
                    return diagnosisResultType;
            }
        }
        return DiagnosisResultType.NORMAL;
    }

    @Override
    public String toString() {
        return desc;
    }
}
