/*
 * Plain bean for one food, with a private field plus a getter and setter for each JSON key.
 * compareTo, equals and hashCode read only type_id and item_id, so they agree with each other: two
 * foods that compare as 0 are also equal and share a hash. This keeps sorted and hashed
 * collections consistent when the same food is parsed twice.
 */
package com.norvanor.bethune.ui.tools.Food;

/**
 * One food of the food guide, bound by fastjson from FoodJson. A food is identified by its
 * category (type_id) and its item_id within it: two parses of the same entry are equal, and the
 * natural order follows category, then item_id.
 */
public class FoodDetail implements Comparable<FoodDetail> {

    private int item_id;
    private int type_id;
    private String type;
    private String name;
    private String alias;
    private String img_url;
    /**
     * One digit per stage: thousands pregnant, hundreds confinement, tens nursing, units baby.
     */
    private int value;
    private String pregnant;
    private String confinement;
    private String feeding;
    private String baby;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getPregnant() {
        return pregnant;
    }

    public void setPregnant(String pregnant) {
        this.pregnant = pregnant;
    }

    public String getConfinement() {
        return confinement;
    }

    public void setConfinement(String confinement) {
        this.confinement = confinement;
    }

    public String getFeeding() {
        return feeding;
    }

    public void setFeeding(String feeding) {
        this.feeding = feeding;
    }

    public String getBaby() {
        return baby;
    }

    public void setBaby(String baby) {
        this.baby = baby;
    }

    @Override
    public int compareTo(FoodDetail another) {
        // Category decides first, so every food with type_id 1 sorts before any food with type_id
        // 2, whatever their item_ids.
        if (type_id != another.type_id) {
            // Compares with < rather than subtracting, so ids far apart cannot overflow an int and
            // flip the sign.
            return type_id < another.type_id ? -1 : 1;
        }
        return item_id < another.item_id ? -1 : item_id == another.item_id ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof FoodDetail)) {
            return false;
        }
        FoodDetail other = (FoodDetail) o;
        return type_id == other.type_id && item_id == other.item_id;
    }

    @Override
    public int hashCode() {
        // Example: type_id 2 with item_id 3 hashes to 2*31+3 = 65, and so does type_id 1 with
        // item_id 34. equals still tells these two apart.
        return type_id * 31 + item_id;
    }
}
