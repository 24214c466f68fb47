/*
 * Holds one concours record: the id of its administration, a grade code String, two post names,
 * the number of posts, three date strings, two detail texts, contact fields, five file strings, an
 * int supprime field, an added date and an Action string. No constructor is declared, so Java
 * supplies the no-argument one. Every int starts at 0 and every String at null until the setters
 * fill them, and toString dumps every field.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Concours implements Serializable {
	
	/**
	 * Declaring the id explicitly keeps the stream identifier from depending on the default that
	 * Java computes from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	private int idconcours ;
	/**
	 * This stores the administration's int id, not an Administration object.
	 */
	private int idadministration ;
	private String codegrade ;
	private String nompostear ;
	private String nompostefr ;
	/**
	 * The int count of posts accepts any value, including 0 or negatives.
	 */
	private int nbpostes ;
	/**
	 * The three date fields are plain text, and nothing in this class parses or orders them.
	 */
	private String dateconcours ;
	private String datedepot ;
	private String dateresultats ;
	private String detailsarconcours ;
	private String detailsfrconcours ;
	private String nomcontact ;
	private String telcontact ;
	private String emailcontact ;
	/**
	 * The five file fields are Strings only. Nothing here opens or checks the files they name.
	 */
	private String fichierarrete ;
	private String fichierlisteconvoques ;
	private String fichierlisteadmis ;
	private String fichierlisteattente ;
	private String fichierlistedesistement ;
	/**
	 * The int supprime field is not interpreted anywhere in this class.
	 */
	private int supprime ;
	private String dateajout ;
	/**
	 * This field's name starts with a capital, unlike the others. It still pairs with
	 * getAction/setAction.
	 */
	private String Action ;
	
	
	
	public int getIdConcours() {
		return idconcours;
	}
	public void setIdConcours(int idConcours) {
		this.idconcours = idConcours;
	}
	/**
	 * Despite its name, this getter returns the int idadministration and never looks up an
	 * Administration.
	 */
	public int getAdministration() {
		return idadministration;
	}
	public void setAdministration(int idadministration) {
		this.idadministration = idadministration;
	}
	/**
	 * This grade code is a String, the same type as Grade.codeGrade.
	 */
	public String getCodeGrade() {
		return codegrade;
	}
	public void setCodeGrade(String codeGrade) {
		this.codegrade = codeGrade;
	}
	public String getNomPosteAr() {
		return nompostear;
	}
	public void setNomPosteAr(String nomPosteAr) {
		this.nompostear = nomPosteAr;
	}
	public String getNomPosteFr() {
		return nompostefr;
	}
	public void setNomPosteFr(String nomPosteFr) {
		this.nompostefr = nomPosteFr;
	}
	public int getNbPostes() {
		return nbpostes;
	}
	public void setNbPostes(int nbPostes) {
		this.nbpostes = nbPostes;
	}
	public String getDateConcours() {
		return dateconcours;
	}
	public void setDateConcours(String dateConcours) {
		this.dateconcours = dateConcours;
	}
	public String getDateDepot() {
		return datedepot;
	}
	public void setDateDepot(String dateDepot) {
		this.datedepot = dateDepot;
	}
	public String getDateResultats() {
		return dateresultats;
	}
	public void setDateResultats(String dateResultats) {
		this.dateresultats = dateResultats;
	}
	/**
	 * The accessor names drop the concours suffix that the backing fields carry.
	 */
	public String getDetailsAr() {
		return detailsarconcours;
	}
	public void setDetailsAr(String detailsAr) {
		this.detailsarconcours = detailsAr;
	}
	public String getDetailsFr() {
		return detailsfrconcours;
	}
	public void setDetailsFr(String detailsFr) {
		this.detailsfrconcours = detailsFr;
	}
	public String getNomContact() {
		return nomcontact;
	}
	public void setNomContact(String nomContact) {
		this.nomcontact = nomContact;
	}
	public String getTelContact() {
		return telcontact;
	}
	public void setTelContact(String telContact) {
		this.telcontact = telContact;
	}
	public String getEmailContact() {
		return emailcontact;
	}
	public void setEmailContact(String emailContact) {
		this.emailcontact = emailContact;
	}
	public String getFichierArrete() {
		return fichierarrete;
	}
	public void setFichierArrete(String fichierArrete) {
		this.fichierarrete = fichierArrete;
	}
	public String getFichierListeConvoques() {
		return fichierlisteconvoques;
	}
	public void setFichierListeConvoques(String fichierListeConvoques) {
		this.fichierlisteconvoques = fichierListeConvoques;
	}
	public String getFichierListeAdmis() {
		return fichierlisteadmis;
	}
	public void setFichierListeAdmis(String fichierListeAdmis) {
		this.fichierlisteadmis = fichierListeAdmis;
	}
	public String getFichierListeAttente() {
		return fichierlisteattente;
	}
	public void setFichierListeAttente(String fichierListeAttente) {
		this.fichierlisteattente = fichierListeAttente;
	}
	public String getFichierListeDesistement() {
		return fichierlistedesistement;
	}
	public void setFichierListeDesistement(String fichierListeDesistement) {
		this.fichierlistedesistement = fichierListeDesistement;
	}
	public int getSupprime() {
		return supprime;
	}
	public void setSupprime(int supprime) {
		this.supprime = supprime;
	}
	public String getDateAjout() {
		return dateajout;
	}
	public void setDateAjout(String dateAjout) {
		this.dateajout = dateAjout;
	}	
	
	public String getAction() {
		return Action;
	}
	/**
	 * The parameter is lowercase action, so the bare name Action resolves to the field with no
	 * this prefix needed.
	 */
	public void setAction(String action) {
		Action = action;
	}
	@Override
	public String toString() {
		// Uses the raw field names. Any null String appears as the text null.
		return "Concours [idconcours=" + idconcours + ", idadministration="
				+ idadministration + ", codegrade=" + codegrade
				+ ", nompostear=" + nompostear + ", nompostefr=" + nompostefr
				+ ", nbpostes=" + nbpostes + ", dateconcours=" + dateconcours
				+ ", datedepot=" + datedepot + ", dateresultats="
				+ dateresultats + ", detailsarconcours=" + detailsarconcours
				+ ", detailsfrconcours=" + detailsfrconcours + ", nomcontact="
				+ nomcontact + ", telcontact=" + telcontact + ", emailcontact="
				+ emailcontact + ", fichierarrete=" + fichierarrete
				+ ", fichierlisteconvoques=" + fichierlisteconvoques
				+ ", fichierlisteadmis=" + fichierlisteadmis
				+ ", fichierlisteattente=" + fichierlisteattente
				+ ", fichierlistedesistement=" + fichierlistedesistement
				+ ", supprime=" + supprime + ", dateajout=" + dateajout
				+ ", Action=" + Action + "]";
	}
	
	

}
