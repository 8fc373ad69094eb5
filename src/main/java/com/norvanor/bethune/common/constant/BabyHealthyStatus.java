/*
 * Seven-step scale from -3 to 3 plus UNKNOWN(4), each constant with a display label that toString
 * returns.
 */
package com.norvanor.bethune.common.constant;

public enum BabyHealthyStatus {
  EXTREMELY_LOW(-3, "严重偏低"),
  LOW(-2, "偏低"),
  NORMALLY_LOW(-1, "正常偏低"),
  NORMAL(0,"正常"),
  NORMALLY_HIGH(1, "正常偏高"),
  HIGH(2, "偏高"),
  EXTREMELY_HIGH(3, "严重偏高"),
  UNKNOWN(4, "未知");

  private int value;
  private String description;


  private BabyHealthyStatus(int non, String desc){
    value = non;
    description = desc;

  }

  @Override
  public String toString(){
    return description;
  }

  /**
   * Maps a raw score to its label; any value outside -3..3, including 4, returns the unknown
   * label.
   */
  public static String getDescription(int value){
    if(value == -3){
      return "严重偏低";
    }else if(value == -2){
      return "偏低";
    }else if(value == -1){
      return "正常偏低";
    }else if(value == 0){
      return "正常";
    }else if(value == 1){
      return "正常偏高";
    }
    else if(value == 2){
      return "偏高";
    }else if(value == 3){
      return "严重偏高";
    }else return "未知";
  }

}
