/*
 * Holds one cible: an int id, a label, a locale and an int visible field.
 */
package com.telvifen.mfpma.entities;

public class Cible {


	private int visible;
	private int idCible;
	private String libelle;
	private String locale;
	
	/**
	 * Arguments run id, libelle, visibility, locale, which is not the field order. The visibility
	 * parameter fills the visible field.
	 */
	public Cible(int idCible , String libelle , int visibility , String locale)
	{
		this.visible = visibility;
		this.idCible = idCible;
		this.libelle = libelle;
		this.locale = locale;
	}
	/**
	 * Leaves all ints 0 and both Strings null.
	 */
	public Cible() {}
	
	
	
	public int getIdCible() {
		return idCible;
	}


	public void setIdCible(int idCible) {
		this.idCible = idCible;
	}


	public String getLibelle() {
		return libelle;
	}


	public void setLibelle(String libelle) {
		this.libelle = libelle;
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
	
}
