/*
 * Holds one administration record: an int id, two label strings and two int fields. It can be
 * filled all at once through the five-argument constructor, or built empty and then filled through
 * the setters. It is Serializable, and toString renders every field for logging.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Administration implements Serializable {

	/**
	 * Declaring the id explicitly keeps the stream identifier from depending on the default that
	 * Java computes from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	private int idadministration ;
	private String libadministrationar ;
	private String libadministrationfr ;
	/**
	 * Both est fields are plain ints. Nothing in this class limits them to 0 or 1.
	 */
	private int estcollectivite ;
	private int estetablissement ;
	
	
	
	/**
	 * Parameters are camel-cased but the fields are all lower case. The two labels arrive as
	 * adjacent Strings, Ar before Fr, so swapping them compiles without complaint.
	 */
	public Administration(int idAdministration, String libAdministrationAr,
			String libAdministrationFr, int estCollectivite,
			int estEtablissement) {
		this.idadministration = idAdministration;
		this.libadministrationar = libAdministrationAr;
		this.libadministrationfr = libAdministrationFr;
		this.estcollectivite = estCollectivite;
		this.estetablissement = estEtablissement;
	}
	
	
	
	/**
	 * Ints stay 0 and labels stay null until the setters run.
	 */
	public Administration() {
		
	}
	public int getIdAdministration() {
		return idadministration;
	}
	public void setIdAdministration(int idAdministration) {
		this.idadministration = idAdministration;
	}
	public String getLibAdministrationAr() {
		return libadministrationar;
	}
	public void setLibAdministrationAr(String libAdministrationAr) {
		this.libadministrationar = libAdministrationAr;
	}
	public String getLibAdministrationFr() {
		return libadministrationfr;
	}
	public void setLibAdministrationFr(String libAdministrationFr) {
		this.libadministrationfr = libAdministrationFr;
	}
	public int getEstCollectivite() {
		return estcollectivite;
	}
	public void setEstCollectivite(int estCollectivite) {
		this.estcollectivite = estCollectivite;
	}
	public int getEstEtablissement() {
		return estetablissement;
	}
	public void setEstEtablissement(int estEtablissement) {
		this.estetablissement = estEtablissement;
	}



	@Override
	public String toString() {
		// Null labels print as the text null because string concatenation converts them.
		return "Administration [idadministration=" + idadministration
				+ ", libadministrationar=" + libadministrationar
				+ ", libadministrationfr=" + libadministrationfr
				+ ", estcollectivite=" + estcollectivite + ", estetablissement="
				+ estetablissement + "]";
	}
	
	
	
}
