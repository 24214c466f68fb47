/*
 * Holds one rubrique record: an id, a libelle, two int visibility flags, an int rubriqueParent, a
 * locale and a double ordre. The accessor pair for visibleSurAccueil is named getVisibleAccueil
 * and setVisibleAccueil, so code must use those names to reach that field.
 */
package com.telvifen.mfpma.entities;

public class Rubrique
{
	private int idRubrique;
	private String libelle;
	private int visible;
	private int visibleSurAccueil;
	private int rubriqueParent;
	private String locale;
	/**
	 * ordre is a double, so a value between two existing ones can be stored, such as 1.5 between 1
	 * and 2.
	 */
	private double ordre;
	
	public Rubrique() {
		
	}
	
	/**
	 * The visibleAccueil argument is stored in visibleSurAccueil; every other argument goes into
	 * the field of the same name.
	 */
	public Rubrique(int idRubrique, String libelle, int visible,int visibleAccueil, int rubriqueParent,
			String locale, double ordre) {
		super();
		this.idRubrique = idRubrique;
		this.libelle = libelle;
		this.visible = visible;
		this.visibleSurAccueil = visibleAccueil;
		this.rubriqueParent = rubriqueParent;
		this.locale = locale;
		this.ordre = ordre;
	}

	/**
	 * Reads visibleSurAccueil despite the shorter method name.
	 */
	public int getVisibleAccueil() {
		return visibleSurAccueil;
	}

	public void setVisibleAccueil(int visibleAccueil) {
		this.visibleSurAccueil = visibleAccueil;
	}

	public double getOrdre() {
		return ordre;
	}

	public void setOrdre(double ordre) {
		this.ordre = ordre;
	}

	public int getIdRubrique() {
		return idRubrique;
	}
	
	public void setIdRubrique(int idRubrique) {
		this.idRubrique = idRubrique;
	}
	
	public String getLibelle() {
		return libelle;
	}
	
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	public int getVisible()
	{
		return visible;
	}

	public void setVisible(int visible)
	{
		this.visible = visible;
	}
	
	public int getRubriqueParent() {
		return rubriqueParent;
	}
	
	public void setRubriqueParent(int rubriqueParent) {
		this.rubriqueParent = rubriqueParent;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * Prints only idRubrique, libelle, visible, rubriqueParent and locale; visibleSurAccueil and
	 * ordre do not appear in this output.
	 */
	@Override
	public String toString() {
		return "Rubrique [idRubrique=" + idRubrique + ", libelle=" + libelle
				+ ", visible=" + visible + ", rubriqueParent=" + rubriqueParent
				+ ", locale=" + locale + "]";
	}
	
	
}
