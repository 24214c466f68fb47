/*
 * City record tying an id and a libelle to a region id and a locale; only the id and libelle have
 * getters, so the region id and locale can be set but not read back.
 */
package com.telvifen.mfpma.entities;

public class Ville {

	private int idVille;
	private String libelle;
	private int idRegion;
	private String locale;

	public Ville(int idVille, String libelle, int idRegion, String locale)
	{
		this.idVille = idVille;
		this.libelle = libelle;
		this.idRegion = idRegion;
		this.locale = locale;
	}

	/**
	 * Both ids stay 0 and both strings null until set.
	 */
	public Ville() {}

	public int getIdVille() {
		return idVille;
	}

	public void setIdVille(int idVille) {
		this.idVille = idVille;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setIdRegion(int idRegion) {
		this.idRegion = idRegion;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
