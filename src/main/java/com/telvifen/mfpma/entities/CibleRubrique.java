/*
 * Links a cible id to a rubrique id under a row id of its own. All three are ints with no checks.
 */
package com.telvifen.mfpma.entities;

public class CibleRubrique {

	private int idCibleRubrique;
	private int idCible;
	private int idRubrique;
	
	/**
	 * The three ints run row id, cible id, rubrique id, and passing them in another order compiles
	 * silently.
	 */
	public CibleRubrique(int idCibleRubrique , int idCible , int idRubrique)
	{
		this.idCibleRubrique = idCibleRubrique;
		this.idCible = idCible;
		this.idRubrique = idRubrique;
	}
	
	public CibleRubrique() {}
	
	
	
	public int getIdCibleRubrique() {
		return idCibleRubrique;
	}
	public void setIdCibleRubrique(int idCibleRubrique) {
		this.idCibleRubrique = idCibleRubrique;
	}
	public int getIdCible() {
		return idCible;
	}
	public void setIdCible(int idCible) {
		this.idCible = idCible;
	}
	public int getIdRubrique() {
		return idRubrique;
	}
	public void setIdRubrique(int idRubrique) {
		this.idRubrique = idRubrique;
	}
	
	
}
