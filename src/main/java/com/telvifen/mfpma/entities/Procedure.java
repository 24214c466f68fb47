/*
 * Holds one procedure record as a mutable bean. It has an int id, two int flags named visible and
 * etat, and thirteen String fields. A no-arg constructor supports filling the record through
 * setters, and a second constructor sets every field at once. Implementing Serializable lets a
 * whole record be written with Java serialization, for instance into an Android Bundle. No method
 * validates or transforms values: each getter returns what the constructor or the matching setter
 * last stored.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Procedure implements Serializable
{	
	/**
	 * Identifier of the record; it stays 0 after the no-arg constructor until setIdProcedure is
	 * called.
	 */
	private	int idProcedure ;
	private String libelle;
	private String description;
	private String demandeur;
	/**
	 * Frais, delaiDeTraitement and dureeDeValidite are kept as free text rather than numbers, so
	 * any units or formatting travel inside the string itself.
	 */
	private String frais;
	private String lieuDeDepot;
	private String lieuDeDelivrance;
	private String delaiDeTraitement;
	private String  dureeDeValidite;
	private String voiesDeReclamation;
	private String contact;
	private String source;
	/**
	 * visible and etat are plain ints; no range or allowed set of values is enforced anywhere in
	 * this class.
	 */
	private int visible;
	private int etat;
	/**
	 * Locale string for the record, stored exactly as given with no check against known languages.
	 */
	private String locale;
	/**
	 * Held as one String, not a list, so any separation between several documents lives inside the
	 * text.
	 */
	private String documentsExiges;


	
	/**
	 * Leaves every String null and every int 0, so the record is only usable once the setters have
	 * filled it.
	 */
	public Procedure() {

	}




	/**
	 * Copies each argument into the field of the same name, one for one. Thirteen of the arguments
	 * are Strings, so two of them passed in swapped order still compile. The call must therefore
	 * follow this signature's order exactly.
	 */
	public Procedure(int idProcedure, String libelle, String description,
			String demandeur, String frais, String lieuDeDepot,
			String lieuDeDelivrance, String delaiDeTraitement,
			String dureeDeValidite, String voiesDeReclamation, String contact,
			String source, int visible, int etat, String locale,
			String documentsExiges) {
		super();
		this.idProcedure = idProcedure;
		this.libelle = libelle;
		this.description = description;
		this.demandeur = demandeur;
		this.frais = frais;
		this.lieuDeDepot = lieuDeDepot;
		this.lieuDeDelivrance = lieuDeDelivrance;
		this.delaiDeTraitement = delaiDeTraitement;
		this.dureeDeValidite = dureeDeValidite;
		this.voiesDeReclamation = voiesDeReclamation;
		this.contact = contact;
		this.source = source;
		this.visible = visible;
		this.etat = etat;
		this.locale = locale;
		this.documentsExiges = documentsExiges;

	}




	public int getIdProcedure()
	{
		return idProcedure;
	}
	/**
	 * Plain setter; like the others it accepts any value, including 0 or a negative id.
	 */
	public void setIdProcedure(int idProcedure) 
	{
		this.idProcedure = idProcedure;
	}
	public String getLibelle() 
	{
		return libelle;
	}
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}


	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDemandeur() {
		return demandeur;
	}

	public void setDemandeur(String demandeur) {
		this.demandeur = demandeur;
	}

	public String getFrais() 
	{
		return frais;
	}

	public void setFrais(String frais)
	{
		this.frais = frais;
	}

	public String getLieuDeDepot() 
	{
		return lieuDeDepot;
	}

	public void setLieuDeDepot(String lieuDeDepot) 
	{
		this.lieuDeDepot = lieuDeDepot;
	}

	public String getLieuDeDelivrance()
	{
		return lieuDeDelivrance;
	}


	public void  setLieuDeDelivrance(String lieuDeDelivrance) 
	{
		this.lieuDeDelivrance = lieuDeDelivrance;
	}

	public String getDelaiDeTraitement()
	{
		return delaiDeTraitement;
	}

	public void setDelaiDeTraitement(String delaiDeTraitement)
	{
		this.delaiDeTraitement = delaiDeTraitement;
	}


	public String getDureeDeValidite()
	{
		return dureeDeValidite;
	}


	public void setDureeDeValidite(String dureeDeValidite)
	{
		this.dureeDeValidite = dureeDeValidite;
	}

	public String getVoiesDeReclamation() {
		return voiesDeReclamation;
	}

	public void setVoiesDeReclamation(String voiesDeReclamation)
	{
		this.voiesDeReclamation = voiesDeReclamation;
	}

	public String getContact() 
	{
		return contact;
	}

	public void setContact(String contact) 
	{
		this.contact = contact;
	}

	public String getSource()
	{
		return source;
	}
	public void setSource(String source) 
	{
		this.source = source;
	}


	public int getVisible()
	{
		return visible;
	}
	/**
	 * Accepts any int, so a caller treating visible as a flag must keep it within its own expected
	 * values.
	 */
	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getEtat() 
	{
		return etat;
	}

	public void setEtat(int etat) 
	{
		this.etat = etat;
	}

	public String  getLocale() 
	{
		return locale;
	}

	public void setLocale(String locale) 
	{

		this.locale = locale;

	}

	public String getDocumentsExiges() 
	{
		return documentsExiges;
	}

	public void setDocumentsExiges(String documentsExiges) {
		this.documentsExiges = documentsExiges;
	}

	/**
	 * Builds a one-line dump of all sixteen fields for logging, and null Strings appear as the
	 * text null. dureeDeValidite and documentsExiges are printed earlier than their declaration
	 * order, so do not rely on field order when reading the output.
	 */
	@Override
	public String toString() {
		return "Procedure [idProcedure=" + idProcedure + ", libelle="
				+ libelle + ", description=" + description + ", demandeur="
				+ demandeur + ", frais=" + frais + ", lieuDeDepot="
				+ lieuDeDepot + ", lieuDeDelivrance=" + lieuDeDelivrance
				+ ", dureeDeValidite=" + dureeDeValidite
				+ ", delaiDeTraitement=" + delaiDeTraitement
				+ ", documentsExiges=" + documentsExiges
				+ ", voiesDeReclamation=" + voiesDeReclamation + ", contact="
				+ contact + ", source=" + source + ", visible=" + visible
				+ ", etat=" + etat + ", locale=" + locale + "]";
	}

	


}
