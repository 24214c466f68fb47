/*
 * Serializable holder for one FAQ entry, built with the no-argument constructor and filled through
 * setters. Only the id, question and answer can be read back through getters; the locale, the
 * three dates and the visible flag can only be set, and show up only in toString.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

/**
 * Every field is an int or a String, so default Java serialization covers the whole object when it
 * is passed between screens.
 */
public class Faq implements Serializable
{
	private int idFaq;
	private String question;
	private String reponse;
	private String locale;
	private String dateCreation;
	private String dateValidation;
	private String datePublication;
	private int visible;

	public Faq() {

	}

	public int getIdFaq() {
		return idFaq;
	}

	public void setIdFaq(int idFaq) {
		this.idFaq = idFaq;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getReponse() {
		return reponse;
	}

	public void setReponse(String reponse) {
		this.reponse = reponse;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setDateValidation(String dateValidation) {
		this.dateValidation = dateValidation;
	}

	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		// Prints every field, including those without getters, which makes it the only way the
		// shown code exposes them.
		return "Faq [idFaq=" + idFaq + ", question=" + question
				+ ", reponse=" + reponse + ", locale=" + locale
				+ ", dateCreation=" + dateCreation + ", dateValidation="
				+ dateValidation + ", datePublication=" + datePublication
				+ ", visible=" + visible + "]";
	}

}
