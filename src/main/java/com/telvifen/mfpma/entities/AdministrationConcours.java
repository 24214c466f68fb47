/*
 * Links a concours id to an administration id under a row id of its own, storing all three as ints
 * with no checks.
 */
package com.telvifen.mfpma.entities;

public class AdministrationConcours {
	
	private int id;
	private int idConcours;
	private int idAdministration;
	
	
	/**
	 * This is the only constructor declared, so the class has no no-argument constructor. The
	 * three ints run id, concours, administration and can be transposed silently.
	 */
	public AdministrationConcours(int id, int idConcours, int idAdministration) {
		this.id = id;
		this.idConcours = idConcours;
		this.idAdministration = idAdministration;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIdConcours() {
		return idConcours;
	}
	public void setIdConcours(int idConcours) {
		this.idConcours = idConcours;
	}
	public int getIdAdministration() {
		return idAdministration;
	}
	public void setIdAdministration(int idAdministration) {
		this.idAdministration = idAdministration;
	}
	
	

}
