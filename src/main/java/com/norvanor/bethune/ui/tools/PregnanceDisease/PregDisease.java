/*
 * Plain data holder for one pregnancy disease entry: an integer id that the detail screen matches
 * against, a display name and a description text. It is built empty and then filled through its
 * setters.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

public class PregDisease implements Comparable {
    private int diseaseId;
    private String name;

    private String description;

    public PregDisease() {

    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException when the argument is not a PregDisease, so sort only
        // lists that hold nothing else.
        return compareDisease((PregDisease) o);
    }

    /**
     * Returns 0 for every argument, so Collections.sort, which is stable, keeps these entries in
     * the order they arrived.
     */
    public int compareDisease(PregDisease disease) {

        return 0;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


}
