/*
 * Holds one entry made of a title, a site, a description, a rubrique id, a locale, an int visible
 * field, two date strings and referenceElectronique. It is built either whole through the
 * ten-argument constructor or empty and then filled through setters. No value is validated or
 * derived.
 */
package com.telvifen.mfpma.entities;

public class AdresseUtile {
	
	private int idAdresseUtile;
	private String intitule;
	private String site;
	private String description;
	private int idRubrique;
	private String locale;
	/**
	 * The int visible field has no range enforced here.
	 */
	private int visible;
	/**
	 * Both dates are plain text, and nothing in this class parses them or checks their format.
	 */
	private String dateCreation;
	private String datePublication;
	private String referenceElectronique;
	
	
	
	/**
	 * Arguments follow field declaration order. The last three are consecutive Strings
	 * (dateCreation, datePublication, referenceElectronique), so a misordered call still compiles.
	 */
	public AdresseUtile(int idAdresseUtile, String intitule, String site,
			String description, int idRubrique, String locale, int visible,
			String dateCreation, String datePublication,
			String referenceElectronique) {
		this.idAdresseUtile = idAdresseUtile;
		this.intitule = intitule;
		this.site = site;
		this.description = description;
		this.idRubrique = idRubrique;
		this.locale = locale;
		this.visible = visible;
		this.dateCreation = dateCreation;
		this.datePublication = datePublication;
		this.referenceElectronique = referenceElectronique;
	}



	/**
	 * Leaves ints at 0 and every String null.
	 */
	public AdresseUtile() {}



	public int getIdAdresseUtile() {
		return idAdresseUtile;
	}



	public void setIdAdresseUtile(int idAdresseUtile) {
		this.idAdresseUtile = idAdresseUtile;
	}



	public String getIntitule() {
		return intitule;
	}



	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}



	public String getReferenceElectronique() {
		return referenceElectronique;
	}



	public void setReferenceElectronique(String referenceElectronique) {
		this.referenceElectronique = referenceElectronique;
	}



	public String getSite() {
		return site;
	}



	public void setSite(String site) {
		this.site = site;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public int getIdRubrique() {
		return idRubrique;
	}



	public void setIdRubrique(int idRubrique) {
		this.idRubrique = idRubrique;
	}



	public String getLocale() {
		return locale;
	}



	public void setLocale(String locale) {
		this.locale = locale;
	}



	public int getVisible() {
		return visible;
	}



	public void setVisible(int visible) {
		this.visible = visible;
	}



	public String getDateCreation() {
		return dateCreation;
	}



	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}



	public String getDatePublication() {
		return datePublication;
	}



	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}
	

}
