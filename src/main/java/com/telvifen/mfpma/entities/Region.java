/*
 * Region record of an id, a libelle and a locale, built either all at once or empty and filled by
 * setters; the locale can be set but not read back.
 */
package com.telvifen.mfpma.entities;

public class Region {

	private int idRegion;
	private String libelle;
	private String locale;

	public Region(int idRegion, String libelle, String locale)
	{
		this.idRegion = idRegion;
		this.libelle = libelle;
		this.locale = locale;
	}

	/**
	 * Leaves idRegion at 0 and both strings null until the setters run.
	 */
	public Region() {}

	public int getIdRegion() {
		return idRegion;
	}

	public void setIdRegion(int idRegion) {
		this.idRegion = idRegion;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
