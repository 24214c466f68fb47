/*
 * Holds one form entry: an id, a label, a locale, an int ordering value, a formulaireEnLigne
 * string, a document string and the id of the procedure it belongs to. It is Serializable and is
 * filled through the constructor or through setters, with no checks.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Formulaire implements Serializable {
	
	/**
	 * Declaring the id explicitly keeps the stream identifier from depending on the default that
	 * Java computes from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	private int idFormulaire;
	private String libelle;
	private String locale;
	/**
	 * Ordering here is an int, so an entry cannot be placed between positions 1 and 2 without
	 * renumbering.
	 */
	private int ordre;
	/**
	 * formulaireEnLigne and document are both Strings declared side by side, so they are easy to
	 * confuse in the constructor.
	 */
	private String formulaireEnLigne;
	private String document;
	private int idProcedure;
	
	
	/**
	 * Leaves ordre and idProcedure at 0 and every String null.
	 */
	public Formulaire() {}
	
	
	/**
	 * Arguments follow field declaration order, ending with the procedure id.
	 */
	public Formulaire(int idFormulaire, String libelle, String locale,
			int ordre, String formulaireEnLigne, String document,
			int idProcedure) {
		
		this.idFormulaire = idFormulaire;
		this.libelle = libelle;
		this.locale = locale;
		this.ordre = ordre;
		this.formulaireEnLigne = formulaireEnLigne;
		this.document = document;
		this.idProcedure = idProcedure;
	}


	public int getIdFormulaire() {
		return idFormulaire;
	}


	public void setIdFormulaire(int idFormulaire) {
		this.idFormulaire = idFormulaire;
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


	public int getOrdre() {
		return ordre;
	}


	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}


	public String getFormulaireEnLigne() {
		return formulaireEnLigne;
	}


	public void setFormulaireEnLigne(String formulaireEnLigne) {
		this.formulaireEnLigne = formulaireEnLigne;
	}


	public String getDocument() {
		return document;
	}


	public void setDocument(String document) {
		this.document = document;
	}


	public int getIdProcedure() {
		return idProcedure;
	}


	public void setIdProcedure(int idProcedure) {
		this.idProcedure = idProcedure;
	}
	

}
