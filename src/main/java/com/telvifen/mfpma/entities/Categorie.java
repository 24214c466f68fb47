/*
 * Holds one category with an id, a label, a description, a double ordering value, a locale and an
 * int visible field. It is filled through the constructor or through setters, with no checks.
 */
package com.telvifen.mfpma.entities;

public class Categorie {

	
	private int idCategorie;
	private String libelle;
	private String description;
	/**
	 * The double type lets a value such as 1.5 sit between 1 and 2 without renumbering its
	 * neighbours. Formulaire's ordre, by contrast, is an int.
	 */
	private double ordre;
	private String locale;
	private int visible;
	
	/**
	 * The three String parameters libelle, description and locale are not adjacent. Even so,
	 * libelle and description can be swapped unnoticed.
	 */
	public Categorie(int idCategorie , String libelle , String description , double ordre , String locale , int visible)
	{
		this.idCategorie = idCategorie;
		this.libelle = libelle;
		this.description = description;
		this.ordre = ordre;
		this.locale = locale;
		this.visible = visible;
	}
	
	/**
	 * Leaves ordre at 0.0 and the Strings null.
	 */
	public Categorie () {}
	
	public int getIdCategorie() {
		return idCategorie;
	}

	public void setIdCategorie(int idCategorie) {
		this.idCategorie = idCategorie;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getOrdre() {
		return ordre;
	}

	public void setOrdre(double ordre) {
		this.ordre = ordre;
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
