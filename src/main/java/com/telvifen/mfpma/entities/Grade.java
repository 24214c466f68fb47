/*
 * Holds one grade: a String code, two labels and an int echelle. It is Serializable, is filled by
 * constructor or setters, and is printed whole by toString.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Grade implements Serializable {

	/**
	 * Declaring the id explicitly keeps the stream identifier from depending on the default that
	 * Java computes from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	private String codeGrade;
	private String libGradeFr;
	private String libGradeAr;
	private int echelle;
	
	/**
	 * This constructor takes the Fr label before the Ar one, the reverse of Administration's
	 * constructor, so calls copied between the two can swap the labels.
	 */
	public Grade(String codeGrade , String libGradeFr , String libGradeAr ,int echelle)
	{
		this.codeGrade = codeGrade;
		this.libGradeFr = libGradeFr;
		this.libGradeAr = libGradeAr;
		this.echelle = echelle;
	}
	/**
	 * Leaves echelle at 0 and the Strings null.
	 */
	public Grade() {}
	public String getCodeGrade() {
		return codeGrade;
	}
	public void setCodeGrade(String codeGrade) {
		this.codeGrade = codeGrade;
	}
	public String getLibGradeFr() {
		return libGradeFr;
	}
	public void setLibGradeFr(String libGradeFr) {
		this.libGradeFr = libGradeFr;
	}
	public String getLibGradeAr() {
		return libGradeAr;
	}
	public void setLibGradeAr(String libGradeAr) {
		this.libGradeAr = libGradeAr;
	}
	public int getEchelle() {
		return echelle;
	}
	public void setEchelle(int echelle) {
		this.echelle = echelle;
	}
	@Override
	public String toString() {
		return "Grade [codeGrade=" + codeGrade + ", libGradeFr=" + libGradeFr
				+ ", libGradeAr=" + libGradeAr + ", echelle=" + echelle + "]";
	}
	
}
