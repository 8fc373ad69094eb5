/*
 * Bean that groups growth items into four lists: cognition, motion, language and social activity.
 * Each list sits beside a String field of similar name. Both kinds of field have plain getters and
 * setters, and the class never derives one from the other or checks them against each other.
 */
package com.norvanor.bethune.data.constant.growth;

import java.util.List;

public class GrowthWrapper {

	/**
	 * Setters store the list reference they are given. A caller that changes a list after setting
	 * it also changes what the getter returns.
	 */
	private List<Growth> cognition;
	private List<Growth> motion;
	private List<Growth> language;
	private List<Growth> socialActive;

	/**
	 * Each String is set apart from its matching list and stays null until its own setter is
	 * called.
	 */
	private String strCognition;
	private String strMotion;
	private String strLanguage;
	private String strSocialAct;


	public List<Growth> getCognition() {
		return cognition;
	}

	public void setCognition(List<Growth> cognition) {
		this.cognition = cognition;
	}

	public List<Growth> getMotion() {
		return motion;
	}

	public void setMotion(List<Growth> motion) {
		this.motion = motion;
	}

	public List<Growth> getLanguage() {
		return language;
	}

	public void setLanguage(List<Growth> language) {
		this.language = language;
	}

	public List<Growth> getSocialActive() {
		return socialActive;
	}

	public void setSocialActive(List<Growth> socialActive) {
		this.socialActive = socialActive;
	}

	public void setStrSocialAct(String strSocialAct) {
	    this.strSocialAct = strSocialAct;
	}
	
	public String getStrSocialAct() {
	    return strSocialAct;
	}

    public void setStrCognition(String strCognition) {
        this.strCognition = strCognition;
    }
    
    public String getStrCognition() {
        return strCognition;
    }

    public void setStrMotion(String strMotion) {
        this.strMotion = strMotion;
    }

    public String getStrMotion() {
        return strMotion;
    }

    public String getStrLanguage() {
        return strLanguage;
    }

    public void setStrLanguage(String strLanguage) {
        this.strLanguage = strLanguage;
    }

}
